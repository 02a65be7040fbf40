package com.pririren.yunyue.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.pririren.yunyue.ui.AddPostActivity;
import com.pririren.yunyue.ui.ResetPayPswActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 云联社（朋友圈）列表界面：MainActivity 的动态标签页。
 * 列表为全部可见的帖子（searchUid、searchIsFriend 均为 -1，即不按用户、不按好友关系筛选），
 * 下拉刷新第一页，上拉加载下一页；收到 {@link updateMsg} 时刷新第一页。
 */
@SuppressLint("NewApi")
public class FriendsFragment extends Fragment implements FriendsAdapter.FriendsAdapterDelegate, YunLianSheView, View.OnClickListener {

    /**
     * 云联社有新消息（RongCloudUtils 收到 COMMUNITY_MSG 系统消息时发出）。
     */
    public static class updateMsg {
    }

    private static final int maxDescripLine = 6;

    private SmartRefreshLayout refreshLayout;
    private ListView lv_posts;
    private LinearLayout ll_comment;
    private EditText dt_comment;
    private Button btn_comment;
    private ImageButton goToTop;
    private RelativeLayout ff_relnodata;
    private TextView ff_textnodata;
    private LinearLayout LL_realy_father;
    private CommonTitle commonTitle;

    private YunLianShePresenterImpl presenter;
    private SVProgressHUD mSVProgressHUD;
    private FriendsAdapter madapter;
    private List<YunLianSheValue> mData = new ArrayList<>();
    private Page pagebean;
    private int page = 1;
    private int loadedPage = 1;

    private int presentPosition = -1;
    private int presentPosition_item = -1;
    /**
     * true：评论帖子；false：回复帖子的评论
     */
    private boolean iscommitPost;
    private Dialog mDialog;
    private double money = 0;

