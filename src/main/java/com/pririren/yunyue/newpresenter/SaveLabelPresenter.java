/*
 * Declares creating, deleting and editing tags, with members passed as integer id lists.
 */
package com.pririren.yunyue.newpresenter;

import java.util.List;

public interface SaveLabelPresenter {
    void saveLabel(String name,List<Integer> ids);
    void deleteLabel(int tag_id);
    void  changeTagNameAndMember(int tag_id, String name, List<Integer> ids);
}
