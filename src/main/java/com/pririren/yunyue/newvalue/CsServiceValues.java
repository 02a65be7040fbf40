package com.pririren.yunyue.newvalue;

/**
 * A customer-service entry (the "serviceList" of getCsServiceList).
 */
public class CsServiceValues {
}
