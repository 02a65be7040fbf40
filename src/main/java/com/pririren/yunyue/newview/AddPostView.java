/*
 * Callback pair reporting the outcome of publishing a post.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface AddPostView {
	void publishPostSucceed();
	void publishPostFailure(ErrorValue errorValue);
}
