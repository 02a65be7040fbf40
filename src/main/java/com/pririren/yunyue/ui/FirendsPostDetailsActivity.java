/*
 * Shows one post, passed as JSON in the "PostModel" extra, and lets the user comment on it or
 * delete their own comments. The adapter calls back through commentPost and commentComment, which
 * store the target post and comment indexes and open the comment bar. The send button and both
 * response handlers then read those indexes. Requests go through HttpUtils with the update_post or
 * deleteComment_Handler callback, and a status ending in "1" changes the local comment list and
 * refreshes the adapter instead of reloading the post.
 */
package com.pririren.yunyue.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.FriendsPostDetailsAdapter;
import com.pririren.yunyue.model.CommentModel;
import com.pririren.yunyue.model.PostModel;
import com.pririren.yunyue.model.UserModel;
import com.pririren.yunyue.utils.HttpUtils;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.view.Post_PopWindows;
import com.pririren.yunyue.view.PullToRefreshLayout;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FirendsPostDetailsActivity extends BaseActivity  implements FriendsPostDetailsAdapter.FriendsPostDetailsAdapterDelegate
{
	private Button  btn_comment;
	private static final String IMAGE_FILE_NAME = "cover.jpg";
	/**
	 * 请求码
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESIZE_REQUEST_CODE = 2;
	private Post_PopWindows dialog;
	private ImageView right_image;
	private ImageView right_left_image; 
	private int page = 1;
	private SVProgressHUD mSVProgressHUD;
	private Bitmap bitmap = null;
	private ListView lv_posts;
	private PullToRefreshLayout pullToRefreshLayout;
	private EditText dt_comment;
	private LinearLayout ll_comment;
	/**
	 * True when the bar was opened to comment on the post, false when it was opened from a
	 * comment; the send button uses it to choose whose user id goes with the request.
	 */
	private boolean iscommitPost;
	private List<CommentModel> commentList;
	private String commentString = "";
	private int pageNum = 1;
	private FriendsPostDetailsAdapter madapter;
	private Context mcontent;
	private LinearLayout lnl_back;
	private List<PostModel> dataList; 
	/**
	 * Index into dataList of the post being acted on; it stays -1 until commentPost or
	 * commentComment sets it, and the send button and both handlers read it.
	 */
	private int mcurPosition = -1;
	/**
	 * Index into that post's comment list; used to find the reply target and the comment that
	 * deleteComment_Handler removes.
	 */
	private int mcurComentPosition = -1;
	private int mcurLikePosition = -1; 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_details);
		mSVProgressHUD = new SVProgressHUD(this);
		mcontent = this;
		// initView must run first, because initEvent and initData both use the views it looks up.
		initView();
		initEvent();
		initData();
	}

	private void initView()
	{
		lnl_back = (LinearLayout) findViewById(R.id.lnl_back);
		lv_posts = (ListView) findViewById(R.id.lv_posts);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.lv_posts_view);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		dt_comment = (EditText) findViewById(R.id.dt_comment);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		
		dt_comment.setFocusable(true);
		dt_comment.setFocusableInTouchMode(true);
	}

	private void initEvent()
	{
		lnl_back.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		btn_comment.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The text is not trimmed here, so a comment made only of spaces passes this
				// check.
				if(TextUtils.isEmpty(dt_comment.getEditableText().toString())){
					ToastUtils.toastError(mcontent, "请输入评论内容!");
				}else{
					// Kept so update_post can copy the same text into the CommentModel it builds
					// once the response arrives.
					commentString = dt_comment.getEditableText().toString();
					if(iscommitPost){
						//评论帖子
						PostModel postmodel = dataList.get(mcurPosition);
						UserModel user = postmodel.getUser();
						mSVProgressHUD.show();
						// Sends the post's community_id together with the post author's user id.
						HttpUtils.post_update_Comment(mcontent, update_post, postmodel.getCommunity_id(), user.getUser_id(), dt_comment.getEditableText().toString());
						
					} else {
						 PostModel postmodel = dataList.get(mcurPosition);
						 commentList = postmodel.getComment();
	                     // Replying to a comment sends that comment author's user id instead of
	                     // the post author's, with the same post id and the same handler.
	                     UserModel user = commentList.get(mcurComentPosition)
	                              .getUser();
						 mSVProgressHUD.show();
						 HttpUtils.post_update_Comment(mcontent, update_post, postmodel.getCommunity_id(), user.getUser_id(), dt_comment.getEditableText().toString());
					}
				}
			}
		});
		lv_posts.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(ll_comment.getVisibility() == View.VISIBLE){
					ll_comment.setVisibility(View.GONE);
					dt_comment.clearFocus();
					dt_comment.setText("");
				}
				// Returning false lets the list still handle the touch for scrolling and item
				// clicks.
				return false;
			}
		});
	}
	// 评论
		TextHttpResponseHandler update_post = new TextHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString)
			{
				// Success and failure both close and clear the comment bar, so the typed text is
				// dropped either way.
				mSVProgressHUD.dismiss();
				ll_comment.setVisibility(View.GONE);
				dt_comment.clearFocus();
				dt_comment.setText("");
				try
				{
					JSONObject josnObject = new JSONObject(responseString);
					// The status is read as a string and accepted when it ends in "1", for example
					// "1".
					if (josnObject.getString("status").endsWith("1"))
					{
						
						// 把新评论加入本地列表
						CommentModel comment = new CommentModel();
						String community_comment_id =josnObject.getString("community_comment_id");
						// The local copy gets a timestamp from the device clock, for example
						// 2000-01-01 12:00:00, and is attributed to the locally stored user, so it
						// can be shown without fetching the post again.
						SimpleDateFormat sDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String date = sDateFormat
								.format(new Date());
						comment.setCreate_time(date);
						UserModel umodel = UserModel.getUserModelFormLocal(mcontent);
						comment.setUser(umodel);  
						comment.setRow_number("1");
						comment.setUser_id(umodel.getUser_id());
						comment.setComment_content(commentString);
						comment.setCommunity_comment_id(community_comment_id);
						
						PostModel postmodel = dataList.get(mcurPosition);
						// Appended to the post at mcurPosition, so the new comment appears last in
						// that post's list.
						postmodel.getComment().add(comment); 
						 
						madapter.notifyDataSetChanged();
					}
					// The server msg is shown for every parsed response, whether or not the status
					// matched.
					ToastUtils.toastError(mcontent,
							josnObject.getString("msg"));

				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable error)
			{
				mSVProgressHUD.dismiss();
				ll_comment.setVisibility(View.GONE);
				dt_comment.clearFocus();
				dt_comment.setText("");
				ToastUtils.ToastLongMessage(mcontent, responseString);
			}
		};

	private void initData()
	{
		dataList = new ArrayList<PostModel>();
		madapter = new FriendsPostDetailsAdapter(this, dataList);
		madapter.setFriendsPostDetailsAdapterDelegate(this);
		lv_posts.setAdapter(madapter);
		// dataList holds only this single post, parsed with fastjson from the intent extra.
		PostModel model = JSON.parseObject(getIntent().getStringExtra("PostModel"), PostModel.class);
		dataList.add(model);
		madapter.notifyDataSetChanged();
		ll_comment.setVisibility(View.GONE);
		dt_comment.clearFocus();
		dt_comment.setText("");
	}
	@Override
    public void changeCover(int position)
    { 
          
    }

    @Override
    public void commentPost(int position)
    {
    	//回复帖子
    	mcurPosition = position;
    	iscommitPost = true;
    	ll_comment.setVisibility(View.VISIBLE);
		dt_comment.requestFocus();
		InputMethodManager m = (InputMethodManager) dt_comment
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard if it is hidden and hides it if it is already shown.
		m.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
    }
	
	 // 点击评论: 自己的评论可删除, 否则回复帖子
    @Override
    public void commentComment(final int position , int position_item)
    {
    	iscommitPost = false;
    	mcurPosition = position;
    	// position indexes dataList and position_item indexes that post's comment list.
    	final CommentModel model = dataList.get(position).getComment().get(position_item);
    	final UserModel umodel = UserModel.getUserModelFormLocal(mcontent);
    	
    	mcurComentPosition = position_item;
    	ll_comment.setVisibility(View.VISIBLE);
		dt_comment.requestFocus();
		InputMethodManager m = (InputMethodManager) dt_comment
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		m.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
    	// The comment belongs to the current user when its author's user id equals the locally
    	// stored one. Only then is a delete confirmation shown, and the comment bar stays open
    	// behind it.
    	if(model.getUser().getUser_id().equals(umodel.getUser_id())){
    		final MaterialDialog dialog = new MaterialDialog(mcontent);
    		dialog.isTitleShow(false).content("确定要删除评论?").btnText("确定", "取消").show();
    		dialog.setOnBtnLeftClickL(new OnBtnLeftClickL()
    		{
				
				@Override
				public void onBtnLeftClick()
				{ 
					dialog.dismiss(); 
					mSVProgressHUD.show();
					// The comment id is read again at mcurComentPosition when the button is
					// clicked, not taken from the model captured above.
					HttpUtils.post_delete(mcontent, deleteComment_Handler,  dataList.get(position).getComment().get(mcurComentPosition).getCommunity_comment_id());
				}
			});
    		dialog.setOnBtnRightClickL(new OnBtnRightClickL()
    		{
				
				@Override
				public void onBtnRightClick()
				{
					
					dialog.dismiss();
				}
			});
    		
    	} else {
    		//回复评论
    		mcurPosition = position;
    		// Switches to post-comment mode, so sending from here attaches the post author's id
    		// rather than the comment author's.
    		iscommitPost = true;
    		ll_comment.setVisibility(View.VISIBLE);
    		dt_comment.requestFocus();
    		InputMethodManager m1 = (InputMethodManager) dt_comment
    				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    		m1.showSoftInput(dt_comment, 0);
    	} 
    }
    
    // 删除评论
	TextHttpResponseHandler deleteComment_Handler = new TextHttpResponseHandler()
	{

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString)
		{
			mSVProgressHUD.dismiss();
			try
			{
				JSONObject josnObject = new JSONObject(responseString);
				if (josnObject.getString("status").endsWith("1"))
				{
					PostModel postmodel = dataList.get(mcurPosition);
					// Removes by index, so this depends on mcurComentPosition still pointing at
					// the confirmed comment when the response arrives.
					postmodel.getComment().remove(mcurComentPosition);
					madapter.notifyDataSetChanged();
				}
				ToastUtils.toastError(mcontent,
						josnObject.getString("msg"));

			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable error)
		{
			// On failure the progress HUD is closed and the raw response text is shown; the list
			// is left as it was.
			mSVProgressHUD.dismiss();
			ToastUtils.ToastLongMessage(mcontent, responseString);
		}
	};
}
