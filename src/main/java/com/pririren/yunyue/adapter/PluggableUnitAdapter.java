/*
 * Binds PlugGableEntity items into RecyclerView rows through CommonAdapter, which inflates
 * adapter_pluggable_unit for each row and hands convert the holder, the item and its position.
 * Each bind loads the thumbnail with Glide, sets the name, switches a free tag and a VIP tag by
 * status, and forwards taps on the image to the PluggableUnitInterface given at construction.
 */
package com.pririren.yunyue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.entity.PlugGableEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 可拔插
 */
public class PluggableUnitAdapter extends CommonAdapter<PlugGableEntity> {
    /**
     * Receives image taps; it is dereferenced on every tap, so the constructor needs a non-null
     * listener.
     */
    private PluggableUnitInterface unitInterface;

    public PluggableUnitAdapter(Context context, List<PlugGableEntity> datas, PluggableUnitInterface unitInterface) {
        super(context, R.layout.adapter_pluggable_unit, datas);
        this.unitInterface = unitInterface;
    }

    @Override
    protected void convert(ViewHolder holder, PlugGableEntity plugGableEntity, final int position) {
        Glide.with(mContext).load(plugGableEntity.getThumbnail()).
                asBitmap()
                .error(R.drawable.icon_yls_default)
                .placeholder(R.drawable.icon_yls_default)
                .into((ImageView) holder.getView(R.id.img_adpater_plu));
        holder.setText(R.id.title_tv, plugGableEntity.getName());
        int status = plugGableEntity.getStatus();

        // Statuses 0 and 1 both show the VIP tag and hide the free tag, while 2 shows only the
        // free tag; any other value sets neither, so a recycled row keeps the tags it last showed.
        if (status == 0) {
            holder.getView(R.id.tag_free_adpater).setVisibility(View.GONE);
            holder.getView(R.id.tag_vip_adapter).setVisibility(View.VISIBLE);
        } else if (status == 1) {
            holder.getView(R.id.tag_free_adpater).setVisibility(View.GONE);
            holder.getView(R.id.tag_vip_adapter).setVisibility(View.VISIBLE);

        } else if (status == 2) {
            holder.getView(R.id.tag_free_adpater).setVisibility(View.VISIBLE);
            holder.getView(R.id.tag_vip_adapter).setVisibility(View.GONE);

        }

        holder.getView(R.id.img_adpater_plu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound, not the entity itself.
                unitInterface.itemClick(position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id follows the slot rather than the entity.
        return position;
    }

    public interface PluggableUnitInterface {
        void itemClick(int position);
    }
}
