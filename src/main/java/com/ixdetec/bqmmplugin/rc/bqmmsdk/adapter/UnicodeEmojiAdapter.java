/*
 * Backs a grid of Unicode emoji cells. Most cells render an emoji code as text, passed through the
 * Rong kit's AndroidEmoji. An entry whose code is "delete_flag" shows a delete image instead. Each
 * cell holds both a text view and an image view, and getView toggles their visibility per item so
 * that recycled cells switch cleanly between the two kinds.
 */
package com.ixdetec.bqmmplugin.rc.bqmmsdk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetec.bqmmplugin.rc.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.layout.UnicodeItemLayouts;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.widget.EmojiDrawables;

import io.rong.imkit.emoticon.AndroidEmoji;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class UnicodeEmojiAdapter extends BaseAdapter {

    // 拆分的表情文字
    private List<Emoji> emojis;
    // 上下文内容
    private Context context;

    public UnicodeEmojiAdapter(Context context, Collection<Emoji> list) {
        this.context = context;
        // The collection is cast rather than copied, so callers must pass a List. Any other
        // Collection fails here with ClassCastException, and later changes to the list show
        // through this adapter.
        this.emojis = (List<Emoji>) list;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnicodeViewHolder holder;
        if (convertView == null) {
            convertView = UnicodeItemLayouts.inflate(context);
            @SuppressWarnings("unchecked")
            Map<String, Integer> lay = (Map<String, Integer>) convertView.getTag();
            holder = new UnicodeViewHolder();
            holder.emojiText = (TextView) convertView.findViewById(lay.get("keyboardUnicodeEmojiItemview"));
            holder.emojiImage = (ImageView) convertView.findViewById(lay.get("keyboardUnicodeImageview"));
            convertView.setTag(holder);
        } else {
            holder = (UnicodeViewHolder) convertView.getTag();
        }

        // Both visibilities are set on every bind because a recycled cell may last have shown the
        // other kind.
        if (emojis.get(position).getEmoCode().equals("delete_flag")) {
            holder.emojiImage.setVisibility(View.VISIBLE);
            holder.emojiText.setVisibility(View.GONE);
            holder.emojiImage.setImageDrawable(EmojiDrawables.getDrawable("bqmm_emoji_delete_img", (Drawable) null));
        } else {
            holder.emojiImage.setVisibility(View.GONE);
            holder.emojiText.setVisibility(View.VISIBLE);
            String src = emojis.get(position).getEmoCode();
            SpannableStringBuilder span = new SpannableStringBuilder(src);
            AndroidEmoji.ensure(span);
            holder.emojiText.setText(span);
        }

        return convertView;
    }

    private static class UnicodeViewHolder {
        TextView emojiText;
        ImageView emojiImage;
    }
}
