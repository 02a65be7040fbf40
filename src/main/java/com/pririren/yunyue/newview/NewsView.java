/*
 * Callback pair delivering paged NewsEntity items in an ArrayList or an ErrorValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.entity.NewsEntity;

import java.util.ArrayList;

public interface NewsView {
	/**
	 * The Page comes with each batch so paging state stays in step.
	 */
	public void getNewsListSuccess(ArrayList<NewsEntity> data, Page page);
	public void getNewsListFail(ErrorValue erroValue);
}
