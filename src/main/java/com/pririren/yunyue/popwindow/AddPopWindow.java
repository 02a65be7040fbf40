package com.pririren.yunyue.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.pririren.yunyue.R;
import com.pririren.yunyue.ui.AddFriendsActivity;
import com.pririren.yunyue.ui.MipcaActivityCapture;
import com.pririren.yunyue.ui.NewGroupActivity;

/**
 * 通讯录标题栏"+"弹出的菜单：发起群聊、添加朋友、扫一扫。
 */
public class AddPopWindow extends PopupWindow implements View.OnClickListener {
    private Activity context;
    private View conentView;

    public AddPopWindow(final Activity context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.add_popup_dialog, null);
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置PopupWindow的View
        this.setContentView(conentView);
        this.setWidth(w / 2 + 50);
        this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 点back键和其他地方使其消失
        this.setBackgroundDrawable(new ColorDrawable(0x00));
        this.setAnimationStyle(R.style.AnimationPreview);
        conentView.findViewById(R.id.add_pop_new_group).setOnClickListener(this);
        conentView.findViewById(R.id.add_pop_add_friend).setOnClickListener(this);
        conentView.findViewById(R.id.add_pop_scan).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_pop_new_group://发起群聊
                context.startActivity(new Intent(context, NewGroupActivity.class));
                break;
            case R.id.add_pop_add_friend://添加朋友
                context.startActivity(new Intent(context, AddFriendsActivity.class));
                break;
            case R.id.add_pop_scan://扫一扫
                context.startActivity(new Intent(context, MipcaActivityCapture.class));
                break;
            default:
                break;
        }
        this.dismiss();
    }

    /**
     * 在 parent 下方显示；已显示时再调用则关闭
     */
    public void showPopupWindow(final View parent) {
        if (!this.isShowing()) {
            showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
