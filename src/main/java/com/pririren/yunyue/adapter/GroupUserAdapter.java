/*
 * Shows group members in a grid with an avatar, a role badge and a display name, plus an optional
 * trailing add cell. getCount adds type to the member count and caps the total at maxCount unless
 * checkMore is set. fillView then treats the last cell as the add cell when type is 1. The display
 * name prefers the local contact's showName, looked up through ContactDbOper, over the member's
 * own name. Tapping a member opens the user detail page with this groupId; tapping the add cell's
 * avatar calls delegate.add.
 */
package com.pririren.yunyue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.Utils;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.GroupUserValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.widget.CircleImageView;

import java.util.List;

public class GroupUserAdapter extends BaseAdapter {
    public interface GroupUserDelegate {
        void add();
    }

    private GroupUserDelegate delegate;
    //数据类型
    private int type;
    private Context mContext;
    private List<GroupUserValue> mList;
    private int groupId;
    /**
     * Cell cap of 44 used when checkMore is false.
     */
    private int maxCount = 22 * 2;

    private boolean checkMore;

    public GroupUserAdapter(Context context, List<GroupUserValue> list, int groupId, boolean checkMore) {
        mContext = context;
        mList = list;
        this.groupId = groupId;
        this.checkMore = checkMore;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        int ret;
        // With checkMore, every member is counted and type adds a trailing add cell when it is 1.
        if (checkMore) {
            ret = mList.size() + type;
        } else {
            // Example: 50 members and type 1 give min(51, 44) = 44 cells. fillView turns cell 43
            // into the add cell, so only members 0–42 appear.
            ret = Math.min(mList.size() + type, maxCount);
        }
        return ret;
    }

    public void setDelegate(GroupUserDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.em_grid, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.avatarImg = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.img_identification = (ImageView) convertView.findViewById(R.id.img_identification);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // All per-cell binding happens in the holder, which reads the adapter's type, list and
        // delegate.
        holder.fillView(position, convertView);
        return convertView;
    }

    public class ViewHolder {
        public CircleImageView avatarImg;
        private ImageView img_identification;
        public TextView nameTv;
        public void fillView(int position, View view) {
            // Reset on every bind because cells are recycled; only member types 2 and 1 show it
            // again.
            img_identification.setVisibility(View.INVISIBLE);
            if (type ==1 && position==getCount()-1) {
                // The row click is cleared so only a tap on the avatar triggers add.
                view.setOnClickListener(null);
                Glide.clear(avatarImg);
                avatarImg.setImageResource(R.drawable.add2x);
                avatarImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null)
                            delegate.add();
                    }
                });
                nameTv.setText("");
            } else {

                // Undoes the avatar listener left by a recycled add cell and makes the avatar
                // non-clickable, so taps reach the row listener instead.
                avatarImg.setOnClickListener(null);
                avatarImg.setClickable(false);
                final GroupUserValue value  = mList.get(position);
                String logo = value.getUser().getUser_logo().toString();
                // Type 2 and type 1 each get their own badge image; other types keep the badge
                // hidden.
                if(value.getGroup_user_type() ==2){
                    img_identification.setVisibility(View.VISIBLE);
                    img_identification.setImageResource(R.drawable.groupmater_3x);
                }else if(value.getGroup_user_type() ==1) {
                    img_identification.setVisibility(View.VISIBLE);
                    img_identification.setImageResource(R.drawable.groupmanager_two);
                }
                // An empty logo clears any pending Glide load before setting the default, so a
                // recycled cell's earlier request cannot replace it.
                if (TextUtils.isEmpty(logo)){
                    Glide.clear(avatarImg);
                    avatarImg.setImageResource(R.drawable.logo);
                }else {
                    Glide.with(mContext).load(logo).asBitmap().placeholder(R.drawable.logo)
                            .error(R.drawable.logo).into(avatarImg);
                }

                // The user id is turned into a string key for the local contact lookup.
                ContactValue contactValue = ContactDbOper.getInstance().getContactByUserId(
                        "" + value.getUser_id());
                if (contactValue != null && !TextUtils.isEmpty(contactValue.getShowName()))
                    nameTv.setText(contactValue.getShowName());
                else
                    nameTv.setText(value.getShowName());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.startUserDetailActivity(mContext,value.getUser_id(),0,groupId,5);
                    }
                });
            }
         }

    }
}
