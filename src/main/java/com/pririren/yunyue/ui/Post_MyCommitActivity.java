/*
 * Shows a paged list of the user's replies, fetched with HttpUtils.get_my_all_list and parsed by
 * the shared handler res. Pull-to-refresh resets to page 1, which rebuilds the adapter, and
 * load-more advances the page, which appends to the list. On failure res rolls page back to the
 * last page that loaded. A touch on the list hides and clears the comment bar. A separate image
 * path sends picker or camera results through a system crop activity, then shows the cropped
 * bitmap through the adapter and uploads it as JPEG with post_user_update, whose handler toasts
 * the server's message.
 */
package com.pririren.yunyue.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.Post_MyCommitAdapter;
import com.pririren.yunyue.model.CommentModel;
import com.pririren.yunyue.model.Post_MyCommitModel;
import com.pririren.yunyue.utils.HttpUtils;
import com.pririren.yunyue.utils.LLog;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Post_MyCommitActivity extends BaseActivity {

    private TextView left_tv;
    private ImageView imageView1;
    private LinearLayout lnl_back;
    /**
     * page is the page being requested, and loadedPage is the last page whose response parsed. For
     * example, if page 2 loaded and load-more asks for 3 and fails, page drops back to 2, so the
     * next load-more asks for 3 again.
     */
    private int page = 1;
    private int loadedPage = 1;
    private ListView lv_posts;
    private ImageView right_left_image;
    private ImageView right_image;
    private PullToRefreshLayout pullToRefreshLayout; // 刷新
    private SVProgressHUD mSVProgressHUD;
    private Post_PopWindows dialog;

    private boolean iscommitPost;
    private List<Post_MyCommitModel> dataList;
    private List<CommentModel> commentList;
    private Post_MyCommitAdapter madapter;

    private LinearLayout ll_comment;
    private EditText dt_comment;
    private Button btn_comment;

    /**
     * onActivityResult switches on these codes to route picker, camera, crop and add-post results.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESIZE_REQUEST_CODE = 2;
    private static final int ADDPOST_REQUEST_CODE = 3;

    /**
     * Name of the file at the root of external storage that getImageUri points at, from which the
     * camera result is read.
     */
    private static final String IMAGE_FILE_NAME = "cover.jpg";
    private Bitmap bitmap = null;

    private String commentString = "";
    private int mcurPosition = -1;
    private int mcurComentPosition = -1;

    private int mcurLikePosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be looked up in initView before initEvent attaches listeners and before
        // initData sets header text and starts the first request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fri_fragment_friend);
        mSVProgressHUD = new SVProgressHUD(this);

        initView();
        initEvent();
        initData();
    }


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

        // Focusable in touch mode, so a tap puts the cursor and keyboard into the comment box.
        dt_comment.setFocusable(true);
        dt_comment.setFocusableInTouchMode(true);
    }

    private Context getContext_Self() {
        return this;
    }

    private void initEvent() {

        right_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Post_MyCommitActivity.this, AddPostActivity.class);
                startActivity(intent);
            }
        });

        lnl_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });

        lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Touching the list hides and clears the comment input
        lv_posts.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ll_comment.getVisibility() == View.VISIBLE) {
                    ll_comment.setVisibility(View.GONE);

                    dt_comment.clearFocus();
                    dt_comment.setText("");

                }
                // Returning false leaves the touch to the ListView, so scrolling still works after
                // the comment bar is hidden.
                return false;
            }
        });
    }

    private void initData() {

        // Both right-hand header icons are hidden, so the add-post click listener on right_image
        // can't be reached from this screen.
        right_left_image.setVisibility(View.INVISIBLE);
        right_image.setVisibility(View.INVISIBLE);
        imageView1.setVisibility(View.VISIBLE);

        left_tv.setText("我的回复");

        // The list must exist before the first request, because res clears it on page 1 and
        // appends to it on later pages.
        dataList = new ArrayList<>();

        // The HUD is dismissed in both the success and the failure branch of res.
        mSVProgressHUD.showWithStatus("加载中");
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to page 1 makes res clear the list and create a fresh adapter instead
                // of appending.
                page = 1;
                HttpUtils.get_my_all_list(getContext_Self(), res, String.valueOf(page), "1");

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is incremented before the request; if it fails, res restores it from
                // loadedPage.
                page++;

                HttpUtils.get_my_all_list(getContext_Self(), res, String.valueOf(page), "1");
            }
        });

        // The first load uses the initial page value of 1, so it goes through the page-1 branch
        // that creates madapter.
        HttpUtils.get_my_all_list(getContext_Self(), res, String.valueOf(page), "1");

        ll_comment.setVisibility(View.GONE);

        dt_comment.clearFocus();
        dt_comment.setText("");
    }


    TextHttpResponseHandler res = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            // res is shared by refresh, load-more and the first load and can't tell which one
            // started the request, so both indicators are finished.
            pullToRefreshLayout.refreshFinish(0);
            pullToRefreshLayout.loadmoreFinish(0);
            try {
                // madapter is created only here, so appending on later pages and setting the cover
                // image both rely on an earlier successful page-1 load.
                if (page == 1) {
                    dataList.clear();
                    madapter = new Post_MyCommitAdapter(getContext_Self(), dataList);
                    lv_posts.setAdapter(madapter);
                }
                // A response fastjson can't parse throws into the catch, leaving the list and
                // loadedPage unchanged while the HUD is still dismissed.
                List<Post_MyCommitModel> data = JSON.parseArray(response, Post_MyCommitModel.class);
                dataList.addAll(data);
                loadedPage = page;
                madapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSVProgressHUD.dismiss();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            pullToRefreshLayout.refreshFinish(1);
            pullToRefreshLayout.loadmoreFinish(1);
            // Undoes the increment made by onLoadMore, so a failed page is requested again next
            // time.
            page = loadedPage;
            mSVProgressHUD.dismiss();

        }
    };


    // Compresses the bitmap to JPEG and wraps the bytes in a stream for upload
    private InputStream Bitmap2IS(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the cropped bitmap at full JPEG quality; the whole encoded image is
        // held in memory.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by requestCode alone; resultCode is not consulted.
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                resizeImage(data.getData());
                break;
            case CAMERA_REQUEST_CODE:
                // The camera case reads the fixed file behind getImageUri, but only if external
                // storage is mounted; otherwise it shows a toast and doesn't crop.
                if (isSdcardExisting()) {
                    resizeImage(getImageUri());
                } else {
                    Toast.makeText(getContext_Self(), "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                }

                break;
            case RESIZE_REQUEST_CODE:
                if (data != null) {
                    showResizeImage(data);
                }
                break;

            case ADDPOST_REQUEST_CODE:
                // Resets to page 1 and reuses res, so the response replaces the list, but this
                // request goes through get_community_list rather than get_my_all_list.
                page = 1;
                HttpUtils.get_community_list(getContext_Self(), res, String.valueOf(page));
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    public void resizeImage(Uri uri) {
        // A null uri returns without launching the crop activity.
        if (uri == null) {
            return;
        }
        // Asks the system crop activity for a square 1:1 crop scaled to 1000 by 1000. return-data
        // true makes the bitmap come back in the result extras under "data", which showResizeImage
        // reads.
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


    private Uri getImageUri() {
        return Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), IMAGE_FILE_NAME));
    }

    private boolean isSdcardExisting() {
        final String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as present; any other storage state, read-only included,
        // returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    private void showResizeImage(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The cropped bitmap arrives as the "data" parcelable requested by resizeImage's
            // return-data extra.
            bitmap = extras.getParcelable("data");

            Drawable drawable = new BitmapDrawable(bitmap);
            // Hands the image to the adapter at once, before the upload finishes.
            madapter.setData(drawable);
            // This HUD is dismissed by either callback of changeCoverHandler.
            mSVProgressHUD.show();

            InputStream photo = null;
            // If the extra held no bitmap, photo stays null and the upload request is still sent.
            if (bitmap != null) {
                photo = Bitmap2IS(bitmap);
                LLog.d("photo", photo.toString());
            }

            // Only the photo argument carries data; every other field is passed as an empty
            // string.
            HttpUtils.post_user_update(getContext_Self(), changeCoverHandler, "", photo, "", "", "", "", "", "", "", "");
        }
    }

    TextHttpResponseHandler changeCoverHandler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            mSVProgressHUD.dismiss();

            try {
                // The toast shows the server's msg field; optString yields an empty string when
                // the field is absent, and malformed JSON is caught without any toast.
                JSONObject response = new JSONObject(responseString);
                int status = response.optInt("status");
                String msg = response.optString("msg");

                ToastUtils.ToastShortMessage(getContext_Self(), msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // On transport failure the HUD is dismissed and a generic network-error toast is shown
            // instead of a server message.
            mSVProgressHUD.dismiss();
            ToastUtils.ToastShortMessage(getContext_Self(), "网络连接异常!");
        }
    };

}
