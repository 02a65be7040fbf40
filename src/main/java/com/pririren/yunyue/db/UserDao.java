package com.pririren.yunyue.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.easeui.model.LnContactsEntity;
import com.pririren.yunyue.ZApplication;

/**
 * 旧版联系人缓存：按 userName（环信用户名）保存联系人资料，存在 SharedPreferences "ln_contacts" 中（JSON）
 */
public class UserDao {

    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    public UserDao() {
        mPreferences = ZApplication.getInstance().getSharedPreferences("ln_contacts", Context.MODE_PRIVATE);
    }

    /** 保存或覆盖同一 userName 的联系人；userName 为空时不保存 */
    public void saveContact(LnContactsEntity contact) {
        if (contact == null || TextUtils.isEmpty(contact.getUserName())) {
            return;
        }
        mPreferences.edit().putString(contact.getUserName(), mGson.toJson(contact)).apply();
    }

    /** 没有保存过时返回 null */
    public LnContactsEntity findContact(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        String json = mPreferences.getString(userName, null);
        return json == null ? null : mGson.fromJson(json, LnContactsEntity.class);
    }
}
