package com.pririren.yunyue.newvalue;

/**
 * A company news item (held in a list by LifeServiceActivity).
 */
public class CompanyNewsValue {
}
