package com.pririren.yunyue.newpresenter;

/**
 * Paged list of withdrawal records. nowPage is handed to the request unchanged.
 */
public interface WithDrawListPresenter {
    /**
     * 获取提现列表
     *
     * @param nowPage 当前页
     */
    void getWithDrawList(int nowPage);
}
