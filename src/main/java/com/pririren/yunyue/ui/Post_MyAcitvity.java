/*
 * Lists posts fetched page by page through HttpUtils.get_my_all_list in a ListView wrapped by a
 * PullToRefreshLayout, and handles the adapter delegate callbacks for changing a cover image and
 * opening a comment bar. onCreate runs initView before initEvent and initData because both use the
 * views it looks up. One shared handler, res, parses every list response and reads pageNum to
 * decide whether to replace the list or append to it; its failure path rolls pageNum back so a
 * failed load-more can be retried. A cover change goes from changeCover through the camera or the
 * gallery, then a square crop, then an upload whose reply changeCoverHandler shows as a toast.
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

public class Post_MyAcitvity extends BaseActivity implements
        FriendsPostDetailsAdapter.FriendsPostDetailsAdapterDelegate {
    private ImageView right_image, imageView1, right_left_image;// 右边的按钮
    private LinearLayout lnl_back;
    private ListView lv_posts;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * page is never reassigned in this class, so pull-to-refresh, the first load and the ADDPOST
     * reload all request page 1; pageNum tracks the page most recently asked for.
     */
    private int page = 1;
    private Bitmap bitmap = null;
    /**
     * onActivityResult routes on these request codes alone, so the values 0 to 3 must stay
     * distinct.
     */
    private static final int ADDPOST_REQUEST_CODE = 3;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESIZE_REQUEST_CODE = 2;

    private SVProgressHUD mSVProgressHUD;
    private static final int IMAGE_REQUEST_CODE = 0;

    private TextView left_tv;
    private LinearLayout ll_comment;
    private EditText dt_comment;
    private Button btn_comment;
    private String commentString = "";
    private int pageNum = 1;
    /**
     * -1 means no row has been picked for commenting; commentPost stores the tapped row position
     * here.
     */
    private int mcurPosition = -1;
    private int mcurComentPosition = -1;// 评论
    private int mcurLikePosition = -1;// 点赞
    private List<Post_MyAllModel> dataList;
    private Post_MyAllAdapter madapter;
    private Context mcontext;


    List<CommentModel> commentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fri_fragment_friend);
        mSVProgressHUD = new SVProgressHUD(this);
        initView();
        initEvent();
        initData();
    }

    private Context getContext_Self(){
        return this;
    }
    private void initView() {
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        lnl_back = (LinearLayout) findViewById(R.id.lnl_back);
        lv_posts = (ListView) findViewById(R.id.lv_posts);
        right_left_image = (ImageView) findViewById(R.id.right_left_image);
        right_image = (ImageView) findViewById(R.id.right_image);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.lv_posts_view);
        left_tv = (TextView) findViewById(R.id.left_tv);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        dt_comment = (EditText) findViewById(R.id.dt_comment);
        btn_comment = (Button) findViewById(R.id.btn_comment);
        // Being focusable in touch mode lets requestFocus in commentPost give the field focus on a
        // touch screen.
        dt_comment.setFocusable(true);
        dt_comment.setFocusableInTouchMode(true);
    }

    private void initEvent() {
        right_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Post_MyAcitvity.this, AddPostActivity.class);
                startActivity(intent);
            }
        });
        lnl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            }

        });
        lv_posts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes an open comment bar and discards its text.
                // Returning false passes the event on, so the list still scrolls and takes item
                // clicks.
                if (ll_comment.getVisibility() == View.VISIBLE) {
                    ll_comment.setVisibility(View.GONE);
                    dt_comment.clearFocus();
                    dt_comment.setText("");
                }
                return false;
            }
        });


    }


    private void initData() {
        right_left_image.setVisibility(View.INVISIBLE);
        dataList = new ArrayList();
        madapter = new Post_MyAllAdapter(Post_MyAcitvity.this, dataList);
        lv_posts.setAdapter(madapter);
        right_image.setVisibility(View.GONE);
        imageView1.setVisibility(View.VISIBLE);
        left_tv.setText("全部");
        dataList = new ArrayList<Post_MyAllModel>();
        // The HUD stays up until res dismisses it in onSuccess or onFailure.
        mSVProgressHUD.showWithStatus("加载中");
        pullToRefreshLayout
                .setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(
                            PullToRefreshLayout pullToRefreshLayout) {
                        // Resetting pageNum makes res clear the list and rebind the adapter
                        // instead of appending.
                        pageNum = 1;
                        HttpUtils.get_my_all_list(Post_MyAcitvity.this, res,
                                String.valueOf(page), "");
                    }

                    @Override
                    public void onLoadMore(
                            PullToRefreshLayout pullToRefreshLayout) {
                        // pageNum is advanced before the request is made. For example, with pages
                        // 1 and 2 loaded it becomes 3 and "3" is sent; if that request fails,
                        // onFailure steps it back to 2.
                        pageNum++;
                        HttpUtils.get_my_all_list(Post_MyAcitvity.this, res,
                                String.valueOf(pageNum), "");

                    }
                });
        // pageNum is already 1 here, so this first response replaces the list rather than
        // appending to it.
        HttpUtils.get_my_all_list(this, res, String.valueOf(page), "");

        // The screen starts with the comment bar hidden and empty.
        ll_comment.setVisibility(View.GONE);
        dt_comment.clearFocus();
        dt_comment.setText("");
    }

    TextHttpResponseHandler res = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            // Both indicators are finished with 0 whichever gesture started the request, and
            // before parsing, so a response that later fails to parse still ends the gesture in
            // the success state.
            pullToRefreshLayout.refreshFinish(0);
            pullToRefreshLayout.loadmoreFinish(0);
            try {
                // 第一页时清空列表并重建适配器
                if (pageNum == 1) {
                    dataList.clear();
                    madapter = new Post_MyAllAdapter(Post_MyAcitvity.this, dataList);
                    lv_posts.setAdapter(madapter);
                }

                // The body must be a top-level JSON array. An object or invalid text throws into
                // the outer catch.
                JSONArray jsonArray = new JSONArray(responseString);
                // Rows are collected here and appended to dataList only after the loop. Any
                // exception partway through a page therefore drops the whole page, never just part
                // of it.
                List<Post_MyAllModel> data = new ArrayList<Post_MyAllModel>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    Post_MyAllModel postmodel = new Post_MyAllModel();
                    // Each field is copied only when its key is present; a missing key leaves the
                    // model's default for that field.
                    if (jsonObj.has("community_id"))
                        postmodel.setCommunity_id(jsonObj.getString("community_id"));
                    if (jsonObj.has("user_id"))
                        postmodel.setUser_id(jsonObj.getString("user_id"));
                    if (jsonObj.has("create_time"))
                        postmodel.setCreate_time(jsonObj.getString("create_time"));
                    if (jsonObj.has("community_type"))
                        postmodel.setCommunity_type(jsonObj.getString("community_type"));
                    if (jsonObj.has("community_look_state"))
                        postmodel.setCommunity_look_state(jsonObj.getString("community_look_state"));
                    if (jsonObj.has("comment_content"))
                        postmodel.setComment_content(jsonObj.getString("comment_content"));
                    if (jsonObj.has("community_content"))
                        postmodel.setCommunity_content(jsonObj.getString("community_content"));
                    if (jsonObj.has("community_address"))
                        postmodel.setCommunity_address(jsonObj.getString("community_address"));
                    if (jsonObj.has("community_phone_type"))
                        postmodel.setCommunity_phone_type(jsonObj.getString("community_phone_type"));
                    if (jsonObj.has("community_lastread_time"))
                        postmodel.setCommunity_lastread_time(jsonObj.getString("community_lastread_time"));
                    if (jsonObj.has("row_number"))
                        postmodel.setRow_number(jsonObj.getString("row_number"));
                    if(jsonObj.has("type"))
                        postmodel.setType(Integer.valueOf(jsonObj.getString("type")));
                    String imagesStr = "";
                    // These calls only probe for the keys and throw when one is missing. images is
                    // read first, so imagesStr is already set even when images_120_120 is absent.
                    try {
                        imagesStr = jsonObj.getString("images");
                        jsonObj.getString("images_120_120");
                    }catch (Exception e){

                    }
                    List<String> datalist = new ArrayList<String>();
                    // getString returns the JSON text of an array, so even an empty array yields
                    // "[]" and enters this branch, giving an empty list. Once images is present,
                    // images_120_120 must also be an array; otherwise getJSONArray throws and the
                    // page is dropped.
                    if (!TextUtils.isEmpty(imagesStr)) {
                        JSONArray imagarray = jsonObj.getJSONArray("images");
                        for (int z = 0; z < imagarray.length(); z++) {
                            datalist.add(String.valueOf(imagarray.get(z)));
                        }
                        postmodel.setImages(datalist);
                        // A new list is created so that the images list and the thumbnail list are
                        // separate objects.
                        datalist=new ArrayList<String>();
                        JSONArray imagarray_120 = jsonObj.getJSONArray("images_120_120");
                        for (int z = 0; z < imagarray_120.length(); z++) {
                            datalist.add(String.valueOf(imagarray_120.get(z)));
                        }
                        postmodel.setImages_120_120(datalist);
                    } else {
                        // Without an images key the post gets an empty images list and no
                        // thumbnail list.
                        postmodel.setImages(datalist);
                    }
                    if (jsonObj.has("community")) {
                        Post_MyAllModel.CommunityEntity community = new Post_MyAllModel.CommunityEntity();
                        // The nested value is read as text and parsed again. This works whether
                        // "community" holds an object or a string containing JSON.
                        JSONObject jsonobj_communtity = new JSONObject(jsonObj.getString("community"));

                        // The nested post copies the same fields as the outer one except
                        // comment_content and type.
                        if (jsonobj_communtity.has("community_id"))
                            community.setCommunity_id(jsonobj_communtity.getString("community_id"));
                        if (jsonobj_communtity.has("user_id"))
                            community.setUser_id(jsonobj_communtity.getString("user_id"));
                        if (jsonobj_communtity.has("create_time"))
                            community.setCreate_time(jsonobj_communtity.getString("create_time"));
                        if (jsonobj_communtity.has("community_type"))
                            community.setCommunity_type(jsonobj_communtity.getString("community_type"));
                        if (jsonobj_communtity.has("community_look_state"))
                            community.setCommunity_look_state(jsonobj_communtity.getString("community_look_state"));
                        if (jsonobj_communtity.has("community_content"))
                            community.setCommunity_content(jsonobj_communtity.getString("community_content"));
                        if (jsonobj_communtity.has("community_address"))
                            community.setCommunity_address(jsonobj_communtity.getString("community_address"));
                        if (jsonobj_communtity.has("community_phone_type"))
                            community.setCommunity_phone_type(jsonobj_communtity.getString("community_phone_type"));
                        if (jsonobj_communtity.has("community_lastread_time"))
                            community.setCommunity_lastread_time(jsonobj_communtity.getString("community_lastread_time"));
                        if (jsonobj_communtity.has("row_number"))
                            community.setRow_number(jsonobj_communtity.getString("row_number"));
                        // The same probing rules as for the outer images apply: a present images
                        // key without images_120_120 drops the whole page.
                        String imagesStr_community = "";
                        try {
                            imagesStr_community = jsonobj_communtity.getString("images");
                            jsonobj_communtity.getString("images_120_120");
                        }catch (Exception e){

                        }
                        List<String> datalist_community = new ArrayList<String>();
                        if (!TextUtils.isEmpty(imagesStr_community)) {
                            JSONArray imagarray = jsonobj_communtity.getJSONArray("images");
                            for (int z = 0; z < imagarray.length(); z++) {
                                datalist_community.add(String.valueOf(imagarray.get(z)));
                            }
                            community.setImages(datalist_community);
                            datalist_community=new ArrayList<String>();
                            JSONArray imagarray_120 = jsonobj_communtity.getJSONArray("images_120_120");
                            for (int z = 0; z < imagarray_120.length(); z++) {
                                datalist_community.add(String.valueOf(imagarray_120.get(z)));
                            }
                            community.setImages_120_120(datalist_community);

                        } else {
                            community.setImages(datalist_community);
                        }
                        postmodel.setCommunity(community);

                    }
                    data.add(postmodel);
                }

                for (Post_MyAllModel postModel : data) {
                    if (postModel != null) {
                        dataList.add(postModel);
                    }
                }
                // The adapter is notified once per page, after all of the page's rows are in
                // place.
                madapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dismiss sits outside the try block, so the HUD closes even when parsing fails.
            mSVProgressHUD.dismiss();
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, String responseString,
                              Throwable arg3) {
            // Undoes the increment from onLoadMore so the next load-more asks for the same page
            // again. It never goes below 1.
            if (pageNum > 1) {
                pageNum--;
            }
            // 1 marks both indicators as failed, since either gesture may have started the
            // request.
            pullToRefreshLayout.refreshFinish(1);
            pullToRefreshLayout.loadmoreFinish(1);
            mSVProgressHUD.dismiss();
        }

    };

    /**
     * Handles the reply to the cover upload. The server's msg text is shown as a toast; a reply
     * that is not JSON is only logged, and no toast appears.
     */
    TextHttpResponseHandler changeCoverHandler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            mSVProgressHUD.dismiss();
            JSONObject response;
            try {
                response = new JSONObject(responseString);
                response.optInt("status");
                String msg = response.optString("msg");
                ToastUtils.ToastShortMessage(Post_MyAcitvity.this, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, String responseString,
                              Throwable arg3) {
            mSVProgressHUD.dismiss();
            ToastUtils.ToastShortMessage(Post_MyAcitvity.this, "网络连接异常!");
        }

    };


    private Post_PopWindows dialog;

    @Override
    public void changeCover(int position) {
        // Position 0 opens the camera and 1 opens the gallery; any other value does nothing.
        if (0 == position) {
            // The camera writes its full-size picture to cover.jpg on external storage, so mounted
            // storage is required before launching it.
            if (isSdcardExisting()) {
                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
                cameraIntent.putExtra(
                        MediaStore.EXTRA_VIDEO_QUALITY, 0);
                startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
            } else {
                Toast.makeText(Post_MyAcitvity.this, "请插入sd卡", Toast.LENGTH_LONG)
                        .show();
            }
        } else if (1 == position) {
            Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
            galleryIntent.setType("image/*");
            // The gallery hands back a content Uri in the result Intent, which is handled under
            // IMAGE_REQUEST_CODE.
            Post_MyAcitvity.this.startActivityForResult(galleryIntent, IMAGE_REQUEST_CODE);
        }

    }

    /**
     * bitmap转换成inputstream
     */
    private InputStream Bitmap2IS(Bitmap bm) {
        // The whole bitmap is compressed to JPEG at quality 100 and held in memory as one byte
        // array before it is wrapped for upload. A crop result from resizeImage is at most
        // 1000x1000 pixels.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                // The result code is not checked here. A cancelled pick normally returns null data
                // and is skipped by this test.
                if (data != null) {
                    resizeImage(data.getData());
                }
                break;
            case CAMERA_REQUEST_CODE:
                // When EXTRA_OUTPUT is given, the camera's result Intent does not carry the
                // picture. It is therefore reread from the same path getImageUri built before the
                // capture.
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (isSdcardExisting()) {
                    resizeImage(getImageUri());
                } else {
                    Toast.makeText(Post_MyAcitvity.this, "未找到存储卡，无法存储照片！",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case RESIZE_REQUEST_CODE:
                // The cropped cover comes back as a bitmap under "data" and is uploaded as the new
                // cover; changeCoverHandler shows the server's answer.
                if (data != null && data.getExtras() != null) {
                    bitmap = data.getExtras().getParcelable("data");
                    if (bitmap != null) {
                        // changeCoverHandler dismisses this HUD on both success and failure.
                        mSVProgressHUD.show();
                        HttpUtils.post_user_update(Post_MyAcitvity.this, changeCoverHandler, "", Bitmap2IS(bitmap), "", "", "", "", "", "", "", "");
                    }
                }
                break;
            case ADDPOST_REQUEST_CODE:
                // Resetting pageNum makes res clear the list before adding the rows from this
                // reload. This reload uses get_community_list rather than get_my_all_list.
                pageNum = 1;
                HttpUtils.get_community_list(Post_MyAcitvity.this, res,
                        String.valueOf(page));
                break;
            default:
                break;
        }
        // super runs after the switch for every request code, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void resizeImage(Uri uri) {
        if (uri != null) {
            // Requests a 1:1 crop scaled to 1000x1000. return-data makes the crop activity put the
            // bitmap into the result extras under "data", which the RESIZE_REQUEST_CODE branch
            // reads. A null uri starts nothing.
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
        // Only MEDIA_MOUNTED counts; storage mounted read-only returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * The file name is fixed, so each capture overwrites the previous cover.jpg. changeCover and
     * onActivityResult both rely on getImageUri returning this same path.
     */
    private static final String IMAGE_FILE_NAME = "cover.jpg";

    private Uri getImageUri() {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                IMAGE_FILE_NAME));
    }

    // 点击评论
    @Override
    public void commentPost(int position) {
        // Stores the tapped row and sets iscommitPost, then shows the comment bar. A later touch
        // on the list hides the bar again through the listener set in initEvent.
        this.mcurPosition = position;
        this.iscommitPost = true;
        ll_comment.setVisibility(View.VISIBLE);
        dt_comment.requestFocus(); // 自动获取焦点
        InputMethodManager imm = (InputMethodManager) dt_comment.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's state, so a keyboard that is already showing is
        // hidden by this call rather than kept open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private boolean iscommitPost;

    // 评论回复
    @Override
    public void commentComment(int position_comment, int position_comment_Item) {

    }
}
