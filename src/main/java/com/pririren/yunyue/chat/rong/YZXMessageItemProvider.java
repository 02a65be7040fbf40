/*
 * Renders one custom chat message type inside the Rong IM message list. newView inflates the item
 * layout once and stores a ViewHolder in the view's tag. bindView takes that holder back and picks
 * the side, bubble and name row from the message direction and the conversation target id. It then
 * loads the sender's round avatar and lets the holder fill the title, text and picture.
 * getContentSummary supplies the title as summary text, and onItemClick opens a web screen
 * carrying the message's fields, while mContext is shared state set by newView and onItemClick and
 * read by bindView.
 */
package com.pririren.yunyue.chat.rong;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pririren.yunyue.R;
import com.pririren.yunyue.ui.YunSisterWebActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.UserInfo;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Registers this provider for YZXMessage content with showPortrait false, so the only avatars
 * shown are the left and right icon views that bindView fills itself.
 */
@ProviderTag(messageContent = YZXMessage.class, showPortrait = false, showSummaryWithName = false)
public class YZXMessageItemProvider extends IContainerItemProvider.MessageProvider<YZXMessage> {

    /**
     * Context that bindView uses for avatar loading; newView assigns it before any bind can
     * happen, and each click overwrites it.
     */
    private Context mContext;

    @Override
    public void bindView(View view, final int i, final YZXMessage YZXMessage, final UIMessage message) {

        // The holder was attached by newView, so bindView relies on every view it gets having come
        // from newView.
        ViewHolder holder = (ViewHolder) view.getTag();

        // Looked up from the local user cache by sender id and may be null; then Glide gets a null
        // model and the default avatar drawable stands in, and a group row shows an empty name.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());

        // Sent messages use the right-hand row, avatar and bubble; the name row is not touched on
        // this path.
        if (message.getMessageDirection() == io.rong.imlib.model.Message.MessageDirection.SEND) {//消息方向，自己发送的
            holder.lineLeft.setVisibility(View.GONE);
            holder.lineRight.setVisibility(View.VISIBLE);


            //头像
            Glide.with(mContext)
                    .load(userInfo == null ? null : userInfo.getPortraitUri())
                    .error(R.drawable.defult_userimg2x)
                    .placeholder(R.drawable.defult_userimg2x)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .bitmapTransform(new CropCircleTransformation(mContext))/*裁剪为圆形*/
                    .into(holder.imgRightIco);


            //设置背景
            holder.rootLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right);

        } else {//消息方向，别人发送的

            // Received rows depend on the target id: exactly "YZX" gets a plain background with
            // neither row and no name, "user_" ids a left bubble without name, "group_" ids a left
            // bubble with the sender's name. An id matching none of these keeps whatever
            // visibilities and background the view last had.
            String tagetid = message.getTargetId();
            //加载 rootLayout 背景，需要判断

            if (tagetid.equals("YZX")) {
                holder.lineLeft.setVisibility(View.GONE);
                holder.lineRight.setVisibility(View.GONE);
                //名称
                holder.textName.setVisibility(View.GONE);
                holder.rootLayout.setBackgroundResource(R.drawable.bg_null_white2);
            } else if (tagetid.startsWith("user_")) {
                holder.lineLeft.setVisibility(View.VISIBLE);
                holder.lineRight.setVisibility(View.GONE);
                //名称
                holder.textName.setVisibility(View.GONE);
                holder.rootLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);

            } else if (tagetid.startsWith("group_")) {
                holder.lineLeft.setVisibility(View.VISIBLE);
                holder.lineRight.setVisibility(View.GONE);
                //名称
                holder.textName.setVisibility(View.VISIBLE);
                holder.textName.setText(userInfo == null ? "" : userInfo.getName());
                holder.rootLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);

            }

            //头像
            Glide.with(mContext)
                    .load(userInfo == null ? null : userInfo.getPortraitUri())
                    .error(R.drawable.defult_userimg2x)
                    .placeholder(R.drawable.defult_userimg2x)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .bitmapTransform(new CropCircleTransformation(mContext))/*裁剪为圆形*/
                    .into(holder.imgLeftIco);
        }
        // Content is filled last, whatever the direction or target id.
        holder.fillView(YZXMessage);
    }

    /**
     * 必须在newView里view赋值
     */
    public class ViewHolder {

        /**
         * Context for loading the message picture, given by newView.
         */
        public Context context;
        public TextView textName, textContent;
        public LinearLayout lineLeft, lineRight;
        public ImageView imgLeftIco, imgRightIco;

        /**
         * Shows the picture from getImg and is hidden when that is empty.
         */
        public ImageView imageView;
        public View rootLayout;
        public TextView titleTv;

        public ViewHolder(Context context) {
            this.context = context;
        }

        /**
         * Writes every field on each bind, using empty text instead of skipping, so a reused view
         * never keeps the previous message's title, text or picture.
         */
        public void fillView(YZXMessage message) {
            if (!TextUtils.isEmpty(message.getTitle())) {
                titleTv.setText(message.getTitle());
            } else {
                titleTv.setText("");
            }

            if (!TextUtils.isEmpty(message.getContent())) {
                textContent.setText(message.getContent());
            } else {
                textContent.setText("");
            }

            // A null or empty image URL hides the view; otherwise it is made visible again in case
            // an earlier bind hid it.
            if (TextUtils.isEmpty(message.getImg())) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(message.getImg())
                        .error(R.drawable.icon_default)
                        .placeholder(R.drawable.icon_default)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            }
        }
    }

    @Override
    public Spannable getContentSummary(YZXMessage YZXMessage) {
        // The title becomes the summary text unchanged.
        return new SpannableString(YZXMessage.getTitle());

    }

    @Override
    public void onItemClick(View view, int i, YZXMessage YZXMessage, UIMessage message) {
        // Refreshes mContext from the clicked view so the activity is started from the list's
        // current context.
        mContext = view.getContext();

        Intent intent = new Intent(mContext, YunSisterWebActivity.class);
        intent.putExtra("title", YZXMessage.getTitle());
        intent.putExtra("content", YZXMessage.getContent());
        intent.putExtra("url", YZXMessage.getUrl());
        intent.putExtra("imgUrl", YZXMessage.getImg());
        intent.putExtra("type", "news");
        mContext.startActivity(intent);

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        mContext = context;

        // Inflated with a null parent, so the root's XML layout params are not applied at
        // inflation.
        View view = LayoutInflater.from(context).inflate(R.layout.rong_item_yyxm, null);
        ViewHolder holder = new ViewHolder(context);
        holder.titleTv = (TextView) view.findViewById(R.id.tv_title);
        holder.imageView = (ImageView) view.findViewById(R.id.img);
        holder.rootLayout = view.findViewById(R.id.layout_root);

        holder.lineLeft = (LinearLayout) view.findViewById(R.id.line_left);
        holder.lineRight = (LinearLayout) view.findViewById(R.id.line_right);
        holder.imgLeftIco = (ImageView) view.findViewById(R.id.img_ico_left);
        holder.imgRightIco = (ImageView) view.findViewById(R.id.img_ico_right);

        holder.textName = (TextView) view.findViewById(R.id.tv_nick_name);
        holder.textContent = (TextView) view.findViewById(R.id.tv_content);


        // The tag is how bindView finds this holder again when the row is reused.
        view.setTag(holder);
        return view;
    }
}
