package com.pririren.yunyue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.BankCardValue;

import java.util.List;

/**
 * Recently used withdrawal cards. A tap hands the card to the delegate to withdraw to it, a long
 * press to delete it.
 */
public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.ViewHolder> {

    private Context mContext;
    private List<BankCardValue> data;
    private BankCardAdapterDelegate delegate;

    public BankCardAdapter(Context context, List<BankCardValue> data) {
        this.mContext = context;
        this.data = data;
    }

    public void setBankCardAdapterDelegate(BankCardAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public interface BankCardAdapterDelegate {
        void goToDetails(BankCardValue item);

        void goToDeleteBank(BankCardValue item);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_card, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BankCardValue item = data.get(position);
        holder.nameTv.setText(item.getBankname());
        holder.cardNumTv.setText(item.getBankcardnum());
        Glide.with(mContext).load(item.getLogo()).placeholder(R.drawable.ph_image).error(R.drawable.ph_image)
                .into(holder.logoImg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.goToDetails(item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (delegate != null) {
                    delegate.goToDeleteBank(item);
                }
                return true;
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logoImg;
        TextView nameTv;
        TextView cardNumTv;

        public ViewHolder(View itemView) {
            super(itemView);
            logoImg = (ImageView) itemView.findViewById(R.id.img_bank_logo);
            nameTv = (TextView) itemView.findViewById(R.id.tv_bank_name);
            cardNumTv = (TextView) itemView.findViewById(R.id.tv_bank_card_num);
        }
    }
}
