/*
 * Shows a feed of posts as list rows. Each row holds the author, the time, the text, images or a
 * video preview, a location, likes, comments and rewards, and taps are routed to other screens or
 * to a delegate. getView reuses rows through ViewHolder. It first resets the views that rows
 * share, then branches on community type 1 to 5, and type 4 branches again on the forwarded post's
 * own type. Click keeps a row position and an action code and reads mData when tapped, so the list
 * given to setmData must still match the rows on screen. Likes, comments, rewards and deletes are
 * handed to FriendsAdapterDelegate, and setLineHeight receives each row's text and "show more"
 * views after layout.
 */
package com.pririren.yunyue.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.specials.out.TakingOffAnimator;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.ralnorel.bean.ImageItemT;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.util.Utils;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.newvalue.CommentLikeValue;
import com.pririren.yunyue.newvalue.CommentModel;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newvalue.YunLianSheValue;
import com.pririren.yunyue.pictureviewer.ImagePagerActivity;
import com.pririren.yunyue.pictureviewer.PictureConfig;
import com.pririren.yunyue.ui.AddPostRewardActivity;
import com.pririren.yunyue.ui.AddPostVideoRewardActivity;
import com.pririren.yunyue.ui.CommunityRewardListActivity;
import com.pririren.yunyue.ui.ComplainActivity;
import com.pririren.yunyue.ui.FriendsPermissionActivity;
import com.pririren.yunyue.ui.YunSisterWebActivity;
import com.pririren.yunyue.utils.TextUtil;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.video.PlayVideoActivity;
import com.pririren.yunyue.video.util.StringUtils;
import com.pririren.yunyue.widget.CircleImageView;
import com.pririren.yunyue.widget.NotScrollGridView;
import com.pririren.yunyue.widget.NotScrollListview;
import com.pririren.yunyue.widget.RxPraisefriendsView;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.utils.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows, copy menus and the author dialog are all inflated with a null parent, so the lint warning
 * for that is turned off for the whole class.
 */
@SuppressLint("InflateParams")
public class FriendsAdapter extends BaseAdapter {

    /**
     * Holds the copy-menu view from the latest long press on post text; every row shares this
     * field and each long press overwrites it.
     */
    private View view;

    /**
     * The screen width in dp, measured once in the constructor; setVideo uses it as the widest the
     * video preview may be.
     */
    private int defaultWidth;
    /**
     * Half the screen height, halved in pixels and then converted to dp; setVideo uses it as the
     * tallest the video preview may be.
     */
    private int defaultHeight;

    /**
     * Every row shares this field; the text tap handlers and Click case 3 set it just before
     * opening the web screen, so it only holds the link from the most recent tap.
     */
    private String url = "";

    /**
     * The drawable argument is not used; the call only tells the list to rebind the rows it shows.
     */
    public void setData(Drawable mDrawable) {
        this.notifyDataSetChanged();
    }

    /**
     * The context is cast to Activity to get the WindowManager, so passing any other Context
     * throws ClassCastException. setheight is called on every bind and must not be null.
     */
    public FriendsAdapter(Context context, setLineHeight setheight, SVProgressHUD mSVProgressHUD) {
        mcontext = context;
        this.setlineheight = setheight;
        this.mSVProgressHUD = mSVProgressHUD;
        WindowManager wm = ((Activity) mcontext).getWindowManager();
        Display d = wm.getDefaultDisplay();
        defaultWidth = ScreenUtils.convertPixelToDp(mcontext, d.getWidth());
        defaultHeight = ScreenUtils.convertPixelToDp(mcontext, d.getHeight() / 2);
    }

    /**
     * getView posts this call so it runs after the post text has been laid out, which lets an
     * implementation read the line count of viewc and update viewm to match.
     */
    public interface setLineHeight {
        void setHeight(TextView viewc, TextView viewm);
    }

    /**
     * Null until setmData is called, and getCount reports zero while it is. The adapter keeps the
     * caller's list itself, so later changes to that list appear after notifyDataSetChanged.
     */
    private List<YunLianSheValue> mData;
    private Context mcontext;
    private SVProgressHUD mSVProgressHUD;
    private setLineHeight setlineheight;

    @Override
    public int getCount() {
        return mData == null ? 0 : this.mData.size();
    }

    @Override
    public Object getItem(int position) {
        // The list view only asks for positions below getCount, so this needs no bounds check of
        // its own.
        return this.mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not a post id, so an item's id changes when posts are
        // inserted above it.
        return position;
    }


    /**
     * Stores the reference rather than a copy and rebinds every visible row; passing null empties
     * the list.
     */
    public void setmData(List<YunLianSheValue> data) {
        this.mData = data;
        this.notifyDataSetChanged();

    }


