/*
 * Opens the user detail screen. startUserDetailActivity puts the four ids into an Intent for
 * UserDetailActivity, as extras under keys named like the parameters, and starts it from the given
 * context.
 */
package com.pririren.yunyue.chat.util;

import android.content.Context;
import android.content.Intent;

import com.pririren.yunyue.ui.UserDetailActivity;

public class Utils {
    /**
     * 打开用户详情
     * @param friendId //对方id
     * @param groupId   //群聊id
     * @param fromType  //来自
     */
    public static void startUserDetailActivity(Context mContext, int userId, int friendId, int groupId, int fromType) {
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("friendId", friendId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("fromType", fromType);
        mContext.startActivity(intent);
    }
}
