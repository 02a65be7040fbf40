/*
 * Shows the logged-in user's own profile: avatar, blurred header background, nickname, account
 * number, sex, birthday and age, address, signature, masked phone, invite code and level progress.
 * Every displayed value is read from UserUtils in initData. initData runs from onCreate and again
 * from onResume, so edits made in the editor screens opened by onClick appear when the user comes
 * back. Most rows open a separate editor activity and pass along the value currently shown. The
 * account-number editor opens only while that field is still empty.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.db.UserDbOper;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 个人资料界面
 */
public class PersonalDetailActivity extends SwipeBackActivity implements View.OnClickListener {

    private ImageView btnLeft;
    private Button btnRight;
    private TextView tvTitle;

    private CircleImageView headPhoteImg;//头像
    private TextView tvNickName;//昵称
    private TextView tvYunyueNo;//云约号
    private TextView tvSex;//性别
    private TextView tvAddreess;//地址
    private TextView tvSign;//个性签名
    private TextView tvPhone;//手机号
    private TextView tvCode;//邀请码

    private TextView tvBirthDay;
    private TextView tvLevelDes;
    private TextView tvLevelName;//用戶主页等级名称
    private TextView tvLevel;//用戶主页等级
    private TextView tvLevelScore;//用戶主页当前积分
    private TextView tvLevelNeedScore;//与下一级相差积分
    private ProgressBar progressBar;//积分进度条

    private RelativeLayout pd_reltitle;

    private ImageView pd_head_bg;
    private TextView pd_head_age;//用戶主页年龄
    private TextView pd_head_sex;//性别
    private TextView pd_head_sign;//个性签名
    private ImageView imgTwoCode;//二维码
    private RelativeLayout twoCodeLayout;

    private RelativeLayout nickNameLayout;//昵称布局
    private RelativeLayout birthdayLayout;//生日
    private RelativeLayout yunyueNoLayout;//云约号
    private RelativeLayout sexLayout;//性别
    private RelativeLayout addressLayout;//位置
    private RelativeLayout signLayout;//签名
    private RelativeLayout changeHeadLayout;//头像
    private RelativeLayout layout_my_level;
    private RelativeLayout activity_personal_detail_ll_change_head;

    private Bitmap bitmap;
    private String logo = null;
    private String nickName;
    private String address;
    private String sign;
    private Bitmap bgmap;
    /**
     * Blurred header background sized from the display width.
     */
    private float scaleWidth = 1.0f;
    private float scaleHeight = 1.0f;
    private String phone;
    private String avatarUrl;
    private String nickname;
    private int userSex;
    private String birday;
    private String userNo;
    private String bgheadmohu;
    private String userLevelName;
    private int userLevel;
    private int userLevelScore;
    private int userLevelNeedScore;
    private int userLastLevelScore;

