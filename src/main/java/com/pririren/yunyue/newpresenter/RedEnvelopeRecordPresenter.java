/*
 * Declares loading one page of red packet records by page number.
 */
package com.pririren.yunyue.newpresenter;

public interface RedEnvelopeRecordPresenter {
    void getData(int currentPage);
}
