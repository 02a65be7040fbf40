/*
 * Shows six qualification slots, each bound to the AptitudeBean at the same index of the caller's
 * list, so the list passed to setData needs at least six entries. Each slot shows the entry's name
 * in brackets and either a placeholder or the entry's first image loaded by Glide. Taps on an
 * empty slot go to onItemClick with tag "1", and taps on a filled slot go to onItemClick2 with the
 * image path. The delete icon clears that entry's images so the slot returns to empty.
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

public class SupplierAddAdapter extends RecyclerView.Adapter<SupplierAddAdapter.ViewHolder> {

    /**
     * Same list the caller passed in, so clearing images here changes the caller's data.
     */
    private List<AptitudeBean> mData;
    private Context mcontext;
    private OnItemClickListener mItemClickListener;

    public SupplierAddAdapter(Context context, OnItemClickListener listener) {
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
        // For a name "A" the label reads "(A)".
        holder.textview.setText("(" + mData.get(position).getName() + ")");
        // Reset to the placeholder first because a recycled holder may still show another slot's
        // picture; Glide replaces it below when an image exists.
        holder.imageview.setImageDrawable(ContextCompat.getDrawable(mcontext, R.mipmap.img_add_pic));
        // A null image list and an empty one both count as an empty slot.
        if (mData.get(position).getImage() != null&&mData.get(position).getImage().size()!=0) {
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
                    mItemClickListener.onItemClick(v, position, "1");
                }
            });
        }

        // Clears the entry's image list but keeps the entry, so slot order and names stay put; on
        // rebind the slot falls into the empty branch.
        holder.image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mData.get(position).getImage().clear();
                holder.imageview.setImageDrawable(ContextCompat.getDrawable(mcontext, R.mipmap.img_add_pic));
                notifyDataSetChanged();


                // Set right away so the slot asks for a new picture even before the rebind runs.
                holder.imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(v, position, "1");
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at six slots, independent of the list size.
        return 6;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, String tag);

        void onItemClick2(View v,String path);
    }



}
