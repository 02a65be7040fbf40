/*
 * Shows a blacklist as a row of contact avatars followed by two fixed cells: an add cell in the
 * second-to-last slot and a delete-mode toggle in the last slot. All three kinds of cell share one
 * layout, and onBindViewHolder picks the kind from the position. The public isInDeleteMode flag is
 * shared by every cell. Tapping the toggle flips the flag, mirrors it into
 * FriendBlackListActivity.dataStatus and rebinds the whole list. While the flag is set, each
 * contact shows a badge that removes that entry from the list, and tapping the add cell hands the
 * list to the delegate.
 */
package com.pririren.yunyue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.ui.FriendBlackListActivity;
import com.pririren.yunyue.widget.CircleImageView;

import java.util.ArrayList;

/**
 * 好友黑名单列表，末尾两项为添加和删除按钮
 */
public class FriendBlackAdapter extends RecyclerView.Adapter<FriendBlackAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Read on every bind: it hides the add cell, shows the badges on contacts and keeps the toggle
     * visible.
     */
    public boolean isInDeleteMode;
    private int totalNum;
    private ArrayList<ContactValue> data;

    public FriendBlackAdapter(Context context, ArrayList<ContactValue> data) {
        mContext = context;
        this.data = data;
    }

    public void setFriendBlackadApterDelegate(FriendBlackadApterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * May stay null; the add-cell click checks for null before calling it.
     */
    private FriendBlackadApterDelegate delegate;

    /**
     * Callbacks to the host screen; addFriend receives the adapter's own list reference, not a
     * copy.
     */
    public interface FriendBlackadApterDelegate {
        void addFriend(ArrayList<ContactValue> selectData);

        void deleteFriend();

        void setDeleteVisible();
    }

    @Override
    public int getItemCount() {
        // Two extra cells follow the contacts: with 3 contacts the count is 5, positions 0–2 are
        // contacts, 3 is add and 4 is the toggle; an empty list still yields 2 cells.
        return data == null ? 0 : data.size()  + 2;
    }

    @Override
    public FriendBlackAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_item_friend_bliack, parent, false);
        FriendBlackAdapter.ViewHolder viewHolder = new FriendBlackAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FriendBlackAdapter.ViewHolder holder, final int position) {

        if (position == getItemCount() - 1) {
            holder.textView.setText("");
            Glide.clear(holder.imageView);
            // Glide.clear first, so a pending avatar load left on this recycled holder cannot
            // overwrite the fixed icon.
            holder.imageView.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.delete_user));
            if (isInDeleteMode) {
                holder.button.setVisibility(View.VISIBLE);
            } else {
                // Outside delete mode the toggle is hidden when there is nothing to delete; inside
                // delete mode it stays visible so the user can leave the mode even after the list
                // empties.
                if (data.size() == 0) {
                    holder.button.setVisibility(View.GONE);
                } else {
                    holder.button.setVisibility(View.VISIBLE);
                }
            }

            holder.badgeDeleteView.setVisibility(View.GONE);

            holder.button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isInDeleteMode) {
                        // 如果现在处于删除模式，加入点击之后改为非删除模式
                        isInDeleteMode = false;
                        // dataStatus mirrors the mode: 0 when leaving delete mode, 1 when entering
                        // it.
                        FriendBlackListActivity.dataStatus = 0 ;
                    } else {
                        // 如果现在处于非删除模式，加入点击之后改为删除模式
                        isInDeleteMode = true;
                        FriendBlackListActivity.dataStatus = 1 ;
                    }
                    // A full refresh is needed because every contact badge and the add cell's
                    // visibility depend on the flag.
                    notifyDataSetChanged();

                }
            });

        } else if (position == getItemCount() - 2) {
            holder.textView.setText("");
            Glide.clear(holder.imageView);
            holder.imageView.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.add_user));
            // The add cell is hidden while deleting, so only the toggle and the badges can be
            // tapped.
            if (isInDeleteMode) {
                holder.button.setVisibility(View.GONE);
            } else {
                holder.button.setVisibility(View.VISIBLE);
            }
            holder.badgeDeleteView.setVisibility(View.GONE);




            holder.button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (delegate != null)
                        delegate.addFriend(data);
                }
            });

        } else {
            if(data.size() !=0) {
                holder.button.setVisibility(View.VISIBLE);
                // Clears a listener that a recycled add or toggle holder may still carry.
                holder.button.setOnClickListener(null);
                Glide.with(mContext).load(data.get(position).getFriendUser().getUser_logo())
                        .asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imageView);
                if (isInDeleteMode) {
                    holder.badgeDeleteView.setVisibility(View.VISIBLE);
                } else {
                    holder.badgeDeleteView.setVisibility(View.GONE);
                }

                holder.badgeDeleteView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Removes from the list passed to the constructor, so the caller's list
                        // shrinks too; the full refresh rebinds the remaining cells with their
                        // shifted positions.
                        data.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }



    public static class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout button;
        private ImageView imageView;
        private TextView textView;
        private ImageView badgeDeleteView;

        public ViewHolder(View itemView) {
            super(itemView);

            button = (LinearLayout) itemView.findViewById(R.id.button_avatar);
            // The view with id iv_avatar must be a CircleImageView, or this cast throws.
            imageView = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            textView = (TextView) itemView.findViewById(R.id.tv_name);
            badgeDeleteView = (ImageView) itemView.findViewById(R.id.badge_delete);
        }
    }


}
