/*
 * Builds one fixed group of ten big-expression emoticons for the chat emoticon panel, from three
 * parallel arrays of icons, big icons and names. createData runs once during class initialization
 * and getData hands out that single shared group.
 */
package com.pririren.yunyue.domain;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.pririren.yunyue.R;

import java.util.Arrays;

/**
 * 表情
 */
public class LnYunyueEmojiconExampleGroupData {

    /**
     * Parallel to bigIcons and browName: index i of each array describes the same emoticon, so all
     * three must stay the same length.
     */
    private static int[] icons = new int[]{
            R.drawable.ln_1, R.drawable.ln_2,
            R.drawable.ln_3, R.drawable.ln_4, R.drawable.ln_5,
            R.drawable.ln_6, R.drawable.ln_7, R.drawable.ln_8,
            R.drawable.ln_9, R.drawable.ln_10
    };

    private static int[] bigIcons = new int[]{
            R.drawable.ln_1, R.drawable.ln_2,
            R.drawable.ln_3, R.drawable.ln_4, R.drawable.ln_5,
            R.drawable.ln_6, R.drawable.ln_7, R.drawable.ln_8,
            R.drawable.ln_9, R.drawable.ln_10
    };

    private static String[] browName = new String[]{
            "大笑","困","流汗","流泪","怒","撇嘴",
            "微笑","疑问","晕","再见"
    };


    /**
     * Declared after the three arrays so they are already filled when createData runs during
     * static initialization; moved above them, createData would see null arrays.
     */
    private final static EaseEmojiconGroupEntity DATA = createData();

    private static EaseEmojiconGroupEntity createData(){
        EaseEmojiconGroupEntity emojiconGroupEntity = new EaseEmojiconGroupEntity();
        EaseEmojicon[] datas = new EaseEmojicon[icons.length];
        for(int i = 0; i < icons.length; i++){
            datas[i] = new EaseEmojicon(icons[i], null, EaseEmojicon.Type.BIG_EXPRESSION);
            datas[i].setBigIcon(bigIcons[i]);
            datas[i].setName(browName[i]);
            // Codes start at 1001: i = 0 gives "ln1001" and i = 9 gives "ln1010".
            datas[i].setIdentityCode("ln"+(i+1000+1));
        }
        // Arrays.asList gives a fixed-size list backed by datas, so adding or removing entries
        // throws UnsupportedOperationException.
        emojiconGroupEntity.setEmojiconList(Arrays.asList(datas));
        emojiconGroupEntity.setIcon(R.drawable.ln_1);
        emojiconGroupEntity.setType(EaseEmojicon.Type.BIG_EXPRESSION);
        return emojiconGroupEntity;
    }

    /**
     * Every call returns the same instance, so a change made through it is seen by all callers.
     */
    public static EaseEmojiconGroupEntity getData(){
        return DATA;
    }
}
