/*
 * Declares submitting a front identity card value and fetching the verification status.
 */
package com.pririren.yunyue.newpresenter;

public interface CertificationPresenter {
    void postSecurityVerification(String frontIdCard);
    void getVerification();
}
