/*
 * Plain RecyclerView adapter that lists suppliers from NewStockPresenterImpl. Each row shows the
 * company name and image, the number of goods on sale and the sales count. The list stays empty
 * until setData provides data, which replaces the list reference and redraws every row. Tapping
 * the upload text starts AddGoodsListActivity for that supplier, and tapping the image asks the
 * owning NewStockActivity to preview the picture at that position.
 */
package com.pririren.yunyue.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.activity.AddGoodsListActivity;
import com.pririren.yunyue.business.activity.NewStockActivity;
import com.pririren.yunyue.business.presenter.NewStockPresenterImpl;

import java.util.List;

public class NewStockAdapter extends RecyclerView.Adapter<NewStockAdapter.ViewHolder> {

    private Context mcontext;
    private List<NewStockPresenterImpl.SupplierListBean> mData;
    private NewStockActivity activity;

    public NewStockAdapter(Context mcontext, NewStockActivity activity) {
        this.mcontext = mcontext;
        this.activity = activity;
    }

    /**
     * Keeps the given list by reference; later changes to it appear only after another notify
     * call.
     */
    public void setData(List<NewStockPresenterImpl.SupplierListBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row layout's params and
        // leaves attaching to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_new_stock, parent,false);
        ViewHolder viewHolder =new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Runs only for positions below getItemCount, so mData is non-null here.
        final NewStockPresenterImpl.SupplierListBean data = mData.get(position);
        holder.sold_amount_tv.setText(data.getGoods_count()+"款在售");
        holder.sales_amount_tv.setText("销量"+data.getGoods_sale_count());
        holder.title_tv.setText(data.getCompany_name());
        Glide.with(mcontext).load(data.getCompany_image()).into(holder.imageview);
        holder.upload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, AddGoodsListActivity.class);
                // The supplier id goes to the new screen as a string extra under the key "sid".
                intent.putExtra("sid",String.valueOf(data.getId()));
                mcontext.startActivity(intent);
            }
        });

        // Each bind creates a new listener that holds that bind's position.
        holder.imageview.setOnClickListener(new ImageClick(position));
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setData is called, or after it is called with null.
        return mData == null ? 0 : mData.size();
    }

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
     * Looks up the five views once for each inflated row, so binding needs no findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView upload_tv;
        private ImageView imageview;
        private TextView title_tv;
        private TextView sold_amount_tv;
        private TextView sales_amount_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            upload_tv= itemView.findViewById(R.id.upload_tv);
            imageview = itemView.findViewById(R.id.imageview);
            title_tv = itemView.findViewById(R.id.title_tv);
            sold_amount_tv = itemView.findViewById(R.id.sold_amount_tv);
            sales_amount_tv = itemView.findViewById(R.id.sales_amount_tv);
        }
    }
}
