package com.pririren.yunyue.adapter;

/**
 * Company news list adapter. LifeServiceActivity only declares a field of this type and never
 * builds or attaches one, and CompanyNewsValue carries no fields yet, so there is nothing to bind.
 */
public class CompanyNewsAdapter {
}
