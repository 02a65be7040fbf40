/*
 * Shows a paginated list of community posts for the user id passed in the intent, titled as the
 * viewer's own posts or as another user's. Pages are requested through YunLianShePresenterImpl,
 * and its reply callbacks fill mData, which the FriendsAdapter draws. When the adapter reports a
 * tap (comment, reply, like, reward, delete), the activity records the target indices in
 * presentPosition and presentPosition_item and then calls the presenter. The matching success
 * callback later reads those same indices to patch mData locally instead of reloading. Rewarding
 * runs through three dialogs in order: an amount dialog, a check that a payment password exists,
 * then a six-digit password dialog that sends the request.
 */
package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.FriendsAdapter;
import com.pririren.yunyue.adapter.ImageViewAdapter;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.entity.NewsEntity;
import com.pririren.yunyue.newpresenter.YunLianShePresenterImpl;
import com.pririren.yunyue.newvalue.CommentLikeValue;
import com.pririren.yunyue.newvalue.CommentModel;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newvalue.YunLianSheValue;
import com.pririren.yunyue.newview.YunLianSheView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.CircleImageView;
import com.pririren.yunyue.widget.PasswordInputView;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.utils.Utils;
import com.lq.commen.widget.CommonTitle;
import com.lq.commen.widget.OnCommonTitleImgRightClick;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * <br/>
 * Description : 我的帖子界面
 * <p>
 * <br/>
 */

