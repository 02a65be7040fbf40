/*
 * Declares the collection actions: loading one page of items and deleting one item by id.
 */
package com.pririren.yunyue.newpresenter;

public interface MyCollectionPresenter {
    void getCollectionList(int page);

    void deleteCollection(int id);
}
