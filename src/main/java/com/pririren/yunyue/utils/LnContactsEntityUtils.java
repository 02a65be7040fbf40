/*
 * Looks up chat contacts' profiles for display. getUserInfo asks the EaseUI profile provider.
 * setUserAvatar fills an avatar ImageView and an optional nickname TextView from the first source
 * that applies: the logged-in user's own record in the "lnUser" preferences, a contact stored
 * through UserDao, or an asynchronous network request. That request runs in getFriendDetails. On a
 * status-1 reply it fills the same views and saves the contact through UserDao. The "lnUser"
 * preferences are shared state: they hold the session credentials sent with the request as well as
 * the user's own profile.
 */
package com.pririren.yunyue.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.model.LnContactsEntity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.db.UserDao;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息
 * 如果本地数据中存在用户信息，则使用本地信息，否则通过网络获取
 */

public class LnContactsEntityUtils {
    /**
     * Read once, when the class is initialised, so a provider set on EaseUI afterwards is not seen
     * here.
     */
    static EaseUI.LnContactsEntityProfileProvider userProvider = EaseUI.getInstance().getUserProfileProvider();

    /**
     * Returns null when there is no provider or when the provider has no entry for the name.
     */
    public static LnContactsEntity getUserInfo(String username){
        LnContactsEntity user = null;
        if(userProvider != null)
            user = userProvider.getUser(username);

        return user;
    }

    private static AsyncHttpClient mClient = ZApplication.getHttpClient();//网络请求

    /**
     * Reassigned on every getFriendDetails call and read only inside it; setUserAvatar uses a
     * local of the same name instead.
     */
    private static SharedPreferences sharedPreferences;

