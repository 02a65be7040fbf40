/*
 * Fills a ListView with comment and like messages on community posts. Each row shows the replier's
 * avatar, nickname and relative time, then either a like marker or the comment text, a thumbnail
 * of the post, and the line "author：content", where the author name is a clickable span.
 * setDataList builds one Clickable per index, and getView attaches the Clickable for its position,
 * so that list must be at least as long as the data. Tapping the reply button records the row and
 * notifies the delegate. commentRelease, the CommentDialog callback, later reads that recorded
 * row.
 */
package com.pririren.yunyue.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.Utils;
import com.pririren.yunyue.newvalue.CommentReplyValue;
import com.pririren.yunyue.utils.TextUtil;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.video.util.StringUtils;
import com.pririren.yunyue.widget.CircleImageView;
import com.pririren.yunyue.widget.CommentDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论消息
 */
public class FriendsCommentMsgAdapter extends BaseAdapter
        implements CommentDialog.CommentReleaseDelegate{

    /**
     * Implemented by the host; receives the position of the row whose reply button was tapped.
     */
    public interface FriendsCommentMsgAdapterDelegate {
        //回复评论
        void commentComment(int mCurPreisePostion);
    }

    private FriendsCommentMsgAdapterDelegate mDelegate;
    /**
     * Starts empty so getCount returns 0 before setDataList is called.
     */
    private List<CommentReplyValue> dataList = new ArrayList<>();

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Stays -1 until a reply button is tapped; commentRelease indexes dataList with it, so a tap
     * must come before a non-empty release.
     */
    private int mcurComentPosition = -1;
    private String commentString = "";
    /**
     * Entry i opens the author page for data index i; getView fetches it by the row position.
     */
    private ArrayList<Clickable> clickablelist = new ArrayList<>();
    private Clicklistener clicklistener;
    private Clickable clickable;

    public FriendsCommentMsgAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Appends one Clickable per item and does not clear older entries or call
     * notifyDataSetChanged. Each listener reads dataList only at click time, so index i still maps
     * to the current list's item i; the caller must refresh the view.
     */
    public void setDataList(List<CommentReplyValue> dataList){
        this.dataList = dataList;
        for (int i = 0; i < dataList.size(); i++) {
            clicklistener = new Clicklistener(i);
            clickable = new Clickable(clicklistener);
            clickablelist.add(clickable);
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is given; otherwise the holder stored
        // in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_comment_msg, null);

            holder.img_comment_avatar = (CircleImageView)convertView.findViewById(R.id.img_comment_avatar);
            holder.tv_comment_nick_name = (TextView)convertView.findViewById(R.id.tv_comment_nick_name);
            holder.tv_comment_time = (TextView)convertView.findViewById(R.id.tv_comment_time);
            holder.btn_apply = (TextView) convertView.findViewById(R.id.btn_apply);
            holder.layout_like = (LinearLayout) convertView.findViewById(R.id.layout_like);
            holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.img_community = (ImageView)convertView.findViewById(R.id.img_community);
            holder.tv_post_content = (TextView)convertView.findViewById(R.id.tv_post_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CommentReplyValue commentMsg = dataList.get(position);

        Glide.with(mContext).load(commentMsg.getReplyUser().getUser_logo())
                .asBitmap().error(R.drawable.icon_default).into(holder.img_comment_avatar);
        holder.tv_comment_nick_name.setText(commentMsg.getReplyUser().getUser_nick_name());
        // An empty reply time shows a blank label instead of being passed to the formatter.
        holder.tv_comment_time.setText(TextUtils.isEmpty(commentMsg.getReply_time()) ? "" :
                StringUtils.friendly_time4(commentMsg.getReply_time()));
        holder.btn_apply.setText("回复");
        // Type "1" shows the like layout and hides the text; any other type shows the comment
        // content.
        if (commentMsg.getType().equals("1")){
            holder.layout_like.setVisibility(View.VISIBLE);
            holder.tv_comment_content.setVisibility(View.GONE);
        }else {
            holder.layout_like.setVisibility(View.GONE);
            holder.tv_comment_content.setVisibility(View.VISIBLE);
            holder.tv_comment_content.setText(commentMsg.getContent());
        }

        // A video URL takes priority over an image URL. The thumbnail is built by replacing the
        // last three characters with "jpg", so ".../clip.mp4" becomes ".../clip.jpg".
        if (!TextUtils.isEmpty(commentMsg.getCommunity().getCommunity_video_url())){
            holder.img_community.setVisibility(View.VISIBLE);
            String imgurl = commentMsg.getCommunity().getCommunity_video_url().substring(0,
                    commentMsg.getCommunity().getCommunity_video_url().length() - 3) + "jpg";
            Glide.with(mContext).load(imgurl).asBitmap()
                    .error(R.drawable.icon_default).into(holder.img_community);
        }else if(!TextUtils.isEmpty(commentMsg.getCommunity().getImg_url())){
            holder.img_community.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(commentMsg.getCommunity().getImg_url()).asBitmap()
                    .error(R.drawable.icon_default).into(holder.img_community);
        }else {
            // With neither URL the image is hidden, so a recycled row does not keep another post's
            // thumbnail.
            holder.img_community.setVisibility(View.GONE);
        }
        //点击文字高亮
        holder.tv_post_content.setText(TextUtil.keyWordChangeColor(
                mContext.getResources().getColor(R.color.btn_blue_normal),
                commentMsg.getCommunity().getUser().getUser_nick_name() + "：" +
                        commentMsg.getCommunity().getCommunity_content(),
                commentMsg.getCommunity().getUser().getUser_nick_name(), clickablelist.get(position)));
        // Rebinding sets a new listener, so the captured position always matches the row currently
        // shown.
        holder.btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击回复按钮
                mcurComentPosition = position;
                if (mDelegate != null) {
                    mDelegate.commentComment(position);
                }
            }
        });

        //设置可点击
        holder.tv_post_content.setClickable(true);
        //设置高亮显示
        holder.tv_post_content.setMovementMethod(LinkMovementMethod.getInstance());

        return convertView;
    }

    class ViewHolder {
        CircleImageView img_comment_avatar;
        TextView tv_comment_nick_name;
        TextView tv_comment_time;
        TextView btn_apply;
        LinearLayout layout_like;
        TextView tv_comment_content;
        ImageView img_community;
        TextView tv_post_content;
    }

    //提交评论内容
    @Override
    public void commentRelease(String content) {
        // Empty input only shows an error toast; otherwise the text is kept in commentString and
        // the row recorded by the last reply tap is looked up.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.toastError(mContext, "请输入评论内容!");
        } else {
            commentString = content;
            CommentReplyValue value = dataList.get(mcurComentPosition);
        }
    }

    public void setFriendsCommentMsgAdapterDelegate(FriendsCommentMsgAdapterDelegate _delegate) {
        mDelegate = _delegate;
    }

    public interface setLineHeight {
        void setHeight(TextView btn_apply, TextView tv_post_content);
    }

    //点击高亮
    public class Clickable extends ClickableSpan {
        View.OnClickListener listener;

        public Clickable(View.OnClickListener l) {
            this.listener = l;
        }

        /**
         * Draws the span in the paint's link color with no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {

            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);

        }

        @Override
        public void onClick(View widget) {
            // Passes the tap on to the Clicklistener that was given when the span was built.
            listener.onClick(widget);
        }

    }

    //点击高亮回调
    public class Clicklistener implements View.OnClickListener {

        /**
         * Index into dataList, resolved when the span is tapped rather than when it is created.
         */
        int poition;

        public Clicklistener(int p){
            poition = p;
        }

        @Override
        public void onClick(View v) {
            // The post author's id is a string and is parsed here; a non-numeric value throws
            // NumberFormatException.
            int id = Integer.parseInt(dataList.get(poition).getCommunity().getUser_id());
            Utils.startUserDetailActivity(mContext, id, 0, 0, 3);
        }
    }

}
