/*
 * Contract for fetching one supplier's details for a given uid and sid.
 */
package com.pririren.yunyue.business.presenter;

public interface SuppliersDetailsPresenter{
    void post_SuppliersDetails(String uid,String sid );
}
