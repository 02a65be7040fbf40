/*
 * Contract for loading one page of the public supplier list.
 */
package com.pririren.yunyue.business.presenter;

public interface NewStockPresenter {
    void getSupplierList(int page);
}