    private UserDetailValue userDetailValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_detail);
        userDetailValue = UserDbOper.getInstance().findUserDetailByUserId(UserUtils.getUserId() + "");
        initView();
        initListener();
        initData();
    }

    private void initView() {
        btnLeft = (ImageView) findViewById(R.id.btn_back);
        btnLeft.setVisibility(View.VISIBLE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("个人资料");
        tvBirthDay = (TextView) findViewById(R.id.activity_personal_detail_tv_day);
        tvLevelDes = (TextView) findViewById(R.id.tv_level_des);
        tvLevelName = (TextView) findViewById(R.id.tv_level_name);
        tvLevel = (TextView) findViewById(R.id.tv_level_no);
        tvLevelScore = (TextView) findViewById(R.id.tv_level_score);
        tvLevelNeedScore = (TextView) findViewById(R.id.tv_level_need_score);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        headPhoteImg = (CircleImageView) findViewById(R.id.activity_personal_detail_img_head);
        imgTwoCode = (ImageView) findViewById(R.id.img_two_code);
        tvNickName = (TextView) findViewById(R.id.activity_personal_detail_tv_nickname);

        tvYunyueNo = (TextView) findViewById(R.id.tv_yunyue_no);
        tvSex = (TextView) findViewById(R.id.activity_personal_detail_tv_sex);
        pd_head_sex = (TextView) findViewById(R.id.pd_head_sex);
        tvAddreess = (TextView) findViewById(R.id.activity_personal_detail_tv_address);
        tvSign = (TextView) findViewById(R.id.activity_personal_detail_tv_sign);
        pd_head_sign = (TextView) findViewById(R.id.pd_head_sign);
        tvPhone = (TextView) findViewById(R.id.activity_personal_detail_tv_phone);
        tvCode = (TextView) findViewById(R.id.activity_personal_detail_tv_code);

        pd_head_bg = (ImageView) findViewById(R.id.pd_head_bg);
        pd_head_age = (TextView) findViewById(R.id.pd_head_age);

        pd_reltitle = (RelativeLayout) findViewById(R.id.pd_reltitle);
        nickNameLayout = (RelativeLayout) findViewById(R.id.personal_nickname_layout);
        birthdayLayout = (RelativeLayout) findViewById(R.id.personal_birthday_layout);
        yunyueNoLayout = (RelativeLayout) findViewById(R.id.personal_yunyue_layout);
        twoCodeLayout = (RelativeLayout) findViewById(R.id.layout_two_code);
        sexLayout = (RelativeLayout) findViewById(R.id.personal_sex_layout);
        addressLayout = (RelativeLayout) findViewById(R.id.personal_address_layout);
        signLayout = (RelativeLayout) findViewById(R.id.personal_sign_layout);
        layout_my_level = (RelativeLayout) findViewById(R.id.layout_my_level);
        changeHeadLayout = (RelativeLayout) findViewById(R.id.activity_personal_detail_ll_change_head);
        activity_personal_detail_ll_change_head = (RelativeLayout) findViewById(R.id.activity_personal_detail_ll_change_head);

        // The header image is as wide as the screen and 0.6 times as tall; on a 1080-pixel-wide
        // display that is 1080 by 648.
        WindowManager wm = this.getWindowManager();
        Display d = wm.getDefaultDisplay();
        ViewGroup.LayoutParams l = pd_head_bg.getLayoutParams();
        l.width = d.getWidth();
        l.height = (int) (d.getWidth() * 0.6);


    }

    private void initListener() {
        btnLeft.setOnClickListener(this);

        twoCodeLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);

        yunyueNoLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);

        headPhoteImg.setOnClickListener(this);

        sexLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        layout_my_level.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                finish();//返回
                break;
            case R.id.layout_two_code:
                startActivity(new Intent(PersonalDetailActivity.this, MyQrCodeActivity.class));
                break;
            case R.id.personal_nickname_layout:
                // Each editor receives the trimmed text now shown, so it starts from what was last
                // loaded by initData.
                startActivity(new Intent(getApplicationContext(), EidtNickNameActivity.class).
                        putExtra("user_nick_name", tvNickName.getText().toString().trim()));
                break;
            case R.id.personal_yunyue_layout:
                // The account number can be set only once: an empty field opens the editor, and
                // any existing value only shows a toast.
                if (TextUtils.isEmpty(tvYunyueNo.getText().toString().trim())){
                    Intent intent = new Intent(getApplicationContext(), EidtIdActivity.class);
                    startActivity(intent);
                }else {
                    ToastUtils.ToastShortMessage(this,"您已经设置过云约号，不能再次设置");

                }
                break;
            case R.id.personal_birthday_layout:
                startActivity(new Intent(getApplicationContext(), EidtBirthDayActivity.class).
                        putExtra("user_birthday", tvBirthDay.getText().toString().trim()));
                break;
            case R.id.activity_personal_detail_img_head:
                //大图头像界面
                Intent intent2 = new Intent(getApplicationContext(), BigHeadActivity.class);
                // Type 1 and the current avatar URL and user id tell the large-avatar screen it is
                // editing the user's own picture.
                intent2.putExtra("type", 1);
                intent2.putExtra("title", "个人头像修改");
                intent2.putExtra("oldUrl", UserUtils.getAvatar());
                intent2.putExtra("userId", UserUtils.getUserId());
                startActivity(intent2);
                break;
            case R.id.personal_sex_layout:
                startActivity(new Intent(getApplicationContext(), EidtSexActivity.class).
                        putExtra("user_sex", userSex));
                break;
            case R.id.personal_address_layout:
                startActivity(new Intent(getApplicationContext(), EidtAddressActivity.class).
                        putExtra("user_address", tvAddreess.getText().toString().trim()));
                break;
            case R.id.personal_sign_layout:
                startActivity(new Intent(getApplicationContext(), EidtSignActivity.class).
                        putExtra("user_sign", tvSign.getText().toString().trim()));
                break;
            case R.id.layout_my_level:
                startActivity(new Intent(PersonalDetailActivity.this, MyLevelPointsActivity.class));
                break;
            default:
                break;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so initData runs twice on first launch and again each time an
        // editor screen is closed.
        initData();
    }

    private void initData() {
        userLevelScore = UserUtils.getUserLevelPoint();
        tvLevelScore.setText(userLevelScore + "积分");
        userLevelName = UserUtils.getUserLevelName();
        tvLevelName.setText(userLevelName);
        userLevel = UserUtils.getUserLevel();
        tvLevel.setText("LV" + userLevel);
        userLevelNeedScore = UserUtils.getUserNextLevelNeedPoint();
        tvLevelNeedScore.setText("升级还需" + userLevelNeedScore + "积分");
        userLastLevelScore = UserUtils.getUserLastLevelPoint();
        //计算积分百分比
        //(当前积分-上一级积分)*100/(升级还需积分+当前积分-上一级积分)
        float percent = ((Integer.valueOf(userLevelScore) - Integer.valueOf(userLastLevelScore))  * 100.0f) / ((Integer.valueOf(userLevelNeedScore) + (Integer.valueOf(userLevelScore) - Integer.valueOf(userLastLevelScore))));
        // Progress is the share of the current level's span already earned; for example, score
        // 150, previous threshold 100 and 50 still needed gives 50*100/(50+50) = 50. The division
        // is float, so a zero span gives NaN instead of an exception, and the int cast turns NaN
        // into 0.
        progressBar.setProgress((int) percent);
        phone = UserUtils.getMobile();
        // Only 11-character numbers are masked: the first three and last four characters are kept,
        // so "12345678901" becomes "123****8901". Other lengths are shown unchanged.
        if (phone.length() == 11) {
            phone = phone.substring(0, phone.length() - phone.substring(3).length()) + "****" + phone.substring(7);
        }
        tvPhone.setText(phone);
        nickname = UserUtils.getNickName();
        tvNickName.setText(nickname);
        tvTitle.setText(nickname);
        userNo = UserUtils.getUserNo();
        tvYunyueNo.setText(userNo);
        tvCode.setText(UserUtils.getUserSelfRecommendCode());
        //用户生日
        birday = UserUtils.getUserBirthday();
        // The raw birthday string is shown as is; age is derived from it below.
        tvBirthDay.setText(birday);
        if (!TextUtils.isEmpty(birday)){
            //匹配字符串截取字符串得到生日年
            String biryear = birday.substring(0, birday.indexOf("-"));
            //获取当前年
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            String date = sdf.format(new Date());
            // Age is just the current year minus the text before the first hyphen, ignoring month
            // and day, so the birthday must begin with a numeric year followed by "-". An empty
            // birthday shows 0.
            int age = Integer.parseInt(date) - Integer.parseInt(biryear);
            pd_head_age.setText(age + "岁");
        }else {
            pd_head_age.setText(0 + "岁");
        }

        address = UserUtils.getAddress();
        tvAddreess.setText(address);
        //用户性别
        userSex = UserUtils.getUserSex();

        // Sex code 1 shows male and 2 shows female; any other value, including an unset 0, shows
        // the "secret" label in both the list row and the header.
        if (userSex == 1) {
            tvSex.setText("男");
            pd_head_sex.setText("男");
        } else if (userSex == 2) {
            tvSex.setText("女");
            pd_head_sex.setText("女");
        } else {
            tvSex.setText("保密");
            pd_head_sex.setText("保密");
        }
        sign = UserUtils.getUserSignature();
        pd_head_sign.setText(sign);
        tvSign.setText(sign);

        //服务器头像地址
        avatarUrl = UserUtils.getAvatar();
        // The round avatar is always requested, even with an empty URL, and the logo drawable
        // fills in while loading or on error.
        Glide.with(this)
                .load(avatarUrl)
                .asBitmap()
                .error(R.drawable.logo)
                .placeholder(R.drawable.logo)
                .into(headPhoteImg);
        // The blurred header is loaded only when there is an avatar URL: it uses blur radius 25
        // with no downsampling and a 1000 ms cross-fade. Otherwise the header keeps its previous
        // image.
        if (!android.text.TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this)
                    .load(avatarUrl)
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.mmtitle_bg_alpha)
                    .crossFade(1000)
                    .bitmapTransform(new BlurTransformation(this,25,1))
                    .into(pd_head_bg);
        }


    }


}
