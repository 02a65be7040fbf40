/*
 * Binds a list of community posts to list rows and handles each row's like, comment, delete and
 * cover actions. getView fills a recycled row from one PostModel: avatar, nickname, text, relative
 * time, up to nine images, a comment list and a like marker. Click listeners store the row index,
 * and for comments the comment index, in shared fields. They then either send a request through
 * HttpUtils or call the delegate. One of the four response handlers reads those same fields back,
 * edits the post list in place and calls notifyDataSetChanged. A comment is sent only when
 * commentRelease is called after a comment click has set mcurPosition, mcurComentPosition and
 * iscommitPost.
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
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.pririren.yunyue.R;
import com.pririren.yunyue.model.CommentModel;
import com.pririren.yunyue.model.LikeModel;
import com.pririren.yunyue.model.PostModel;
import com.pririren.yunyue.model.UserModel;
import com.pririren.yunyue.ui.SelectBigImageActivity;
import com.pririren.yunyue.utils.HttpUtils;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.video.util.StringUtils;
import com.pririren.yunyue.view.CommentDialog;
import com.pririren.yunyue.view.NotScrollGridView;
import com.pririren.yunyue.view.NotScrollListview;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
 * Adapter over the caller's PostModel list; it also receives the text typed in a comment dialog
 * through CommentReleaseDelegate.commentRelease.
 */