    /**
     * Binds one post to a row. It fetches or creates the holder, resets the views that may still
     * show an earlier post, picks the media layout by community type, and then wires every tap to
     * a Click code or to an inline listener. Those listeners capture this position and, for text
     * copy, the decoded content.
     */
    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the list has none to recycle; its ViewHolder is created
        // once and kept as the row's tag.
        if (convertview == null) {
            convertview = LayoutInflater.from(mcontext).inflate(R.layout.item_post_friends, null);
            holder = new ViewHolder(convertview);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        final YunLianSheValue value = mData.get(position);

        // A local contact looked up by the author's id as a string. It is used only when the post
        // carries no nick name of its own.
        ContactValue contactValue = ContactDbOper.getInstance().getContactByUserId(String.valueOf(value.getUser().getUser_id()));
        holder.imageView1.setBorderWidth(3);
        holder.imageView1.setBackgroundColor(0);
        // Glide loads into the recycled avatar view, replacing any request still pending for the
        // post this row showed before; placeholder and error both use the default avatar.
        Glide.with(mcontext).load(value.getUser().getUser_logo()).asBitmap().placeholder(R.mipmap.icon_default_avatar).error(R.mipmap.icon_default_avatar).into(holder.imageView1);
        // The post's own nick name comes first, then the contact's show name. If both are empty,
        // the TextView keeps its previous text.
        if (value != null && value.getUser() != null && !TextUtils.isEmpty(value.getUser().getUser_nick_name())) {
            holder.txt_nick_name.setText(value.getUser().getUser_nick_name());
        } else if (contactValue != null && !TextUtils.isEmpty(contactValue.getShowName())) {
            holder.txt_nick_name.setText(contactValue.getShowName());
        }

        // A create time of 0 shows nothing. Any other value is formatted by TextUtil.formatDate
        // and then passed to friendly_time4.
        holder.tv_create_time.setText(value.getCreate_time() == 0 ? "" : StringUtils.friendly_time4(TextUtil.formatDate(value.getCreate_time())));

        // Null or empty content becomes "". "&amp;" is decoded to "&" for both display and
        // copying.
        final String content = TextUtils.isEmpty(value.getCommunity_content()) ? "" : value.getCommunity_content().replace("&amp;", "&");

        // Rows are reused, so this and the next lines return every shared view to the plain-text
        // state before the type branch shows what it needs: reason hidden, media hidden, forward
        // name hidden, black text, ad label hidden.
        holder.txt_post_context.setText(content);
        holder.tvPostReason.setVisibility(View.GONE);

        // Action code 1 opens the author's profile; type 5 removes this listener again below.
        holder.imageView1.setOnClickListener(new Click(position, 1, ""));

        holder.lnl_small_img.setVisibility(View.GONE);
        holder.lnl_bigImg.setVisibility(View.GONE);
        holder.tv_post_nick_name.setVisibility(View.GONE);
        holder.txt_post_context.setTextColor(mcontext.getResources().getColor(R.color.black));

        holder.tv_adver.setVisibility(View.GONE);
        holder.layout_hide_for_adv.setVisibility(View.VISIBLE);

        // Type 0 keeps the plain-text state set above. Types 1 to 4 show media or forward details.
        // Type 5 shows tv_adver, hides layout_hide_for_adv and turns off the avatar tap.
        if (value.getCommunity_type() != 0) {
            if (value.getCommunity_type() == 1) {  //图片

                holder.lnl_small_img.setVisibility(View.VISIBLE);

                // The cast needs getImageList to return an ArrayList at runtime, otherwise it
                // throws ClassCastException.
                holder.setImageList((ArrayList<String>) value.getImageList());
            } else if (value.getCommunity_type() == 2) {   //视频
                holder.lnl_bigImg.setVisibility(View.VISIBLE);
                // Action code 2 plays the video URL of the post at this position.
                holder.lnl_bigImg.setOnClickListener(new Click(position, 2, ""));

                holder.setVideo(value.getCommunity_video_url());

            } else if (value.getCommunity_type() == 3) {   //分享新闻

                holder.lnl_small_img.setVisibility(View.VISIBLE);
                holder.setImageList((ArrayList<String>) value.getImageList());
                // Shared news text turns blue only when the post carries a link, as a hint that
                // tapping it opens that link.
                if (!TextUtils.isEmpty(value.getCommunity_url())) {
                    holder.txt_post_context.setTextColor(mcontext.getResources().getColor(R.color.btn_blue_normal));
                }
            } else if (value.getCommunity_type() == 4) {   //转发帖子
                holder.tvPostReason.setVisibility(View.VISIBLE);
                // The reason line shows only for a non-empty reason; this branch overrides the
                // VISIBLE set just above.
                if (!StringUtils.isEmpty(value.getCommunity_reason())) {
                    holder.tvPostReason.setVisibility(View.VISIBLE);
                    holder.tvPostReason.setText(value.getCommunity_reason());
                } else {
                    holder.tvPostReason.setVisibility(View.GONE);
                }

                holder.tv_post_nick_name.setVisibility(View.VISIBLE);
                // The forwarded author's name prefers the local contact's show name over the
                // server nick name, and a full-width colon is added in both cases.
                ContactValue contactValue2 = ContactDbOper.getInstance().getContactByUserId(String.valueOf(value.getForwardUser().getUser_id()));
                if (contactValue2 != null && !TextUtils.isEmpty(contactValue2.getShowName())) {
                    holder.tv_post_nick_name.setText(contactValue2.getShowName() + "：");
                } else {
                    holder.tv_post_nick_name.setText(value.getForwardUser().getUser_nick_name() + "：");
                }

                holder.tv_post_nick_name.setTextColor(mcontext.getResources().getColor(R.color.btn_blue_normal));

                // The forwarded post's own type picks the media layout. Any value other than 1, 2
                // or 3 leaves both media areas hidden from the reset.
                switch (value.getForwardCommunity().getCommunity_type()) {
                    case 1:
                        holder.lnl_small_img.setVisibility(View.VISIBLE);
                        holder.setImageList((ArrayList<String>) value.getForwardCommunity().getImageList());
                        break;
                    case 2:
                        holder.lnl_bigImg.setVisibility(View.VISIBLE);
                        holder.lnl_bigImg.setOnClickListener(new Click(position, 2, ""));
                        holder.setVideo(value.getForwardCommunity().getCommunity_video_url());
                        break;
                    case 3:
                        holder.lnl_small_img.setVisibility(View.VISIBLE);
                        holder.setImageList((ArrayList<String>) value.getForwardCommunity().getImageList());

                        if (!TextUtils.isEmpty(value.getCommunity_url())) {
                            holder.txt_post_context.setTextColor(mcontext.getResources().getColor(R.color.btn_blue_normal));
                        }
                        break;
                }
            } else if (value.getCommunity_type() == 5) {
                holder.lnl_bigImg.setVisibility(View.GONE);
                holder.lnl_small_img.setVisibility(View.GONE);
                holder.imageView1.setOnClickListener(null);
                holder.tv_adver.setVisibility(View.VISIBLE);
                holder.layout_hide_for_adv.setVisibility(View.GONE);
            }

        }

        // The avatar long-press menu appears only on other users' non-type-5 posts. Otherwise the
        // listener is cleared so a recycled row does not keep the one from an earlier post.
        if (UserUtils.getUserId() != value.getUser_id() && value.getCommunity_type() != 5) {
            holder.imageView1.setOnLongClickListener(new LongPress(value));
        } else {
            holder.imageView1.setOnLongClickListener(null);
        }

        // The location row shows only when an address is set.
        if (TextUtils.isEmpty(value.getCommunity_address())) {
            holder.lnl_position.setVisibility(View.GONE);
        } else {
            holder.lnl_position.setVisibility(View.VISIBLE);
            holder.tv_postion.setText(value.getCommunity_address());
        }


        // Final copies so the posted Runnable below can reach this row's views.
        final TextView postContext = holder.txt_post_context;
        final TextView showMore = holder.tv_showmore;

        // The callback is posted, so it runs on the UI thread after this bind finishes and the new
        // text has been laid out. It hands over this row's own views.
        holder.txt_post_context.post(new Runnable() {
            @Override
            public void run() {
                setlineheight.setHeight(postContext, showMore);
            }
        });

        //打开内容中的链接或分享的新闻
        holder.txt_post_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post is read again from mData at tap time; content, by contrast, is the text
                // captured when the row was bound.
                final YunLianSheValue value = mData.get(position);

                if (content.contains("http://") || content.contains("https://") || content.contains("www.") || content.contains("wap.")) {

                    if (content.contains("http://")) {
                        int a = content.indexOf("http://");
                        url = content.substring(a, content.length());
                    } else if (content.contains("https://")) {
                        int b = content.indexOf("https://");
                        url = content.substring(b, content.length());
                    } else if (content.contains("www.")) {
                        int c = content.indexOf("www.");
                        url = content.substring(c, content.length());
                    } else if (content.contains("wap.")) {
                        int d = content.indexOf("wap.");
                        url = content.substring(d, content.length());
                    }
                    url = url.split("\\s")[0];

                    mcontext.startActivity(new Intent(mcontext, YunSisterWebActivity.class).putExtra("url", url));
                    return;
                }

                // With no link in the text, type 3 posts and any post with a community URL open
                // the web screen with the text as title, the decoded URL, the first image and type
                // "news". Other posts ignore the tap.
                if (value.getCommunity_type() == 3 || !TextUtils.isEmpty(value.getCommunity_url())) {
                    Intent intent = new Intent(mcontext, YunSisterWebActivity.class);
                    if (!TextUtils.isEmpty(value.getCommunity_content())) {
                        intent.putExtra("title", value.getCommunity_content());
                    }
                    if (!TextUtils.isEmpty(value.getCommunity_url())) {
                        intent.putExtra("url", value.getCommunity_url().replace("&amp;", "&"));
                    }
                    // getImageList must not be null here, since its size is read directly.
                    if (value.getImageList().size() > 0) {
                        intent.putExtra("imgUrl", value.getImageList().get(0));
                    } else {
                        intent.putExtra("imgUrl", "");
                    }
                    intent.putExtra("type", "news");
                    mcontext.startActivity(intent);
                }
            }
        });

        //复制
        holder.txt_post_context.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Each long press builds a new one-button copy dialog. Returning true below
                // consumes the press, so the text's click handler does not fire as well.
                final Dialog dialog = new Dialog(mcontext, R.style.Translucent_NoTitle);
                view = LayoutInflater.from(mcontext).inflate(R.layout.em_context_menu_for_copy, null);
                TextView tvCopy = (TextView) view.findViewById(R.id.btn_copy);
                tvCopy.setText("复制");
                dialog.setContentView(view);
                dialog.show();
                tvCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 复制消息
                        ClipboardManager cmb = (ClipboardManager) mcontext.getSystemService(mcontext.CLIPBOARD_SERVICE);
                        // Copies the decoded content, so "&amp;" is pasted as "&".
                        cmb.setText(content);
                        cmb.getText();
                        dialog.dismiss();
                    }
                });


                return true;

            }
        });


        // Shows the phone type the post was sent from, as the server gave it.
        holder.tvMobileType.setText(value.getCommunity_phone_type());

        // The delete icon shows only on the current user's own posts; its tap is action code 5.
        if (UserUtils.getUserId() == value.getUser_id()) {
            holder.img_delete.setVisibility(View.VISIBLE);
        } else {
            holder.img_delete.setVisibility(View.GONE);
        }
        // A fresh CommitAdapter over this post's comment list is built on every bind, so the
        // nested list always matches the current post.
        final CommitAdapter adapter = new CommitAdapter(mcontext, value.getCommentList());

        holder.lv_commit.setAdapter(adapter);
        // A transparent selector, so tapping a comment shows no highlight.
        holder.lv_commit.setSelector(new ColorDrawable(0));

        // Tapping your own comment asks to delete it; tapping anyone else's asks the delegate to
        // reply to it. Both pass the post position and the comment's index in the list.
        holder.lv_commit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position_item, long id) {

                final CommentModel model = value.getCommentList().get(position_item);
                if (model.getUser().getUser_id() == UserUtils.getUserId()) {
                    MaterialDialog dialog = new MaterialDialog(mcontext);
                    dialog.isTitleShow(false)
                            .content("确定要删除此评论吗?")
                            .btnText("确定", "取消")
                            .show();
                    // The left button carries the first btnText label, "确定". Only that button
                    // reaches deleteComment, and the dialog itself changes no data.
                    dialog.setOnBtnLeftClickL(new  OnBtnLeftClickL() {
                        @Override
                        public void onBtnLeftClick() {
                            dialog.dismiss();
                            if (mDelegate != null) {
                                mDelegate.deleteComment(position, position_item);
                            }
                        }
                    });
                    dialog.setOnBtnRightClickL(new  OnBtnRightClickL() {
                        @Override
                        public void onBtnRightClick() {
                            dialog.dismiss();
                        }
                    });

                } else {
                    if (mDelegate != null) {
                        mDelegate.commentComment(position, position_item);
                    }
                }

            }
        });


        //复制
        holder.lv_commit.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {


                // Here position is the comment's index, shadowing the row position of getView.
                final CommentModel model = value.getCommentList().get(position);

                final Dialog dialog = new Dialog(mcontext, R.style.Translucent_NoTitle);
                View view1 = LayoutInflater.from(mcontext).inflate(R.layout.em_context_menu_for_copy, null);
                TextView tvCopy = (TextView) view1.findViewById(R.id.btn_copy);
                tvCopy.setText("复制");
                dialog.setContentView(view1);
                dialog.show();
                tvCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 复制消息
                        ClipboardManager cmb = (ClipboardManager) mcontext.getSystemService(mcontext.CLIPBOARD_SERVICE);
                        cmb.setText(model.getComment_content());
                        cmb.getText();
                        dialog.dismiss();
                    }
                });


                return true;

            }
        });


        // A selfIsLike of 1 picks the filled like icon, and any other value picks the empty one.
        if (value.getSelfIsLike() == 1) {
            holder.img_Likes.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.zambia2));
        } else {
            holder.img_Likes.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.zambia));
        }

        // Hands the like list to the avatar strip.
        holder.praise_members.setDatas(value.getLikeList());

        // The reward button is hidden on your own posts; Click case 8 also refuses a self-reward.
        if (value.getUser_id() == UserUtils.getUserId()) {
            holder.img_reward.setVisibility(View.GONE);
        } else {
            holder.img_reward.setVisibility(View.VISIBLE);
        }

        // Builds a comma-joined list of rewarder names: "我" for the current user, else the
        // contact's show name, else the nick name. If rewarders are me and a contact named "Bob",
        // userReward becomes "我,Bob".
        String userReward = "";
        // After the loop this holds the last rewarder's user. The size-1 checks below use it,
        // where that is the only rewarder.
        UserDetailValue lncontac2 = null;
        // When rewardList is null, this whole block is skipped, and layout_reward and
        // ll_likes_comment are not touched in this bind.
        if (null != value.getRewardList()) {
            if (value.getRewardList() != null) {
                for (CommentLikeValue likemodel2 : value.getRewardList()) {
                    String reward_name = "";
                    try {
                        lncontac2 = likemodel2.getUser();
                        if (lncontac2.getUser_id() == UserUtils.getUserId()) {
                            reward_name = "我";
                        } else {

                            ContactValue contactValue2 = ContactDbOper.getInstance().getContactByUserId(String.valueOf(likemodel2.getUser().getUser_id()));
                            if (contactValue2 != null && !TextUtils.isEmpty(contactValue2.getShowName())) {
                                reward_name = contactValue2.getShowName();

                            } else {
                                reward_name = likemodel2.getUser().getUser_nick_name();
                            }
                        }

                    } catch (Exception ex) {

                    }

                    if (TextUtils.isEmpty(userReward)) {
                        userReward = reward_name;
                    } else {
                        userReward += "," + reward_name;
                    }

                }
            }

            // With one rewarder who is me, the line shows the amount. With one other rewarder, it
            // shows no amount. In each case the names are passed to keyWordChangeColor as the
            // keyword, with btn_blue_normal as the colour.
            if (value.getRewardList().size() == 1 && lncontac2.getUser_id() == UserUtils.getUserId()) {
                holder.tv_reward.setText(TextUtil.keyWordChangeColor(mcontext.getResources().getColor(R.color.btn_blue_normal), userReward + " 打赏了 " + value.getRewardList().get(0).getMoney() + "元 的红包", userReward, null));
            } else if (value.getRewardList().size() == 1 && lncontac2.getUser_id() != UserUtils.getUserId()) {
                holder.tv_reward.setText(TextUtil.keyWordChangeColor(mcontext.getResources().getColor(R.color.btn_blue_normal), userReward + " 打赏了红包", userReward, null));

            } else if (value.getRewardList().size() >= 2) {
                // The limit of -1 keeps empty names from failed lookups, so names stay lined up
                // with rewarders. With "我,Bob,Cat" and three rewards, the text is "我,Bob 等 3
                // 人进行了打赏".
                String name[] = userReward.split(",", -1);
                String name2 = "";
                for (int s = 0; s < 2 && s < name.length; s++) {
                    if (s == 0) {
                        name2 = name[s];
                    } else {
                        name2 += "," + name[s];
                    }
                }

                holder.tv_reward.setText(TextUtil.keyWordChangeColor(mcontext.getResources().getColor(R.color.btn_blue_normal), name2 + " 等 " + value.getRewardList().size() + " 人进行了打赏", name2, null));
            }

            if (value.getRewardList().size() < 1) {
                holder.layout_reward.setVisibility(View.GONE);
            } else {
                holder.layout_reward.setVisibility(View.VISIBLE);
            }


            // The likes-and-comments block hides only when comments, likes and rewards are all
            // empty; getCommentList and getLikeList must not be null.
            if (value.getCommentList().size() < 1 && value.getLikeList().size() < 1 && value.getRewardList().size() < 1) {
                holder.ll_likes_comment.setVisibility(View.GONE);
            } else {
                holder.ll_likes_comment.setVisibility(View.VISIBLE);
            }
        }

        // The like avatars row shows only when at least one like exists.
        if (value.getLikeList().size() < 1) {
            holder.like_ll.setVisibility(View.GONE);
        } else {
            holder.like_ll.setVisibility(View.VISIBLE);
        }

        // New listeners are made on every bind so each one holds this row's position. Codes: 10
        // like (animating img_Likes2), 9 comment, 8 reward, 4 reward list, 5 delete, 6 forward, 7
        // forwarded author.
        holder.img_Likes.setOnClickListener(new Click(position, 10, "", holder.img_Likes2));
        holder.img_commit.setOnClickListener(new Click(position, 9, ""));
        holder.tv_community.setOnClickListener(new Click(position, 9, ""));
        holder.img_reward.setOnClickListener(new Click(position, 8, ""));
        holder.layout_reward.setOnClickListener(new Click(position, 4, ""));
        holder.img_delete.setOnClickListener(new Click(position, 5, ""));
        holder.img_share.setOnClickListener(new Click(position, 6, ""));
        holder.tv_post_nick_name.setOnClickListener(new Click(position, 7, ""));
        return convertview;

    }

    /**
     * Maps an action code to one tap behaviour. Position is kept from bind time, and the post is
     * fetched from mData only when the tap happens.
     */
    class Click implements View.OnClickListener {

        private int position;
        private int clickType;
        private String content;
        /**
         * The view to animate for code 10; only the four-argument constructor sets it.
         */
        private View view;

        public Click(int position, int type, String content) {
            this.position = position;
            this.clickType = type;
            this.content = content;
        }

        public Click(int position, int type, String content, View view) {
            this.position = position;
            this.clickType = type;
            this.content = content;
            this.view = view;
        }

        @SuppressLint("InflateParams")
        @Override
        public void onClick(View v) {
            switch (clickType) {
                case 1:
                    // Opens the profile of the post author at this position; the trailing
                    // arguments are passed to Utils unchanged.
                    Utils.startUserDetailActivity(mcontext,
                            mData.get(position).getUser().getUser_id(), 0, 0, 4);
                    break;
                case 2:

                    Intent intent = new Intent(mcontext, PlayVideoActivity.class);
                    intent.putExtra("url", mData.get(position).getCommunity_video_url());
                    mcontext.startActivity(intent);
                    break;
                case 3:
                    final YunLianSheValue value3 = mData.get(position);

                    // The same link search as the text click handler, but run on the content field
                    // given to the constructor, with no cut at whitespace.
                    if (content.contains("http://") || content.contains("https://") || content.contains("www.") || content.contains("wap.")) {

                        if (content.contains("http://")) {
                            int a = content.indexOf("http://");
                            url = content.substring(a, content.length());
                        } else if (content.contains("https://")) {
                            int b = content.indexOf("https://");
                            url = content.substring(b, content.length());
                        } else if (content.contains("www.")) {
                            int c = content.indexOf("www.");
                            url = content.substring(c, content.length());
                        } else if (content.contains("wap.")) {
                            int d = content.indexOf("wap.");
                            url = content.substring(d, content.length());
                        }
                        mcontext.startActivity(new Intent(mcontext, YunSisterWebActivity.class).putExtra("url", url));
                        return;
                    }

                    if (value3.getCommunity_type() == 3 || !TextUtils.isEmpty(value3.getCommunity_url())) {
                        Intent intent3 = new Intent(mcontext, YunSisterWebActivity.class);
                        if (!TextUtils.isEmpty(value3.getCommunity_content())) {
                            intent3.putExtra("title", value3.getCommunity_content());
                        }
                        if (!TextUtils.isEmpty(value3.getCommunity_url())) {
                            intent3.putExtra("url", value3.getCommunity_url().replace("&amp;","&"));
                        }
                        if (value3.getImageList().size() > 0) {
                            intent3.putExtra("imgUrl", value3.getImageList().get(0));
                        } else {
                            intent3.putExtra("imgUrl", "");
                        }
                        intent3.putExtra("type", "news");
                        mcontext.startActivity(intent3);
                    }


                    break;
                case 4:


                    // The reward list is sent as one Serializable extra, so the list object must
                    // implement Serializable at runtime for the cast to work.
                    Intent intent4 = new Intent(mcontext, CommunityRewardListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("rewardList", (Serializable) mData.get(position).getRewardList());
                    intent4.putExtras(bundle);
                    mcontext.startActivity(intent4);


                    break;
                case 5:

                    // Asks for confirmation before handing the position to deleteCommunity;
                    // removing the row is left to the delegate.
                    MaterialDialog dialog = new MaterialDialog(mcontext);
                    dialog.isTitleShow(false)
                            .content("确定要删除此贴吗?")
                            .btnText("确定", "取消")
                            .show();
                    dialog.setOnBtnLeftClickL(new  OnBtnLeftClickL() {
                        @Override
                        public void onBtnLeftClick() {
                            mDelegate.deleteCommunity(position);
                            dialog.dismiss();
                        }
                    });

                    dialog.setOnBtnRightClickL(new  OnBtnRightClickL() {
                        @Override
                        public void onBtnRightClick() {
                            dialog.dismiss();
                        }
                    });

                    break;
                case 6:   //转发并给打赏

                    // Starts a forward that also offers a reward. The screen depends on whether
                    // this post has a video URL, and media come from the forwarded post when this
                    // post is itself a forward.
                    final YunLianSheValue value6 = mData.get(position);

                    Intent intent6 = new Intent();



                    if (TextUtils.isEmpty(value6.getCommunity_video_url())) {
                        intent6.setClass(mcontext, AddPostRewardActivity.class);
                        // Both branches cast the image list to ArrayList, as
                        // putStringArrayListExtra requires.
                        intent6.putStringArrayListExtra("mDataList",value6.getCommunity_type()==4?(ArrayList<String>) value6.getForwardCommunity().getImageList():(ArrayList<String>) value6.getImageList());
                    } else {
                        intent6.setClass(mcontext, AddPostVideoRewardActivity.class);
                        intent6.putExtra("community_video_url", value6.getCommunity_type()==4?value6.getForwardCommunity().getCommunity_video_url():value6.getCommunity_video_url());
                    }
                     // An empty string is sent instead of leaving the extra out, so the next
                     // screen always receives a value.
                     if(!TextUtils.isEmpty(value6.getCommunity_content())){
                        intent6.putExtra("community_content", value6.getCommunity_content());
                     }else {
                         intent6.putExtra("community_content","");
                     }
                    // A forward points at the original post: a forwarded one's own ids, else this post.
                    if(!(value6.getCommunity_forward_userid()==0)){
                        intent6.putExtra("community_forward_userid", String.valueOf(value6.getCommunity_forward_userid()));
                        intent6.putExtra("community_forward_nickname", value6.getForwardUser().getUser_nick_name());
                    }else {
                        intent6.putExtra("community_forward_userid", String.valueOf(value6.getUser_id()));
                        intent6.putExtra("community_forward_nickname", value6.getUser().getUser_nick_name());
                    }
                    if(!(value6.getCommunity_forward_conid()==0)) {
                        intent6.putExtra("community_forward_conid", String.valueOf(value6.getCommunity_forward_conid()));
                    }else {
                        intent6.putExtra("community_forward_conid", String.valueOf(value6.getCommunity_id()));
                    }

                    // The new post is always marked as type 4, a forward, whatever this post's own
                    // type is.
                    intent6.putExtra("community_type", 4);
                    if (!TextUtils.isEmpty(value6.getCommunity_url())){
                        intent6.putExtra("community_url", value6.getCommunity_url());
                    }else {
                        intent6.putExtra("community_url", "");
                    }

                    mcontext.startActivity(intent6);

                    break;

                case 7:

                    // Opens the profile of the forwarded post's author, using the id stored on the
                    // outer post.
                    int id = mData.get(position).getCommunity_forward_userid();

                    Utils.startUserDetailActivity(mcontext,
                            id, 0, 0, 3);

                    break;
                case 8:

                    // Refuses to reward your own post with a toast and returns before the delegate
                    // is called.
                    if (UserUtils.getUserId() == mData.get(position).getUser().getUser_id()){
                        ToastUtils.ToastShortMessage(mcontext,"不能给自己打赏！");
                        return;
                    }
                    if (mDelegate != null) {
                        mDelegate.rewardCommunity(position);
                    }
                    break;
                case 9:
                    if (mDelegate != null) {
                        mDelegate.commentPost(position);
                    }
                    break;
                case 10:

                    if (mDelegate != null) {
                        // Scans the like list for the current user. The take-off animation plays
                        // only when the user has not liked yet, and giveLike is called in both
                        // cases.
                        boolean isLike = false;
                        for (CommentLikeValue value : mData.get(position).getLikeList()) {
                            if (value.getUser_id() == UserUtils.getUserId()){
                                isLike = true;
                            }
                        }
                        if (!isLike){
                            YoYo.with(new TakingOffAnimator())
                                    .duration(800)
                                    .repeat(0)
                                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                                    .interpolate(new AccelerateDecelerateInterpolator())
                                    .playOn(view);
                        }
                        mDelegate.giveLike(position);
                    }
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * The avatar long-press menu for another user's post, with buttons for settings, complaint and
     * cancel; each acts on the author's user id.
     */
    class LongPress implements View.OnLongClickListener {
        private YunLianSheValue value;

        public LongPress(YunLianSheValue value) {
            this.value = value;
        }

        @SuppressLint("InflateParams")
        @Override
        public boolean onLongClick(View v) {
            final Dialog mDialog = new Dialog(mcontext, R.style.CommonDialog);
            View view1 = LayoutInflater.from(mcontext).inflate(R.layout.dialog_for_friend, null);
            TextView btn1 = (TextView) view1.findViewById(R.id.dialog_btn_setting);
            TextView btn2 = (TextView) view1.findViewById(R.id.dialog_btn_complian);
            TextView btn3 = (TextView) view1.findViewById(R.id.dialog_btn_cancel);
            // Tapping outside closes the menu, just like the cancel button.
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setContentView(view1);
            mDialog.show();
            //自适应显示
            Window win = mDialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the
            // content, centred vertically.
            lp.width = -1;
            lp.height = -2;
            lp.gravity =  Gravity.CENTER_VERTICAL;
            win.setAttributes(lp);
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mcontext, ComplainActivity.class);
                    int user_id = value.getUser_id();
                    // A user id of 0 starts no screen and leaves the dialog open.
                    if (user_id != 0) {
                        intent.putExtra("user_id", user_id);
                        mcontext.startActivity(intent);
                        mDialog.dismiss();
                    }
                }
            });

            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int user_id = value.getUser_id();
                    if (user_id != 0) {
                        mcontext.startActivity(new Intent(mcontext, FriendsPermissionActivity.class).putExtra("user_id", user_id));
                        mDialog.dismiss();
                    }
                }
            });
            return true;
        }
    }

    /**
     * Caches one row's views. setImageList and setVideo live here so they can change this row's
     * media areas while using the adapter's context and default sizes.
     */
    public class ViewHolder {
        TextView txt_nick_name;
        TextView tv_create_time;
        public RxPraisefriendsView praise_members;
        TextView txt_post_context;
        NotScrollGridView gv_image;
        private TextView tv_showmore;
        LinearLayout lnl_post_content;
        CircleImageView imageView1;
        private ImageView img_share;
        private TextView tv_postion;
        TextView tv_reward;
        TextView tv_likes;
        ImageView img_Likes2;
        private TextView tv_community;
        ImageView like_img;
        ImageView img_Likes;
        ImageView img_commit;
        ImageView img_reward;
        LinearLayout lnl_position;
        private ImageView img_delete;
        private TextView tv_delete;
        NotScrollListview lv_commit;
        RelativeLayout lnl_bigImg;
        LinearLayout lnl_small_img;
        RelativeLayout layout_post_content;
        RelativeLayout like_ll;
        RelativeLayout layout_reward;
        LinearLayout ll_likes_comment;
        LinearLayout ll_all_lineary_content;
        private TextView tvMobileType;
        private TextView tvPostReason;
        private TextView tv_post_nick_name;
        ImageView big_imageView;
        ImageView play_imageView;
        private TextView tv_adver;
        LinearLayout layout_hide_for_adv;

        public ViewHolder(View view) {

            this.praise_members = (RxPraisefriendsView) view.findViewById(R.id.praise_members);
            this.tv_reward = (TextView) view.findViewById(R.id.tv_reward);
            this.lnl_bigImg = (RelativeLayout) view.findViewById(R.id.lnl_bigImg);
            this.layout_post_content = (RelativeLayout) view.findViewById(R.id.layout_post_content);
            this.lnl_small_img = (LinearLayout) view.findViewById(R.id.lnl_small_img);
            this.like_ll = (RelativeLayout) view.findViewById(R.id.like_ll);
            this.layout_reward = (RelativeLayout) view.findViewById(R.id.layout_reward);
            this.ll_likes_comment = (LinearLayout) view.findViewById(R.id.layout_likes_comment);
            lnl_post_content = (LinearLayout) view.findViewById(R.id.layout_content);

            this.lnl_position = (LinearLayout) view.findViewById(R.id.layout_position);
            this.gv_image = (NotScrollGridView) view.findViewById(R.id.gv_image);

            layout_hide_for_adv = (LinearLayout) view.findViewById(R.id.layout_hide_for_adv);
            ll_all_lineary_content = (LinearLayout) view.findViewById(R.id.ll_all_lineary_content);
            this.txt_post_context = (TextView) view.findViewById(R.id.tv_post_content);
            txt_post_context.setTag(false);
            this.tv_showmore = (TextView) view.findViewById(R.id.img_showmore);
            this.tvMobileType = (TextView) view.findViewById(R.id.tv_mobile_type);
            this.tvPostReason = (TextView) view.findViewById(R.id.tv_post_reason);
            this.tv_post_nick_name = (TextView) view.findViewById(R.id.tv_post_nick_name);
            this.tv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
            this.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            this.img_delete = (ImageView) view.findViewById(R.id.img_delete);
            this.img_share = (ImageView) view.findViewById(R.id.img_share);
            this.txt_nick_name = (TextView) view.findViewById(R.id.txt_nick_name);
            this.tv_community = (TextView) view.findViewById(R.id.tv_community);
            this.big_imageView = (ImageView) view.findViewById(R.id.big_imageView);
            this.play_imageView = (ImageView) view.findViewById(R.id.play_imageView);
            this.imageView1 = (CircleImageView) view.findViewById(R.id.imageView1);
            this.tv_adver = (TextView) view.findViewById(R.id.tv_advertise);
            this.like_img = (ImageView) view.findViewById(R.id.like_img);
            this.lv_commit = (NotScrollListview) view.findViewById(R.id.lv_commit);
            this.img_Likes = (ImageView) view.findViewById(R.id.img_Likes);
            this.img_Likes2 = (ImageView) view.findViewById(R.id.img_Likes2);
            this.img_commit = (ImageView) view.findViewById(R.id.img_commit);
            this.img_reward = (ImageView) view.findViewById(R.id.img_reward);
            this.tv_postion = (TextView) view.findViewById(R.id.tv_postion);
            this.tv_likes = (TextView) view.findViewById(R.id.tv_likes);
        }

        /**
         * Wraps each URL in an ImageItemT whose mimeType is the text after the last dot, so
         * "a/b/c.png" gives "png". With a null list, the loop's exception is caught and the empty
         * result hides both media areas.
         */
        public void setImageList(final ArrayList<String> arrayList) {
            ArrayList<ImageItemT> imageList = new ArrayList<ImageItemT>();
            try {
                List<String> slist = arrayList;
                for (String item : slist) {
                    ImageItemT itemt = new ImageItemT();
                    String type = item.substring(item.lastIndexOf(".") + 1, item.length());
                    itemt.mimeType = type;
                    itemt.path = item;
                    imageList.add(itemt);
                }
            } catch (Exception e) {
            }
            if (imageList != null) {

                if (imageList.size() < 1) {
                    lnl_bigImg.setVisibility(View.GONE);
                    lnl_small_img.setVisibility(View.GONE);
                } else {
                    lnl_small_img.setVisibility(View.VISIBLE);
                    lnl_bigImg.setVisibility(View.GONE);
                    // Column counts by image count: 1 gives 1, 2 gives 2, 3 gives 3, 4 gives a 2×2
                    // grid, and five or more give 3.
                    if (imageList.size() == 1) {
                        gv_image.setNumColumns(1);
                    } else if (imageList.size() == 2) {
                        gv_image.setNumColumns(2);
                    } else if (imageList.size() == 3) {
                        gv_image.setNumColumns(3);
                    } else if (imageList.size() == 4) {
                        gv_image.setNumColumns(2);
                    } else {
                        gv_image.setNumColumns(3);
                    }

                    ImageViewAdapter imgAdapter = new ImageViewAdapter(mcontext, imageList);
                    gv_image.setAdapter(imgAdapter);
                    gv_image.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                            // The viewer gets the original URL list and the tapped index.
                            previewPicture(arrayList, itemPosition);
                        }
                    });
                }

            } else {
                lnl_bigImg.setVisibility(View.GONE);
                lnl_small_img.setVisibility(View.GONE);
            }
        }

        /**
         * The preview image URL replaces the last three characters of the video URL with "jpg".
         * Sizes come from the name, and the preview is scaled to fit defaultWidth by
         * defaultHeight, keeping the ratio. A null URL changes nothing.
         */
        public void setVideo(String video_url) {
            if (video_url != null) {
                String imgurl = video_url.substring(0, video_url.length() - 3) + "jpg";
                float width = 0;
                float height = 0;
                boolean sized = false;
                if (imgurl.contains("_w") && imgurl.contains("_h")) {
                    // Width is the text between the last "_w" and the last "_h". Height runs from
                    // the last "_h" up to the four-character ".jpg". In the example these give 640
                    // and 360. Both are treated as dp and compared with defaultWidth and
                    // defaultHeight, which are also in dp. Text that does not parse falls back to
                    // the default size.
                    try {
                        width = Float.parseFloat(imgurl.substring(imgurl.lastIndexOf("_w") + 2, imgurl.lastIndexOf("_h")));
                        height = Float.parseFloat(imgurl.substring(imgurl.lastIndexOf("_h") + 2, imgurl.length() - 4));
                        sized = true;
                    } catch (RuntimeException e) {
                    }
                }
                // With bounds of 360 by 320 dp: a 200×100 video is shown as is. 640×360 gives
                // 360×202, because 202.5 fits under 320. 360×640 gives 180×320, with the height
                // fixed and the width scaled to match.
                if (sized) {

                    //视频不超过全屏宽，高不超过全屏高的一半宽高比不变，取图片宽高

                    if (width < defaultWidth && height < defaultHeight) {
                        WindowManager wm = ((Activity) mcontext).getWindowManager();
                        Display d = wm.getDefaultDisplay();
                        ViewGroup.LayoutParams l = big_imageView.getLayoutParams();
                        l.width = ScreenUtils.convertDpToPixel(mcontext, (int) width);
                        l.height = ScreenUtils.convertDpToPixel(mcontext, (int) height);
                        big_imageView.setLayoutParams(l);
                    } else {
                        //宽或高超过全屏一半，按比例显示
                        if (defaultWidth * height / width <= defaultHeight) {
                            WindowManager wm = ((Activity) mcontext).getWindowManager();
                            Display d = wm.getDefaultDisplay();

                            ViewGroup.LayoutParams l = big_imageView.getLayoutParams();
                            l.width = ScreenUtils.convertDpToPixel(mcontext, defaultWidth);
                            l.height = ScreenUtils.convertDpToPixel(mcontext, (int) (defaultWidth * height / width));
                            big_imageView.setLayoutParams(l);
                        } else {
                            //高度按照定值按比例延缩
                            WindowManager wm = ((Activity) mcontext).getWindowManager();
                            Display d = wm.getDefaultDisplay();

                            ViewGroup.LayoutParams l = big_imageView.getLayoutParams();
                            l.width = ScreenUtils.convertDpToPixel(mcontext, (int) (defaultHeight / height * width));
                            l.height = ScreenUtils.convertDpToPixel(mcontext, (int) (defaultHeight));
                            big_imageView.setLayoutParams(l);
                        }

                    }
                    // Loads the derived jpg and falls back to icon_default if it fails.
                    Glide.with(mcontext).load(imgurl).asBitmap().error(R.drawable.icon_default).into(big_imageView);

                } else {
                    WindowManager wm = ((Activity) mcontext).getWindowManager();
                    Display d = wm.getDefaultDisplay();
                    ViewGroup.LayoutParams l = big_imageView.getLayoutParams();
                    l.width = ScreenUtils.convertDpToPixel(mcontext, defaultWidth);
                    l.height = ScreenUtils.convertDpToPixel(mcontext, (int) (defaultHeight * 0.5));
                    big_imageView.setLayoutParams(l);
                    Glide.with(mcontext).load(imgurl).asBitmap().error(R.drawable.icon_default).into(big_imageView);
                }
            }
        }
    }

    /**
     * 图片预览
     */
    public void previewPicture(ArrayList<String> mStringList, int currPosition) {
        // Opens the pager viewer at the tapped image with a counter shown and downloading turned
        // off.
        PictureConfig config = new PictureConfig.Builder()
                .setListData(mStringList)
                .setPosition(currPosition)
                .setDownloadPath("pictureviewer")
                .setIsShowNumber(true)
                .needDownload(false)
                .setPlacrHolder(R.drawable.icon_default)
                .build();
        ImagePagerActivity.startActivity(mcontext, config);
    }

    /**
     * Positions passed to these methods are indexes into mData at tap time, and comment indexes
     * are positions in that post's comment list.
     */
    public interface FriendsAdapterDelegate {
        void commentPost(int position);

        void giveLike(int position);

        void rewardCommunity(int position);

        void commentComment(int position, int indexInList);

        void changeCover(int position);

        void deleteCommunity(int position);

        void deleteComment(int position, int position_item);
    }

    /**
     * Set through setFriendsAdapterDelegate. While it is null, the like, comment, reward and
     * comment-tap paths do nothing.
     */
    private FriendsAdapterDelegate mDelegate;

    public void setFriendsAdapterDelegate(FriendsAdapterDelegate _delegate) {
        mDelegate = _delegate;
    }
}
