/*
 * Contract for sending a new address string to be saved.
 */
package com.pririren.yunyue.newpresenter;

public interface EditAddressPresenter {
    void editAddress(String address);
}