public class Post_MyNewPost extends BaseActivity implements FriendsAdapter.FriendsAdapterDelegate, YunLianSheView, View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private LinearLayout ll_comment;
    private EditText dt_comment;
    private String commentString = "";
    private ImageButton goToTop;
    private ListView lv_posts;
    private YunLianShePresenterImpl presenter;
    /**
     * Holds -1 when the intent carries no "searchUid" extra; every list request passes this value
     * on unchanged.
     */
    private int searchUid;//搜索他人动态uid
    private SVProgressHUD mSVProgressHUD;
    /**
     * Set only in setParameter; communityListSucceed uses it to choose the empty-list message.
     */
    private Boolean isMecontent = false;
    private Button btn_comment;
    /**
     * The reward amount dialog; kept as a field because rewardSucceed dismisses it again after the
     * server replies.
     */
    private Dialog mDialog;
    /**
     * Parsed in the reward dialog, then sent by the password dialog and copied into the local
     * reward entry, so it must stay unchanged between those steps.
     */
    private double money = 0;
    /**
     * The one list handed to the adapter through setmData. It is cleared only when page 1 arrives
     * and is otherwise appended to or patched in place.
     */
    private List<YunLianSheValue> mData = new ArrayList<>();
    private FriendsAdapter madapter;
    /**
     * The last Page returned by the server. It stays null until a list request succeeds, and while
     * it is null load-more reports that there is no more data.
     */
    private Page pagebean;
    /**
     * Index into mData of the post named by the latest adapter action, -1 before any action.
     * Success callbacks read it when the reply arrives, so a newer action changes which post they
     * patch.
     */
    private int presentPosition = -1;
    /**
     * Index into that post's comment list, used for replies and comment deletion.
     */
    private int presentPosition_item = -1;
    private int maxDescripLine = 6;
    private RelativeLayout ff_relnodata;
    private TextView ff_textnodata;
    protected InputMethodManager inputManager;
    protected ClipboardManager clipboard;
    private LinearLayout big_LL_father1, LL_realy_father;
    private CommonTitle commonTitle;

    /**
     * Runs when the activity is created. The first page is requested before the views exist.
     * communityListSucceed touches refreshLayout and madapter, which are assigned only in initView
     * and setParameter below, so the reply must not arrive before those calls finish.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fri_fragment_friend);
        searchUid = getIntent().getIntExtra("searchUid", -1);//搜索他人动态uid
        mSVProgressHUD = new SVProgressHUD(getContext());
        mSVProgressHUD.show();
        presenter = new YunLianShePresenterImpl(this);
        // page is still 1 from its field initializer at this point.
        presenter.getCommunityList(searchUid, -1, page);//搜索他人所有
        initView();
        // Must follow initView, because it installs the adapter on lv_posts and passes it
        // setlineHeight, both assigned there.
        setParameter();
        initEvent();
        initData();
        /*解决键盘弹出遮挡EditText*/
        controlKeyboardLayout();
    }

    private Context getContext() {
        return this;
    }

    private void initView() {
        commonTitle = (CommonTitle) findViewById(R.id.commonTitle);
        big_LL_father1 = (LinearLayout) findViewById(R.id.big_LL_father);
        LL_realy_father = (LinearLayout) findViewById(R.id.LL_realy_father);
        ff_relnodata = (RelativeLayout) findViewById(R.id.ff_relnodata);
        ff_textnodata = (TextView) findViewById(R.id.ff_textnodata);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        //默认隐藏键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        goToTop = (ImageButton) findViewById(R.id.img_go_to_top);
        lv_posts = (ListView) findViewById(R.id.lv_posts);
        lv_posts.setDividerHeight(0);
        lv_posts.setSelector(new ColorDrawable(Color.TRANSPARENT));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        dt_comment = (EditText) findViewById(R.id.dt_comment);
        btn_comment = (Button) findViewById(R.id.btn_comment);
        dt_comment.setFocusable(true);
        dt_comment.setFocusableInTouchMode(true);
        // The adapter calls this for each post body. It limits the height to at most six lines: a
        // 10-line text with 40 px lines gets 240 px and a visible "more" button, while a 3-line
        // text gets 120 px and no button. A new showMoreListener is attached each time, so a
        // rebound row starts collapsed again.
        setlineHeight = new FriendsAdapter.setLineHeight() {
            @Override
            public void setHeight(TextView textcontent, TextView imagemore) {
                int count = textcontent.getLineCount();
                int lineht = textcontent.getLineHeight();
                if (count > 6) {
                    textcontent.setHeight(maxDescripLine * lineht);
                } else {
                    textcontent.setHeight(lineht * count);
                }
                imagemore.setVisibility(count > maxDescripLine ? View.VISIBLE : View.GONE);
                imagemore.setOnClickListener(new showMoreListener(textcontent));
            }
        };
        goToTop.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
    }

    private void initEvent() {
        //点击列表 关闭评论框
        lv_posts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ll_comment.getVisibility() == View.VISIBLE) {
                    ll_comment.setVisibility(View.GONE);
                    Utils.hideSoftKeyboard(Post_MyNewPost.this);
                    dt_comment.clearFocus();
                    dt_comment.setText("");
                }
                return false;
            }
        });
    }

    /**
     * 设置不同参数
     */
    private void setParameter() {
        // The current user's own list gets a button in the title bar that opens
        // FriendsCommentMsgActivity; other users' lists get only a title.
        if (searchUid == UserUtils.getUserId()) {
            isMecontent = true;
            setTitleText("我的帖子");
            setRightDrawable(getResources().getDrawable(R.drawable.my_comment));
            setOnCommonTitleImgRightClick(new OnCommonTitleImgRightClick() {
                @Override
                public void onImgRightClick() {
                    Intent intent = new Intent(getContext(), FriendsCommentMsgActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            setTitleText("他的帖子");
            isMecontent = false;
        }
        // The adapter receives the shared progress HUD and calls back into this activity through
        // the FriendsAdapterDelegate methods below.
        madapter = new FriendsAdapter(Post_MyNewPost.this, setlineHeight, mSVProgressHUD);
        madapter.setFriendsAdapterDelegate(this);
        lv_posts.setAdapter(madapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comment://发送评论
                sendComment();
                break;
            case R.id.img_go_to_top://返回顶部
                // setSelection jumps straight to the first row, without a scroll animation.
                lv_posts.setSelection(0);
                break;
            default:
                break;
        }
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // Only an empty field is rejected here; text that is only spaces is still sent.
        if (TextUtils.isEmpty(dt_comment.getEditableText().toString())) {
            ToastUtils.toastError(getContext(), "请输入评论内容!");
        } else {
            commentString = dt_comment.getEditableText().toString();
            mSVProgressHUD.show();
            // The third argument picks the target: -1 comments on the post at presentPosition,
            // while a comment id replies to that comment. iscommitPost and both indices were set
            // by commentPost or commentComment.
            if (iscommitPost) {
                presenter.sendConment(mData.get(presentPosition).getCommunity_id(), commentString, -1);//-1：帖子的评论
            } else {
                presenter.sendConment(mData.get(presentPosition).getCommunity_id(), commentString, mData.get(presentPosition).getCommentList().get(presentPosition_item).getCommunity_comment_id());//帖子评论的评论
            }
        }
    }

    /**
     * 解决键盘弹出遮挡EditText
     */
    private void controlKeyboardLayout() {
        // Runs on every global layout pass, so the scroll offset is recomputed each time the
        // keyboard opens or closes.
        big_LL_father1.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        int theight = commonTitle.getHeight();
                        // 获取当前页面可视的区域
                        big_LL_father1.getWindowVisibleDisplayFrame(rect);
                        int height = big_LL_father1.getRootView().getHeight();
                        //键盘的高度=页面高度-可视区域底部-标题栏高度
                        int rootInvisibleHeight = height - rect.bottom - theight;
                        int lheight = ll_comment.getHeight();
                        // 判断键盘是否弹起
                        if (rootInvisibleHeight > lheight) {
                            int[] location = new int[2];
                            ll_comment.getLocationInWindow(location);
                            //评论框底部超出可视区域的高度
                            int srollHeight = location[1] + lheight - rect.bottom;
                            if (srollHeight > 0) {
                                big_LL_father1.scrollTo(0, srollHeight);
                            } else if (srollHeight != 0) {
                                big_LL_father1.scrollTo(0, rootInvisibleHeight);
                            }

                        } else {
                            // With the keyboard closed, the page returns to its unscrolled
                            // position.
                            big_LL_father1.scrollTo(0, 0);
                        }
                    }
                });
    }

    private void initData() {
        //设置空view
        setEmptyView();
        // Further pages load only on an explicit pull-up, never when the list simply reaches its
        // end.
        refreshLayout.setEnableAutoLoadmore(false);//关闭自动加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes communityListSucceed clear mData before adding the fresh
                // first page.
                page = 1;
                presenter.getCommunityList(searchUid, -1, page);//搜索他人所有
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With pageCount 3, load-more from page 3 stops here and no request is sent. The
                // indicator is still finished so it does not stay spinning.
                if (pagebean == null || page >= pagebean.getPageCount()) {
                    ToastUtils.ToastShortMessage(getContext(), "没有更多数据了");
                    refreshLayout.finishLoadmore(true);
                } else {
                    // page is advanced before the request. communityListFailure restores it from
                    // loadedPage if the request fails.
                    page++;
                    mSVProgressHUD.show();
                    presenter.getCommunityList(searchUid, -1, page);//搜索他人所有
                }
            }
        });
        /*隐藏评论框，清除评论框的焦点*/
        ll_comment.setVisibility(View.GONE);
        dt_comment.clearFocus();
        dt_comment.setText("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Bitmap cleanup is handed to ImageViewAdapter.ReleaseBitmap every time the activity
        // pauses.
        ImageViewAdapter.ReleaseBitmap releaseBitmap = new ImageViewAdapter.ReleaseBitmap();
        releaseBitmap.cleanBitmapList();
    }

    private void setEmptyView() {
        LayoutInflater emptyinflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The empty view is inflated and added to the list's parent so it is in the view
        // hierarchy. ListView then switches between it and the rows based on the adapter's count.
        View inflateView = emptyinflater.inflate(R.layout.empty_view, null);
        ((ViewGroup) lv_posts.getParent()).addView(inflateView);
        lv_posts.setEmptyView(inflateView);//设置lisview空试图
    }


    /**
     * Required by the delegate interface; this screen does nothing on a cover change.
     */
    @Override
    public void changeCover(int position) {

    }

    /**
     * Built in initView and handed to the adapter in setParameter.
     */
    private FriendsAdapter.setLineHeight setlineHeight;

    /**
     * true：评论帖子；false：回复帖子的评论
     */
    private boolean iscommitPost;

    /**
     * Targets the post itself. The stored index is used later by sendComment and
     * sendConmentSucceed.
     */
    @Override
    public void commentPost(int position) {
        presentPosition = position;
        iscommitPost = true;
        ll_comment.setVisibility(View.VISIBLE);
        dt_comment.requestFocus();
        // Focus is requested first so the keyboard opens onto the comment field.
        InputMethodManager imm = (InputMethodManager) dt_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.RESULT_SHOWN);
    }

    @Override
    public void commentComment(int position, int position_item) {
        iscommitPost = false;
        presentPosition = position;
        presentPosition_item = position_item;
        CommentModel model = mData.get(position).getCommentList().get(position_item);
        // Comments written by the current user cannot be replied to from here; the bar simply
        // stays closed.
        if (model.getUser_id() != UserUtils.getUserId()) {
            iscommitPost = false;
            ll_comment.setVisibility(View.VISIBLE);
            dt_comment.requestFocus();
            InputMethodManager imm = (InputMethodManager) dt_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.RESULT_SHOWN);
        }
    }

    @Override
    public void rewardCommunity(int position) {
        presentPosition = position;
        // The dialog reads the recipient's avatar and nickname from mData at presentPosition, so
        // the index must be set first.
        showRewardDialog();
    }

    @Override
    public void giveLike(int position) {
        presentPosition = position;
        mSVProgressHUD.show();
        // The server decides whether this is a like or an unlike; communityLikeSucceed receives
        // the result.
        presenter.communityLike(mData.get(position).getCommunity_id());
    }

    @Override
    public void deleteCommunity(int position) {
        presentPosition = position;
        mSVProgressHUD.show();
        // deleteCommunitySucceed later removes mData at this same index.
        presenter.deleteCommunity(mData.get(position).getCommunity_id());
    }

    @Override
    public void deleteComment(int position, int position_item) {
        presentPosition = position;
        presentPosition_item = position_item;
        mSVProgressHUD.show();
        // The server call uses the comment id. deleteCommentSucceed then removes the comment
        // locally by its index.
        presenter.deleteConment(mData.get(position).getCommentList().get(position_item).getCommunity_comment_id());
    }


    /**
     * 显示打赏dialog
     */
    private void showRewardDialog() {
        // The amount dialog. It is prefilled with a random amount that the user may replace before
        // confirming.
        mDialog = new Dialog(Post_MyNewPost.this, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(Post_MyNewPost.this).inflate(R.layout.dialog_for_reward, null);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
        CircleImageView imgUserAvatar = (CircleImageView) view.findViewById(R.id.img_to_avatar);
        TextView tvToNickName = (TextView) view.findViewById(R.id.tv_to_nick_name);
        final EditText tvToCost = (EditText) view.findViewById(R.id.tv_to_cost);
        TextView btnChangeCost = (TextView) view.findViewById(R.id.tv_change_cost);
        TextView btnReward = (TextView) view.findViewById(R.id.btn_reward);
        Glide.with(this).load(mData.get(presentPosition).getUser().getUser_logo()).error(R.mipmap.icon_default_avatar).placeholder(R.mipmap.icon_default_avatar).into(imgUserAvatar);
        tvToNickName.setText(mData.get(presentPosition).getUser().getUser_nick_name());
        //生成0.00-0.99之间的2位小数的双精度数
        Random random = new Random();
        // Truncates a random value in [0, 1) to two decimals: 0.4567 becomes 45 hundredths, shown
        // as "0.45", and 0.003 becomes "0.00".
        double num = ((int) ((random.nextDouble()) * 100)) / 100d;
        // The pattern always prints two decimals and at least one integer digit.
        DecimalFormat df = new DecimalFormat("######0.00");
        tvToCost.setText(df.format(num));
        // With outside touches ignored, the dialog closes only through the close icon or a valid
        // reward.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        mDialog.show();
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        //输入框只可输入两位小数
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // For "12.345", the dot is at index 2 and 6 - 1 - 2 = 3 digits follow it, so
                    // the text is cut to "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        tvToCost.setText(s);
                        tvToCost.setSelection(s.length());
                    }
                }
                //判断第一位是否为"."
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    tvToCost.setText(s);
                    tvToCost.setSelection(s.length());
                }
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        btnChangeCost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing happens before the watcher is attached, so the prefilled random amount
                // is never passed through it.
                tvToCost.getText().clear();
                tvToCost.requestFocus();
                Utils.showInputMethod(tvToCost);
                // The two-decimal limit applies only after the user presses "change amount".
                tvToCost.addTextChangedListener(watcher);
            }
        });
        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // substring over the full trimmed length returns the trimmed text unchanged.
                String cost = tvToCost.getText().toString().trim().substring(0, tvToCost.getText().toString().trim().length());
                if (TextUtils.isEmpty(cost)) {
                    ToastUtils.ToastShortMessage(Post_MyNewPost.this, "打赏金额不能为空！");
                } else {
                    try {
                        // Text that is not a number, such as "abc", parses to 0 and falls into the
                        // invalid-amount branch below.
                        money = Double.parseDouble(cost);
                    } catch (NumberFormatException e) {
                        money = 0;
                    }
                    // Zero is rejected, so the prefilled "0.00" cannot be sent.
                    if (money > 0) {
                        mDialog.dismiss();
                        // The amount dialog closes before the password check, so if the user is
                        // sent to set a password, the reward must be started again.
                        isSetPayPsw();
                    } else {
                        ToastUtils.ToastShortMessage(Post_MyNewPost.this, "打赏金额无效！");
                    }
                }
            }
        });
    }

    /**
     * 判断用户是否设置支付密码
     */
    private void isSetPayPsw() {
        // UserUtils decides whether a payment password exists. Without one, the user can only open
        // ResetPayPswActivity, and no reward is sent.
        if (!UserUtils.isSetPaymentPassword()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否立即设置支付密码？");
            builder.setTitle("提示");
            builder.setCancelable(false);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startActivity(new Intent(Post_MyNewPost.this, ResetPayPswActivity.class));
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            // A password exists, so go straight to the six-digit entry dialog.
            showPswDialog();
        }
    }

    /**
     * 弹出输入密码的进行支付
     */
    private void showPswDialog() {
        // 创建自定义样式dialog
        final Dialog pswDialog = new Dialog(Post_MyNewPost.this, R.style.Translucent_NoTitle);
        // 填充对话框的布局
        final View pswView = LayoutInflater.from(Post_MyNewPost.this).inflate(R.layout.activity_dialog_pay_psw, null);
        final PasswordInputView payPsw = (PasswordInputView) pswView.findViewById(R.id.passwordInputView);//支付密码输入框
        ImageView imgClose = (ImageView) pswView.findViewById(R.id.img_close);
        TextView btnForgetPayPsw = (TextView) pswView.findViewById(R.id.btn_forget_payPsw);
        pswDialog.setContentView(pswView);
        pswDialog.setCanceledOnTouchOutside(false);
        pswDialog.show();
        // Window attributes are changed after show(), once the dialog's window exists. Clearing
        // the decor padding and setting MATCH_PARENT let the content span the full width.
        Window win = pswDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.CENTER);
        win.setAttributes(lp);
        //使editText获取焦点
        payPsw.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showInputMethod(pswView);
            }
        }, 200);
        //关闭按钮
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pswDialog.dismiss();
            }
        });
        //忘记密码
        btnForgetPayPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Post_MyNewPost.this, ResetPayPswActivity.class));
                pswDialog.dismiss();
            }
        });
        //支付的编辑框输入监听
        payPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The request is sent as soon as the sixth character is typed, with no confirm
                // button. money goes as String.valueOf, for example 0.45 as "0.45" and 5.0 as
                // "5.0".
                if (payPsw.length() == 6) {
                    pswDialog.dismiss();
                    //隐藏键盘
                    Utils.hideSoftKeyboard(Post_MyNewPost.this);
                    mSVProgressHUD.show();
                    presenter.reward(mData.get(presentPosition).getCommunity_id(), String.valueOf(money), payPsw.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 帖子展开
     */
    private class showMoreListener implements View.OnClickListener {
        private TextView tx_content;

        /**
         * Starts false, so the first click always expands.
         */
        boolean isExpand;

        public showMoreListener(TextView content) {
            tx_content = content;
        }

        @Override
        public void onClick(View v) {

            isExpand = !isExpand;

            // Cancels a running animation so that the height read next is the height currently
            // shown.
            tx_content.clearAnimation();

            final int startValue = tx_content.getHeight();
            int i = 0, durationMillis = 350;

            /**
             * 实现原理：每次单击后在当前高度上加上或者减去实际内容高度就OK了
             */
            if (isExpand) {//如果当前是关闭的话，那么设置高度为内容实际高度
                // Expanding adds the missing height. With 40 px lines, 10 lines and a current 240
                // px, the delta is 160.
                i = tx_content.getLineHeight() * tx_content.getLineCount() - startValue;
                ((TextView) v).setText("收起");
            } else {
                // Collapsing returns to the maxDescripLine cap. From 400 px with 40 px lines, the
                // delta is 240 - 400 = -160.
                i = tx_content.getLineHeight() * maxDescripLine - startValue;
                ((TextView) v).setText("全文");
            }
            final int deltaValue = i;

            Animation animation = new Animation() {
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // interpolatedTime goes from 0 to 1, so the height moves from startValue to
                    // startValue + deltaValue over 350 ms.
                    tx_content.setHeight((int) (startValue + deltaValue * interpolatedTime));
                }
            };

            animation.setDuration(durationMillis);
            tx_content.startAnimation(animation);
        }
    }

    /**
     * This callback, like the other empty overrides here, only satisfies YunLianSheView; this
     * screen does not use its result.
     */
    @Override
    public void getNewsListSuccess(ArrayList<NewsEntity> mList, Page page) {

    }

    @Override
    public void getNewsListFail(ErrorValue errorValue) {

    }

    /**
     * The page last requested, changed by refresh and load-more before each request.
     */
    private int page = 1;
    /**
     * The page last shown successfully, used to roll page back after a failed request.
     */
    private int loadedPage = 1;

    @Override
    public void communityListSucceed(List<YunLianSheValue> data, Page pagebean) {
        mSVProgressHUD.dismiss();
        // Both indicators are finished, since the same callback answers both refresh and
        // load-more.
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadmore(true);
        //第一页时清空旧数据，避免刷新后重复
        if (page == 1) {
            mData.clear();
        }
        mData.addAll(data);
        loadedPage = page;
        // The parameter shadows the field, so this. is needed to store it.
        this.pagebean = pagebean;
        madapter.setmData(mData);
        // Only an empty first page shows the no-data panel. An empty later page leaves the list as
        // it was.
        if (data.size() == 0 && page == 1) {
            if (isMecontent) {
                ff_textnodata.setText("您还没有发过帖子\n赶快试下发布我的第一个帖子吧!");
            } else {
                ff_textnodata.setText("该用户没有云联社消息\n或已设置权限");
            }
            ff_relnodata.setVisibility(View.VISIBLE);
            // The no-data panel and the list container are switched as a pair, so only one of them
            // is visible.
            LL_realy_father.setVisibility(View.GONE);
        } else {
            ff_relnodata.setVisibility(View.GONE);
            LL_realy_father.setVisibility(View.VISIBLE);
            madapter.notifyDataSetChanged();
        }
    }

    @Override
    public void communityListFailure(ErrorValue errorValue) {
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadmore(true);
        // This goes back to the last page that is listed, undoing onLoadmore's increment or a
        // failed refresh's reset to 1.
        page = loadedPage;
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override
    public void saveCoverSuccess() {

    }

    @Override
    public void communityDetailSucceed(YunLianSheValue mData) {

    }

    @Override
    public void communityDetailFailure(ErrorValue errorValue) {

    }

    @Override
    public void communityListSucceed2(List<YunLianSheValue> data, Page pagebeans) {

    }

    @Override
    public void communityListFailure2(ErrorValue errorValue) {

    }

    @Override
    public void sendConmentSucceed(int community_comment_id) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, "发送评论成功");
        CommentModel model = new CommentModel();
        model.setCommunity_comment_id(community_comment_id);
        model.setComment_content(dt_comment.getText().toString());
        UserDetailValue user = new UserDetailValue();
        user.setUser_id(UserUtils.getUserId());
        user.setUser_nick_name(UserUtils.getNickName());
        model.setUser(user);
        // For a reply, the replied-to comment's author id and nickname are copied in so the
        // adapter can name both users.
        if (!iscommitPost) {
            model.setUser_id_2(mData.get(presentPosition).getCommentList().get(presentPosition_item).getUser_id());
            UserDetailValue user2 = new UserDetailValue();
            user2.setUser_nick_name(mData.get(presentPosition).getCommentList().get(presentPosition_item).getUser().getUser_nick_name());
            model.setUser2(user2);
        }
        // Appended at the end of the post's comment list, at presentPosition as recorded when the
        // comment was started.
        mData.get(presentPosition).getCommentList().add(model);
        madapter.notifyDataSetChanged();
        ll_comment.setVisibility(View.GONE);
        Utils.hideSoftKeyboard(Post_MyNewPost.this);
        dt_comment.clearFocus();
        dt_comment.setText("");
    }

    @Override
    public void sendConmentFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override
    public void deleteCommentSucceed() {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, "删除评论成功");
        // Removes by index, so presentPosition_item must still point at the comment that was
        // deleted.
        mData.get(presentPosition).getCommentList().remove(presentPosition_item);
        madapter.notifyDataSetChanged();
    }

    @Override
    public void deleteCommentFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override
    public void rewardSucceed() {
        mSVProgressHUD.dismiss();
        // mDialog was already dismissed when the amount was accepted, so this second dismiss has
        // no visible effect.
        mDialog.dismiss();
        ToastUtils.ToastShortMessage(Post_MyNewPost.this, "打赏成功");
        // The local reward entry records the current user and the amount as a string, matching
        // what was sent.
        CommentLikeValue model = new CommentLikeValue();
        model.setUser_id(UserUtils.getUserId());
        model.setMoney(String.valueOf(money));
        UserDetailValue user = new UserDetailValue();
        user.setUser_nick_name(UserUtils.getNickName());
        user.setUser_id(UserUtils.getUserId());
        model.setUser(user);
        mData.get(presentPosition).getRewardList().add(model);
        madapter.notifyDataSetChanged();
    }

    @Override
    public void rewardFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(Post_MyNewPost.this, errorValue.getMessage());
    }

    @Override
    public void communityLikeSucceed(boolean isLike) {
        mSVProgressHUD.dismiss();
        // isLike is the post's state after the toggle. false removes the first like entry by the
        // current user and clears selfIsLike; if no entry matches, nothing changes.
        if (!isLike) {
            List<CommentLikeValue> likeModels = mData.get(presentPosition).getLikeList();
            for (int i = 0; i < likeModels.size(); i++) {
                if (likeModels.get(i).getUser_id() == UserUtils.getUserId()) {
                    mData.get(presentPosition).getLikeList().remove(i);
                    mData.get(presentPosition).setSelfIsLike(0);//取消点赞
                    break;
                }
            }
        } else {
            // A new like gets only a user id and nickname. It is appended at the end of the post's
            // like list.
            CommentLikeValue model = new CommentLikeValue();
            model.setUser_id(UserUtils.getUserId());
            UserDetailValue user = new UserDetailValue();
            user.setUser_nick_name(UserUtils.getNickName());
            model.setUser(user);
            mData.get(presentPosition).getLikeList().add(model);
            mData.get(presentPosition).setSelfIsLike(1);//已点赞
        }
        madapter.notifyDataSetChanged();
    }

    @Override
    public void communityLikeFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(Post_MyNewPost.this, errorValue.getMessage());
    }

    @Override
    public void deleteCommunitySucceed() {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(Post_MyNewPost.this, "帖子删除成功");
        // Removing by index shifts every later post down by one, so any index stored before this
        // reply no longer points at the same post.
        mData.remove(presentPosition);
        madapter.notifyDataSetChanged();
    }

    @Override
    public void deleteCommunityFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(Post_MyNewPost.this, errorValue.getMessage());
    }
}
