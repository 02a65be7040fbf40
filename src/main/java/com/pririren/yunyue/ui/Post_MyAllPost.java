/*
 * Activity that lists the current user's posts from the server, one page at a time, with
 * pull-to-refresh and load-more, and also acts as the list adapter's delegate. The shared handler
 * res parses each JSON array response into Post_MyAllModel objects. When pageNum is 1 the shared
 * dataList is cleared and a new adapter is built; otherwise the new rows are appended to it. The
 * delegate's changeCover starts a chain of camera or gallery, then crop, then upload, linked by
 * request codes in onActivityResult. The delegate's commentPost opens the comment box, which any
 * touch on the list closes again.
 */
package com.pririren.yunyue.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.FriendsPostDetailsAdapter;
import com.pririren.yunyue.adapter.Post_MyAllAdapter;
import com.pririren.yunyue.model.CommentModel;
import com.pririren.yunyue.model.Post_MyAllModel;
import com.pririren.yunyue.utils.HttpUtils;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.view.Post_PopWindows;
import com.pririren.yunyue.view.PullToRefreshLayout;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's delegate interface so the adapter can call changeCover and commentPost
 * back on this activity with a row position.
 */
public class Post_MyAllPost extends BaseActivity implements FriendsPostDetailsAdapter.FriendsPostDetailsAdapterDelegate {

