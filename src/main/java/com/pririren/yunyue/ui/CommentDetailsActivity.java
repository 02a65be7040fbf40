/*
 * Shows one community post with its comments, likes and rewards, and lets the user comment, reply,
 * like, delete and pay a reward from that screen. onCreate reads the post id from the intent and
 * asks YunLianShePresenterImpl for its detail; the presenter answers through the YunLianSheView
 * callbacks, and communityDetailSucceed wraps the single post in the list mData that
 * FriendsAdapter renders. User actions arrive through FriendsAdapterDelegate, store the target
 * position in a field, show the progress HUD and call the presenter. The matching success callback
 * reads that field back, patches mData.get(0) in place and calls notifyDataSetChanged rather than
 * reloading the post.
 */
package com.pririren.yunyue.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CommentDetailsActivity extends SwipeBackActivity implements FriendsAdapter.FriendsAdapterDelegate, YunLianSheView, View.OnClickListener {
    /**
     * 社区id
     */
    private String community_id;
    /**
     * Root layout that controlKeyboardLayout scrolls up so the comment bar stays above the soft
     * keyboard.
     */
    private LinearLayout big_LL_father1;
    private CommonTitle layTopTitle;

    //进度提示
    private SVProgressHUD mSVProgressHUD;
    protected ClipboardManager clipboard;
    protected InputMethodManager inputManager;
    private ListView lv_posts;
    private FriendsAdapter.setLineHeight setlineHeight;
    private LinearLayout ll_comment;
    private EditText dt_comment;
    private Button btn_comment;
    private FriendsAdapter madapter;
    /**
     * Text of the comment most recently sent; sendConmentSucceed builds the local comment from it.
     */
    private String commentString = "";
    /**
     * True when the next comment is on the post itself (parent id -1), false when it replies to
     * the comment at presentPosition_item. commentPost and commentComment set it before the bar
     * opens, and sendComment and sendConmentSucceed read it.
     */
    private boolean iscommitPost;
    /**
     * Holds at most one post, the one loaded by communityDetailSucceed, so every handler reads
     * index 0. It stays null until that callback runs.
     */
    private List<YunLianSheValue> mData;
    private YunLianShePresenterImpl presenter;
    /**
     * Reward amount parsed in the reward dialog; it is later sent to the presenter and copied into
     * the local reward entry on success.
     */
    private double money = 0.0d;//金额
    private Dialog pswDialog; //支付密码等窗口
    private View pswView;
    private Dialog mDialog;
    /**
     * Number of lines a post body shows while collapsed; setHeight and showMoreListener both
     * measure against it.
     */
    private int maxDescripLine = 6;
    /**
     * 评论的条目位置
     */
    private int presentPosition_item = -1;
    /**
     * 赞的条目位置
     */
    private int presentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before initData, because the setlineHeight callback it builds is
        // passed to the FriendsAdapter constructor. controlKeyboardLayout must come after
        // initView, because it reads the views found there.
        setContentView(R.layout.fri_fragment_community_details);
        mSVProgressHUD = new SVProgressHUD(this);
        // community_id goes through Integer.valueOf below, so a missing or non-numeric extra
        // throws NumberFormatException before any request is sent.
        community_id = getIntent().getStringExtra("community_id");
        initView();
        initEvent();
        initData();
        controlKeyboardLayout();
        // The HUD stays up until communityDetailSucceed or communityDetailFailure dismisses it.
        mSVProgressHUD.show();
        presenter = new YunLianShePresenterImpl(this);
        presenter.communityDetail(Integer.valueOf(community_id));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        big_LL_father1 = (LinearLayout) findViewById(R.id.big_LL_father);
        layTopTitle = (CommonTitle) findViewById(R.id.commonTitle);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 输入管理器
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 剪贴板管理器
        // Keeps the keyboard hidden on entry; it opens only when a comment action reveals
        // ll_comment.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        lv_posts = (ListView) findViewById(R.id.lv_posts);
        lv_posts.setDividerHeight(0);
        lv_posts.setSelector(new ColorDrawable(0x00000000)); // 设置透明背景
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        dt_comment = (EditText) findViewById(R.id.dt_comment);
        btn_comment = (Button) findViewById(R.id.btn_comment);

        dt_comment.setFocusable(true);
        dt_comment.setFocusableInTouchMode(true);
        // The adapter calls this after a post body is laid out. It clamps the TextView to
        // maxDescripLine lines and shows the expand view only when the text is longer. For
        // example, 10 lines at 40 px each give a height of 240 px and a visible expand view, while
        // 3 lines give 120 px and a hidden one.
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
                // A new listener is attached on each call, so its isExpand state starts collapsed
                // for the text just measured.
                imagemore.setOnClickListener(new showMoreListener(textcontent));
            }
        };
        btn_comment.setOnClickListener(this);
    }

    //展开和收起
    private class showMoreListener implements View.OnClickListener {
        private TextView tx_content;
        boolean isExpand;

        public showMoreListener(TextView content) {
            tx_content = content;
        }

        /**
         * The animation grows or shrinks the height from its current value by deltaValue over 350
         * ms. For example, with 10 lines at 40 px collapsed to 240 px, expanding gives a delta of
         * 400 - 240 = 160, and collapsing from 400 gives 240 - 400 = -160.
         */
        @Override
        public void onClick(View v) {
            isExpand = !isExpand;
            // Clears any running animation so that startValue is read from a settled height rather
            // than from halfway through an earlier toggle.
            tx_content.clearAnimation();
            final int startValue = tx_content.getHeight();
            final int durationMillis = 350;
            int deltaValue;
            if (isExpand) {
                deltaValue = tx_content.getLineHeight() * tx_content.getLineCount()
                        - startValue;
                ((TextView) v).setText("收起");
            } else {

                deltaValue = tx_content.getLineHeight() * maxDescripLine - startValue;
                ((TextView) v).setText("全文");
            }
            final int finalDeltaValue = deltaValue;
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime,
                                                   Transformation t) {
                    tx_content.setHeight((int) (startValue + finalDeltaValue
                            * interpolatedTime));
                }
            };
            animation.setDuration(durationMillis);
            tx_content.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comment:
                sendComment();
                break;
        }
    }

    /**
     * 功能描述：评论动态 <br>
     */
    private void sendComment() {
        // Empty input only shows a toast; no request is sent and the HUD is not shown.
        if (TextUtils.isEmpty(dt_comment.getEditableText().toString())) {
            ToastUtils.toastError(this, "请输入评论内容!");
        } else {
            commentString = dt_comment.getEditableText().toString();
            // A post-level comment sends -1 as the parent comment id. A reply sends the id of the
            // comment stored by commentComment at presentPosition_item.
            if (iscommitPost) {
                mSVProgressHUD.show();
                presenter.sendConment(mData.get(0).getCommunity_id(), commentString, -1);
            } else {
                mSVProgressHUD.show();
                presenter.sendConment(mData.get(0).getCommunity_id(), commentString, mData.get(0).getCommentList().get(presentPosition_item).getCommunity_comment_id());
            }
        }
    }

    private void initEvent() {
        // Any touch on the list closes an open comment bar, hides the keyboard and discards the
        // draft. Returning false lets the list still scroll and handle clicks.
        lv_posts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ll_comment.getVisibility() == View.VISIBLE) {
                    ll_comment.setVisibility(View.GONE);
                    Utils.hideSoftKeyboard(CommentDetailsActivity.this);
                    dt_comment.clearFocus();
                    dt_comment.setText("");
                }
                return false;
            }
        });
    }

    private void controlKeyboardLayout() {
        big_LL_father1.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        int theight = layTopTitle.getHeight();
                        // 获取root在窗体的可视区域
                        big_LL_father1.getWindowVisibleDisplayFrame(rect);
                        // 获取根视图高度
                        int height = big_LL_father1.getRootView().getHeight();
                        // 不可视区域高度(去掉标题栏高度)，大于输入栏高度时视为键盘显示
                        int rootInvisibleHeight = height - rect.bottom - theight;
                        int lheight = ll_comment.getHeight();
                        if (rootInvisibleHeight > lheight) {
                            int[] location = new int[2];
                            ll_comment.getLocationInWindow(location);
                            int srollHeight = (location[1] + lheight) - rect.bottom;
                            if (srollHeight > 0) {
                                // A negative overlap means the bar is already visible, so the root
                                // is scrolled by the hidden height instead. Zero overlap leaves
                                // the scroll unchanged.
                                big_LL_father1.scrollTo(0, srollHeight);
                            } else if (srollHeight == 0) {

                            } else
                                big_LL_father1.scrollTo(0, rootInvisibleHeight);
                        } else {
                            // 键盘隐藏
                            big_LL_father1.scrollTo(0, 0);
                        }
                    }
                });
    }

    private void initData() {
        // The adapter receives its own SVProgressHUD, separate from mSVProgressHUD. It has no data
        // until communityDetailSucceed calls setmData.
        madapter = new FriendsAdapter(this, setlineHeight,new SVProgressHUD(this));
        madapter.setFriendsAdapterDelegate(this);
        lv_posts.setAdapter(madapter);
        ll_comment.setVisibility(View.GONE);
        dt_comment.clearFocus();
        dt_comment.setText("");
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Calls cleanBitmapList on a new ReleaseBitmap each time the activity pauses.
        ImageViewAdapter.ReleaseBitmap releaseBitmap = new ImageViewAdapter.ReleaseBitmap();
        releaseBitmap.cleanBitmapList();
    }

    @Override
    public void changeCover(int position) {

    }

    @Override
    public void commentPost(int position) {
        // Marks the next send as a comment on the post, then opens the bar and toggles the
        // keyboard for dt_comment.
        iscommitPost = true;
        ll_comment.setVisibility(View.VISIBLE);
        dt_comment.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) dt_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

	@Override
    public void commentComment(int position, int position_item) {

        iscommitPost = false;
        /**
         * 保存当前评论的条目位置
         */
        presentPosition_item = position_item;
        CommentModel model = mData.get(0).getCommentList().get(position_item);
        if (model.getUser_id() != UserUtils.getUserId()) {
            iscommitPost = false;
            ll_comment.setVisibility(View.VISIBLE);
            dt_comment.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) dt_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void rewardCommunity(int position) {
        showRewardDialog();
    }

    @Override
    public void giveLike(int position) {
        mSVProgressHUD.show();
        presentPosition=position;
        presenter.communityLike(mData.get(0).getCommunity_id());
    }

    @Override
    public void deleteCommunity(int position) {
        mSVProgressHUD.show();
        presenter.deleteCommunity(mData.get(0).getCommunity_id());
    }

    @Override
    public void deleteComment(int position, int position_item) {
        presentPosition_item=position_item;
        mSVProgressHUD.show();
        presenter.deleteConment(mData.get(0).getCommentList().get(position_item).getCommunity_comment_id());
    }
    /**
     * 描述：打赏好友弹窗
     */
    private void showRewardDialog() {
        mDialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_for_reward, null);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);//关闭
        CircleImageView imgUserAvatar = (CircleImageView) view.findViewById(R.id.img_to_avatar);//好友头像
        TextView tvToNickName = (TextView) view.findViewById(R.id.tv_to_nick_name);//好友昵称
        final EditText tvToCost = (EditText) view.findViewById(R.id.tv_to_cost);//打赏金额
        TextView btnChangeCost = (TextView) view.findViewById(R.id.tv_change_cost);//更改
        TextView btnReward = (TextView) view.findViewById(R.id.btn_reward);//打赏
        Glide.with(this)
                .load(mData.get(0).getUser().getUser_logo())
                .asBitmap()
                .error(R.mipmap.icon_default_avatar)
                .placeholder(R.mipmap.icon_default_avatar)
                .into(imgUserAvatar);
        tvToNickName.setText(mData.get(0).getUser().getUser_nick_name());
        Random random = new Random();
        double num = (int) (random.nextDouble() * 100) / 100.0;
        DecimalFormat df = new DecimalFormat("######0.00");
        tvToCost.setText(df.format(num));
        mDialog.setCanceledOnTouchOutside(false);//点击Dialog外部区域不关闭Dialog
        mDialog.setContentView(view);
        mDialog.show();
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 限制小数点后最多输入两位
                if (s.toString().contains(".")) {
                    // Cuts input to two digits after the point. For example, "12.345" has 6 - 1 -
                    // 2 = 3 decimals and becomes "12.34". setText calls this method again, but the
                    // shortened text passes the check unchanged.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        tvToCost.setText(s);
                        tvToCost.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", and the cursor moves to the end.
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
                tvToCost.getText().clear();
                tvToCost.requestFocus();
                // 开启键盘
                Utils.showInputMethod(tvToCost);
                tvToCost.addTextChangedListener(watcher);
            }
        });
        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The substring spans the whole trimmed text, so cost is simply the trimmed input.
                String cost = tvToCost.getText().toString().trim().substring(0, tvToCost.getText().toString().trim().length());
                if (TextUtils.isEmpty(cost)) {
                    ToastUtils.ToastShortMessage(CommentDetailsActivity.this, "打赏金额不能为空！");
                } else {
                    // Text that does not parse, such as "abc", becomes 0. That value, like zero or
                    // a negative amount, falls into the invalid-amount toast below.
                    try {
                        money = Double.parseDouble(cost);
                    } catch (NumberFormatException e) {
                        money = 0;
                    }
                    if (money > 0) {
                        mDialog.dismiss();
                        isSetPayPsw();
                    } else {
                        ToastUtils.ToastShortMessage(CommentDetailsActivity.this, "打赏金额无效！");
                    }
                }
            }
        });
    }
    /**
     * 功能描述：查询是否设置支付密码 <br>
     */
    private void isSetPayPsw() {
        // Without a stored payment password the user is offered ResetPayPswActivity, and the
        // reward stops there. Otherwise the password dialog opens with the amount already held in
        // money.
        if (!UserUtils.isSetPaymentPassword()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否立即设置支付密码？");
            builder.setTitle("提示");
            builder.setCancelable(false);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startActivity(new Intent(CommentDetailsActivity.this, ResetPayPswActivity.class));
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            showPswDialog();
        }
    }
    /**
     * 功能描述：填写支付密码 <br>
     */
    private void showPswDialog() {
        // Shows a full-width, centred password dialog with zero decor padding. The width, height
        // and gravity are set on the window after show().
        pswDialog = new Dialog(this, R.style.Translucent_NoTitle);
        pswView = LayoutInflater.from(this).inflate(R.layout.activity_dialog_pay_psw, null);
        final PasswordInputView payPsw = (PasswordInputView) pswView.findViewById(R.id.passwordInputView);
        ImageView imgClose = (ImageView) pswView.findViewById(R.id.img_close);
        TextView btnForgetPayPsw = (TextView) pswView.findViewById(R.id.btn_forget_payPsw);
        pswDialog.setContentView(pswView);
        pswDialog.setCanceledOnTouchOutside(false);
        pswDialog.show();
        Window win = pswDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.CENTER);
        win.setAttributes(lp);
        // The keyboard request is posted with a 200 ms delay from the password view, so it runs
        // after show() has returned.
        payPsw.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showInputMethod(pswView);
            }
        }, 200);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pswDialog.dismiss();
            }
        });
        btnForgetPayPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CommentDetailsActivity.this, ResetPayPswActivity.class));
                pswDialog.dismiss();
            }
        });
        payPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six characters count as a complete password. Reaching that length hides the
                // keyboard and sends the reward with the post id, the amount and the password. The
                // dialog is closed only by rewardSucceed, the close icon or the forget-password
                // link.
                if (payPsw.length() == 6) {
                    Utils.hideSoftKeyboard(CommentDetailsActivity.this);
                    mSVProgressHUD.show();
                    presenter.reward(mData.get(0).getCommunity_id(),String.valueOf(money),payPsw.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public void getNewsListSuccess(ArrayList<NewsEntity> mList, Page page) {

    }

    @Override
    public void getNewsListFail(ErrorValue errorValue) {

    }

    @Override
    public void communityListSucceed(List<YunLianSheValue> data, Page page) {

    }

    @Override
    public void communityListFailure(ErrorValue errorValue) {
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override
    public void communityListSucceed2(List<YunLianSheValue> data, Page page) {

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
        // The model uses the text saved in commentString when the comment was sent, because the
        // input field may have been cleared while the request was pending.
        model.setComment_content(commentString);
        UserDetailValue user = new UserDetailValue();
        user.setUser_id(UserUtils.getUserId());
        user.setUser_nick_name(UserUtils.getNickName());
        model.setUser(user);
        if (!iscommitPost) {
            model.setUser_id_2(mData.get(0).getCommentList().get(presentPosition_item).getUser_id());
            UserDetailValue user2 = new UserDetailValue();
            user2.setUser_nick_name(mData.get(0).getCommentList().get(presentPosition_item).getUser().getUser_nick_name());
            model.setUser2(user2);
        }
        // The comment is added to the end of the list, and the bar, keyboard and draft are then
        // reset just as a list touch would reset them.
        mData.get(0).getCommentList().add(model);
        madapter.notifyDataSetChanged();
        ll_comment.setVisibility(View.GONE);
        Utils.hideSoftKeyboard(this);
        dt_comment.clearFocus();
        dt_comment.setText("");
    }

    @Override
    public void sendConmentFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override
    public void saveCoverSuccess() {

    }

    @Override
    public void deleteCommentSucceed() {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, "删除评论成功");
        mData.get(0).getCommentList().remove(presentPosition_item);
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
        pswDialog.dismiss();
        ToastUtils.ToastShortMessage(CommentDetailsActivity.this, "打赏成功");
        CommentLikeValue model = new CommentLikeValue();
        model.setUser_id(UserUtils.getUserId());
        model.setMoney(String.valueOf(money));
        UserDetailValue user = new UserDetailValue();
        user.setUser_nick_name(UserUtils.getNickName());
        user.setUser_id(UserUtils.getUserId());
        model.setUser(user);
        mData.get(0).getRewardList().add(model);
        madapter.notifyDataSetChanged();
    }
    @Override
    public void rewardFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(CommentDetailsActivity.this, errorValue.getMessage());
    }
    @Override
    public void communityLikeSucceed(boolean isLike) {
        mSVProgressHUD.dismiss();
        if (!isLike) {
            List<CommentLikeValue> likeModels = mData.get(0).getLikeList();
            for (int i = 0; i < likeModels.size(); i++) {
                if (likeModels.get(i).getUser_id() == UserUtils.getUserId()) {
                    mData.get(0).getLikeList().remove(i);
                    mData.get(presentPosition).setSelfIsLike(0);
                    break;
                }
            }
        } else {
            CommentLikeValue model = new CommentLikeValue();
            model.setUser_id(UserUtils.getUserId());
            UserDetailValue user = new UserDetailValue();
            user.setUser_nick_name(UserUtils.getNickName());
            model.setUser(user);
            mData.get(0).getLikeList().add(model);
            mData.get(presentPosition).setSelfIsLike(1);
        }
        madapter.notifyDataSetChanged();
    }

    @Override
    public void communityLikeFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override
    public void deleteCommunitySucceed() {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, "帖子删除成功");
        // Removes the only post, so the adapter is left with an empty list. Later handlers that
        // read mData.get(0) assume a post is present.
        mData.remove(0);
        madapter.notifyDataSetChanged();
    }

    @Override
    public void deleteCommunityFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override
    public void communityDetailSucceed(YunLianSheValue data) {
        mSVProgressHUD.dismiss();
        List<YunLianSheValue> list = new ArrayList<>();
        list.add(data);
        mData = list;
        madapter.setmData(mData);
    }

    @Override
    public void communityDetailFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }
}
