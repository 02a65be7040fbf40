/*
 * Shows one image slot for adding a platform qualification picture, bound to the first
 * AptitudeBean of the list given to setData. When that entry has images, the slot loads the first
 * image path with Glide, shows the delete icon and reports taps through onItemClick2 with that
 * path. Otherwise taps go to onItemClick with tag "2" so the host can pick a picture. The host
 * owns the list and must call setData before the RecyclerView lays out the slot.
 */
package com.pririren.yunyue.business.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.values.AptitudeBean;

import java.util.List;

/**
 * 平台功能的资质信息添加
 */
public class PlantAddAdapter extends RecyclerView.Adapter<PlantAddAdapter.ViewHolder> {

    /**
     * Held by reference, so the delete handler's remove also changes the caller's list.
     */
    private List<AptitudeBean> mData;
    private Context mcontext;
    private OnItemClickListener mItemClickListener;
    /**
     * The context is used for Glide loads and for the placeholder drawable; the listener is the
     * only way taps leave the adapter.
     */
    public PlantAddAdapter(Context context, OnItemClickListener listener) {
        this.mcontext = context;
        mItemClickListener = listener;

    }


    public void setData(List<AptitudeBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_delete;
        private ImageView imageview;

        private TextView textview;

        public ViewHolder(View itemView) {
            super(itemView);
            image_delete = (ImageView) itemView.findViewById(R.id.image_delete);
            imageview = (ImageView) itemView.findViewById(R.id.imageview);
            textview = (TextView) itemView.findViewById(R.id.textview);
            // The label is hidden because this adapter reuses the supplier layout but has no name
            // to show.
            textview.setVisibility(View.GONE);



        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_supplier_add, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null image list and an empty one both count as "no picture yet".
        if (mData.get(position).getImage() != null && mData.get(position).getImage().size()!=0) {
            holder.imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick2(v,mData.get(position).getImage().get(0).path);
                }
            });
            holder.image_delete.setVisibility(View.VISIBLE);
            Glide.with(mcontext).load(mData.get(position).getImage().get(0).path).into(holder.imageview);
        } else {
            holder.image_delete.setVisibility(View.GONE);
            holder.imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(v, position, "2");
                }
            });
        }

        // Removes the whole entry from the shared list, puts the add-picture placeholder back and
        // re-binds the slot.
        holder.image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mData.remove(position);
                holder.imageview.setImageDrawable(ContextCompat.getDrawable(mcontext, R.mipmap.img_add_pic));
                notifyDataSetChanged();

                // Set right away so the slot asks for a new picture even before the rebind runs.
                holder.imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(v, position, "2");
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Exactly one slot is shown whatever the list size, so only position 0 is bound and the
        // list needs at least one entry.
        return 1;
    }

    /**
     * Implemented by the host: onItemClick asks for a picture for a slot, with a tag telling which
     * adapter asked ("2" here, "1" in the supplier adapter); onItemClick2 carries the path of an
     * existing picture.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position, String tag);

        void onItemClick2(View v,String path);
    }



}
