/*
 * Supplies a RecyclerView with GIF stickers. Each item is a padded white LinearLayout around one
 * BQMMMessageText that loads an 80dp square image of the sticker. Data arrives through setGifs,
 * which replaces the list, or appendGifs, which adds to it. A tap on an item reports its BQMMGif
 * to the listener given to setListener.
 */
package com.ixdetec.bqmmplugin.rc.bqmmsdk.gif;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdetec.bqmmplugin.rc.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.bean.BQMMGif;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.widget.BQMMMessageText;

import java.util.List;

/**
 * Gif列表适配器
 */
public class GifAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until setGifs is called, so getItemCount and appendGifs need setGifs first.
     */
    private List<BQMMGif> gifs;
    private GifClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((GifViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createGifViewHolder(viewGroup, i);
    }

    private LinearLayout container;

    /**
     * Every item gets its own container and view; the container field only keeps the most recently
     * created one.
     */
    public GifViewHolder createGifViewHolder(ViewGroup viewGroup, int i) {
        container = new LinearLayout(viewGroup.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(0xffffffff);
        container.setPadding(DensityUtils.dip2px(5), DensityUtils.dip2px(7.5f), DensityUtils.dip2px(5), DensityUtils.dip2px(7.5f));

        BQMMMessageText gifView = new BQMMMessageText(viewGroup.getContext());
        gifView.setWebStickerSize(300);
        container.addView(gifView);

        GifViewHolder gifViewHolder = new GifViewHolder(container, gifView);
        return gifViewHolder;
    }

    /**
     * 绑定Gif到item
     */
    public void bindViewHolder(GifViewHolder gifViewHolder, int pos) {

        final BQMMGif gif = gifs.get(pos);

        int size = DensityUtils.dip2px(80);
        // Picks the image source in this order: gif_thumb with the sticker's own is_gif flag, then
        // thumb forced to static (0), then the full sticker_url. For example, a sticker with an
        // empty gif_thumb and a non-empty thumb is drawn as a still thumbnail from the thumb
        // package.
        if (!TextUtils.isEmpty(gif.getGif_thumb())){
            gifViewHolder.gifView.showBQMMGif(gif.getSticker_id(), gif.getGif_thumb(), size,
                    size, gif.getIs_gif(), "websticker_thumb_package");
        } else if (!TextUtils.isEmpty(gif.getThumb())){
            gifViewHolder.gifView.showBQMMGif(gif.getSticker_id(), gif.getThumb(), size,
                    size, 0, "websticker_thumb_package");
        } else {
            gifViewHolder.gifView.showBQMMGif(gif.getSticker_id(), gif.getSticker_url(), size,
                    size, gif.getIs_gif(), "websticker_main_package");
        }
        // The click listener is replaced on each bind, so a recycled view reports the gif it now
        // shows. listener is read at click time, so setListener may be called after binding.
        gifViewHolder.gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGifClick(gif);
                }
            }
        });
    }

    class GifViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemContainer;
        BQMMMessageText gifView;

        public GifViewHolder(LinearLayout itemView, BQMMMessageText gifView) {
            super(itemView);
            this.itemContainer = itemView;
            this.gifView = gifView;
        }
    }

    @Override
    public int getItemCount() {
        return gifs.size();
    }

    public void setListener(GifClickListener listener) {
        this.listener = listener;
    }

    public void setGifs(List<BQMMGif> gifs) {
        this.gifs = gifs;
        notifyDataSetChanged();
    }

    public void appendGifs(List<BQMMGif> list) {
        // Adds into the same list object that was given to setGifs.
        gifs.addAll(list);
        notifyDataSetChanged();
    }

    interface GifClickListener {
        void onGifClick(BQMMGif bqmmGif);
    }
}