    List<CommentModel> commentList;
    private boolean iscommitPost;
    private TextView left_tv;
    private ImageView imageView1;
    private LinearLayout lnl_back;
    private ListView lv_posts;
    /**
     * The same list object backs every adapter built in res.onSuccess. It is cleared in place and
     * refilled when a response comes in on page 1, and appended to on later pages.
     */
    private List<Post_MyAllModel> dataList;
    private Post_MyAllAdapter madapter;
    /**
     * Used for the first load and the add-post reload. Nothing in this class changes it, so those
     * requests always ask for page 1.
     */
    private int page = 1;
    private Post_PopWindows dialog;
    /**
     * These request codes tell the camera, gallery, crop and add-post results apart in
     * onActivityResult.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESIZE_REQUEST_CODE = 2;
    private static final int ADDPOST_REQUEST_CODE = 3;
    /**
     * The camera writes to this one name in the external storage root, so each new capture
     * replaces the previous file.
     */
    private static final String IMAGE_FILE_NAME = "cover.jpg";
    private Bitmap bitmap = null;
    private ImageView right_image;
    private String commentString = "";
    /**
     * Page counter for refresh and load-more. res.onSuccess compares it with 1 to choose between
     * replacing and appending, so it must be set before the matching request is sent.
     */
    private int pageNum = 1;
    /**
     * Holds the row position passed to commentPost; it stays -1 until a post is picked for
     * commenting.
     */
    private int mcurPosition = -1;
    private int mcurComentPosition = -1;
    private int mcurLikePosition = -1;
    private LinearLayout ll_comment;
    private EditText dt_comment;
    private Button btn_comment;
    private ImageView right_left_image;
    private SVProgressHUD mSVProgressHUD;
    private PullToRefreshLayout pullToRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView must find the views before initEvent attaches listeners to
        // them and initData fills them.
        setContentView(R.layout.fri_fragment_friend);
        mSVProgressHUD = new SVProgressHUD(this);
        initView();
        initEvent();
        initData();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        left_tv = (TextView) findViewById(R.id.left_tv);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        lnl_back = (LinearLayout) findViewById(R.id.lnl_back);
        lv_posts = (ListView) findViewById(R.id.lv_posts);
        right_left_image = (ImageView) findViewById(R.id.right_left_image);
        right_image = (ImageView) findViewById(R.id.right_image);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.lv_posts_view);

        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        dt_comment = (EditText) findViewById(R.id.dt_comment);
        btn_comment = (Button) findViewById(R.id.btn_comment);
        // Makes the comment field focusable by touch as well, so the requestFocus call in
        // commentPost can take effect.
        dt_comment.setFocusable(true);
        dt_comment.setFocusableInTouchMode(true);
    }

    //获得上下文
    private Context getContext_Self() {
        return this;
    }

    /**
     * 设置按钮及列表的监听
     */
    private void initEvent() {
        //添加帖子
        right_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Post_MyAllPost.this, AddPostActivity.class);
                startActivity(intent);
            }
        });

        //点击返回
        lnl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
            }
        });

        // Any touch on the list closes an open comment box and throws away its text. Returning
        // false leaves the event to the list, so scrolling and item clicks still work.
        lv_posts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (ll_comment.getVisibility() == View.VISIBLE) {
                    ll_comment.setVisibility(View.GONE);
                    dt_comment.clearFocus();
                    dt_comment.setText("");
                }

                return false;
            }
        });
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Hides both right-hand header icons, so the add-post click listener set in initEvent
        // cannot be reached from this screen.
        right_left_image.setVisibility(View.INVISIBLE);
        right_image.setVisibility(View.INVISIBLE);
        imageView1.setVisibility(View.VISIBLE);
        left_tv.setText("\u6211\u7684\u5e16\u5b50");
        dataList = new ArrayList<>();

        // The progress HUD stays up until res dismisses it in either onSuccess or onFailure.
        mSVProgressHUD.showWithStatus("\u52a0\u8f7d\u4e2d");
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting the page to 1 makes onSuccess clear the list and rebuild the adapter
                // instead of appending.
                pageNum = 1;
                HttpUtils.get_AllPostComment(getContext_Self(), res, String.valueOf(pageNum), "0");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The counter moves forward before the request and is moved back in onFailure if it
                // fails, so the next load-more asks for this page again.
                pageNum++;
                HttpUtils.get_AllPostComment(getContext_Self(), res, String.valueOf(pageNum), "0");
            }
        });
        // This first request goes out with page (1) while pageNum is also 1, so onSuccess takes
        // the replace branch and creates the first adapter.
        HttpUtils.get_AllPostComment(getContext_Self(), res, String.valueOf(page), "0");
        ll_comment.setVisibility(View.GONE);
        dt_comment.clearFocus();
        dt_comment.setText("");
    }


    /**
     * 切换封面
     */
    @Override
    public void changeCover(int position) {
        // Position 0 opens the camera and position 1 opens the gallery picker; any other value
        // does nothing.
        if (position == 0) {
            if (isSdcardExisting()) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The full-size photo goes to the fixed file from getImageUri, and the
                // CAMERA_REQUEST_CODE branch reads it back from there.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
            } else {
                Toast.makeText(getContext_Self(), "\u8bf7\u63d2\u5165sd\u5361", Toast.LENGTH_LONG).show();
            }
        } else if (1 == position) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, IMAGE_REQUEST_CODE);

        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 into memory and wraps the bytes as a stream, so
     * the whole encoded image is held in memory for the upload.
     */
    private InputStream Bitmap2IS(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());

    }

    /**
     * 活动监听处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                // 取消选择时没有返回数据
                if (data != null) {
                    resizeImage(data.getData());
                }
                break;
            case CAMERA_REQUEST_CODE:
                // The camera returns no image data because the output was sent to a file, so only
                // the result code shows whether a photo was taken.
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (isSdcardExisting()) {
                    // Rebuilds the same Uri the camera wrote to, which is why external storage is
                    // checked again first.
                    resizeImage(getImageUri());
                } else {
                    Toast.makeText(getContext_Self(), "\u672a\u627e\u5230\u5b58\u50a8\u5361\uff0c\u65e0\u6cd5\u5b58\u50a8\u7167\u7247\uff01", Toast.LENGTH_LONG).show();
                }
                break;
            case ADDPOST_REQUEST_CODE:
                // With pageNum back at 1, the response replaces the list instead of being appended
                // to it.
                pageNum = 1;
                HttpUtils.get_community_list(getContext_Self(), res, String.valueOf(page));
                break;
            case RESIZE_REQUEST_CODE:
                // The cropped cover comes back as a bitmap under "data" and is uploaded as the new
                // cover; changeCoverHandler shows the server's answer.
                if (data != null && data.getExtras() != null) {
                    bitmap = data.getExtras().getParcelable("data");
                    if (bitmap != null) {
                        mSVProgressHUD.show();
                        HttpUtils.post_user_update(getContext_Self(), changeCoverHandler, "", Bitmap2IS(bitmap), "", "", "", "", "", "", "", "");
                    }
                }
                break;
        }
        // The superclass is called after every branch, including request codes this switch does
        // not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片
     */
    public void resizeImage(Uri uri) {
        if (uri != null) {
            // Asks a crop activity for a square (1:1) image scaled to 1000 by 1000. With
            // return-data set to true, the result comes back as a bitmap in the intent extras that
            // the RESIZE_REQUEST_CODE branch reads. A null uri starts nothing.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 1000);
            intent.putExtra("outputY", 1000);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, RESIZE_REQUEST_CODE);
        }
    }

    private boolean isSdcardExisting() {
        final String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts, so storage that is mounted read-only or is absent
        // returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    private Uri getImageUri() {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME));
    }


    /**
     * 请求网络返回数据
     */
    TextHttpResponseHandler res = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            // Both refresh and load-more are told to finish whichever gesture started the request,
            // with 0 here and 1 in onFailure.
            pullToRefreshLayout.refreshFinish(0);
            pullToRefreshLayout.loadmoreFinish(0);
            //解析数据
            try {
                // On page 1 the shared list is emptied before parsing. If parsing then fails, the
                // list stays empty and the catch block shows the empty view.
                if (pageNum == 1) {
                    dataList.clear();
                    madapter = new Post_MyAllAdapter(Post_MyAllPost.this, dataList);
                    lv_posts.setAdapter(madapter);
                }
                // The body must be a top-level JSON array. Any other shape throws into the outer
                // catch, so none of the rows from this response are added.
                JSONArray jsonArray = new JSONArray(response);
                Post_MyAllModel postmodel;
                JSONObject jsonObj;
                List<Post_MyAllModel> data = new ArrayList<Post_MyAllModel>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObj = jsonArray.getJSONObject(i);
                    postmodel = new Post_MyAllModel();

                    // Each field is copied only when its key is present. A missing key leaves the
                    // model's own default in place instead of throwing.
                    if (jsonObj.has("community_id")) {
                        postmodel.setCommunity_id(jsonObj.getString("community_id"));
                    }
                    if (jsonObj.has("user_id")) {
                        postmodel.setUser_id(jsonObj.getString("user_id"));
                    }
                    if (jsonObj.has("create_time")) {
                        postmodel.setCreate_time(jsonObj.getString("create_time"));
                    }
                    if (jsonObj.has("community_type")) {
                        postmodel.setCommunity_type(jsonObj.getString("community_type"));
                    }
                    if (jsonObj.has("community_look_state")) {
                        postmodel.setCommunity_look_state(jsonObj.getString("community_look_state"));
                    }
                    if (jsonObj.has("comment_content")) {
                        postmodel.setComment_content(jsonObj.getString("comment_content"));
                    }
                    if (jsonObj.has("community_content")) {
                        postmodel.setCommunity_content(jsonObj.getString("community_content"));
                    }
                    if (jsonObj.has("community_address")) {
                        postmodel.setCommunity_address(jsonObj.getString("community_address"));
                    }
                    if (jsonObj.has("community_phone_type")) {
                        postmodel.setCommunity_phone_type(jsonObj.getString("community_phone_type"));
                    }
                    if (jsonObj.has("community_lastread_time")) {
                        postmodel.setCommunity_lastread_time(jsonObj.getString("community_lastread_time"));
                    }
                    if (jsonObj.has("row_number")) {
                        postmodel.setRow_number(jsonObj.getString("row_number"));
                    }
                    if (jsonObj.has("type")) {
                        // The type value is read as a string and parsed to an integer. A value
                        // that is not numeric throws into the outer catch and drops the whole
                        // page.
                        postmodel.setType(Integer.valueOf(jsonObj.getString("type")));
                    }
                    String imagesStr = "";


                    // getString throws when "images" is absent. The empty catch then leaves
                    // imagesStr empty, which sends this row down the no-images branch below.
                    try {
                        imagesStr = jsonObj.getString("images");
                        jsonObj.getString("images_120_120");

                    } catch (Exception e) {
                    }
                    List<String> datalist = new ArrayList<>();

                    // For example, "images" holding two strings gives a two-entry images list, and
                    // the thumbnail list is filled the same way from "images_120_120".
                    if (!TextUtils.isEmpty(imagesStr)) {
                        JSONArray imagarray = jsonObj.getJSONArray("images");
                        JSONArray imagarray_120;
                        for (int z = 0; z < imagarray.length(); z++) {
                            datalist.add(String.valueOf(imagarray.get(z)));

                        }
                        postmodel.setImages(datalist);

                        datalist = new ArrayList<>();
                        imagarray_120 = jsonObj.getJSONArray("images_120_120");
                        for (int z = 0; z < imagarray_120.length(); z++) {
                            datalist.add(String.valueOf(imagarray_120.get(z)));

                        }
                        postmodel.setImages_120_120(datalist);
                    } else {
                        // A post without images gets an empty images list, and its thumbnail list
                        // is not set.
                        postmodel.setImages(datalist);
                    }


                    // The nested community object is parsed into a CommunityEntity using the same
                    // keys as the post, except comment_content and type.
                    if (jsonObj.has("community")) {
                        Post_MyAllModel.CommunityEntity community = new Post_MyAllModel.CommunityEntity();
                        // getString returns the nested object's JSON text, which is parsed again
                        // here into its own JSONObject.
                        JSONObject jsonobj_communtity = new JSONObject(jsonObj.getString("community"));
                        if (jsonobj_communtity.has("community_id")) {
                            community.setCommunity_id(jsonobj_communtity.getString("community_id"));
                        }
                        if (jsonobj_communtity.has("user_id")) {
                            community.setUser_id(jsonobj_communtity.getString("user_id"));
                        }
                        if (jsonobj_communtity.has("create_time")) {
                            community.setCreate_time(jsonobj_communtity.getString("create_time"));
                        }
                        if (jsonobj_communtity.has("community_type")) {
                            community.setCommunity_type(jsonobj_communtity.getString("community_type"));
                        }
                        if (jsonobj_communtity.has("community_look_state")) {
                            community.setCommunity_look_state(jsonobj_communtity.getString("community_look_state"));
                        }
                        if (jsonobj_communtity.has("community_content")) {
                            community.setCommunity_content(jsonobj_communtity.getString("community_content"));
                        }
                        if (jsonobj_communtity.has("community_address")) {
                            community.setCommunity_address(jsonobj_communtity.getString("community_address"));
                        }
                        if (jsonobj_communtity.has("community_phone_type")) {
                            community.setCommunity_phone_type(jsonobj_communtity.getString("community_phone_type"));
                        }
                        if (jsonobj_communtity.has("community_lastread_time")) {
                            community.setCommunity_lastread_time(jsonobj_communtity.getString("community_lastread_time"));
                        }
                        if (jsonobj_communtity.has("row_number")) {
                            community.setRow_number(jsonobj_communtity.getString("row_number"));
                        }


                        try {
                            // optString returns an empty string for a missing key, so imagesStr is
                            // overwritten for each nested object rather than keeping the outer
                            // post's value.
                            imagesStr = jsonobj_communtity.optString("images");
                            jsonobj_communtity.getString("images_120_120");
                        } catch (Exception e) {
                        }
                        List<String> datalist2 = new ArrayList<>();

                        if (!TextUtils.isEmpty(imagesStr)) {
                            JSONArray imagarray = jsonobj_communtity.getJSONArray("images");
                            JSONArray imagarray_120;
                            for (int z = 0; z < imagarray.length(); z++) {
                                datalist2.add(String.valueOf(imagarray.get(z)));

                            }
                            community.setImages(datalist2);

                            datalist2 = new ArrayList<>();
                            imagarray_120 = jsonobj_communtity.getJSONArray("images_120_120");
                            for (int z = 0; z < imagarray_120.length(); z++) {
                                datalist2.add(String.valueOf(imagarray_120.get(z)));

                            }
                            community.setImages_120_120(datalist2);
                        } else {
                            community.setImages(datalist2);
                        }

                        postmodel.setCommunity(community);


                    }
                    data.add(postmodel);
                }
                // Rows are gathered in a local list first and appended only after the whole array
                // has parsed. A failure partway through therefore adds nothing from this response.
                for (Post_MyAllModel postModel : data) {
                    if (postModel != null) {
                        dataList.add(postModel);
                    }
                }
                // The empty view is set only when the list has no rows after appending. On later
                // pages a non-empty list stays as it is.
                if (dataList == null || dataList.size() < 1) {
                    LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View emptyView = mInflater.inflate(R.layout.empty_view, null);
                    lv_posts.setEmptyView(emptyView);
                }
                // The adapter holds a reference to dataList, so notifying it is enough to show
                // rows that were appended in place.
                madapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View emptyView = mInflater.inflate(R.layout.empty_view, null);
                lv_posts.setEmptyView(emptyView);
            }
            // The HUD is dismissed after parsing, whether parsing succeeded or ended in the catch
            // block.
            mSVProgressHUD.dismiss();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            pullToRefreshLayout.refreshFinish(1);
            pullToRefreshLayout.loadmoreFinish(1);
            // The guard keeps pageNum at 1 or above. For example, a load-more that moves from 2 to
            // 3 and fails returns to 2, while a failed refresh stays at 1.
            if (pageNum > 1) {
                pageNum--;
            }
            mSVProgressHUD.dismiss();
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View emptyView = mInflater.inflate(R.layout.empty_view, null);
            lv_posts.setEmptyView(emptyView);

        }
    };
    /**
     * Handles the cover upload sent from the RESIZE_REQUEST_CODE branch by showing the server's
     * "msg" field as a toast. A body that is not JSON is only logged.
     */
    TextHttpResponseHandler changeCoverHandler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            mSVProgressHUD.dismiss();
            try {
                JSONObject response = new JSONObject(s);
                response.optInt("status");
                String msg = response.optString("msg");
                ToastUtils.ToastShortMessage(getContext_Self(), msg);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            mSVProgressHUD.dismiss();
            // Any transport failure shows the same fixed message, whatever the status code or the
            // response text.
            ToastUtils.ToastShortMessage(getContext_Self(), "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38!");
        }
    };

    @Override
    public void commentPost(int position) {
        mcurPosition = position;
        iscommitPost = true;
        ll_comment.setVisibility(View.VISIBLE);
        dt_comment.requestFocus();
        InputMethodManager imm = (InputMethodManager) dt_comment.getContext().getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it opens the keyboard when it is
        // hidden. The list's touch listener hides the bar again.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        return;
    }

    @Override
    public void commentComment(int position, int position_item) {
    }

}
