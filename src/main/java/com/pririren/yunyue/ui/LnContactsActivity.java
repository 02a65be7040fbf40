package com.pririren.yunyue.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.model.LnContactsEntity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.adapter.LnContactsAdapter;
import com.pririren.yunyue.utils.CharacterParser;
import com.pririren.yunyue.utils.GetContactsInfo;
import com.pririren.yunyue.utils.LLog;
import com.pririren.yunyue.utils.PinyinComparator;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.view.SideBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LnContactsActivity extends Activity {

    private ImageView imgBack,noData;
    private ListView listView;

    protected FrameLayout contentContainer;
    private SharedPreferences sharedPreferences;
    private List<LnContactsEntity> contactsList, phoneFriends = new ArrayList<>();
    private GetContactsInfo getContactsInfo;
    private AsyncHttpClient mClient = ZApplication.getHttpClient();
    private String phoneString;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialog;
    private LnContactsAdapter lnContactsAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.ln_activity_contacts);
        sharedPreferences = getSharedPreferences("lnUser", 0);
        getContactsInfo = new GetContactsInfo(this);
        initView();
    }

    private void initView(){
        imgBack = (ImageView)findViewById(R.id.back_btn);
        listView = (ListView)findViewById(R.id.ln_contacts_list);
        noData = (ImageView)findViewById(R.id.ln_contacts_no_data);
        contentContainer = (FrameLayout)findViewById(R.id.content_container);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = lnContactsAdapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    listView.setSelection(position);
                }

            }
        });
        lnContactsAdapter = new LnContactsAdapter(this);
        loadDate();
        initLinsten();

    }

    private void initLinsten(){
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void loadDate(){
        contactsList = getContactsInfo.getAllContactsEntitys();
        phoneString =  getContactsInfo.findPhoneString(contactsList,sharedPreferences.getString("phone",""));
        RequestParams params = new RequestParams();
        params.put("user_id",sharedPreferences.getString("userId",""));
        params.put("token",sharedPreferences.getString("token",""));
        params.put("user_login_identifier",sharedPreferences.getString("identifier",""));
        params.put("contacts",phoneString);
        mClient.post("https://203.0.113.10:8080/index.php?s=/User/Friend/post_contacts",params,new AsyncHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.ToastShortMessage(getApplicationContext(),"网络链接异常!");
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LLog.d("返回数据", result);
                try{
                    JSONObject json = new JSONObject(result);
                    int status = json.optInt("status");
                    String msg = json.optString("msg");
                    if(status == 1){
                        JSONArray contactsArrary = json.optJSONArray("contacts");
                        for(int j = 0;j<contactsList.size();j++){
                            LnContactsEntity lnContactsEntity = new LnContactsEntity();
                            lnContactsEntity.setName(contactsList.get(j).getName());
                            lnContactsEntity.setPhone(contactsList.get(j).getPhone());
                            if(!contactsList.get(j).getPhone().replace(" ","").equals(sharedPreferences.getString("phone",""))){
                                lnContactsEntity.setUserLogo("nopic.jpg");
                                lnContactsEntity.setUserAddState("haha");
                                if(contactsArrary!=null){
                                    for (int i = 0; i < contactsArrary.length(); i++) {
                                        JSONObject lnJson = contactsArrary.getJSONObject(i);
                                        if(lnJson.optString("user_phone").trim().equals(contactsList.get(j).getPhone().replace(" ",""))){
                                            lnContactsEntity.setUserId(lnJson.optString("user_id"));
                                            lnContactsEntity.setUserName(lnJson.optString("user_emchat_name"));
                                            lnContactsEntity.setPhone(lnJson.optString("user_phone"));
                                            lnContactsEntity.setUserNickName(lnJson.optString("user_nick_name"));
                                            lnContactsEntity.setUserLogo(lnJson.optString("user_logo"));
                                            if(lnJson.optString("user_logo").length()<2){
                                                lnContactsEntity.setUserLogo("nopic.jpg");
                                            }
                                            lnContactsEntity.setUserAddress(lnJson.optString("user_address"));
                                            lnContactsEntity.setUserSignature(lnJson.optString("user_signature"));
                                            lnContactsEntity.setUserAddState(lnJson.optString("friend_state"));
                                        }
                                    }
                                }
                                phoneFriends.add(lnContactsEntity);
                            }
                        }

                        phoneFriends = filledData(phoneFriends);
                        LLog.d("ss", "刷新了"+phoneFriends.size());
                        Collections.sort(phoneFriends,pinyinComparator);
                        lnContactsAdapter.setData(phoneFriends);
                        listView.setAdapter(lnContactsAdapter);
                    }else {

                        ToastUtils.ToastShortMessage(LnContactsActivity.this, msg);
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }
    private List<LnContactsEntity> filledData(List<LnContactsEntity> friendsList) {
        List<LnContactsEntity> mSortList = new ArrayList<LnContactsEntity>();
        for (int i = 0; i < friendsList.size(); i++) {
            LnContactsEntity contact = friendsList.get(i);
            String pinyin = characterParser.getSelling(friendsList.get(i).getName().trim());
            if(pinyin==null||pinyin.length()<1){
                pinyin = friendsList.get(i).getPhone();
            }

            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                contact.setSortLetters(sortString.toUpperCase());
            } else {
                contact.setSortLetters("#");
            }

            mSortList.add(contact);
        }
        return mSortList;

    }
}
