/*
 * Builds a full width bottom popup for a QR code with close, save and cancel controls. All three
 * controls share the single click listener passed in, so the caller tells them apart by view id
 * and decides whether to save or dismiss. The window is focusable, animates from the bottom and
 * uses a semi-transparent dark background.
 */
package com.pririren.yunyue.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pririren.yunyue.R;
import com.pririren.yunyue.widget.NotScrollListview;

public class SaveQRcodePopu extends PopupWindow {
    private View meauView;
    private ImageView imageclose;
    private Button btaddcard;
    private Button popu_rel_addtext;
    private NotScrollListview nListview;
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so creating this popup on a
     * thread without one throws.
     */
    private Handler mHandler = new Handler();

    public SaveQRcodePopu(Activity context, View.OnClickListener itemsclick) {//构造函数

        super(context);
        //加载布局
        meauView = LayoutInflater.from(context).inflate(R.layout.popu_showqr, null);
        //给关闭按钮点击事件
        imageclose = (ImageView) meauView.findViewById(R.id.popu_close);
        // The same listener is attached to all three controls; passing null leaves every control
        // without click handling.
        imageclose.setOnClickListener(itemsclick);

        btaddcard = (Button) meauView.findViewById(R.id.popu_bt_save);
        btaddcard.setOnClickListener(itemsclick);
        popu_rel_addtext = (Button) meauView.findViewById(R.id.popu_bt_cancle);
        popu_rel_addtext.setOnClickListener(itemsclick);

        //设置PopupWindow的view
        this.setContentView(meauView);

        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置PopupWindow弹出窗体可点击
        this.setFocusable(true);

        //设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPopubottom);

        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);

        //设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }
}