    /*设置用户头像*/
    public static void setUserAvatar(Context context, String username, ImageView userAvatarView, TextView userNicknameView) {
        // The logo stays as a placeholder until a local or network image replaces it. On a failed
        // request it is never replaced.
        userAvatarView.setImageResource(R.drawable.logo);
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "lnUser", Context.MODE_PRIVATE);
        // A name that matches the logged-in user's own chat name is served straight from
        // preferences, with no contact lookup.
        if (username.equals(sharedPreferences.getString("user_emchat_name", ""))) {
            ZApplication.setImage(sharedPreferences.getString("user_logo_thumb", ""), userAvatarView, true, null);
            if(userNicknameView != null)
                userNicknameView.setText(sharedPreferences.getString("user_nick_name", ""));
        }else{
            UserDao userDao = new UserDao();
            LnContactsEntity user = userDao.findContact(username);                                  //默认从好友列表中，读取用户信息
            if (user == null){//重新获取好友信息
                // The views are filled later, from the response callback. Until then only the
                // placeholder logo is set, and the nickname view keeps its old text.
                getFriendDetails(context, username, userAvatarView, userNicknameView);                                    //否则网络请求好友请求
            } else {//使用本地信息
                if(user.getUserLogo() != null) {
                    LLog.d("图片路径", user.getUserLogo());
                    ZApplication.setImage(user.getUserLogo(), userAvatarView, true, null);
                }else{
                    // Reloads the bundled logo through Glide when the contact has no logo path.
                    Glide.with(context).load(R.drawable.logo).into(userAvatarView);
                }
                // Name priority is alias, then nickname, then phone, each used only if non-blank
                // after trim. For example, alias "  " with nickname "Li" shows "Li". When all
                // three are blank the text is cleared, whereas the network path falls back to the
                // chat name.
                if(userNicknameView != null) {
                    if(user.getFriendAlias() != null && user.getFriendAlias().trim().length() > 0)
                        userNicknameView.setText(user.getFriendAlias());
                    else if(user.getUserNickName() != null && user.getUserNickName().trim().length() > 0)
                        userNicknameView.setText(user.getUserNickName());
                    else if(user.getPhone() != null && user.getPhone().trim().length() > 0)
                        userNicknameView.setText(user.getPhone());
                    else
                        userNicknameView.setText("");
                }
            }
        }
    }

    /**
     * The entity is returned at once, still empty. Its fields are filled only later, inside
     * onSuccess, and setUserAvatar ignores the returned value.
     */
    private static LnContactsEntity getFriendDetails(final Context appContext, final String username, final ImageView imageView, final TextView textView) {
        sharedPreferences = appContext.getSharedPreferences("lnUser",
                Context.MODE_PRIVATE); //私有数据

        final LnContactsEntity lnContactsEntity = new LnContactsEntity();

        // 设置请求参数
        RequestParams params = new RequestParams();
        // The session credentials are sent with every request.
        params.put("user_id", sharedPreferences.getString("userId", ""));
        params.put("token", sharedPreferences.getString("token", ""));
        params.put("user_login_identifier", sharedPreferences.getString("identifier", ""));
        params.put("uid", "");
        // The contact is identified by chat name alone, with uid left blank.
        params.put("user_emchat_name", username);
        mClient.get("https://203.0.113.10:8080/index.php?s=/User/User/get_user_info", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes the body with the platform default charset.
                String result = new String(bytes);
                LLog.d("返回数据DemoHelp", result);

                try {
                    JSONObject jsOn = new JSONObject(result);
                    // An error reply fills and saves nothing; the name falls back as on a bad reply.
                    if (jsOn.optInt("status") != 1) {
                        if(textView != null)
                            textView.setText(username);
                        return;
                    }
                    // Missing keys become empty strings, except sex, which defaults to "1".
                    lnContactsEntity.setUserId(jsOn.optString("user_id", ""));
                    lnContactsEntity.setName(jsOn.optString("user_name", ""));
                    lnContactsEntity.setPhone(jsOn.optString("user_phone", ""));
                    lnContactsEntity.setUserNickName(jsOn.optString("user_nick_name", ""));
                    lnContactsEntity.setUserLogo(jsOn.optString("user_logo_thumb", ""));
                    lnContactsEntity.setUserBigLogo(jsOn.optString("user_logo", ""));
                    lnContactsEntity.setUserSex(jsOn.optString("user_sex", "1"));
                    lnContactsEntity.setUserAddress(jsOn.optString("user_address", ""));
                    lnContactsEntity.setUserSignature(jsOn.optString("user_signature", ""));
                    lnContactsEntity.setUserName(jsOn.optString("user_emchat_name", ""));
                    // Every contact saved from this path gets add state "1".
                    lnContactsEntity.setUserAddState("1");

                    if(lnContactsEntity.getUserLogo() != null) {
                        LLog.d("图片路径", lnContactsEntity.getUserLogo());
                        ZApplication.setImage(lnContactsEntity.getUserLogo(), imageView, true, null);
                    }else{
                        Glide.with(appContext).load(R.drawable.logo).into(imageView);
                    }
                    if(textView != null) {
                        // The order matches the local path, but the last fallback is the requested
                        // chat name rather than empty text.
                        if(lnContactsEntity.getFriendAlias() != null && lnContactsEntity.getFriendAlias().trim().length() > 0)
                            textView.setText(lnContactsEntity.getFriendAlias());
                        else if(lnContactsEntity.getUserNickName() != null && lnContactsEntity.getUserNickName().trim().length() > 0)
                            textView.setText(lnContactsEntity.getUserNickName());
                        else if(lnContactsEntity.getPhone() != null && lnContactsEntity.getPhone().trim().length() > 0)
                            textView.setText(lnContactsEntity.getPhone());
                        else
                            textView.setText(username);
                    }
                    //保存环信好友关系
                    UserDao userDao = new UserDao();
                    // Stored only after a status-1 reply has been fully parsed and the views
                    // updated.
                    userDao.saveContact(lnContactsEntity);

                } catch (JSONException e) {
                    // On a parse failure nothing is saved and the avatar keeps the placeholder
                    // logo.
                    e.printStackTrace();
                    if(textView != null)
                        textView.setText(username);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failure only shows a toast. The views keep the placeholder logo and whatever
                // text they already had, and nothing is saved.
                ToastUtils.ToastShortMessage(appContext, "网络链接异常!");
            }
        });



        return lnContactsEntity;
    }
}
