package com.pririren.yunyue.business.values;

/**
 * Paging of a list answer (the "page" object): the current page, the number of pages and of items.
 */
public class Page {

    private int page;
    private int pageCount;
    private int totalCount;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
