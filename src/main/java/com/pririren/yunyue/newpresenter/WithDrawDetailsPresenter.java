/*
 * Contract for loading the details of one withdrawal, given its string fcId.
 */
package com.pririren.yunyue.newpresenter;

public interface WithDrawDetailsPresenter {

    void getDetails(String fcId);

}
