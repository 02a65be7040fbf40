/*
 * A top-anchored dialog with three buttons, for showing all posts, the user's own posts, or the
 * user's comments. The listeners passed to the four-argument constructor are attached when
 * onCreateView builds the view. A null listener leaves its button without a handler. The
 * animateView constructor sets no listeners, so all three of its buttons do nothing.
 */
package com.pririren.yunyue.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.flyco.dialog.widget.base.TopBaseDialog;
import com.pririren.yunyue.R;

/**
 *
 *帖子头部的弹窗  全部、我的、我的评论
 *
 */

public class Post_PopWindows extends TopBaseDialog {
    /**
     * Set only by the four-argument constructor, and never changed afterwards.
     */
    private View.OnClickListener Btn_AllOnClickListener; //全部（点击事件）

    private View.OnClickListener Btn_MypostOnClickListener;//我的（点击事件）
    private View.OnClickListener Btn_MycommitOnClickListener; //我的评论（点击事件）
    public Post_PopWindows(Context context, View animateView) {
        super(context, animateView);
    }

    public Post_PopWindows(Context context, View.OnClickListener btn_AllOnClickListener,
                             View.OnClickListener btn_MypostOnClickListener, View.OnClickListener btn_MycommitOnClickListener) {
        super(context);
        Btn_AllOnClickListener = btn_AllOnClickListener;
        Btn_MypostOnClickListener = btn_MypostOnClickListener;
        Btn_MycommitOnClickListener = btn_MycommitOnClickListener;
    }

    private Button btn_all,btn_mypost,btn_mycommit;


    @Override
    public View onCreateView() {

        View inflate=View.inflate(context, R.layout.post_popwindows,null);
        btn_all= (Button) inflate.findViewById(R.id.btn_all);
        btn_mypost= (Button) inflate.findViewById(R.id.btn_mypost);
        btn_mycommit= (Button) inflate.findViewById(R.id.btn_mycommit);
        // Listeners are attached only here, when the view is built. There is no setter, so they
        // must come through the constructor.
        if(Btn_AllOnClickListener!=null){

            btn_all.setOnClickListener(Btn_AllOnClickListener);
        }
        if(Btn_MypostOnClickListener!=null){
            btn_mypost.setOnClickListener(Btn_MypostOnClickListener);
        }
        if(Btn_MycommitOnClickListener!=null){
            btn_mycommit.setOnClickListener(Btn_MycommitOnClickListener);
        }




        return  inflate;
    }

    @Override
    public boolean setUiBeforShow() {

        return false;
    }
}
