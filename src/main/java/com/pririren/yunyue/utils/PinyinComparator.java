package com.pririren.yunyue.utils;

import com.hyphenate.easeui.model.LnContactsEntity;

import java.util.Comparator;

/**
 * 按首字母排序联系人，"@" 在最前，"#" 在最后
 */
public class PinyinComparator implements Comparator<LnContactsEntity> {

    @Override
    public int compare(LnContactsEntity o1, LnContactsEntity o2) {
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (l1.equals(l2)) {
            return 0;
        }
        if (l1.equals("@") || l2.equals("#")) {
            return -1;
        }
        if (l1.equals("#") || l2.equals("@")) {
            return 1;
        }
        return l1.compareTo(l2);
    }
}
