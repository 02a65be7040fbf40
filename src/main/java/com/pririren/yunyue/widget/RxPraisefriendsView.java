package com.pririren.yunyue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pririren.yunyue.newvalue.CommentLikeValue;

import java.util.List;

/**
 * 点赞的人：昵称用逗号连起来显示，没有人点赞时隐藏
 */
public class RxPraisefriendsView extends TextView {

    public RxPraisefriendsView(Context context) {
        super(context);
    }

    public RxPraisefriendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RxPraisefriendsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDatas(List<CommentLikeValue> likeList) {
        if (likeList == null || likeList.isEmpty()) {
            setText("");
            setVisibility(GONE);
            return;
        }
        StringBuilder names = new StringBuilder();
        for (CommentLikeValue like : likeList) {
            if (like.getUser() == null) {
                continue;
            }
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(like.getUser().getUser_nick_name());
        }
        setText(names);
        setVisibility(VISIBLE);
    }
}
