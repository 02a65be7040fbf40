/*
 * Feeds a drag-sort grid of contact user ids. Each cell shows the contact's avatar and a shortened
 * nickname, both looked up through ContactDbOper. A trailing add cell appears while fewer than
 * nine ids are held, and tapping it calls the delegate's addUserToLebal. Tapping a member cell
 * opens the user detail screen, and its delete control removes the id and refreshes the grid. The
 * list is held by reference from the constructor, so deletions change the caller's list too.
 */
package com.pririren.yunyue.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralnorel.ImagePicker;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.Utils;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.dgsort.DragSortAdapter;
import com.pririren.yunyue.dgsort.MyReorderArray;

import java.util.ArrayList;
import java.util.List;

/**
 *  标签成员网格适配器，末项为添加按钮
 */
public class LabelGridItemAdapter extends DragSortAdapter {


        /**
         * May stay null; the add cell checks it before calling.
         */
        private LabelGridItemAdapterDelegate delegate;

        public void setLabelGridItemAdapterDelegate(LabelGridItemAdapterDelegate delegate) {
			this.delegate = delegate;
		}

		public interface LabelGridItemAdapterDelegate {
			void addUserToLebal();
		}

		private Activity mcontext;
        /**
         * The initial list is replaced by the constructor argument, which may be null; getCount
         * and getItem allow for that.
         */
        private List<Integer> mDataList = new ArrayList<Integer>();// 好友id集合
        private List<ContactValue> mContactValues = new ArrayList<ContactValue>();// 联系人列表
        private SharedPreferences sp;
        private String prefStr;
        private Boolean isShowAdd = true;


    private ImagePicker imagePicker;

        /**
         * Stores the caller's list itself rather than a copy.
         */
        public LabelGridItemAdapter(Activity mcontext, List<Integer> dataList, ImagePicker imagePicker) {
            this.mcontext = mcontext;
            this.mDataList = dataList;
            this.imagePicker=imagePicker;
        }

        @Override
        public int getCount() {
            // A null list still gives one cell, the add cell at position 0.
            if (mDataList == null) {
                return 0 + 1;
            }

            // For example, four ids give five cells with the add cell, nine give exactly nine, and
            // any other size gets one extra add cell.
            if(mDataList.size()==9)  //达到九个时不再显示加号
            {
                return mDataList.size();
            }

            return mDataList.size() + 1;
        }
        /**
         * With the add cell present, position p maps to id p, and the add cell gives null. At nine
         * ids the mapping is direct.
         */
        @Override
        public Object getItem(int position) {
            if(mDataList!=null && mDataList.size()==9)
            {
                return mDataList.get(position);
            }else
            {
                if (mDataList != null && position >= 0 && position < mDataList.size()) {
                    return mDataList.get(position);
                }

                return null;
            }
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new view on every call and ignores convertView, so each cell is rebuilt
            // with fresh listeners.
            View view = View.inflate(mcontext, R.layout.item_publish, null);

            ImageView imageIv = (ImageView) view.findViewById(R.id.item_grid_image);
            TextView textcontent=(TextView)view.findViewById(R.id.item_textcontent);
            TextView imageDel = (TextView) view.findViewById(R.id.item_grid_image_delete);
            // The add cell is the position equal to the list size; at nine ids getCount stops at
            // 8, so it never appears.
            if(isShowAddItem(position))
            {
                imageIv.setImageResource(R.drawable.icon_addpic_unfocused);  //添加按钮图标
                imageIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
	                    if (delegate != null) {
		                    delegate.addUserToLebal();
	                    }
                    }
                });
            }
            else
            {



            	// Unboxes the id at this position and looks up its contact synchronously on every
            	// bind.
            	int value = mDataList.get(position);

	            ContactValue contactValue = ContactDbOper.getInstance().getContactByUserId(""+value);

				 imageDel.setVisibility(View.VISIBLE);


				// When no contact is found, the cell keeps the layout's default image and text,
				// but delete and tap still work.
				if(contactValue!=null)
				{

					Glide.with(mcontext).load(contactValue.getFriendUser().getUser_logo()).error(R.drawable.icon_user_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageIv);
					textcontent.setVisibility(View.VISIBLE);
					String name=contactValue.getFriendUser().getUser_nick_name();

					// Names longer than three characters are cut to three plus an ellipsis, so
					// "abcdef" becomes "abc...".
					if (name.length() > 3) {

						name = name.substring(0, 3) + "...";
					}

					textcontent.setText(name);
				}
	            imageIv.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {

			            // Uses the position captured at bind time; notifyDataSetChanged after a
			            // delete rebinds all cells, so the captured positions stay current.
			            Utils.startUserDetailActivity(mcontext,
							            mDataList.get(position), 0, 0,
							            4);


		            }
	            });



                imageDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Removes by index, since position is an int, and this also changes the
                        // caller's list. Dropping below nine ids makes the add cell return on the
                        // refresh.
                        mDataList.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
            return view;
        }
        /**
         * A null list counts as size 0, so position 0 is then the add cell.
         */
        public boolean isShowAddItem(int position){
            int size = mDataList == null ? 0 : mDataList.size();
            return position == size;
        }

	@Override
	public MyReorderArray getReorderArray() {
		return new MyReorderArray(getCount());
	}

	@Override
	public int getDataListSize() {
		// Excludes the add cell; mDataList must be non-null here.
		return mDataList.size();
	}

	@Override
	public void onReOrderContent(int fromPosition, int toPosition) { }
}
