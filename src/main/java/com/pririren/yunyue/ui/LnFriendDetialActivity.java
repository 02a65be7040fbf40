/*
 * Shows another user's profile, fetched from a remote user-info endpoint, and offers the friend
 * action that fits the relationship: add, accept a request, or open a chat. onCreate reads the
 * chat account name and add state from the intent, then initView wires the buttons and calls
 * loadDate. loadDate fills the shared lnContactsEntity, updates the screen and syncs the contact
 * into the local UserDao store. The popup, remark, add and accept actions all read
 * lnContactsEntity, so they only see real data after loadDate's response has arrived. The "lnUser"
 * preferences supply the session credentials and the signed-in user's own chat name.
 */
package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.model.LnContactsEntity;
import com.hyphenate.exceptions.HyphenateException;
import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.db.UserDao;
import com.pririren.yunyue.popwindow.FriendDetailPopWindow;
import com.pririren.yunyue.utils.LLog;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.view.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LnFriendDetialActivity extends Activity {

    private ImageView imgBack,imgMore,imgChangeName,imgTop,imgSubmit;
    private CircleImageView imgLogo;
    private TextView txtAddress,txtName,txtNickName,txtSignature,txtSex,txtAge;
    /**
     * Starts empty and is filled field by field in loadDate's success handler; the popup, remark
     * screen, add screen and accept request all read from this one instance.
     */
    private LnContactsEntity lnContactsEntity=new LnContactsEntity();
    /**
     * addstate chooses the submit button mode in initView ("2" accept, "1" add, "0" reveal chat);
     * username is the chat-service account name and serves as the lookup key for the server, the
     * local UserDao and the chat screen.
     */
    private String addstate,username;
    private ImageView imgSendMessahe;
    private SharedPreferences sharedPreferences;
    private  AsyncHttpClient mClient = ZApplication.getHttpClient();
    /**
     * Taken from the intent but only written to the debug log; requests use username and the
     * loaded entity's id instead.
     */
    private String userId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.ln_activity_friend_detial);
        // The same preferences hold the session values sent with each request, the signed-in
        // user's chat name used to detect one's own profile, and the "Refresh" flag checked in
        // onResume.
        sharedPreferences= this.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        Bundle bundle = this.getIntent().getExtras();
        // Without extras initView never runs, so no listeners are attached and no profile is
        // requested.
        if(bundle!=null) {
            try {
                username = bundle.getString("username", "");
                userId = bundle.getString("friendId", "");
                // A missing add state falls back to "1", which shows the add-friend button.
                addstate = bundle.getString("addstate", "1");
            }catch (Exception e){}
            initView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen can set "Refresh" to "yes" so the profile is fetched again on return; the
        // flag is only read here, never cleared.
        String state=sharedPreferences.getString("Refresh","");
        if(state.equals("yes")) {
            loadDate();
        }
    }
    private void initView(){
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgMore=(ImageView)findViewById(R.id.btn_next);
        imgLogo=(CircleImageView)findViewById(R.id.ln_activity_friend_detial_logo);
        imgTop=(ImageView)findViewById(R.id.ln_activity_friend_detial_topimg);
        imgChangeName=(ImageView)findViewById(R.id.ln_activity_friend_detial_change_name);
        txtNickName=(TextView)findViewById(R.id.ln_activity_friend_detial_nickname);
        txtSex=(TextView)findViewById(R.id.ln_activity_friend_detial_sex) ;
        txtAge=(TextView)findViewById(R.id.ln_activity_friend_detial_age) ;
        txtAddress=(TextView)findViewById(R.id.ln_activity_friend_detial_address);
        txtName=(TextView)findViewById(R.id.ln_activity_friend_detial_name);
        txtSignature=(TextView)findViewById(R.id.ln_activity_friend_detial_signature);
        imgSubmit=(ImageView)findViewById(R.id.ln_activity_friend_detial_submit);
        imgSendMessahe=(ImageView)findViewById(R.id.ln_activity_friend_detial_sendMessage);
        imgSendMessahe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        // Each branch binds its own click action to the same submit image; loadDate may later
        // rebind it from the locally stored add state.
        if(addstate.equals("2")){
            imgSubmit.setVisibility(View.VISIBLE);
            imgSubmit.setImageResource(R.drawable.add_friends_ok);
            imgSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    agreeFriend("0");
                }
            });

        }else if(addstate.equals("1")){
            imgSubmit.setVisibility(View.VISIBLE);
            imgSubmit.setImageResource(R.drawable.add_friends);
            imgSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFriend();
                }
            });
        }else if(addstate.equals("0")){
            // In state "0" the visibility is left as the layout sets it, and a click only swaps
            // the submit image for the send-message image.
            imgSubmit.setImageResource(R.drawable.add_friends);
            imgSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgSendMessahe.setVisibility(View.VISIBLE);
                    imgSubmit.setVisibility(View.GONE);
                }
            });
        }else{
            imgSubmit.setVisibility(View.GONE);
        }
        // When the profile belongs to the signed-in user, every action button is hidden, since one
        // cannot add, message or rename oneself.
        if(sharedPreferences.getString("user_emchat_name","").equals(username)){
            imgSubmit.setVisibility(View.GONE);
            imgSendMessahe.setVisibility(View.GONE);
            imgMore.setVisibility(View.GONE);
            imgChangeName.setVisibility(View.GONE);
        }
        initLinsten();
        loadDate();
    }
    private void initLinsten(){
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the shared entity, so opened before loadDate's response it works
                // with empty fields.
                FriendDetailPopWindow popWindow=new FriendDetailPopWindow(LnFriendDetialActivity.this,lnContactsEntity);
                popWindow.showPopupWindow(imgMore);
            }
        });
        imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Passes the displayed avatar bitmap itself in the intent, so the large view shows
               // whatever image is currently loaded, including the default logo.
               Bitmap bitmap=((BitmapDrawable)imgLogo.getDrawable()).getBitmap();
                Intent intent=new Intent(LnFriendDetialActivity.this,BigHeadActivity.class);
                intent.putExtra("bitmap",bitmap);
                startActivity(intent);
            }
        });
        imgChangeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LnFriendDetialActivity.this,LnFriendRemarksActivity.class);
                // The friend id comes from the loaded profile, not from the intent.
                intent.putExtra("friendId",lnContactsEntity.getUserId());
                intent.putExtra("username",username);
                startActivity(intent);
            }
        });
    }
    /**
     * Looks the user up by chat account name, with uid sent empty, and authenticates with the
     * stored user id, token and login identifier.
     */
    private void loadDate(){
        RequestParams params=new RequestParams();
        params.put("user_id",sharedPreferences.getString("userId",""));
        params.put("token",sharedPreferences.getString("token",""));
        params.put("user_login_identifier",sharedPreferences.getString("identifier",""));
        params.put("uid","");
        params.put("user_emchat_name",username);//用户环信id
        mClient.get("https://203.0.113.10:8080/index.php?s=/User/User/get_user_info",params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                ToastUtils.ToastShortMessage(LnFriendDetialActivity.this,"网络链接异常!");
            }
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // Decodes the body with the platform default charset.
                String string = new String(arg2);
                LLog.d("返回数据",string+"|||"+userId+username);
                try {
                    JSONObject jsonResult = new JSONObject(string);
                    // optInt yields 0 when "status" is missing, so such a reply is treated as a
                    // failure and only shows the message.
                    int status=jsonResult.optInt("status");
                    String msg=jsonResult.optString("msg");
                    if(status!=1){
                        ToastUtils.ToastShortMessage(LnFriendDetialActivity.this,msg);
                        return;
                    }
                    lnContactsEntity.setUserId(jsonResult.optString("user_id", ""));
                    lnContactsEntity.setName(jsonResult.optString("user_name", ""));
                    lnContactsEntity.setPhone(jsonResult.optString("user_phone", ""));
                    lnContactsEntity.setUserNickName(jsonResult.optString("user_nick_name", ""));
                    lnContactsEntity.setUserLogo(jsonResult.optString("user_logo_thumb", ""));
                    lnContactsEntity.setUserBigLogo(jsonResult.optString("user_logo", ""));
                    lnContactsEntity.setUserSex(jsonResult.optString("user_sex", "1"));
                    lnContactsEntity.setUserAddress(jsonResult.optString("user_address", ""));
                    lnContactsEntity.setUserSignature(jsonResult.optString("user_signature", ""));
                    lnContactsEntity.setUserName(jsonResult.optString("user_emchat_name", ""));
                    // A thumbnail URL of at least 6 characters is loaded, otherwise the default
                    // logo is shown; for the cover below the length must exceed 6 and a short
                    // value leaves the top image unchanged.
                    if(jsonResult.optString("user_logo_thumb","")!=null&&jsonResult.optString("user_logo_thumb","").length()>=6)
                        ZApplication.setImage(jsonResult.optString("user_logo_thumb",""),imgLogo,false,null);
                    else
                        imgLogo.setImageResource(R.drawable.logo);
                    if(jsonResult.optString("user_cover","")!=null&&jsonResult.optString("user_cover","").length()>6)
                        ZApplication.setImage(jsonResult.optString("user_cover",""),imgTop,true,null);
                    // With an alias the name shows as alias then nickname in brackets, e.g. alias
                    // "Bob" and nickname "bobby" give "Bob(bobby)".
                    if(jsonResult.optString("friend_alias","").length()>0){
                        lnContactsEntity.setFriendAlias(jsonResult.optString("friend_alias",""));
                        txtNickName.setText(jsonResult.optString("friend_alias","")+"("+jsonResult.optString("user_nick_name","")+")");
                    }else{
                        txtNickName.setText(jsonResult.optString("user_nick_name", ""));
                    }
                        // Sex "1", also the default when the key is absent, maps to male, "2" to
                        // female, anything else to blank text.
                        if (jsonResult.optString("user_sex", "1").equals("1"))
                        txtSex.setText("男");
                        else if (jsonResult.optString("user_sex", "1").equals("2"))
                        txtSex.setText("女");
                        else
                        txtSex.setText("");
                    // A birthday sent as JSON null comes back from optString as the text "null",
                    // which this check turns into a blank age field.
                    if (jsonResult.optString("user_birthday", "")!= null&&!jsonResult.optString("user_birthday", "").equals("null"))
                        txtAge.setText(jsonResult.optString("user_birthday", ""));
                        else
                        txtAge.setText("");
                    txtAddress.setText(jsonResult.optString("user_address",""));
                    String mobile=jsonResult.optString("user_phone","");
                    if (mobile.length() == 11) {
                         // For 11 characters the prefix length is 11 minus 8, so the first three
                         // digits are kept; "13812345678" becomes "138****5678". Numbers of any
                         // other length are shown unmasked.
                         mobile=mobile.substring(0,mobile.length()-mobile.substring(3).length())
                                +"****"+mobile.substring(7) ;
                        txtName.setText(mobile);
                    }
                    else
                        txtName.setText(jsonResult.optString("user_phone",""));
                    txtSignature.setText(jsonResult.optString("user_signature", ""));

                    // Syncs the local contact record: an existing one supplies the add state and
                    // gets the new alias and logo, while an unknown user is saved as a new record
                    // marked add state "1".
                    UserDao userDao=new UserDao();
                    LnContactsEntity lnEntity=userDao.findContact(username);
                    if(lnEntity!=null){
                        if(jsonResult.optString("friend_alias","").length()>0)
                            lnEntity.setFriendAlias(jsonResult.optString("friend_alias",""));
                        if( !sharedPreferences.getString("user_emchat_name", "").equals(username)){
                            // A stored add state of "1" means not yet a friend, so the add button
                            // is shown; any other value hides it and shows the chat button.
                            if(lnEntity.getUserAddState().equals("1")){
                                lnContactsEntity.setUserAddState("1");
                                imgSubmit.setVisibility(View.VISIBLE);
                                imgSubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        addFriend();
                                    }
                                });
                            }else{
                                lnContactsEntity.setUserAddState("0");
                                imgSubmit.setVisibility(View.GONE);
                                imgSendMessahe.setVisibility(View.VISIBLE);
                            }
                        }
                        // The local record's logo is refreshed on every load, even when the server
                        // sends an empty thumbnail.
                        lnEntity.setUserLogo(jsonResult.optString("user_logo_thumb", ""));
                        userDao.saveContact(lnEntity);
                    }else{
                        // The shared lnContactsEntity object itself is handed to saveContact here,
                        // after its logo and add state are set.
                        lnContactsEntity.setUserLogo(jsonResult.optString("user_logo_thumb", ""));
                        lnContactsEntity.setUserAddState("1");
                        if( !sharedPreferences.getString("user_emchat_name", "").equals(username)){
                            imgSubmit.setVisibility(View.VISIBLE);
                            imgSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addFriend();
                                }
                            });
                        }
                        // This also applies to the signed-in user's own profile, since only the
                        // button setup above is skipped for it.
                        userDao.saveContact(lnContactsEntity);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * The add-request screen receives the loaded user id, so this depends on loadDate having
     * completed.
     */
    private void addFriend(){
        Intent intent=new Intent(LnFriendDetialActivity.this,LnAddFriendMesActivity.class);
        intent.putExtra("friendId",lnContactsEntity.getUserId());
        intent.putExtra("username",username);
        startActivity(intent);
    }
    /**
     * Reports the request as accepted to the server using the loaded user id and name as alias;
     * only when state is "0" does a successful reply go on to accept the chat-service invitation.
     */
    private void agreeFriend(final String state){
        RequestParams params=new RequestParams();
        params.put("user_id",sharedPreferences.getString("userId",""));
        params.put("token",sharedPreferences.getString("token",""));
        params.put("user_login_identifier",sharedPreferences.getString("identifier",""));
        params.put("apply_user_id",lnContactsEntity.getUserId());
        // The server receives friend_state 0 whatever state is passed; the argument only decides
        // the follow-up step.
        params.put("friend_state",0);
        params.put("friend_answer_msg","");
        params.put("friend_alias",lnContactsEntity.getName());
        mClient.post("https://203.0.113.10:8080/index.php?s=/User/Friend/post_apply_state", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                ToastUtils.ToastShortMessage(LnFriendDetialActivity.this,"网络链接异常!");
            }
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String string = new String(arg2);
                LLog.d("返回数据",string);
                try {
                    JSONObject jsonResult = new JSONObject(string);
                    int status=jsonResult.optInt("status");
                    String msg=jsonResult.optString("msg");
                    // Any status other than 1 shows the server's message and skips the
                    // chat-service step entirely.
                    if(status==1){
                        if(state.equals("0")){
                            // acceptInvitation blocks on the network, so it runs off the main
                            // thread; the contact is saved only once it is accepted.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The invitation is accepted under the chat account name,
                                        // and only after this succeeds is the contact written
                                        // locally.
                                        EMClient.getInstance().contactManager().acceptInvitation(username);
                                        UserDao userDao=new UserDao();
                                        userDao.saveContact(lnContactsEntity);
                                    } catch (HyphenateException e) {
                                        e.printStackTrace();
                                        // Toasts need the main thread, so the failure message is
                                        // posted back to it from the worker.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.ToastShortMessage(LnFriendDetialActivity.this,"添加好友失败");
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }
                    }
                    else{
                        ToastUtils.ToastShortMessage(LnFriendDetialActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void sendMessage(){
        // The chat screen is keyed by the chat account name, passed under the "userId" extra.
        startActivity(new Intent(this, ChatActivity.class).putExtra("userId",username));
    }
}
