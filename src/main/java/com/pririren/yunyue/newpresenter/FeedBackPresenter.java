/*
 * Declares the one operation for submitting feedback, with an optional image list, a client string
 * and a version string.
 */
package com.pririren.yunyue.newpresenter;

import java.util.List;

public interface FeedBackPresenter {
    void feedBack(String title, String content, List<String> imglist, String clinet, String version);
}
