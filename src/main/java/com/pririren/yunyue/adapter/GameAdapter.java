/*
 * Lists games by name and type in a ListView; tapping a row's enter button opens
 * YunSisterWebActivity with that game's URL under the extra "url".
 */
package com.pririren.yunyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.GameValue;
import com.pririren.yunyue.ui.YunSisterWebActivity;

import java.util.List;

public class GameAdapter extends BaseAdapter {
    Context context;
    LayoutInflater mLayoutInflater;
    List<GameValue> dataList;
    public GameAdapter(Context context, List<GameValue> dataList){
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the caller must refresh the view.
     */
    public void setData(List<GameValue> dataList){
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public GameValue getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when no recycled view is given; otherwise the holder stored
        // in the tag is reused.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_game, null);
            holder.gameImg = (ImageView) convertView.findViewById(R.id.item_game_image);
            holder.gameName = (TextView) convertView.findViewById(R.id.item_game_name);
            holder.gameType = (TextView) convertView.findViewById(R.id.item_game_style);
            holder.gameInto = (TextView) convertView.findViewById(R.id.item_game_into);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Held as final so the listener opens the URL of the item bound to this row at bind time.
        final GameValue game = dataList.get(position);
        holder.gameName.setText(game.getGame_name());
        holder.gameType.setText(game.getGame_type());

        // Rebinding a recycled row replaces the listener, so an old game's URL is not kept.
        holder.gameInto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击进入游戏
                context.startActivity(new Intent(context, YunSisterWebActivity.class).
                        putExtra("url", game.getGame_url()));
            }
        });

        return convertView;
    }

    class ViewHolder {
        public ImageView gameImg;
        public TextView gameName;
        public TextView gameType;
        public TextView gameInto;
    }
}
