/*
 * Binds a list of community posts to rows, each carrying a header area with the current user's
 * cover, avatar and nickname, plus the post's author, location, images, text, time, comments and
 * likes. The current user comes from local storage, and contact aliases come from UserDao. Clicks
 * either call a Post_NewPostAdapterDelegate (cover change, commenting) or call HttpUtils directly
 * (like toggle, post deletion). A click first records the selected post and comment in
 * mcurPosition and mcurComentPosition. The later commentRelease call and the HTTP response
 * handlers read those fields, change datalist in place and call notifyDataSetChanged. setData must
 * run before rows bind, or contact lookups fail and names fall back to nicknames.
 */
package com.pririren.yunyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.hyphenate.easeui.model.LnContactsEntity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.db.UserDao;
import com.pririren.yunyue.model.CommentModel;
import com.pririren.yunyue.model.LikeModel;
import com.pririren.yunyue.model.PostModel;
import com.pririren.yunyue.model.UserModel;
import com.pririren.yunyue.ui.LnFriendDetialActivity;
import com.pririren.yunyue.ui.Post_MyNewPost;
import com.pririren.yunyue.ui.SelectBigImageActivity;
import com.pririren.yunyue.utils.HttpUtils;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.video.util.StringUtils;
import com.pririren.yunyue.view.CircleImageView;
import com.pririren.yunyue.view.CommentDialog;
import com.pririren.yunyue.view.NotScrollListview;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the CommentDialog's release delegate, so text typed in that dialog comes back through
 * commentRelease and is sent for whichever post or comment the last click selected.
 */
public class Post_NewPostAdapter extends BaseAdapter implements CommentDialog.CommentReleaseDelegate{

	/**
	 * Cover drawable supplied through setData; when non-null it wins over the stored cover URL in
	 * every row.
	 */
	private Drawable mDrawable;
	/**
	 * Loader options with head_portrait as the failure placeholder; options_cover below differs
	 * only in using base_map.
	 */
	private DisplayImageOptions options;
	private DisplayImageOptions options_cover;
	/**
	 * Held by reference and changed in place by the like toggle, comment append and post removal,
	 * so the caller's list changes too.
	 */
	private List<PostModel> datalist;// 帖子列表
	private Context mcontext;
	/**
	 * These three fields are overwritten on each getView call, so they hold the lists of whichever
	 * row was bound last, not of any particular post.
	 */
	List<String> imageList;
	List<CommentModel> commentList;
	List<LikeModel> likeList;
	/**
	 * Created in setData; while it is null every findContact call throws and is caught, so display
	 * names fall back to nicknames.
	 */
	private UserDao userDao;//联系人数据库
	private CommentDialog dialog;//评论点赞dialog
	/**
	 * Kept from commentRelease until update_post succeeds, which copies it into the locally added
	 * comment.
	 */
	private String commentString="";//记录评论内容
	private Post_NewPostAdapterDelegate mDelegate;
	private SVProgressHUD mSVProgressHUD;
	/**
	 * Static and reassigned on every getView call; only the "userId" key is read from it.
	 */
	private static SharedPreferences sharedPreferences;
	/**
	 * Set by click listeners and read later by commentRelease and the response handlers; -1 means
	 * no click has set it yet.
	 */
	private int mcurPosition=-1;//记录帖子列表位置
	private int mcurComentPosition=-1;//记录评论item位置
	private int mcurLikePosition=-1;//记录点赞item位置
	/**
	 * True when commenting on the post itself (txt_commit), false when replying to a comment
	 * (comment list item); commentRelease picks the reply target from it.
	 */
	private boolean iscommitPost;//记录发评论对象
	
	/**
	 * The context is also cast to Activity when an image is clicked, so it must be an Activity.
	 */
	public Post_NewPostAdapter(Context mcontext,List<PostModel> datalist) {
		super();
		this.mcontext=mcontext;
		this.datalist=datalist;
		mSVProgressHUD=new SVProgressHUD(mcontext);
		options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.head_portrait)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位  
		.displayer(new RoundedBitmapDisplayer(20))
		.displayer(new FadeInBitmapDisplayer(100))		
		.build();		
		
