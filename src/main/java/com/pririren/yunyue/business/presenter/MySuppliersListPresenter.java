/*
 * Contract for fetching one page of suppliers from an endpoint the caller chooses.
 */
package com.pririren.yunyue.business.presenter;

public interface MySuppliersListPresenter {
    void getMySuppliersList(int page,String api);
}
