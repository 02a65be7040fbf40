/*
 * Fills a ListView with the users who claimed a red packet: each row shows the claimer's avatar,
 * nickname, formatted claim time and amount, plus a best-luck marker whose handling depends on
 * type. The type is fixed at construction, while setData swaps in the list and the extra value
 * together and refreshes the view; getView then reads both for every row.
 */
package com.pririren.yunyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.RedPacketValue;
import com.pririren.yunyue.utils.TextUtil;
import com.pririren.yunyue.widget.CircleImageView;

import java.util.List;

public class RedPacketAdapter extends BaseAdapter {
    LayoutInflater mLayoutInflater;
    Context context;
    /**
     * 1 always hides the best-luck marker; 2 lets the marker follow each row's flag while extra is
     * 0; other values never touch it.
     */
    private int type;
    private List<RedPacketValue.RedBean.RedDetailListBean> redDetailList;
    private float extra;

    public RedPacketAdapter(Context context, int type) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
    }


    /**
     * Stores the caller's list itself, not a copy, and redraws at once.
     */
    public void setData(List<RedPacketValue.RedBean.RedDetailListBean> redDetailList, float extra) {
        this.redDetailList = redDetailList;
        this.extra = extra;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before the first setData, gives zero rows, so getView is never asked for
        // a row.
        return redDetailList == null ? 0 : redDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is kept as the row's tag, so findViewById runs only once per inflated row and
        // recycled rows reuse it.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.activity_item_red_packet, null);
            holder.userAvatar = (CircleImageView) convertView.findViewById(R.id.user_head_avatar);
            holder.tv_userName = (TextView) convertView.findViewById(R.id.user_nick_name);
            holder.tv_dataTime = (TextView) convertView.findViewById(R.id.user_time);
            holder.tv_money = (TextView) convertView.findViewById(R.id.user_money);
            holder.tv_lucky_red = (TextView) convertView.findViewById(R.id.user_lucky_red);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RedPacketValue.RedBean.RedDetailListBean redPacket = redDetailList.get(position);

        // Caches the original download on disk; the same head_portrait image covers the wait and
        // any failed load.
        Glide.with(context)
                .load(redPacket.getUser().getUser_logo())
                .asBitmap()
                .error(R.drawable.head_portrait)
                .placeholder(R.drawable.head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.userAvatar);
        holder.tv_userName.setText(redPacket.getUser().getUser_nick_name());
        holder.tv_dataTime.setText(TextUtil.formatDate(redPacket.getCreate_time()));
        holder.tv_money.setText(redPacket.getGet_red_price());
        // Example: type 2, extra 0 and get_luck_red 1 shows the marker, and get_luck_red 0 hides
        // it; with extra nonzero, or a type other than 1 or 2, the marker keeps whatever
        // visibility the recycled view last had.
        if (type == 1) {
            holder.tv_lucky_red.setVisibility(View.GONE);
        } else if (type == 2) {
            if (extra == 0) {
                // 手气最佳标记
                if (1 == redPacket.getGet_luck_red()) {
                    holder.tv_lucky_red.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_lucky_red.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    class ViewHolder {
        public CircleImageView userAvatar;
        public TextView tv_userName;
        public TextView tv_dataTime;
        public TextView tv_money;
        public TextView tv_lucky_red;
    }
}
