package com.pririren.yunyue.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnorel.ui.ImageGridActivity;

/**
 * 底部弹出的选图菜单（拍照 / 从相册选择 / 取消），创建即显示。
 * 选择后以 requestCode 100 打开 ImageGridActivity，结果回到 activity 的 onActivityResult（resultCode 1004）。
 */
public class BottomPopupWindows extends PopupWindow {

    public static final int REQUEST_CODE = 100;

    /**
     * @param anchor 弹出位置参照的 View；为 null 时用 activity 的根 View
     */
    public BottomPopupWindows(final Activity activity, View target, View anchor) {
        super(activity);
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        addItem(activity, menu, "拍照", true);
        addItem(activity, menu, "从相册选择", false);
        TextView cancel = addItem(activity, menu, "取消", false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View parent = anchor != null ? anchor : (target != null ? target.getRootView() : activity.getWindow().getDecorView());
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private TextView addItem(final Activity activity, LinearLayout menu, String text, final boolean take) {
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setGravity(Gravity.CENTER);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ImageGridActivity.class);
                if (take) {
                    intent.putExtra(ImageGridActivity.EXTRA_TAKE, true);
                }
                activity.startActivityForResult(intent, REQUEST_CODE);
                dismiss();
            }
        });
        menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }
}
