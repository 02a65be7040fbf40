/*
 * Shows the user's personal centre: a profile header with avatar, nickname, level, points score
 * and daily sign-in icon, above a column of entries that each open another screen. onViewCreated
 * binds the views and one shared click listener, then asks one presenter for the account score and
 * the other for the join-application status. onResume asks again for profile details and sign-in
 * state each time the page returns. Presenter results arrive in the Success/Fail callbacks, which
 * cache values in UserUtils and refresh views. The status, reason and id they store decide where
 * the join entry leads in onClick.
 */
package com.pririren.yunyue.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.activity.CoopActivity;
import com.pririren.yunyue.business.activity.ExaminActivity;
import com.pririren.yunyue.business.activity.InvCenterActivity;
import com.pririren.yunyue.business.presenter.MineDetailsPresenterImpl;
import com.pririren.yunyue.business.view.MineDetailsFragmentView;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.db.UserDbOper;
import com.pririren.yunyue.newpresenter.YunYueMineDetailsPresenterImpl;
import com.pririren.yunyue.newvalue.AccountValue;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newview.YunYueMineDetailsFragmentView;
import com.pririren.yunyue.ui.CertificationActivity;
import com.pririren.yunyue.ui.LifeServiceActivity;
import com.pririren.yunyue.ui.MyCollectionActivity;
import com.pririren.yunyue.ui.MyPointsActivity;
import com.pririren.yunyue.ui.PersonalDetailActivity;
import com.pririren.yunyue.ui.RewardPaySortActivity;
import com.pririren.yunyue.ui.SettingActivity;
import com.pririren.yunyue.ui.WalletActivity;
import com.pririren.yunyue.utils.ButtonUtils;
import com.pririren.yunyue.utils.CommonUtils;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.CircleImageView;
import com.pririren.yunyue.widget.WaveHelper;
import com.pririren.yunyue.widget.WaveView;

import org.json.JSONObject;

/**
 * 描述： 个人中心页面
 */

