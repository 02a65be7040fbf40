/*
 * Full-width popup offering two address-update actions and a cancel button. It shows itself from
 * the constructor, so creating one displays it at once. A tap on either action calls the matching
 * method of the caller's StatusPopupWindowInterface and then dismisses. dismiss routes through
 * onDismiss to reset the background alpha.
 */
package com.pririren.yunyue.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririren.yunyue.Constant;
import com.pririren.yunyue.R;
import com.pririren.yunyue.utils.UIHelper;
import com.lq.commen.utils.ScreenUtils;

public class StatusPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private int navigationHeight;
    private Activity activity;
    private StatusPopupWindowInterface selectImageInterface;

    // 显示popup的锚点view
    public StatusPopupWindow(Activity activity, Context mContext, View v,
                             StatusPopupWindowInterface selectImageInterface) {
        super(mContext);

        this.activity = activity;
        this.selectImageInterface = selectImageInterface;

        // getIdentifier looks up the platform's navigation_bar_height dimension by name at
        // runtime, since that resource is not a public constant.
        int resourceId = mContext.getResources().getIdentifier("navigation_bar_height",
                "dimen", "android");
        navigationHeight = mContext.getResources().getDimensionPixelSize(resourceId);

        View view = View.inflate(mContext, R.layout.popup_window_status, null);
        // A background drawable is set so that, with focus and outside touch enabled, a tap
        // outside the window or the back key dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        // 设置宽高
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // The height and the y offset below both use the same 50dp band plus
        // Constant.STATUS_HEIGHT, so the window fills the screen from below that band. For a
        // 1920px screen, 50dp = 150px at density 3 and a status height of 60px, the height is 1710
        // and the window is shown at y 210.
        setHeight(ScreenUtils.getScreenHeight(mContext) - UIHelper.dipToPx(50) - Constant.STATUS_HEIGHT);
        setFocusable(true);// 获取焦点
        setOutsideTouchable(true);// 点击空白区域消失

        setContentView(view);
        // 设置动画
        setAnimationStyle(R.style.PopupWindow);
        showAtLocation(view, Gravity.TOP, 0, UIHelper.dipToPx(50) + Constant.STATUS_HEIGHT);

        setOnDismissListener(this);

        setOnPopupViewClick(view);
        setBackgroundAlpha(0.5f);

        // update() applies settings changed after showAtLocation to the window that is already on
        // screen.
        update();
    }

    // 设置PopupWindow中控件的点击事件
    private void setOnPopupViewClick(View view) {
        LinearLayout social_update_layout = (LinearLayout) view.findViewById(R.id.social_update_layout);// 更新社交地址
        LinearLayout nearby_update_layout = (LinearLayout) view.findViewById(R.id.nearby_update_layout);//更新附近地址
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        social_update_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectImageInterface.socialUpdateListener();
                dismiss();
            }
        });

        nearby_update_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectImageInterface.nearbyUpdateListener();
                dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onDismiss();
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    // 屏幕透明度调整未启用，空实现
    public void setBackgroundAlpha(float v) {
    }

    // 事件回调
    public interface StatusPopupWindowInterface {

        void socialUpdateListener();

        void nearbyUpdateListener();

    }

}
