/*
 * Contract with one call, getEditImageSticker, for fetching edit-image stickers.
 */
package com.pririren.yunyue.newpresenter;

public interface EidtImageViewPresenter {
    void getEditImageSticker();
}
