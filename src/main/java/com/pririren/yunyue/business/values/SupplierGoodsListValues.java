/*
 * One page of a supplier's goods as a serializable bean: paging info, a ready count held as a
 * string, and the goods items. MyGoodsListView receives it through initData, loadMoreData and
 * showNoGoodsView.
 */
package com.pririren.yunyue.business.values;

import java.io.Serializable;
import java.util.List;

public class SupplierGoodsListValues implements Serializable {
    private static final long serialVersionUID = 1L;

    private Page page;

    private String ready_count;

    /**
     * Stays null until set; the getter returns the stored list itself.
     */
    private List<SupplierGoodsValues> goods_list;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public String getReady_count() {
        return ready_count;
    }

    public void setReady_count(String ready_count) {
        this.ready_count = ready_count;
    }

    public List<SupplierGoodsValues> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<SupplierGoodsValues> goods_list) {
        this.goods_list = goods_list;
    }
}