public class PersonalFragment extends Fragment implements View.OnClickListener,MineDetailsFragmentView
        ,YunYueMineDetailsFragmentView
 {
    /**
     * Root view inflated in onCreateView; initView and initListener find every child through it,
     * so they can only run after inflation.
     */
    private   View personalView =null;

    private CircleImageView photoImg;
    private TextView nickNameTv, tvScore;
    private String user_phone;
    private UserDetailValue userDetailValue;
    private LinearLayout shareLayout;
    private LinearLayout certification_layout;
    private LinearLayout walletLayout;
    private LinearLayout settingsLayout;
    private RelativeLayout layoutPersonalDetaol;
    private LinearLayout myPointsLayout;
    private LinearLayout dailySignLayout;
    private TextView dailySign;
    private ImageView imgSign;
    private LinearLayout dashangLayout,dashangsortLayout;
    private LinearLayout mycollectionLayout;
    private String avatarUrl;
    private Bitmap bitmap;
    private String filename;
    private int isSign;
    private ProgressBar pb;
    private TextView tvLevel;
    private TextView tvUserLevel;
    private String url;
    private ImageView pd_head_bg;
    private MineDetailsPresenterImpl mineDetailsPresenter;
    private LinearLayout layout_my_join_com;
    /**
     * Join-application status set by getStatusSuccess. It starts at -1, the same value
     * getStatusFail writes, so until an answer arrives a tap on the join entry opens CoopActivity.
     */
    private int status =-1;
    private YunYueMineDetailsPresenterImpl yunYueMineDetailsPresenter;
    private WaveHelper mWaveHelper;
    private WaveView waveView;
    /**
     * Stored together with status: reason is only sent when status is 9, and id is only sent when
     * status is 3.
     */
    private String reason;
    private int id;


     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         // attachToRoot is false so inflate returns the new layout rather than the container, and
         // the fragment system attaches it itself.
         personalView = inflater.inflate(R.layout.per_fragment_persional,container,false);

         return personalView;
     }

     @Override
     public void onViewCreated(View view, Bundle savedInstanceState) {
         super.onViewCreated(view, savedInstanceState);

         // initView must come first, because initListener calls setOnClickListener on the fields
         // that initView fills; otherwise those fields are still null.
         initView();
         initListener();

         // Both presenters report back through the callback methods below. The account score is
         // fetched only here, once per view creation, while profile and sign-in state are
         // refetched in every onResume.
         yunYueMineDetailsPresenter = new YunYueMineDetailsPresenterImpl(this);
         yunYueMineDetailsPresenter.getUserAccountDetails();

         //检查入驻
         mineDetailsPresenter = new MineDetailsPresenterImpl(this);
         mineDetailsPresenter.checkid();
     }

     @Override
     public void onPause() {
         super.onPause();
         // mWaveHelper is built in initView during onViewCreated, which the fragment lifecycle
         // runs before onResume and onPause. The animation is cancelled here while the page is
         // hidden and restarted in onResume.
         mWaveHelper.cancel();
     }

     @Override
     public void onResume() {
         // Refetching on each resume means changes made on the screens opened from this page show
         // up when the user comes back.
         super.onResume();

         //获取个人详情
         yunYueMineDetailsPresenter.getUserDetails();

         //获取签到状态
         yunYueMineDetailsPresenter.getSignStatus();

         //水波浪
         mWaveHelper.start();
     }

     private void initView() {
         //水波浪
         waveView = (WaveView) personalView.findViewById(R.id.wave);
         mWaveHelper = new WaveHelper(waveView, 2500);

         waveView.setShowOneWave(false);
         //设置波浪幅度百分比
         waveView.setAmplitudeRatio(0.2f);

         //设置波浪形状
         waveView.setShapeType(WaveView.ShapeType.SQUARE);
         waveView.setShowWave(true);


         walletLayout =  (LinearLayout) personalView.findViewById(R.id.wallet_layout);
         settingsLayout = (LinearLayout) personalView.findViewById(R.id.settings_layout);
         layoutPersonalDetaol = (RelativeLayout) personalView.findViewById(R.id.personal_detail_layout);
         myPointsLayout = (LinearLayout) personalView.findViewById(R.id.my_points_layout);
         dailySignLayout = (LinearLayout) personalView.findViewById(R.id.daily_sign_layout);

        photoImg = (CircleImageView) personalView.findViewById(R.id.big_head_img);

        nickNameTv = (TextView) personalView.findViewById(R.id.per_fragment_pwesional_tv_nickname);

        tvLevel = (TextView) personalView.findViewById(R.id.level_tv);
        tvUserLevel = (TextView) personalView.findViewById(R.id.per_fragment_personal_tv_level);
        tvScore = (TextView) personalView.findViewById(R.id.tv_score);
        shareLayout = (LinearLayout) personalView.findViewById(R.id.share_layout);

        dashangLayout = (LinearLayout) personalView.findViewById(R.id.dashang_layout);
        dashangsortLayout = (LinearLayout) personalView.findViewById(R.id.dashang_sort_layout);
        layout_my_join_com = (LinearLayout) personalView.findViewById(R.id.layout_my_join_com);

             mycollectionLayout = (LinearLayout) personalView.findViewById(R.id.mycollection_layout);
             imgSign = (ImageView) personalView.findViewById(R.id.img_sign);
             dailySign = (TextView) personalView.findViewById(R.id.daily_sign);
             // Avatar address read once when the view is built; initData reads it again after each
             // detail refresh.
             url = UserUtils.getAvatar();

            pd_head_bg = (ImageView) personalView.findViewById(R.id.pd_head_bg2);
        certification_layout = (LinearLayout) personalView.findViewById(R.id.certification_layout);
    }
    private void initListener() {
        shareLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        photoImg.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        layoutPersonalDetaol.setOnClickListener(this);
        mycollectionLayout.setOnClickListener(this);
        dashangLayout.setOnClickListener(this);
        myPointsLayout.setOnClickListener(this);
        dailySignLayout.setOnClickListener(this);
        layout_my_join_com.setOnClickListener(this);
        dashangsortLayout.setOnClickListener(this);
             imgSign.setOnClickListener(this);
        certification_layout.setOnClickListener(this);
        personalView.findViewById(R.id.life_service_layout).setOnClickListener(this);

     }

     @Override
     public void onClick(View v) {
         // A single listener serves every entry, dispatching on the clicked view's id. The avatar
         // and the detail header both open PersonalDetailActivity.
         switch (v.getId()) {
             case R.id.life_service_layout:
                 startActivity(new Intent(getActivity(), LifeServiceActivity.class));
                 break;
             case R.id.wallet_layout:
                 Intent intent = new Intent(getActivity(), WalletActivity.class);
                 startActivity(intent);
                 break;
             case R.id.settings_layout:
                 startActivity(new Intent(getActivity(), SettingActivity.class));
                 break;
            case R.id.personal_detail_layout:
                startActivity(new Intent(getActivity(), PersonalDetailActivity.class));
                break;
            case R.id.mycollection_layout:
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                 break;
            case R.id.big_head_img:
                startActivity(new Intent(getActivity(), PersonalDetailActivity.class));
                break;
            case R.id.share_layout:
                // Passes a fixed title, share text, icon image and download page to
                // CommonUtils.CustomShare.
                CommonUtils.CustomShare("", getActivity(), "云约", "云约，连接世界，想约就约。一个能理财的聊天软件。", "http://share.example:8080/Public/images/logo.png", "http://a.app.qq.com/o/simple.jsp?pkgname=com.pririren.yunyue");
                break;

            case R.id.my_points_layout:
            case R.id.daily_sign_layout:
            case R.id.img_sign:
                // The points entry, the sign-in row and the sign-in icon all pass the same key to
                // isFastDoubleClick, so they are checked as one button and a quick second tap on
                // any of them is ignored.
                if (!ButtonUtils.isFastDoubleClick(R.id.my_points_layout))
                    startActivity(new Intent(getActivity(), MyPointsActivity.class));
                break;

            case R.id.layout_my_join_com:
                // Routes by the stored application status. For example, status 9 opens
                // ExaminActivity with isok false and the stored reason. Statuses 0 and -1 both
                // open CoopActivity. Any unlisted value, such as 1, matches no case, and the tap
                // does nothing.
                switch (status){

                    case 3://通过
                        startActivity( new Intent(getActivity(), InvCenterActivity.class).putExtra("id",id));
                        break;
                    case 9://不通过
                        startActivity(new Intent(getActivity(), ExaminActivity.class).putExtra("isok",false).putExtra("reason",reason));
                        break;
                    case 2://审核中
                        startActivity(new Intent(getActivity(), ExaminActivity.class));
                        break;
                    case 0:
                        startActivity(new Intent(getActivity(), CoopActivity.class));
                        break;
                    case -1:
                        startActivity(new Intent(getActivity(), CoopActivity.class));
                        break;


                }
                break;

            case R.id.dashang_sort_layout:
                startActivity(new Intent(getActivity(), RewardPaySortActivity.class));
                break;

                 case R.id.certification_layout:
                     startActivity(new Intent(getActivity(), CertificationActivity.class));
                     break;


             default:
                 break;
         }
     }

     /**
      * Fills the header from values cached in UserUtils. It is only called from
      * getUserDetailsSuccess, after those values have been stored.
      */
     private void initData() {
         user_phone = UserUtils.getMobile();
         nickNameTv.setText(UserUtils.getNickName());
         if(!TextUtils.isEmpty(UserUtils.getUserLevelName())){
             // The + "" turns the int into a String; setText(int) would treat the number as a
             // string resource id. A level of 5 shows "5". Both level views stay unchanged when
             // the level name is empty.
             tvLevel.setText(UserUtils.getUserLevel() + "");
             tvUserLevel.setText(UserUtils.getUserLevelName());
         }

         // This local status is the daily sign-in flag, not the join-application field. A value of
         // 0 shows the unsigned icon, and any other value shows the signed icon.
         int status = UserUtils.getIsDailySignIn();
        if (status == 0){
            imgSign.setImageResource(R.mipmap.img_sign);
        }else
        {imgSign.setImageResource(R.mipmap.img_signed);}

         avatarUrl = UserUtils.getAvatar();
        Glide.with(getActivity()).load(avatarUrl).asBitmap().placeholder(R.drawable.logo).error(R.drawable.logo).into(photoImg);


     }

    @Override
    public void getUserDetailsSuccess(UserDetailValue values) {
        // Every field is copied into UserUtils before initData runs, because initData reads the
        // header values back from there.
        this.userDetailValue = values;
        UserUtils.setUserLevelName(values.getUser_level_name());
        UserUtils.setUserNextLevelNeedPoint(values.getUser_next_level_need_point());
        UserUtils.setUserLevelPoint(values.getUser_level_point());
        UserUtils.setUserLastLevelPoint(values.getUser_last_level_point());
        UserUtils.setUserLevel(values.getUser_level());
        UserUtils.setAddress(values.getUser_address());
        UserUtils.setUserSignature(values.getUser_signature());
        UserUtils.setAvatar(values.getUser_logo());
        UserUtils.setNickName(values.getUser_nick_name());
        UserUtils.setUserSex(values.getUser_sex());
        UserUtils.setUserNo(values.getUser_no());
        UserUtils.setUserSelfRecommendCode(values.getUser_self_recommend_code());
        UserUtils.setUserBirthday(values.getUser_birthday());
        UserUtils.setIsSetPaymentPassword(values.isSetPaymentPassword());
        UserUtils.setUserCover(values.getUser_cover());
        UserUtils.setAllChatBackGround(values.getUser_chat_background());
        initData();
        // The same detail object is then saved to the local database through the UserDbOper
        // singleton.
        UserDbOper.getInstance().saveOrUpdate(values);
    }

    @Override
    public void getUserDetailsFail(ErrorValue values) {

    }

    @Override
    public void getSignInStatusSuccess(JSONObject values) {
        // When the key is missing, the cached flag and the icon stay as they were. optInt returns
        // 0 if the value is not numeric, which shows the unsigned icon.
        if (values.has("isDailySignIn")){
            int isDailySignIn = values.optInt("isDailySignIn");
            // Caching the flag keeps the icon drawn by a later initData in step with this answer.
            UserUtils.setIsDailySignIn(isDailySignIn);
            if (isDailySignIn == 0){
                imgSign.setImageResource(R.mipmap.img_sign);
            }else
            {imgSign.setImageResource(R.mipmap.img_signed);}
        }
    }

    @Override
    public void getSignInStatusFail(ErrorValue values) {
        // Only the message is toasted; the icon keeps its previous state.
        ToastUtils.toastError(values.getMessage());
    }

    @Override
    public void getUserAccountDetailsSuccess(AccountValue values) {
        // Shown as text (setText with an int would look up a resource) and cached in UserUtils.
        tvScore.setText(values.getScore() + "");
        UserUtils.setUserScore(values.getScore());
    }

    @Override
    public void getUserAccountDetailsFail(ErrorValue values) {
        ToastUtils.toastError(values.getMessage());
    }
     @Override
     public void getStatusSuccess(int status,String reason,int id) {
        // Nothing is redrawn here; the stored values only take effect on the next tap of the join
        // entry.
        this.status = status;
        this.reason =reason;
        this.id =  id;
    }

     @Override
     public void getStatusFail(ErrorValue values) {
        // Resetting to -1 makes the join entry open CoopActivity. The old reason and id are kept,
        // but they are only read for statuses 9 and 3.
        status = -1;
    }
 }
