/*
 * Builds a dropdown filter popup with man, woman and all rows, sized to half the screen width plus
 * 50 pixels. It sets no click listeners itself; callers fetch the three row layouts through the
 * getters and attach their own handlers. showPopupWindow toggles the popup below a parent view and
 * logs the horizontal offset it used.
 */
package com.pririren.yunyue.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririren.yunyue.R;

public class NearbyWindow extends PopupWindow {
    private View conentView;
    private LinearLayout manlayout;
    private LinearLayout womanlayout;
    private LinearLayout alllayout;

    /**
     * The getters expose the rows so the owning screen can attach listeners, since the popup
     * itself handles no clicks.
     */
    public LinearLayout getManLayout() {
        return manlayout;
    }

    public LinearLayout getWomanlayout() {
        return womanlayout;
    }

    public LinearLayout getAlllayout() {
        return alllayout;
    }

    public NearbyWindow(final Activity context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 加载popupWindow的布局文件
        // 将布局文件转换为View对象，使其能够使用
        conentView = inflater.inflate(R.layout.nearby_popup_dialog, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        // On a 720 pixel wide display the width set below is 720 / 2 + 50 = 410 pixels.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置PopupWindow的View
        this.setContentView(conentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(w / 2 + 50);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体显示时的动画
        this.setAnimationStyle(R.style.AnimationPreview);
         // The ids must exist in nearby_popup_dialog; otherwise these fields stay null and the
         // getters hand null to callers.
         manlayout = (LinearLayout) conentView.findViewById(R.id.nearby_pop_layout_man);
         womanlayout = (LinearLayout) conentView.findViewById(R.id.nearby_pop_layout_woman);
         alllayout = (LinearLayout) conentView.findViewById(R.id.nearby_pop_layout_all);
         TextView manTxt = (TextView) conentView.findViewById(R.id.nearby_pop_txt_man);
         TextView womanTxt = (TextView) conentView.findViewById(R.id.nearby_pop_txt_woman);
         TextView allTxt = (TextView) conentView.findViewById(R.id.nearby_pop_txt_all);



    }



    /**
     * Same toggle as the friend detail popup: it shows below parent, offset by half of parent's
     * layout params width, or dismisses if already showing.
     */
    public void showPopupWindow(final View parent) {

        if (!this.isShowing()) {
            showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);
            // Logs the computed x offset under tag VV so the popup position can be checked.
            Log.d("VV","移动的距离时："+parent.getLayoutParams().width / 2);
        } else {
            this.dismiss();
        }
    }

}