public class FriendsPostDetailsAdapter extends BaseAdapter implements CommentDialog.CommentReleaseDelegate {
    /**
     * Static, so all instances share it; it is fetched again on every getView and read only for
     * the stored "userId".
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Holds the comment list of whichever row getView bound last; it is overwritten on every bind.
     */
    List<CommentModel> commentList;
    List<LikeModel> likeList;
    List<String> imageList;
    /**
     * Used for inflating, toasts and starting activities; the image click handlers cast it to
     * Activity.
     */
    private Context mcontext;
    /**
     * Kept by reference, so the handlers' add and remove calls change the caller's list too.
     */
    private List<PostModel> datalist;
    private Drawable mDrawable;
    /**
     * Dismissed after a confirmed comment post, and only when non-null.
     */
    private CommentDialog dialog;
    /**
     * Text of the comment in flight, saved by commentRelease so update_post can build the local
     * CommentModel once the server accepts it.
     */
    private String commentString = "";
    /**
     * True when the comment targets the post itself (comment button), false when it replies to a
     * comment-list item; commentRelease uses it to pick whose user id is sent.
     */
    private boolean iscommitPost;
    /**
     * Both are -1 until a click sets them, and every handler indexes with them; if commentRelease
     * runs before any click, datalist.get(-1) throws IndexOutOfBoundsException.
     */
    private int mcurPosition = -1, mcurComentPosition = -1;
    private FriendsPostDetailsAdapterDelegate mDelegate;
    /**
     * Display options built in the constructor and shared by the avatar, big image and small image
     * loads.
     */
    DisplayImageOptions options;
    /**
     * Shown before each request and dismissed first in every success and failure callback, so the
     * spinner closes even when parsing throws.
     */
    private SVProgressHUD mSVProgressHUD;
    private int mcurLikePosition = -1;
    //评论回调
    TextHttpResponseHandler update_post = new TextHttpResponseHandler() {

        // Comment response. The server only returns an id, so the new comment is built on the
        // device: current time, the locally stored user, row number "1", the typed text and the
        // returned community_comment_id. It is then appended to the post at mcurPosition.
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            mSVProgressHUD.dismiss();
            JSONObject josnObject;
            try {
                josnObject = new JSONObject(responseString);
                // Success is any status ending in "1", so "1" and "11" both pass and "0" does not;
                // on any other status the list stays unchanged.
                if (josnObject.getString("status").endsWith("1")) {
                    PostModel postmodel;
                    CommentModel comment = new CommentModel();
                    String community_comment_id = josnObject.getString("community_comment_id");
                    // The time comes from the device clock in the same yyyy-MM-dd HH:mm:ss text
                    // form, so the new comment shows before the list is ever reloaded from the
                    // server.
                    SimpleDateFormat sDateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    String date = sDateFormat.format(new Date());
                    comment.setCreate_time(date);
                    UserModel umodel = UserModel.getUserModelFormLocal(mcontext);
                    comment.setUser(umodel);
                    comment.setRow_number("1");
                    comment.setUser_id(umodel.getUser_id());
                    comment.setComment_content(commentString);
                    comment.setCommunity_comment_id(community_comment_id);
                    // The row index was stored when the comment started; the comment goes at the
                    // end of that post's list. notifyDataSetChanged rebuilds the row's
                    // CommitAdapter, so the new comment shows last.
                    postmodel = datalist.get(mcurPosition);
                    postmodel.getComment().add(comment);
                    notifyDataSetChanged();
                    if (dialog != null)
                        dialog.dismiss();
                }
                // The server "msg" is toasted whether or not the status means success; a
                // JSONException skips the toast and only prints the stack trace.
                ToastUtils
                        .toastError(mcontext, josnObject.getString("msg"));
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

    //点赞接口回调
    TextHttpResponseHandler communityLike_Handler = new TextHttpResponseHandler() {
        // Like response. One request serves both liking and unliking, and the "type" field says
        // which one happened: "0" appends a LikeModel for the local user, any other value removes
        // the local user's likes.
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            mSVProgressHUD.dismiss();
            JSONObject josnObject;
            try {
                josnObject = new JSONObject(responseString);
                String status = josnObject.getString("status");
                // "type" is read before the status check, so a response without it throws
                // JSONException here even when the status means failure, and the toast below is
                // skipped.
                String type = josnObject.getString("type");
                if (status.endsWith("1")) {
                    PostModel postmodel;
                    if (type.equals("0")) {
                        LikeModel likeModel = new LikeModel();
                        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        // The new like gets the device's current time in the same pattern as
                        // comments.
                        String date = sDateFormat.format(new Date());
                        UserModel umodel = UserModel.getUserModelFormLocal(mcontext);
                        likeModel.setUser_id(umodel.getUser_id());
                        likeModel.setUser(umodel);
                        likeModel.setCreate_time(date);
                        postmodel = datalist.get(mcurPosition);
                        postmodel.getLike().add(likeModel);
                        // Redrawing the row makes getView recheck the like count, so like_img and
                        // line_view appear once the first like is added.
                        notifyDataSetChanged();
                    } else {
                        postmodel = datalist.get(mcurPosition);
                        List<LikeModel> likemodel = postmodel.getLike();
                        // Scans the post's like list and removes entries whose user id equals the
                        // logged-in user's id.
                        for (int i = 0; i < likemodel.size(); i++) {
                            LikeModel likeModel = likemodel.get(i);
                            if (likeModel.getUser_id().equals(UserModel.getUserModelFormLocal(mcontext).getUser_id())) {
                                likemodel.remove(i);
                            }
                        }
                        notifyDataSetChanged();
                    }
                }

                ToastUtils
                        .toastError(mcontext, josnObject.getString("msg"));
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

    //删除动态接口回调
    TextHttpResponseHandler deletePost_Handler = new TextHttpResponseHandler() {
        // Delete-post response. On success the row at mcurPosition is removed and every later post
        // moves up one index.
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            mSVProgressHUD.dismiss();
            JSONObject josnObject;
            try {
                josnObject = new JSONObject(responseString);
                if (josnObject.getString("status").endsWith("1")) {
                    datalist.remove(mcurPosition);
                    // After the refresh getView binds every row again, so the positions captured
                    // by the click listeners match the shortened list.
                    notifyDataSetChanged();
                }

                ToastUtils
                        .toastError(mcontext, josnObject.getString("msg"));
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

    //删除评论接口回调
    TextHttpResponseHandler deleteComment_Handler = new TextHttpResponseHandler() {
        // Delete-comment response. On success the comment at mcurComentPosition is removed from
        // the post at mcurPosition, and the refresh rebuilds that row's comment list.
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            mSVProgressHUD.dismiss();
            JSONObject josnObject;
            try {
                josnObject = new JSONObject(responseString);
                if (josnObject.getString("status").endsWith("1")) {
                    PostModel postmodel = datalist.get(mcurPosition);
                    postmodel.getComment().remove(mcurComentPosition);
                    notifyDataSetChanged();

                }

                ToastUtils
                        .toastError(mcontext, josnObject.getString("msg"));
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
     * The list is stored as given and the spinner is tied to the context. The options show the
     * head_portrait drawable while loading, for an empty URI and on failure, and cache in memory
     * and on disk. resetViewBeforeLoading blanks a recycled view so it does not keep showing the
     * previous row's picture.
     */
    public FriendsPostDetailsAdapter(Context context, List<PostModel> datalist) {
        this.mcontext = context;
        this.datalist = datalist;
        mSVProgressHUD = new SVProgressHUD(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head_portrait) // resource or
                // drawable
                .showImageForEmptyUri(R.drawable.head_portrait) // resource or
                // drawable
                .showImageOnFail(R.drawable.head_portrait) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new FadeInBitmapDisplayer(100)).build();
    }

    /**
     * Stores the drawable and redraws all rows.
     */
    public void setData(Drawable drawable) {
        this.mDrawable = drawable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty instead of throwing.
        return datalist == null ? 0 : datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when a post is deleted.
        return position;
    }

    /**
     * Binds one post to a row. It resets the image rows, picks the big-image, grid or no-image
     * layout, sets text and time, and shows delete only for the author. It then attaches a new
     * comment adapter and sets the listeners, which capture this row's position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Standard view recycling: a new row is inflated only when none is offered, and the
        // ViewHolder kept in the tag spares the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(
                    R.layout.item_post_friends, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Looked up again on every bind because the field is static and may be unset before the
        // first row is drawn.
        sharedPreferences = mcontext.getSharedPreferences(
                "lnUser", mcontext.MODE_PRIVATE);
        holder.rll_firstview.setVisibility(View.GONE);
        final PostModel postmodel = datalist.get(position);

        //赋值
        ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/"+postmodel.getUser().getUser_logo_120_120(), holder.imageView1,
                options);
        holder.txt_nick_name.setText(postmodel.getUser().getUser_nick_name());
        // All three grid rows start hidden on every bind, and the grid branch below shows only as
        // many as the image count needs.
        holder.lnl_small_img_first.setVisibility(View.GONE);
        holder.lnl_small_img_second.setVisibility(View.GONE);
        holder.lnl_small_img_third.setVisibility(View.GONE);
        // Images are shown unless the community type is exactly "0"; an empty or null type also
        // counts as a post with images.
        if (TextUtils.isEmpty(postmodel.getCommunity_type()) || !postmodel.getCommunity_type().equals("0")) {
            //处理图片封面
            imageList = null;
            // Any exception from getImages leaves imageList null, which falls through to hiding
            // both image areas.
            try {
                imageList = postmodel.getImages();
            } catch (Exception e) {
            }
            if (imageList != null) {
                // Exactly one image uses the large view instead of the grid.
                if (imageList.size() == 1) {
                    holder.lnl_bigImg.setVisibility(View.VISIBLE);
                    holder.lnl_small_img.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(imageList.get(0), holder.big_imageView,
                            options);
                    holder.lnl_bigImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(mcontext, SelectBigImageActivity.class);
                            // The viewer gets the post's whole image list as a JSON string plus
                            // the start index; the list is read from datalist when clicked, not
                            // when bound.
                            intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
                            intent.putExtra("mcurposition", 0);
                            // The context must be an Activity, or this cast throws
                            // ClassCastException on click.
                            Activity myac = (Activity)mcontext;
                            myac.startActivity(intent);
                        }
                    });
                } else if (imageList.size() < 1) {
                    // An empty list hides both image areas, the same as a null list.
                    holder.lnl_bigImg.setVisibility(View.GONE);
                    holder.lnl_small_img.setVisibility(View.GONE);
                } else {
                    // Two or more images use the grid, whose first row is always shown.
                    holder.lnl_small_img_first.setVisibility(View.VISIBLE);
                    holder.lnl_bigImg.setVisibility(View.GONE);
                    holder.lnl_small_img.setVisibility(View.VISIBLE);
                    // Every one of the nine cells is cleared first: its pending load cancelled,
                    // its image dropped, its listener removed. A recycled row that once showed
                    // more images then shows no stale cell or click.
                    ImageView[] smallViews = {holder.small_imageView1, holder.small_imageView2, holder.small_imageView3,
                            holder.small_imageView4, holder.small_imageView5, holder.small_imageView6,
                            holder.small_imageView7, holder.small_imageView8, holder.small_imageView9};
                    for (ImageView smallView : smallViews) {
                        ImageLoader.getInstance().cancelDisplayTask(smallView);
                        smallView.setImageDrawable(null);
                        smallView.setOnClickListener(null);
                    }
                    // Each index up to 8 fills the matching cell and sets a click that opens the
                    // viewer at that index; indexes 9 and above have no branch and are not shown.
                    // With five images, cells one to five load, the second row turns on at index
                    // 3, and the third row stays hidden.
                    for (int i = 0; i < imageList.size(); i++) {
                        if (i == 0) {
                            ImageLoader.getInstance().displayImage(imageList.get(i), holder.small_imageView1,
                                    options);
                            holder.small_imageView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mcontext, SelectBigImageActivity.class);
                                    intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
                                    intent.putExtra("mcurposition", 0);
                                    Activity myac = (Activity)mcontext;
                                    myac.startActivity(intent);
                                }
                            });
                        } else if (i == 1) {
                            ImageLoader.getInstance().displayImage(imageList.get(i), holder.small_imageView2,
                                    options);
                            holder.small_imageView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mcontext, SelectBigImageActivity.class);
                                    intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
                                    intent.putExtra("mcurposition", 1);
                                    Activity myac = (Activity)mcontext;
                                    myac.startActivity(intent);
                                }
                            });
                        } else if (i == 2) {
                            ImageLoader.getInstance().displayImage(imageList.get(i), holder.small_imageView3,
                                    options);
                            holder.small_imageView3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mcontext, SelectBigImageActivity.class);
                                    intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
                                    intent.putExtra("mcurposition", 2);
                                    Activity myac = (Activity)mcontext;
                                    myac.startActivity(intent);
                                }
                            });
                        } else if (i == 3) {
                            // The second grid row appears only when a fourth image exists.
                            holder.lnl_small_img_second.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(imageList.get(i), holder.small_imageView4,
                                    options);
                            holder.small_imageView4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mcontext, SelectBigImageActivity.class);
                                    intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
                                    intent.putExtra("mcurposition", 3);
                                    Activity myac = (Activity)mcontext;
                                    myac.startActivity(intent);
                                }
                            });
                        } else if (i == 4) {
                            ImageLoader.getInstance().displayImage(imageList.get(i), holder.small_imageView5,
                                    options);
                            holder.small_imageView5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mcontext, SelectBigImageActivity.class);
                                    intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
                                    intent.putExtra("mcurposition",4);
                                    Activity myac = (Activity) mcontext;
                                    myac.startActivity(intent);
                                }
                            });
                        } else if (i == 5) {
                            ImageLoader.getInstance().displayImage(imageList.get(i), holder.small_imageView6,
                                    options);
                            holder.small_imageView6.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mcontext, SelectBigImageActivity.class);
                                    intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
                                    intent.putExtra("mcurposition", 5);
                                    Activity myac = (Activity)mcontext;
                                    myac.startActivity(intent);
                                }
                            });
                        } else if (i == 6) {
                            // The third grid row appears only when a seventh image exists.
                            holder.lnl_small_img_third.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(imageList.get(i), holder.small_imageView7,
                                    options);
                            holder.small_imageView7.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mcontext, SelectBigImageActivity.class);
                                    intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
                                    intent.putExtra("mcurposition", 6);
                                    Activity myac = (Activity)mcontext;
                                    myac.startActivity(intent);
                                }
                            });
                        } else if (i == 7) {
                            ImageLoader.getInstance().displayImage(imageList.get(i), holder.small_imageView8,
                                    options);
                            holder.small_imageView8.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mcontext, SelectBigImageActivity.class);
                                    intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
                                    intent.putExtra("mcurposition", 7);
                                    Activity myac = (Activity)mcontext;
                                    myac.startActivity(intent);
                                }
                            });
                        } else if (i == 8) {
                            ImageLoader.getInstance().displayImage(imageList.get(i), holder.small_imageView9,
                                    options);
                            holder.small_imageView9.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mcontext, SelectBigImageActivity.class);
                                    intent.putExtra("ImageUrl", JSON.toJSONString(datalist.get(position).getImages()));
                                    intent.putExtra("mcurposition",8);
                                    Activity myac = (Activity)mcontext;
                                    myac.startActivity(intent);
                                }
                            });
                        }
                    }
                }
            } else {
                // A null image list hides both areas.
                holder.lnl_bigImg.setVisibility(View.GONE);
                holder.lnl_small_img.setVisibility(View.GONE);
            }
        } else {
            holder.lnl_bigImg.setVisibility(View.GONE);
            holder.lnl_small_img.setVisibility(View.GONE);
        }
        //文字内容
        holder.txt_post_context.setText(TextUtils.isEmpty(postmodel.getCommunity_content()) ? "" : postmodel.getCommunity_content());
        // The stored create time is turned into relative text by StringUtils.friendly_time; a
        // missing time shows as empty.
        holder.tv_create_time.setText(TextUtils.isEmpty(postmodel.getCreate_time()) ? "" : StringUtils.friendly_time(postmodel.getCreate_time()));

        // A missing "userId" preference becomes "", and the delete button shows only when the
        // stored id equals the post's author id.
        String localUserId = sharedPreferences.getString("userId", "");
        if (localUserId.equals(postmodel.getUser_id())) {
            holder.tv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.tv_delete.setVisibility(View.GONE);
        }

        //评论区域
        commentList = postmodel.getComment();
        CommitAdapter adapter = new CommitAdapter(mcontext, commentList);
        holder.lv_commit.setAdapter(adapter);

        // Tapping a comment starts a reply: it stores the post row and the comment index, marks
        // the target as a comment, and hands both indexes to the delegate.
        holder.lv_commit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position_item, long id) {
                // Here position is the outer post row and position_item is the index within that
                // post's comments.
                mcurPosition = position;
                mcurComentPosition = position_item;
                iscommitPost = false;
                if (mDelegate != null)
                    mDelegate.commentComment(position, position_item);
            }
        });

        //点赞区域
        likeList = postmodel.getLike();
        final LikeAdapter adapter2 = new LikeAdapter(mcontext, likeList);

        // The like icon and its divider show only when the post has at least one like.
        if (likeList.size() < 1) {
            holder.like_img.setVisibility(View.GONE);
            holder.line_view.setVisibility(View.GONE);
        } else {
            holder.like_img.setVisibility(View.VISIBLE);
            holder.line_view.setVisibility(View.VISIBLE);
        }
        //点击点赞图标
        holder.txt_Likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Click", "holder.txt_Likes");
                mcurPosition = position;
                //调起点赞
                mSVProgressHUD.show();
                HttpUtils.communityLike(mcontext, communityLike_Handler, postmodel.getCommunity_id());
            }
        });
        //点击评论图标
        holder.txt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Click", "holder.txt_commit");
                mcurPosition = position;
                iscommitPost = true;
                if (mDelegate != null)
                    mDelegate.commentPost(position);
            }
        });
        //点击更换封面
        holder.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Click", "holder.imageView2");
                final String[] stringItems = {"拍照", "相册选取", "取消"};
                final NormalListDialog dialog = new NormalListDialog(
                        mcontext, stringItems);

                dialog.title("更换封面").titleTextSize_SP(18)
                        .titleBgColor(Color.parseColor("#409ED7"))
                        .itemPressColor(Color.parseColor("#85D3EF"))
                        .itemTextColor(Color.parseColor("#303030"))
                        .itemTextSize(14).cornerRadius(5).widthScale(0.8f);

                dialog.show();

                dialog.setOnOperItemClickL(new OnOperItemClickL() {

                    // This position parameter hides the row position, so changeCover receives the
                    // menu index 0 to 2, including the last item, not the row index.
                    @Override
                    public void onOperItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                        dialog.dismiss();
                        if (mDelegate != null)
                            mDelegate.changeCover(position);
                    }
                });
            }
        });
        //删除操作
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Click", "holder.tv_delete");
                mcurPosition = position;
                mSVProgressHUD.show();
                HttpUtils.communityPost_Delete(mcontext, deletePost_Handler,
                        postmodel.getCommunity_id());
            }
        });

        return convertView;
    }


    @Override
    public void commentRelease(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.toastError(mcontext, "请输入评论内容!");
            return;
        }
        commentString = content;
        // 处理评论区域
        if (iscommitPost) {
            PostModel postmodel = datalist.get(mcurPosition);
            UserModel user = postmodel.getUser();
            mSVProgressHUD.show();
            HttpUtils.post_update_Comment(mcontext, update_post,
                    postmodel.getCommunity_id(), user.getUser_id(), content);
        } else {
            PostModel postmodel = datalist.get(mcurPosition);
            // A reply depends on mcurComentPosition set by the comment-list click; a stale or -1
            // index makes get throw.
            UserModel user = postmodel.getComment().get(mcurComentPosition).getUser();
            mSVProgressHUD.show();
            HttpUtils.post_update_Comment(mcontext, update_post,
                    postmodel.getCommunity_id(), user.getUser_id(), content);
        }
    }

    /**
     * The host sets the delegate; while it is null, comment and cover clicks do nothing beyond
     * storing positions.
     */
    public void setFriendsPostDetailsAdapterDelegate(FriendsPostDetailsAdapterDelegate _delegate) {
        mDelegate = _delegate;
    }

    /**
     * Callbacks the host implements. changeCover gets the cover menu index, commentPost gets the
     * post row, and commentComment gets the post row and the comment index.
     */
    public static interface FriendsPostDetailsAdapterDelegate {
        public void changeCover(int position);

        public void commentPost(int position);

        public void commentComment(int position, int position_2);
    }

    /**
     * Caches the row's view lookups once per inflated row so recycled rows can be rebound without
     * searching the layout again.
     */
    static class ViewHolder {
        LinearLayout  lnl_bigImg,lnl_small_img,lnl_small_img_first,lnl_small_img_second,lnl_small_img_third;
        private TextView  tv_delete;
        TextView txt_post_context,tv_create_time,textView1,txt_nick_name;
        ImageView  imageView1,imageView2 , imageView3,big_imageView,small_imageView1,small_imageView2,  small_imageView3,    small_imageView4, small_imageView5,   small_imageView6,    small_imageView7,    small_imageView8,    small_imageView9,like_img;
        private NotScrollGridView gv_likes;
        NotScrollListview lv_commit;
        TextView txt_Likes,txt_commit;
         RelativeLayout rll_firstview;
        private View line_view;

        /**
         * Each field is found in the inflated item_post_friends layout by its id.
         */
        public ViewHolder(View view) {
            rll_firstview = (RelativeLayout)view.findViewById(R.id.rll_firstview);
            lnl_bigImg = (LinearLayout) view.findViewById(R.id.lnl_bigImg);
            lnl_small_img = (LinearLayout) view.findViewById(R.id.lnl_small_img);
            lnl_small_img_first = (LinearLayout) view.findViewById(R.id.lnl_small_img_first);
            lnl_small_img_second = (LinearLayout) view.findViewById(R.id.lnl_small_img_second);
            lnl_small_img_third = (LinearLayout) view.findViewById(R.id.lnl_small_img_third);
            txt_post_context = (TextView) view.findViewById(R.id.txt_post_context);
            tv_create_time =  (TextView) view.findViewById(R.id.tv_create_time);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            textView1 = (TextView) view.findViewById(R.id.textView1);
            txt_nick_name = (TextView) view.findViewById(R.id.txt_nick_name);
            big_imageView = (ImageView) view.findViewById(R.id.big_imageView);
            imageView2 = (ImageView) view.findViewById(R.id.imageView2);
            imageView3 = (ImageView) view.findViewById(R.id.imageView3);
            imageView1 =  (ImageView) view.findViewById(R.id.imageView1);
            small_imageView1 = (ImageView) view.findViewById(R.id.small_imageView1);
            small_imageView2 = (ImageView) view.findViewById(R.id.small_imageView2);
            small_imageView3 = (ImageView) view.findViewById(R.id.small_imageView3);
            small_imageView4 = (ImageView) view.findViewById(R.id.small_imageView4);
            small_imageView5 = (ImageView) view.findViewById(R.id.small_imageView5);
            small_imageView6 = (ImageView) view.findViewById(R.id.small_imageView6);
            small_imageView7 = (ImageView) view.findViewById(R.id.small_imageView7);
            small_imageView8 =(ImageView) view.findViewById(R.id.small_imageView8);
            small_imageView9 = (ImageView) view.findViewById(R.id.small_imageView9);
            like_img = (ImageView) view.findViewById(R.id.like_img);
            lv_commit = (NotScrollListview) view.findViewById(R.id.lv_commit);
            txt_Likes = (TextView) view.findViewById(R.id.txt_Likes);
            txt_commit = (TextView) view.findViewById(R.id.txt_commit);
            line_view = view.findViewById(R.id.line_view);

        }
    }
}
