/*
 * Callbacks for a paged MyCollectionValue list, a shared failure and a data-free delete success.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.MyCollectionValue;

import java.util.List;

public interface MyCollectionView {
	/**
	 * Page comes first here, unlike the list-then-page order in the other paged views.
	 */
	void getCollectionListSuccess(Page page,List<MyCollectionValue> myCollectionValues);
	/**
	 * Serves both loading and deleting, since no separate delete failure exists.
	 */
	void getCollectionFail(ErrorValue errorValue);
	void deleteCollectionSuccess();
}
