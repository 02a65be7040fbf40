/*
 * Declares one request that loads the user's contract content.
 */
package com.pririren.yunyue.business.presenter;

public interface CompactPresenter {
    void getUserContract();
}
