/*
 * Contract for requesting the label list, with results going to the view.
 */
package com.pririren.yunyue.newpresenter;

public interface ILabelPresenter {
    void getLabelList();
}
