/*
 * Builds a dropdown menu popup for a friend's detail page offering four actions: complain, delete
 * friend, add to blacklist and permission setting. The constructor inflates the layout, sizes the
 * window to half the screen width plus 50 pixels, and gives each action row its own click
 * listener. Every listener first dismisses the popup, then passes the UserDetailValue given at
 * construction to the delegate if one is set. Listeners read the delegate field only when they
 * fire, so it can be set any time before a click. showPopupWindow toggles the popup between shown
 * and dismissed on repeated calls.
 */
package com.pririren.yunyue.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.UserDetailValue;

public class FriendDetailPopWindow extends PopupWindow {
    private View conentView;
    private Activity mContext;
    private FriendDetailPopWindowDelegate friendDetailPopWindowDelegate;
    private UserDetailValue userDetailValue;
    private SharedPreferences sharedPreferences;
    /**
     * The delegate is optional; while it is null, clicking a row only closes the popup.
     */
    public void setFriendDetailPopWindowDelegate(FriendDetailPopWindowDelegate friendDetailPopWindowDelegate) {
        this.friendDetailPopWindowDelegate = friendDetailPopWindowDelegate;
    }


    public FriendDetailPopWindow(final Activity context
            ,UserDetailValue userDetailValue) {
        mContext = context;
        this.userDetailValue = userDetailValue;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 加载popupWindow的布局文件
        // 将布局文件转换为View对象，使其能够使用
        conentView = inflater.inflate(R.layout.friend_detail_popup_dialog, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        // Width comes from the display in pixels; on a 1080 pixel wide screen the popup becomes
        // 1080 / 2 + 50 = 590 pixels wide.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置PopupWindow的View
        this.setContentView(conentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(w / 2 + 50);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // Together with the background drawable set below, this lets a touch outside the window
        // dismiss it.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体显示时的动画
        this.setAnimationStyle(R.style.AnimationPreview);
        // These ids must exist in friend_detail_popup_dialog; otherwise findViewById returns null
        // and the setOnClickListener calls below throw.
        LinearLayout complainLayout = conentView.findViewById(R.id.complain_layout);
        LinearLayout delFriendLayout = conentView.findViewById(R.id.del_friend_layout);
        LinearLayout joinBlackLayout = conentView.findViewById(R.id.join_blcak_layout);
        LinearLayout setPermissionLayout = conentView.findViewById(R.id.permission_setting_layout);
        complainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before calling the delegate closes the menu even when no delegate is
                // set or the delegate opens another screen.
                FriendDetailPopWindow.this.dismiss();
                if (friendDetailPopWindowDelegate!=null){
                    friendDetailPopWindowDelegate.complain(userDetailValue);
                }
            }
        });
        delFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendDetailPopWindow.this.dismiss();
                if (friendDetailPopWindowDelegate!=null){
                    friendDetailPopWindowDelegate.deleteFriend(userDetailValue);
                }
            }
        });
        joinBlackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendDetailPopWindow.this.dismiss();
                if (friendDetailPopWindowDelegate!=null){
                    friendDetailPopWindowDelegate.addInBlack(userDetailValue);
                }
            }
        });
        setPermissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendDetailPopWindow.this.dismiss();
                if (friendDetailPopWindowDelegate!=null){
                    friendDetailPopWindowDelegate.permissionSetting(userDetailValue);
                }
            }
        });

    }


    /**
     * Implemented by whoever calls setFriendDetailPopWindowDelegate; each method receives the same
     * UserDetailValue the popup was built with.
     */
    public interface FriendDetailPopWindowDelegate{
        void complain(UserDetailValue userDetailValue);//举报
        void permissionSetting(UserDetailValue userDetailValue);//权限设置
        void addInBlack(UserDetailValue userDetailValue);//加入黑名单
        void deleteFriend(UserDetailValue userDetailValue);//删除好友
    }
    /**
     * Toggles visibility: a call while hidden shows the popup below parent, and a call while
     * showing dismisses it.
     */
    public void showPopupWindow(View parent) {

        if (!this.isShowing()) {
            // The x offset is half of parent's layout params width, not its measured width, so
            // MATCH_PARENT (-1) gives -1 / 2 = 0 and WRAP_CONTENT (-2) gives -1; parent must
            // already have layout params.
            showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);

        } else {
            this.dismiss();
        }
    }

}
