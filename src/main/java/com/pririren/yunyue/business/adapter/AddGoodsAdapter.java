/*
 * Binds each AddGoodsValues into an item_add_goods row that shows its picture and bar code.
 * Tapping the delete icon passes the item to the delegate registered through setDelegate. Tapping
 * the picture asks the owning AddGoodsListActivity to preview the picture at that row's position.
 */
package com.pririren.yunyue.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.activity.AddGoodsListActivity;
import com.pririren.yunyue.business.values.AddGoodsValues;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AddGoodsAdapter extends CommonAdapter<AddGoodsValues> {

    private AddGoodsListActivity activity;
    private AddGoodsAdapterDelegate delegate;

    public AddGoodsAdapter(Context context, AddGoodsListActivity activity, List<AddGoodsValues> datas) {
        super(context, R.layout.item_add_goods, datas);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, final AddGoodsValues addGoodsValues, int position) {
        // Both the error image and the placeholder are the default image, so a missing or failing
        // path still fills the view.
        Glide.with(mContext).load(addGoodsValues.getImgPath())
                .error(R.mipmap.img_default_image).placeholder(R.mipmap.img_default_image).into((ImageView) holder.getView(R.id.img));

        holder.setText(R.id.tv_barcode, addGoodsValues.getBarCode());

        holder.getView(R.id.img_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no delegate has been set, delete taps do nothing.
                if (delegate != null)
                    delegate.deleteGoods(addGoodsValues);
            }
        });
        holder.getView(R.id.img).setOnClickListener(new ImageClick(position));
    }

    public void setDelegate(AddGoodsAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Keeps the position given at bind time; each call to convert creates a new listener with the
     * current position.
     */
    class ImageClick implements View.OnClickListener {
        private int position;

        public ImageClick(int position) {
            this.position = position;
        }


        @Override
        public void onClick(View v) {
            activity.previewPicture(position);
        }
    }

    /**
     * Implemented by the screen that owns the list; it receives the bound item itself rather than
     * its position.
     */
    public interface AddGoodsAdapterDelegate {
        void deleteGoods(AddGoodsValues addGoodsValues);
    }
}