    public FriendsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fri_fragment_friend, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSVProgressHUD = new SVProgressHUD(getActivity());
        madapter = new FriendsAdapter(getActivity(), setlineHeight, mSVProgressHUD);
        madapter.setFriendsAdapterDelegate(this);
        lv_posts.setAdapter(madapter);
        presenter = new YunLianShePresenterImpl(this);
        mSVProgressHUD.show();
        presenter.getCommunityList(-1, -1, page);
    }

    private void initView(View view) {
        commonTitle = (CommonTitle) view.findViewById(R.id.commonTitle);
        commonTitle.setLeftImageViewInVisible();
        commonTitle.setTitleText("云联社");
        commonTitle.setRightDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_add));
        commonTitle.setOnCommonTitleImgRightClick(new OnCommonTitleImgRightClick() {
            @Override
            public void onImgRightClick() {
                startActivity(new Intent(getActivity(), AddPostActivity.class));
            }
        });
        LL_realy_father = (LinearLayout) view.findViewById(R.id.LL_realy_father);
        ff_relnodata = (RelativeLayout) view.findViewById(R.id.ff_relnodata);
        ff_textnodata = (TextView) view.findViewById(R.id.ff_textnodata);
        goToTop = (ImageButton) view.findViewById(R.id.img_go_to_top);
        lv_posts = (ListView) view.findViewById(R.id.lv_posts);
        lv_posts.setDividerHeight(0);
        lv_posts.setSelector(new ColorDrawable(Color.TRANSPARENT));
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
        dt_comment = (EditText) view.findViewById(R.id.dt_comment);
        btn_comment = (Button) view.findViewById(R.id.btn_comment);
        goToTop.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
        //点击列表 关闭评论框
        lv_posts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ll_comment.getVisibility() == View.VISIBLE) {
                    hideCommentBar();
                }
                return false;
            }
        });
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                presenter.getCommunityList(-1, -1, page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (pagebean == null || page >= pagebean.getPageCount()) {
                    ToastUtils.ToastShortMessage(getActivity(), "没有更多数据了");
                    refreshLayout.finishLoadmore(true);
                } else {
                    page++;
                    presenter.getCommunityList(-1, -1, page);
                }
            }
        });
        ll_comment.setVisibility(View.GONE);
    }

    private FriendsAdapter.setLineHeight setlineHeight = new FriendsAdapter.setLineHeight() {
        @Override
        public void setHeight(TextView textcontent, TextView imagemore) {
            int count = textcontent.getLineCount();
            int lineht = textcontent.getLineHeight();
            textcontent.setHeight((count > maxDescripLine ? maxDescripLine : count) * lineht);
            imagemore.setVisibility(count > maxDescripLine ? View.VISIBLE : View.GONE);
            imagemore.setOnClickListener(new showMoreListener(textcontent));
        }
    };

    /**
     * 帖子展开/收起
     */
    private class showMoreListener implements View.OnClickListener {
        private TextView tx_content;
        private boolean isExpand;

        showMoreListener(TextView content) {
            tx_content = content;
        }

        @Override
        public void onClick(View v) {
            isExpand = !isExpand;
            if (isExpand) {
                tx_content.setHeight(tx_content.getLineHeight() * tx_content.getLineCount());
                ((TextView) v).setText("收起");
            } else {
                tx_content.setHeight(tx_content.getLineHeight() * maxDescripLine);
                ((TextView) v).setText("全文");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comment://发送评论
                sendComment();
                break;
            case R.id.img_go_to_top://返回顶部
                lv_posts.setSelection(0);
                break;
            default:
                break;
        }
    }

    private void sendComment() {
        String commentString = dt_comment.getEditableText().toString();
        if (TextUtils.isEmpty(commentString)) {
            ToastUtils.toastError(getActivity(), "请输入评论内容!");
            return;
        }
        mSVProgressHUD.show();
        if (iscommitPost) {
            presenter.sendConment(mData.get(presentPosition).getCommunity_id(), commentString, -1);//-1：帖子的评论
        } else {
            presenter.sendConment(mData.get(presentPosition).getCommunity_id(), commentString, currentComment().getCommunity_comment_id());//帖子评论的评论
        }
    }

    private CommentModel currentComment() {
        return mData.get(presentPosition).getCommentList().get(presentPosition_item);
    }

    private void showCommentBar() {
        ll_comment.setVisibility(View.VISIBLE);
        dt_comment.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideCommentBar() {
        ll_comment.setVisibility(View.GONE);
        Utils.hideSoftKeyboard(getActivity());
        dt_comment.clearFocus();
        dt_comment.setText("");
    }

    @Override
    public void commentPost(int position) {
        presentPosition = position;
        iscommitPost = true;
        showCommentBar();
    }

    @Override
    public void commentComment(int position, int indexInList) {
        presentPosition = position;
        presentPosition_item = indexInList;
        iscommitPost = false;
        //不能回复自己的评论
        if (currentComment().getUser_id() != UserUtils.getUserId()) {
            showCommentBar();
        }
    }

    @Override
    public void giveLike(int position) {
        presentPosition = position;
        mSVProgressHUD.show();
        presenter.communityLike(mData.get(position).getCommunity_id());
    }

    @Override
    public void rewardCommunity(int position) {
        presentPosition = position;
        showRewardDialog();
    }

    @Override
    public void changeCover(int position) {

    }

    @Override
    public void deleteCommunity(int position) {
        presentPosition = position;
        mSVProgressHUD.show();
        presenter.deleteCommunity(mData.get(position).getCommunity_id());
    }

    @Override
    public void deleteComment(int position, int position_item) {
        presentPosition = position;
        presentPosition_item = position_item;
        mSVProgressHUD.show();
        presenter.deleteConment(currentComment().getCommunity_comment_id());
    }

    /**
     * 打赏弹窗：随机生成 0.00-0.99 的金额，可修改
     */
    private void showRewardDialog() {
        mDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_for_reward, null);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
        CircleImageView imgUserAvatar = (CircleImageView) view.findViewById(R.id.img_to_avatar);
        TextView tvToNickName = (TextView) view.findViewById(R.id.tv_to_nick_name);
        final EditText tvToCost = (EditText) view.findViewById(R.id.tv_to_cost);
        TextView btnChangeCost = (TextView) view.findViewById(R.id.tv_change_cost);
        TextView btnReward = (TextView) view.findViewById(R.id.btn_reward);
        UserDetailValue user = mData.get(presentPosition).getUser();
        Glide.with(this).load(user.getUser_logo()).error(R.mipmap.icon_default_avatar).placeholder(R.mipmap.icon_default_avatar).into(imgUserAvatar);
        tvToNickName.setText(user.getUser_nick_name());
        double num = ((int) (new Random().nextDouble() * 100)) / 100d;
        tvToCost.setText(new DecimalFormat("######0.00").format(num));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        mDialog.show();
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        btnChangeCost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvToCost.getText().clear();
                tvToCost.requestFocus();
                Utils.showInputMethod(tvToCost);
            }
        });
        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cost = tvToCost.getText().toString().trim();
                if (TextUtils.isEmpty(cost)) {
                    ToastUtils.ToastShortMessage(getActivity(), "打赏金额不能为空！");
                    return;
                }
                try {
                    money = Double.parseDouble(cost);
                } catch (NumberFormatException e) {
                    money = 0;
                }
                if (money > 0) {
                    mDialog.dismiss();
                    isSetPayPsw();
                } else {
                    ToastUtils.ToastShortMessage(getActivity(), "打赏金额无效！");
                }
            }
        });
    }

    /**
     * 判断用户是否设置支付密码
     */
    private void isSetPayPsw() {
        if (!UserUtils.isSetPaymentPassword()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("是否立即设置支付密码？");
            builder.setTitle("提示");
            builder.setCancelable(false);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startActivity(new Intent(getActivity(), ResetPayPswActivity.class));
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
            showPswDialog();
        }
    }

    /**
     * 输入支付密码，满 6 位即打赏
     */
    private void showPswDialog() {
        final Dialog pswDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        final View pswView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_dialog_pay_psw, null);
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
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pswDialog.dismiss();
            }
        });
        btnForgetPayPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ResetPayPswActivity.class));
                pswDialog.dismiss();
            }
        });
        payPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (payPsw.length() == 6) {
                    pswDialog.dismiss();
                    Utils.hideSoftKeyboard(getActivity());
                    mSVProgressHUD.show();
                    presenter.reward(mData.get(presentPosition).getCommunity_id(), String.valueOf(money), payPsw.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(updateMsg event) {
        page = 1;
        presenter.getCommunityList(-1, -1, page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void communityListSucceed(List<YunLianSheValue> data, Page pagebean) {
        mSVProgressHUD.dismiss();
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadmore(true);
        //第一页时清空旧数据，避免刷新后重复
        if (page == 1) {
            mData.clear();
        }
        if (data != null) {
            mData.addAll(data);
        }
        loadedPage = page;
        this.pagebean = pagebean;
        madapter.setmData(mData);
        if (mData.size() == 0) {
            ff_textnodata.setText("还没有云联社消息\n赶快发布第一个帖子吧!");
            ff_textnodata.setVisibility(View.VISIBLE);
            ff_relnodata.setVisibility(View.VISIBLE);
            LL_realy_father.setVisibility(View.GONE);
        } else {
            ff_textnodata.setVisibility(View.GONE);
            ff_relnodata.setVisibility(View.GONE);
            LL_realy_father.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void communityListFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadmore(true);
        page = loadedPage;
        ToastUtils.ToastShortMessage(getActivity(), errorValue.getMessage());
    }

    @Override
    public void communityListSucceed2(List<YunLianSheValue> communityRes, Page page) {

    }

    @Override
    public void communityListFailure2(ErrorValue errorValue) {

    }

    @Override
    public void getNewsListSuccess(ArrayList<NewsEntity> list, Page page) {

    }

    @Override
    public void getNewsListFail(ErrorValue errorValue) {

    }

    @Override
    public void communityDetailSucceed(YunLianSheValue communityRes) {

    }

    @Override
    public void communityDetailFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(getActivity(), errorValue.getMessage());
    }

    @Override
    public void saveCoverSuccess() {

    }

    @Override
    public void sendConmentSucceed(int community_comment_id) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(getActivity(), "发送评论成功");
        CommentModel model = new CommentModel();
        model.setCommunity_comment_id(community_comment_id);
        model.setComment_content(dt_comment.getText().toString());
        UserDetailValue user = new UserDetailValue();
        user.setUser_id(UserUtils.getUserId());
        user.setUser_nick_name(UserUtils.getNickName());
        model.setUser(user);
        if (!iscommitPost) {
            CommentModel target = currentComment();
            model.setUser_id_2(target.getUser_id());
            UserDetailValue user2 = new UserDetailValue();
            user2.setUser_nick_name(target.getUser().getUser_nick_name());
            model.setUser2(user2);
        }
        mData.get(presentPosition).getCommentList().add(model);
        madapter.notifyDataSetChanged();
        hideCommentBar();
    }

    @Override
    public void sendConmentFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(getActivity(), errorValue.getMessage());
    }

    @Override
    public void communityLikeSucceed(boolean isLike) {
        mSVProgressHUD.dismiss();
        YunLianSheValue value = mData.get(presentPosition);
        if (!isLike) {
            List<CommentLikeValue> likeModels = value.getLikeList();
            for (int i = 0; i < likeModels.size(); i++) {
                if (likeModels.get(i).getUser_id() == UserUtils.getUserId()) {
                    likeModels.remove(i);
                    break;
                }
            }
            value.setSelfIsLike(0);//取消点赞
        } else {
            CommentLikeValue model = new CommentLikeValue();
            model.setUser_id(UserUtils.getUserId());
            UserDetailValue user = new UserDetailValue();
            user.setUser_nick_name(UserUtils.getNickName());
            model.setUser(user);
            value.getLikeList().add(model);
            value.setSelfIsLike(1);//已点赞
        }
        madapter.notifyDataSetChanged();
    }

    @Override
    public void communityLikeFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(getActivity(), errorValue.getMessage());
    }

    @Override
    public void rewardSucceed() {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(getActivity(), "打赏成功");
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
        ToastUtils.ToastShortMessage(getActivity(), errorValue.getMessage());
    }

    @Override
    public void deleteCommunitySucceed() {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(getActivity(), "帖子删除成功");
        mData.remove(presentPosition);
        madapter.notifyDataSetChanged();
    }

    @Override
    public void deleteCommunityFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(getActivity(), errorValue.getMessage());
    }

    @Override
    public void deleteCommentSucceed() {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(getActivity(), "删除评论成功");
        mData.get(presentPosition).getCommentList().remove(presentPosition_item);
        madapter.notifyDataSetChanged();
    }

    @Override
    public void deleteCommentFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(getActivity(), errorValue.getMessage());
    }
}