		options_cover= new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.base_map)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位  
		.displayer(new RoundedBitmapDisplayer(20))
		.displayer(new FadeInBitmapDisplayer(100))		
		.build();		
	}

	/**
	 * Besides storing the cover, this is the only place userDao is created, so contact aliases
	 * appear only after it has been called.
	 */
	public void setData(Drawable mDrawable) {
		this.mDrawable = mDrawable;
		notifyDataSetChanged();
		userDao = new UserDao();
	}


	@Override
	public int getCount() {
		// A null or empty list still reports one row, so getView can draw the header with cover,
		// avatar and nickname; for example 0 posts gives 1 row, and 3 posts give 3.
		return datalist == null|| datalist.size() == 0 ? 1 : datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Only valid for a non-empty list; with the single placeholder row, index 0 does not exist
		// in datalist.
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one row: header data first, then an early return for an empty list, then the post's
	 * author, images, text, comment list and like names, and finally the click listeners, which
	 * capture position and postmodel.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows keep the previous post's visibility and images, which is why later steps
		// reset each optional section before setting it.
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.item_mynewpost_adapter, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		sharedPreferences=  mcontext.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
		// The fixed server prefix makes this string non-empty even when no cover is stored, so the
		// URL branch below runs whenever mDrawable is null.
		String user_cover="http://203.0.113.1:8080/"+UserModel.getUserModelFormLocal(mcontext).getUser_cover();
		String user_logo_120_120=UserModel.getUserModelFormLocal(mcontext).getUser_logo();
		String user_nick_name=UserModel.getUserModelFormLocal(mcontext).getUser_nick_name();
		
		holder.imageView3.setBorderWidth(3);
		holder.imageView3.setBackgroundColor(0);
		
		if (mDrawable != null) {
			holder.imageView2.setImageDrawable(mDrawable);
		} else if (!TextUtils.isEmpty(user_cover)) {
			ZApplication.setImage(user_cover, holder.imageView2,true,null);
		}

		// Shows a three-item menu; the tapped index (0, 1 or 2, including the last "取消" item) goes
		// straight to changeCover, so the delegate must handle index 2.
		holder.imageView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("Click", "holder.imageView2");
				String[] stringItems = { "拍照", "相册选取", "取消"};
				final NormalListDialog dialog = new NormalListDialog(mcontext, stringItems);
				dialog.title("更换封面").titleTextSize_SP(18).titleBgColor(Color.parseColor("#409ED7")).itemPressColor(Color.parseColor("#85D3EF")).itemTextColor(Color.parseColor("#303030")).itemTextSize(14).cornerRadius(5).widthScale(0.8f);
				dialog.show();
				dialog.setOnOperItemClickL(new OnOperItemClickL() {
					@Override
					public void onOperItemClick(AdapterView<?> parent, View view,
							final int _position, long id) {
						dialog.dismiss();
						if (mDelegate != null) {
							mDelegate.changeCover(_position);
						}
					}
				});			
				
			}
		});
		
		// Tapping the header avatar opens Post_MyNewPost with no extras.
		holder.imageView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mcontext, Post_MyNewPost.class);
				mcontext.startActivity(intent);
			}
		});


		
		holder.imageView1.setBorderWidth(3);
		holder.imageView1.setBackgroundColor(0);
		
		
		// Empty list: hides the post content, fills only the header (nickname falls back to "求昵称",
		// cover to base_map when no drawable) and returns early, so datalist.get below is never
		// reached with an empty list.
		if (datalist == null || datalist.size() < 1) {
			holder.rll_firstview.setVisibility(View.GONE);
			holder.ll_all_lineary_content.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(user_logo_120_120)) {
				ZApplication.setImage(user_logo_120_120, holder.imageView3,true,null);
			}
			if (mDrawable == null) {
				holder.imageView2.setImageResource(R.drawable.base_map);
			}

			if (!TextUtils.isEmpty(user_nick_name)) {
				holder.textView1.setText(user_nick_name);
			}else{
				holder.textView1.setText("求昵称");
			}
			return convertView;
		}else{
			holder.ll_all_lineary_content.setVisibility(View.VISIBLE);
		}
		
		
		
		// Only row 0 fills the header with the user's avatar, cover and nickname; rll_firstview is
		// set GONE on every path, in both branches here and in the empty case above.
		if(position==0){
			holder.rll_firstview.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(user_logo_120_120)) {
				ZApplication.setImage(user_logo_120_120, holder.imageView3,true,null);
			}
			if (mDrawable != null) {
				holder.imageView2.setImageDrawable(mDrawable);
			} else if (!TextUtils.isEmpty(user_cover)) {
				ZApplication.setImage(user_cover, holder.imageView2,true,null);
			}

			if (!TextUtils.isEmpty(user_nick_name)) {
				holder.textView1.setText(user_nick_name);
			}else{
				holder.textView1.setText("求昵称");
			}
		}else{
			holder.rll_firstview.setVisibility(View.GONE);
		}

		// Final, so every listener below acts on this row's post even if the row view is later
		// recycled for another position.
		final PostModel postmodel = datalist.get(position);
		
		holder.imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				// LnFriendDetialActivity receives the author's chat name, user id and an
				// "addstate" of "0".
				intent.putExtra("username", postmodel.getUser().getUser_emchat_name());
				intent.putExtra("friendId", postmodel.getUser().getUser_id());
				intent.putExtra("addstate", "0");
				intent.setClass(mcontext, LnFriendDetialActivity.class);
				mcontext.startActivity(intent);

			}
		});
		
		
		ZApplication.setImage(postmodel.getUser().getUser_logo(), holder.imageView1,true,null);
		// Prefers the local contact alias for the author; any exception, such as a null userDao or
		// a missing contact, falls back to the server nickname.
		try {
			LnContactsEntity lncontacEntyty=userDao.findContact(postmodel.getUser().getUser_emchat_name());
			if(TextUtils.isEmpty(lncontacEntyty.getFriendAlias())){
				holder.txt_nick_name.setText(postmodel.getUser().getUser_nick_name());
			}else{
				holder.txt_nick_name.setText(lncontacEntyty.getFriendAlias());
			}
		} catch (Exception e) {
			holder.txt_nick_name.setText(postmodel.getUser().getUser_nick_name());
		}

		// Resets all three grid rows to hidden, because a recycled row may still show rows from a
		// post with more images.
		holder.lnl_small_img_first.setVisibility(View.GONE);
		holder.lnl_small_img_second.setVisibility(View.GONE);
		holder.lnl_small_img_third.setVisibility(View.GONE);

		if (TextUtils.isEmpty(postmodel.getCommunity_address())) {
			holder.tv_postion.setVisibility(View.GONE);
		} else {
			holder.tv_postion.setVisibility(View.VISIBLE);
			holder.tv_postion.setText(postmodel.getCommunity_address());	
		}
		
		// 图片事件
		if (postmodel.getCommunity_type().equals("0")) {
			holder.lnl_bigImg.setVisibility(View.GONE);
			holder.lnl_small_img.setVisibility(View.GONE);
		} else {

			imageList = null;
			try {
				// A failure inside getImages is swallowed and leaves imageList null, which the
				// next check treats as no images.
				imageList = postmodel.getImages();

			} catch (Exception e) {

			}

			if (imageList == null) {
				holder.lnl_bigImg.setVisibility(View.GONE);
				holder.lnl_small_img.setVisibility(View.GONE);

			} else {

				// A single image uses the large view; more than one uses the 3x3 grid below.
				if (imageList.size() == 1) {
					holder.lnl_bigImg.setVisibility(View.VISIBLE);
					holder.lnl_small_img.setVisibility(View.GONE);

					ZApplication.setImage(imageList.get(0), holder.big_imageView, true, null);
					holder.lnl_bigImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(mcontext, SelectBigImageActivity.class);
							// Reads the images from datalist at click time rather than from the
							// imageList field, which later binds overwrite; the viewer gets the
							// whole list as JSON plus the start index.
							intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
							intent.putExtra("mcurposition", 0);
							Activity myac=(Activity)mcontext;
							myac.startActivity(intent);
						}
					});

				} else if (imageList.size() < 1) {
					holder.lnl_bigImg.setVisibility(View.GONE);
					holder.lnl_small_img.setVisibility(View.GONE);
				} else {

					// Grid rows open as the index reaches them: row one always, row two at index
					// 3, row three at index 6. For example, 5 images show rows one and two and
					// fill slots 1 to 5. Images past the ninth get no slot.
					holder.lnl_small_img_first.setVisibility(View.VISIBLE);
					holder.lnl_bigImg.setVisibility(View.GONE);
					holder.lnl_small_img.setVisibility(View.VISIBLE);

					for (int i = 0; i < imageList.size(); i++) {
						if (i == 0) {

							ZApplication.setImage(imageList.get(i), holder.small_imageView1, true, null);

							holder.small_imageView1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(mcontext, SelectBigImageActivity.class);
									intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
									// Each slot passes its own index as mcurposition, so the
									// viewer opens on the tapped image.
									intent.putExtra("mcurposition", 0);
									Activity myac=(Activity)mcontext;
									myac.startActivity(intent);
								}
							});

						} else if (i == 1) {
							ZApplication.setImage(imageList.get(i), holder.small_imageView2, true, null);

							holder.small_imageView2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(mcontext, SelectBigImageActivity.class);
									intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
									intent.putExtra("mcurposition", 1);
									Activity myac=(Activity)mcontext;
									myac.startActivity(intent);
								}
							});

						} else if (i == 2) {
							ZApplication.setImage(imageList.get(i), holder.small_imageView3, true, null);
							holder.small_imageView3.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(mcontext, SelectBigImageActivity.class);
									intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
									intent.putExtra("mcurposition", 2);
									Activity myac=(Activity)mcontext;
									myac.startActivity(intent);
								}
							});

						} else if (i == 3) {

							holder.lnl_small_img_second.setVisibility(View.VISIBLE);

							ZApplication.setImage(imageList.get(i), holder.small_imageView4, true, null);

							holder.small_imageView4.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(mcontext, SelectBigImageActivity.class);
									intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
									intent.putExtra("mcurposition", 3);
									Activity myac=(Activity)mcontext;
									myac.startActivity(intent);
								}
							});

						} else if (i == 4) {
							ZApplication.setImage(imageList.get(i), holder.small_imageView5, true, null);

							holder.small_imageView5.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(mcontext, SelectBigImageActivity.class);
									intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
									intent.putExtra("mcurposition", 4);
									Activity myac=(Activity)mcontext;
									myac.startActivity(intent);
								}
							});
						} else if (i == 5) {
							ZApplication.setImage(imageList.get(i), holder.small_imageView6, true, null);

							holder.small_imageView6.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(mcontext, SelectBigImageActivity.class);
									intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
									intent.putExtra("mcurposition", 5);
									Activity myac=(Activity)mcontext;
									myac.startActivity(intent);
								}
							});
						} else if (i == 6) {

							holder.lnl_small_img_third.setVisibility(View.VISIBLE);

							ZApplication.setImage(imageList.get(i), holder.small_imageView7, true, null);

							holder.small_imageView7.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(mcontext, SelectBigImageActivity.class);
									intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
									intent.putExtra("mcurposition", 6);
									Activity myac=(Activity)mcontext;
									myac.startActivity(intent);
								}
							});
						} else if (i == 7) {
							ZApplication.setImage(imageList.get(i), holder.small_imageView8, true, null);

							holder.small_imageView8.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(mcontext, SelectBigImageActivity.class);
									intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
									intent.putExtra("mcurposition", 7);
									Activity myac=(Activity)mcontext;
									myac.startActivity(intent);
								}
							});
						} else if (i == 8) {
							ZApplication.setImage(imageList.get(i), holder.small_imageView9, true, null);
							holder.small_imageView9.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(mcontext, SelectBigImageActivity.class);
									intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
									intent.putExtra("mcurposition", 8);
									Activity myac=(Activity)mcontext;
									myac.startActivity(intent);
								}
							});
						}

					}
				}
			}
		}
		

		// Missing text becomes an empty string; a present create time is shown through
		// StringUtils.friendly_time.
		holder.txt_post_context.setText(TextUtils.isEmpty(postmodel.getCommunity_content())?"":postmodel.getCommunity_content());
		holder.tv_create_time.setText(TextUtils.isEmpty(postmodel.getCreate_time())?"":StringUtils.friendly_time(postmodel.getCreate_time()));

		// The delete button appears only when the stored userId equals the post's user_id; with no
		// stored id the default "" is compared.
		String localUserId = sharedPreferences.getString("userId","");
		if(localUserId.equals(postmodel.getUser_id())){
			holder.tv_delete.setVisibility(View.VISIBLE);
		}else{
			holder.tv_delete.setVisibility(View.GONE);
		}
		
		commentList = postmodel.getComment();
		// A new CommitAdapter is built on every bind from the post's current comment list, so
		// appended or removed comments show after notifyDataSetChanged.
		CommitAdapter adapter=new CommitAdapter(mcontext, commentList);//自定义评论列表适配器
		holder.lv_commit.setAdapter(adapter);
		
		// Records the post and comment positions and clears iscommitPost before anything else, so
		// a later commentRelease replies to this comment's author.
		holder.lv_commit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position_item, long id) {
				mcurPosition = position;
				mcurComentPosition = position_item;
				iscommitPost = false;
				CommentModel model=datalist.get(position).getComment().get(position_item);
				UserModel umodel=UserModel.getUserModelFormLocal(mcontext);
				// Both paths end in commentComment; for the current user's own comment a confirm
				// dialog runs first, and only its left "确定" button continues.
				if(model.getUser().getUser_id().equals(umodel.getUser_id())){
					final MaterialDialog dialog = new MaterialDialog(mcontext);
					dialog.isTitleShow(false).content("确定要删除此贴吗?").btnText("确定", "取消").show();
					dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
						@Override
						public void onBtnLeftClick() {
							dialog.dismiss();
							
							if (mDelegate != null) {
								mDelegate.commentComment(position, position_item);
							}
					
						}
					});
					dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
						@Override
						public void onBtnRightClick() {
							dialog.dismiss();
						}
					});
				}else{
					if (mDelegate != null) {
						mDelegate.commentComment(position, position_item);
					}	
				}
				
			}
		});
		
		//显示点赞名单
		likeList=postmodel.getLike();	
		String userLike="";
		for(LikeModel likemodel:likeList){
			String like_name;
			try {
				LnContactsEntity lncontac=userDao.findContact(likemodel.getUser().getUser_emchat_name());
				if(TextUtils.isEmpty(lncontac.getFriendAlias())){
					like_name=likemodel.getUser().getUser_nick_name();
				}else{
					like_name=lncontac.getFriendAlias();
				}
			} catch (Exception e) {
				like_name=likemodel.getUser().getUser_nick_name();	
			}
			if(TextUtils.isEmpty(userLike)){
				userLike=like_name;
			}else{
				userLike=userLike+","+like_name;
			}
		}
		holder.tv_likes.setText(userLike);
		
		// With no likes, the like icon, divider and name area are all hidden.
		if (likeList.size()<1) {
			holder.like_img.setVisibility(View.GONE);
			holder.line_view.setVisibility(View.GONE);
			holder.like_ll.setVisibility(View.GONE);	
		}else{
			holder.like_img.setVisibility(View.VISIBLE);
			holder.line_view.setVisibility(View.VISIBLE);
			holder.like_ll.setVisibility(View.VISIBLE);		
		}
		
		// Toggles the current user's like locally first, refreshes, then sends communityLike with
		// the post id in both cases; its handler only shows a toast on failure, so the local
		// change stays even if the request fails.
		holder.txt_Likes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("Click", "holder.txt_Likes");
				mcurPosition = position;
				UserModel umodel = UserModel.getUserModelFormLocal(mcontext);
				PostModel postmodel = datalist.get(mcurPosition);
				List<LikeModel> likemodel = postmodel.getLike();
				// "1" means this user already has a like entry, so the branch below removes it;
				// "0" adds one.
				String type = islikeed(likemodel) ? "1" : "0";
				// 点赞完成后给该贴增加一个点赞名单，如果是点过赞的，再次点击应该设置取消赞
				if (!type.equals("0")) {
					/** 已点赞,移除自己的点赞记录 */
					for (int j = 0; j < likemodel.size(); j++) {
						LikeModel existingLike = likemodel.get(j);
						if (existingLike.getUser_id().equals(UserModel.getUserModelFormLocal(mcontext).getUser_id())) {
							likemodel.remove(j);// 去除
						}
					}
					notifyDataSetChanged();// 取消赞，并刷新
				} else {
					LikeModel likeModel=new LikeModel();
				    // The local like gets the device's current time in "yyyy-MM-dd HH:mm:ss", the
				    // same format used for locally added comments.
				    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
				    String date=sDateFormat.format(new java.util.Date());  
				    likeModel.setUser_id(umodel.getUser_id());
				    likeModel.setUser(umodel);
				    likeModel.setCreate_time(date);
				    postmodel.getLike().add(likeModel);
				    notifyDataSetChanged();// 增加一个赞，并刷新
				}
						
				HttpUtils.communityLike(mcontext, communityLike_Handler, postmodel.getCommunity_id());
			}
		});
		
		
		
		// Marks the post itself as the comment target and leaves opening the input to the
		// delegate.
		holder.txt_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("Click", "holder.txt_commit");
				mcurPosition = position;
				iscommitPost = true;
				if (mDelegate != null) {
					mDelegate.commentPost(position);
				}
			}
		});
		
		
	
			
		// mcurPosition is set only when deletion is confirmed, so deletePost_Handler removes the
		// post that was actually chosen.
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final MaterialDialog dialog = new MaterialDialog(mcontext);
				dialog.isTitleShow(false).content("确定要删除此贴吗?").btnText("确定",
						"取消").show();
				dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
					@Override
					public void onBtnLeftClick() {
						mcurPosition = position;
						HttpUtils.communityPost_Delete(mcontext, deletePost_Handler, postmodel.getCommunity_id());
						dialog.dismiss();
					}
				});
				dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
					@Override
					public void onBtnRightClick() {
						dialog.dismiss();
					}
				});
			}
		});

		
		return convertView;
	}

	/**
	 * Must follow a click that set mcurPosition, and for replies mcurComentPosition, since both
	 * index datalist directly. Empty text only shows a toast. Otherwise the post id goes to the
	 * server, with the post author as the target user for a post comment, or the selected
	 * comment's author for a reply.
	 */
	@Override
	public void commentRelease(String content) {
		if(TextUtils.isEmpty(content)){
			ToastUtils.toastError(mcontext,"请输入评论内容!");
			return;
		}else{
			commentString=content;
			if(iscommitPost){
				PostModel postmodel = datalist.get(mcurPosition);
	        	UserModel user = postmodel.getUser();
	        	HttpUtils.post_update_Comment(mcontext, update_post, postmodel.getCommunity_id(), user.getUser_id(), content);
			}else{
				PostModel postmodel = datalist.get(mcurPosition);
				UserModel user = postmodel.getComment().get(mcurComentPosition).getUser();
				HttpUtils.post_update_Comment(mcontext, update_post, postmodel.getCommunity_id(), user.getUser_id(), content);
			}
		}
		
	}

	

	/**
	 * On a status ending in "1" (for example "1"), builds a comment locally from the returned
	 * community_comment_id, the current user, the current time and commentString, then appends it
	 * to the post at mcurPosition instead of reloading from the server.
	 */
	TextHttpResponseHandler update_post = new TextHttpResponseHandler() {
		/**
		 * 如果status为1,则该评论发送成功,开始更新评论列表
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			mSVProgressHUD.dismiss();
			try {
				JSONObject josnObject = new JSONObject(responseString);
				if (josnObject.getString("status").endsWith("1")) {
					//手动添加评论内容，最终目的是在items那儿添加一条评论listview
					CommentModel comment = new CommentModel();
					String community_comment_id=josnObject.getString("community_comment_id");
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
					String date=sDateFormat.format(new java.util.Date());  
					comment.setCreate_time(date);
					UserModel umodel=UserModel.getUserModelFormLocal(mcontext);
					comment.setUser(umodel);
					// The locally built comment gets a fixed row_number of "1".
					comment.setRow_number("1");
					comment.setUser_id(umodel.getUser_id());
					comment.setComment_content(commentString);
					comment.setCommunity_comment_id(community_comment_id);
				
					//物理添加列表内容
					PostModel postmodel = datalist.get(mcurPosition);
					postmodel.getComment().add(comment);
					notifyDataSetChanged();//刷新列表
				}
			} catch (JSONException e) {	
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			mSVProgressHUD.dismiss();
			// Shows the raw response text as the failure message.
			ToastUtils.ToastLongMessage(mcontext,responseString);
		}
	};




	/**
	 * A success changes nothing, because the like was already applied locally in the click
	 * handler.
	 */
	TextHttpResponseHandler communityLike_Handler = new TextHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			ToastUtils.ToastLongMessage(mcontext,responseString);
		}
	};
	
	

	/**
	 * Scans the likes linearly and stops at the first entry whose user_id equals the stored user's
	 * id; an empty list gives false.
	 */
	private boolean islikeed(List<LikeModel> likemodel) {
		boolean liked= false;
		for (int i = 0; i < likemodel.size(); i++) {
			LikeModel existingLike = likemodel.get(i);
			if (existingLike.getUser_id().equals(UserModel.getUserModelFormLocal(mcontext).getUser_id())) {
				liked=true;
				break;
			}
		}
		return liked;
	}
	
	
	/**
	 * On a status ending in "1", removes the post at mcurPosition and refreshes; the server's
	 * "msg" is shown in either case once the JSON parses.
	 */
	TextHttpResponseHandler deletePost_Handler = new TextHttpResponseHandler() {
		/*
		 * 删除自己的贴吧后，如果status为1,则该贴删除成功,开始更新贴吧列表
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			try {
				JSONObject josnObject = new JSONObject(responseString);
				if (josnObject.getString("status").endsWith("1")) {
					//物理去除要删除的贴判断条目
					datalist.remove(mcurPosition);
					notifyDataSetChanged();//刷新列表
				}
				ToastUtils.toastError(mcontext,josnObject.getString("msg"));
			} catch (JSONException e) {	
				e.printStackTrace();
			}			
			
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			mSVProgressHUD.dismiss();
			ToastUtils.ToastLongMessage(mcontext, responseString);
		}
	};
	
	
	
	/**
	 * On a status ending in "1", removes the comment at mcurComentPosition from the post at
	 * mcurPosition, the pair recorded by the last comment-item click.
	 */
	TextHttpResponseHandler deleteComment_Handler = new TextHttpResponseHandler() {
		/*
		 * 如果status为1,则该评论删除成功,从评论列表中去除
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			mSVProgressHUD.dismiss();
			try {
				JSONObject josnObject = new JSONObject(responseString);
				if (josnObject.getString("status").endsWith("1")) {
					//物理去除要删除的评论条目
					PostModel postmodel = datalist.get(mcurPosition);
					postmodel.getComment().remove(mcurComentPosition);
					notifyDataSetChanged();//刷新列表
				}
			} catch (JSONException e) {	
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			mSVProgressHUD.dismiss();
			ToastUtils.ToastLongMessage(mcontext,responseString);
		}
	};
	
	
	/**
	 * Without a delegate, the cover menu and comment clicks do nothing beyond recording positions.
	 */
	public void setPost_NewPostAdapterDelegate(Post_NewPostAdapterDelegate _delegate) {
		mDelegate = _delegate;
	}

	/**
	 * Looks up every child view once per inflated row; getView stores it as the view's tag and
	 * reuses it on recycling.
	 */
	static class ViewHolder {
		public ViewHolder(View view) {
			rll_firstview =(RelativeLayout)view.findViewById(R.id.rll_firstview);
			lnl_bigImg = (LinearLayout) view.findViewById(R.id.lnl_bigImg);
			lnl_small_img = (LinearLayout) view.findViewById(R.id.lnl_small_img);
			like_ll = (LinearLayout) view.findViewById(R.id.like_ll);
			lnl_small_img_first = (LinearLayout) view.findViewById(R.id.lnl_small_img_first);
			lnl_small_img_second = (LinearLayout) view.findViewById(R.id.lnl_small_img_second);
			lnl_small_img_third = (LinearLayout) view.findViewById(R.id.lnl_small_img_third);
			ll_all_lineary_content = (LinearLayout) view.findViewById(R.id.ll_all_lineary_content);
			txt_post_context =(TextView) view.findViewById(R.id.txt_post_context);
			tv_create_time =(TextView) view.findViewById(R.id.tv_create_time);
			tv_delete =(TextView) view.findViewById(R.id.tv_delete);
			textView1 = (TextView) view.findViewById(R.id.textView1);
			txt_nick_name = (TextView) view.findViewById(R.id.txt_nick_name);
			big_imageView = (ImageView) view.findViewById(R.id.big_imageView);
			imageView2 = (ImageView) view.findViewById(R.id.imageView2);
			imageView3 =(CircleImageView) view.findViewById(R.id.imageView3);
			imageView1 =(CircleImageView) view.findViewById(R.id.imageView1);
			small_imageView1 = (ImageView) view.findViewById(R.id.small_imageView1);
			small_imageView2 = (ImageView) view.findViewById(R.id.small_imageView2);
			small_imageView3 = (ImageView) view.findViewById(R.id.small_imageView3);
			small_imageView4 = (ImageView) view.findViewById(R.id.small_imageView4);
			small_imageView5 = (ImageView) view.findViewById(R.id.small_imageView5);
			small_imageView6 = (ImageView) view.findViewById(R.id.small_imageView6);
			small_imageView7 = (ImageView) view.findViewById(R.id.small_imageView7);
			small_imageView8 = (ImageView) view.findViewById(R.id.small_imageView8);
			small_imageView9 = (ImageView) view.findViewById(R.id.small_imageView9);
			like_img = (ImageView) view.findViewById(R.id.like_img);
			lv_commit = (NotScrollListview) view.findViewById(R.id.lv_commit);
			txt_Likes =(TextView) view.findViewById(R.id.txt_Likes);
			txt_commit =(TextView) view.findViewById(R.id.txt_commit);
			tv_postion =(TextView) view.findViewById(R.id.tv_postion);
			tv_likes =(TextView) view.findViewById(R.id.tv_likes);
			line_view = view.findViewById(R.id.line_view);
		}

		RelativeLayout  rll_firstview;
		LinearLayout lnl_bigImg;
		LinearLayout lnl_small_img;
		LinearLayout  like_ll;
		LinearLayout  lnl_small_img_first;
		LinearLayout  lnl_small_img_second;
		LinearLayout  lnl_small_img_third;
		LinearLayout  ll_all_lineary_content;
		TextView  txt_post_context;
		TextView  tv_create_time;
		TextView  textView1;
		TextView  txt_nick_name;
		ImageView big_imageView;
		ImageView imageView2;
		CircleImageView imageView3;
		CircleImageView imageView1;
		ImageView small_imageView1;
		ImageView small_imageView2;
		ImageView small_imageView3;
		ImageView small_imageView4;
		ImageView small_imageView5;
		ImageView small_imageView6;
		ImageView small_imageView7;
		ImageView small_imageView8;
		ImageView small_imageView9;
		ImageView like_img;
		NotScrollListview lv_commit;
		TextView txt_Likes;
		TextView txt_commit;
		private TextView tv_postion;
		private TextView tv_likes;
		private View line_view;
		private TextView tv_delete;
	}

	/**
	 * Positions passed here are indices into datalist; itemPosition is an index into that post's
	 * comment list, and changeCover gets the tapped menu index from 0 to 2.
	 */
	public interface Post_NewPostAdapterDelegate {
		void changeCover(int position);// 改封面
		void commentPost(int position);// 回复
		void commentComment(int position, int itemPosition);// 回复评论

	}
}
