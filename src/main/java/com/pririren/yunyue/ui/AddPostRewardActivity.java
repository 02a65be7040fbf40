/*
 * Screen for reposting a shared item to the user's feed: onCreate reads the content, images,
 * forward ids and URL from the launching intent, initView fills the preview text and image grid,
 * and initEvent wires the title button, visibility label and position row. The title button
 * gathers the reason text, device model, stored location and isPublic flag and hands them to
 * AddPostPresenterImpl, which reports back through publishPostSucceed or publishPostFailure.
 * Visibility is chosen in AddPostSelectActivity and comes back through onActivityResult, while the
 * address and coordinates are re-read from UserUtils in onResume. initView must run before
 * initEvent because the listeners attach to views that initView finds.
 */
package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.ImageViewAdapter2;
import com.pririren.yunyue.addpic.ImageItem;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.AddPostPresenterImpl;
import com.pririren.yunyue.newvalue.ShareValue;
import com.pririren.yunyue.newview.AddPostView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.NotScrollGridView;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AddPostRewardActivity extends SwipeBackActivity implements AddPostView {
    public static AddPostRewardActivity instance = null;
    private static final int ADDPOST_REQUEST_CODE = 3;// 添加一条说说


    /**
     * presenter
     */
    private AddPostPresenterImpl presenter;


    public List<String> stringList = new ArrayList<String>();

    private ImageViewAdapter2 mAdapter;

    /**
     * gridview用来显示选择九宫格图片
     */
    private NotScrollGridView mGridView;

    public static List<ImageItem> mDataList = new ArrayList<ImageItem>();

    public ViewGroup.LayoutParams params;


    /**
     * 文件地址
     */
    private String filePath;
    private int filePosition;
    private File outputFile;


    private LinearLayout lnl_position;

    private TextView txt_position;


    /**
     * 添加位置
     */
    private int typeFromNews;
    private final int REQUEST_POSITION = 1002;

    private int community_type;

    /**
     * Image URLs shown in the grid and sent with the post; filled from either the single imgUrl
     * extra or the mDataList extra, never from both.
     */
    private ArrayList<String> defaultDataArray = new ArrayList<>();


    private String community_content = "";


    private String community_reason = "";
    /**
     * Forward ids stay "-1" unless the intent supplies them; they go through Integer.parseInt when
     * posting, so any supplied value must be a decimal integer string or the title-button click
     * throws NumberFormatException.
     */
    private String community_forward_userid = "-1";
    private String community_forward_conid = "-1";
    private String community_forward_nickname = "";
    private String community_url = "";
    private String community_address = "";
    private String community_phone_type = "";
    private String title;
    private String date = "";
    private String imgUrl = "";
    private String url;


    /**
     * 点击显示popwindow
     */
    private AddPostActivity.PopupWindows popunWin;

    private int type;


    private String longitude, latitude;
    private ShareValue shareValue;
    /**
     * false means friends only; the post request sends it as 1, and true as 0.
     */
    private boolean isPublic = false;
    private TextView tv_post_content;
    private EditText et_post_reason;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This holds the most recently created instance until it is destroyed.
        instance = this;
        setContentView(R.layout.activity_addpost2);
        // The login screen is started on top, but setup below still runs, so this screen is fully
        // built underneath it.
        if (!UserUtils.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        presenter = new AddPostPresenterImpl(this);
        Intent intent = getIntent();
        if (intent != null) {
            community_type = getIntent().getIntExtra("community_type", -1);//类型
            shareValue = (ShareValue) intent.getSerializableExtra("shareValue");
            if (getIntent().getStringExtra("community_content") != null) {
                community_content = getIntent().getStringExtra("community_content");//内容
            }

            if (getIntent().getStringExtra("imgUrl") != null) {//转发朋友圈图片地址
                imgUrl = getIntent().getStringExtra("imgUrl");
            }
            // A non-empty imgUrl wins: it becomes the only grid item and the mDataList extra is
            // ignored; the list is adopted as-is only when imgUrl is empty.
            if (!TextUtils.isEmpty(imgUrl)) {
                defaultDataArray.add(imgUrl);
            } else if (getIntent().getStringArrayListExtra("mDataList") != null) {
                defaultDataArray = getIntent().getStringArrayListExtra("mDataList");
            }
            if (getIntent().getStringExtra("community_forward_userid") != null) {
                community_forward_userid = getIntent().getStringExtra("community_forward_userid");
            }
            if (getIntent().getStringExtra("community_forward_conid") != null) {
                community_forward_conid = getIntent().getStringExtra("community_forward_conid");
            }
            if (getIntent().getStringExtra("community_forward_nickname") != null) {
                community_forward_nickname = getIntent().getStringExtra("community_forward_nickname");
            }
            if (getIntent().getStringExtra("community_url") != null) {
                community_url = getIntent().getStringExtra("community_url");
            }
        }
        if (community_url == null) {
            community_url = "";
        }
        // Created before initView and initEvent because the title-button handler shows it and both
        // presenter callbacks dismiss it.
        mSVProgressHUD = new SVProgressHUD(this);
        initView();
        initEvent();
    }


    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static reference, so only our own
        // reference is cleared.
        if (instance == this) {
            instance = null;
        }

    }


    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so after the position picker closes, the label and
        // community_address follow whatever UserUtils now holds; an empty address shows the
        // placeholder text and posts an empty address.
        String position = UserUtils.getMapAddress();
        longitude = UserUtils.getLongitude();
        latitude = UserUtils.getLatitude();
        if (TextUtils.isEmpty(position)) {
            txt_position.setText("我的位置");
            community_address = "";
        } else {
            txt_position.setText(position);
            community_address = position;
        }
    }

    private SVProgressHUD mSVProgressHUD;

    private void initView() {
        et_post_reason = (EditText) findViewById(R.id.et_post_reason);
        tv_post_content = (TextView) findViewById(R.id.tv_post_content);
        // Default text is nickname, a full-width colon, then content, e.g. nickname "A" and
        // content "hi" give "A：hi"; types 4 and 3 below may override it.
        tv_post_content.setText(community_forward_nickname + "：" + community_content);
        lnl_position = (LinearLayout) findViewById(R.id.lnl_position);
        txt_position = (TextView) findViewById(R.id.txt_position);
        mGridView = (NotScrollGridView) findViewById(R.id.gridview);

        // Type 4 keeps the reason box and the nickname prefix; type 3 hides the box and shows only
        // the content. Any other type keeps the default text and the layout's own visibility.
        if (community_type == 4) {
            et_post_reason.setVisibility(View.VISIBLE);
            tv_post_content.setText(community_forward_nickname + "：" + community_content);
        } else if (community_type == 3) {
            et_post_reason.setVisibility(View.GONE);
            tv_post_content.setText(community_content);
        }

        // 设置GirdView的属性
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        if (defaultDataArray != null) {
            mAdapter = new ImageViewAdapter2(this, defaultDataArray);
            mGridView.setAdapter(mAdapter);
        }
        // Found here because initEvent attaches its listener right after; running initEvent first
        // would leave rangeTv null.
        rangeTv = (TextView) findViewById(R.id.tv_range);
    }

    private void initEvent() {
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                // The HUD stays up until the presenter calls publishPostSucceed or
                // publishPostFailure.
                mSVProgressHUD.showWithStatus("正在发布");
                community_reason = et_post_reason.getText().toString();
                // Model and manufacturer are joined with no separator.
                community_phone_type = Build.MODEL + Build.MANUFACTURER;//设备类型
                // Public is sent as 0 and friends-only as 1; the forward ids are -1 unless the
                // intent gave other values.
                presenter.communityPost(community_type, community_content, community_address, community_phone_type, longitude, latitude, defaultDataArray, "", community_url, community_reason, Integer.parseInt(community_forward_userid), Integer.parseInt(community_forward_conid), isPublic ? 0 : 1);
            }
        });
        rangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current choice is passed so the picker can mark it; the pick returns to
                // onActivityResult under request code 5555.
                startActivityForResult(new Intent(AddPostRewardActivity.this, AddPostSelectActivity.class).putExtra("isPublic", isPublic), 5555);
            }
        });
        /**点击位置
         * 获取位置**/
        lnl_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(AddPostRewardActivity.this, SelectPositionActivity.class);
                // onActivityResult ignores this request code; the label is refreshed from
                // UserUtils in onResume once the picker closes.
                startActivityForResult(intent, REQUEST_POSITION);
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation: the left button (确定) finishes the screen, the right one (取消)
        // only closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final MaterialDialog dialog = new MaterialDialog(AddPostRewardActivity.this);
            dialog.isTitleShow(false).content("确定要放弃此次编辑?").btnText("确定", "取消").show();
            dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                @Override
                public void onBtnLeftClick() {
                    AddPostRewardActivity.this.finish();
                    dialog.dismiss();
                }
            });
            dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                @Override
                public void onBtnRightClick() {
                    dialog.dismiss();
                }
            });
        }
        return false;

    }


    /**
     * 从选择可见范围页面返回时的回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the visibility picker's result is handled; a cancelled pick leaves isPublic and the
        // label unchanged.
        if (requestCode == 5555) {
            if (resultCode == Activity.RESULT_OK) {
                isPublic = data.getBooleanExtra("isPublic", false);
                if (isPublic) {
                    rangeTv.setText("所有人");
                } else {
                    rangeTv.setText("所有好友");
                }
            }
        }
    }

    private TextView rangeTv;

    /**
     * 接口回调
     * <p/>
     * 发布朋友圈
     */

    public void publishPostSucceed() {
        // Presenter callback after a successful post: closes the HUD, shows a confirmation and
        // closes this screen.
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(AddPostRewardActivity.this, "发布成功");
        finish();

    }


    public void publishPostFailure(ErrorValue errorValue) {
        // On failure the screen stays open with the user's edits, so the title button can be
        // pressed again.
        ToastUtils.ToastShortMessage(AddPostRewardActivity.this, errorValue.getMessage());
        mSVProgressHUD.dismiss();

    }


}
