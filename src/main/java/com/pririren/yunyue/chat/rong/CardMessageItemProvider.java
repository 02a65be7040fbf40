/*
 * Renders CardMessage contact cards in the chat list and opens the carded user's detail screen on
 * tap. newView inflates the card layout and stores a ViewHolder in the view's tag; bindView reads
 * the holder back to fill in the name, avatar and signature. newView also saves the Context that
 * bindView's fallback avatar and onItemClick use, so it must run before either of them.
 */
package com.pririren.yunyue.chat.rong;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.chat.util.Utils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = CardMessage.class)
public class CardMessageItemProvider extends IContainerItemProvider.MessageProvider<CardMessage> {

    /**
     * The Context from the most recent newView call, shared by every row this provider binds.
     */
    private Context context;

    @Override
    public void bindView(View v, int position, final CardMessage content, UIMessage message) {
        final ViewHolder holder = (ViewHolder) v.getTag();
        // Sent and received cards use the same background resource.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {

            holder.rootLayout.setBackgroundResource(R.drawable.bg_null_white);
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.bg_null_white);
        }

        String userId = String.valueOf(content.getUserId());
        String name = content.getName();
        String logo = content.getLogo();
        String signature = content.getSignature();

        holder.nameTv.setText(name);
        // A non-empty logo URL is loaded by Glide through the application context, with the logo
        // drawable as both placeholder and error image. An empty or null logo shows that drawable
        // directly.
        if (!TextUtils.isEmpty(logo)) {
            Glide.with(ZApplication.getInstance()).load(logo).placeholder(R.drawable.logo).error(R.drawable.logo).into(holder.avatarImg);
        } else {
            holder.avatarImg.setImageDrawable(context.getResources().getDrawable(R.drawable.logo));
        }

        // The signature is reset to empty text when it is missing, so a reused row never keeps the
        // previous card's signature.
        if (!TextUtils.isEmpty(signature)) {
            holder.signatureTv.setText(signature);
        } else {
            holder.signatureTv.setText("");
        }
    }

    @Override
    public Spannable getContentSummary(CardMessage data) {
        // A fixed summary string, returned for every card whatever its content.
        return new SpannableString("名片");
    }

    @Override
    public void onItemClick(View view, int position, CardMessage content, UIMessage message) {
        // Passes the card's user id to the detail screen; the three trailing numbers are passed
        // through unchanged.
        Utils.startUserDetailActivity(context, content.getUserId(),0,0,6);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.rong_item_card_message, null);

        ViewHolder holder = new ViewHolder();
        holder.avatarImg = (ImageView) view.findViewById(R.id.img_avatar);
        holder.nameTv = (TextView) view.findViewById(R.id.tv_name);
        holder.rootLayout = view.findViewById(R.id.layout_root);
        holder.signatureTv = (TextView) view.findViewById(R.id.tv_signature);

        // The holder travels with the view in its tag, so bindView reuses the children found here
        // instead of looking them up again.
        view.setTag(holder);

        return view;
    }

    public class ViewHolder {

        public ImageView avatarImg;
        public TextView nameTv;
        public View rootLayout;
        public TextView signatureTv;
    }

}
