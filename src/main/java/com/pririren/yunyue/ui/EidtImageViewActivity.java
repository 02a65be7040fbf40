/*
 * Edits one image in three tabs: filters, stickers and graffiti, and returns the edited file's
 * path to the caller as the "filePath" extra. LoadImageTask decodes a screen-sized copy into
 * mainBitmap for display. ProcessingImage tasks build the filter thumbnails from the full-size
 * decode and apply a tapped filter to mainBitmap. Stickers come either from bundled drawables or
 * from zip packs that are downloaded on a worker thread, unpacked into a per-user folder and
 * rescanned; the handler brings each step back to the main thread. The title's right button saves
 * according to style, and the graffiti tab hands filePath to GraffitiActivity and reloads from the
 * path that comes back.
 */
package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzw.graffiti.GraffitiActivity;
import cn.hzw.graffiti.GraffitiParams;

import com.pririren.yunyue.Constant;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.EidtImageViewPresenterImpl;
import com.pririren.yunyue.newview.EidtImageView;
import com.pririren.yunyue.utils.FileUtil;
import com.pririren.yunyue.utils.ImageUtils;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.CustomeGridView;
import com.pririren.yunyue.widget.HeaderGridView;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;
import com.xinlan.imageeditlibrary.editimage.adapter.FilterAdapter;
import com.xinlan.imageeditlibrary.editimage.adapter.StickerAdapter;
import com.xinlan.imageeditlibrary.editimage.adapter.StickerLocalAdapter;
import com.xinlan.imageeditlibrary.editimage.adapter.StickerTypeAdapter;
import com.xinlan.imageeditlibrary.editimage.bean.FilterInfo;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;
import com.xinlan.imageeditlibrary.editimage.task.StickerTask;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.view.imagezoom.ImageViewTouch;
import com.xinlan.imageeditlibrary.view.imagezoom.ImageViewTouchBase;
import com.xinlan.imageeditlibrary.view.imagezoom.StickerItem;
import com.xinlan.imageeditlibrary.view.imagezoom.StickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Also serves as the EidtImageView that the presenter reports sticker download URLs to, as the
 * click listener for the tab buttons, and as the item listener of the one bottom grid that holds
 * filter thumbnails or sticker categories.
 */
@SuppressLint("HandlerLeak") public class EidtImageViewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, EidtImageView {
    /**
     * Request code passed to GraffitiActivity and matched again in onActivityResult.
     */
    public static final int REQ_CODE_GRAFFITI = 101;

    /**
     * Intent key for the destination path that saves write to; its value is read into
     * saveFilePath.
     */
    public static final String EXTRA_OUTPUT = "extra_output";
    private TextView btnFilter, btnTags;

    /**
     * Screen-sized source image. It is set by LoadImageTask and replaced after a successful filter
     * save or a sticker merge. Filter item 0 shows it unchanged, and tapped filters always start
     * from it.
     */
    public Bitmap mainBitmap;
    public StickerView mStickerView;
    public ImageViewTouch mainImage;
    /**
     * Destination for saved edits; both save paths put it in the result intent as "filePath".
     */
    public String saveFilePath;

    /**
     * Kept so that loadImage can cancel a load that is still running before it starts a new one.
     */
    private SaveStickersTask mSaveTask;
    private LoadImageTask mLoadImageTask;

    /**
     * Source image on disk. It is decoded at full size for thumbnails and sampled for display, and
     * it is handed to graffiti unchanged by any filter or sticker. A graffiti result replaces it.
     */
    public String filePath;

    protected InputMethodManager inputManager;

    private HorizontalScrollView horizontalScrollView;
    private LinearLayout mFilterGroup;
    private TextView tv_status;
    private FilterAdapter mAdapter;
    private StickerAdapter stickerAdapter;
    private StickerTypeAdapter stickerTypeAdapter;
    private StickerLocalAdapter stickerLocalAdapter;
    /**
     * Progress dialog shared by the tapped-filter and save tasks. Each task creates it in
     * onPreExecute and dismisses it in onPostExecute or onCancelled, so the field always refers to
     * the most recently shown dialog.
     */
    private ProgressDialog pd = null;

    private String[] fliters;
    /**
     * first is true while thumbnails are being built (no dialog; the result is appended to
     * filterInfos) and false for a filter the user tapped. Tasks read this field in their
     * callbacks, so its value at callback time decides which path runs.
     */
    private boolean first, progressShow;
    /**
     * bitmap is the full-size decode of filePath that thumbnails are made from. currentBitmap is
     * what is on screen, and saveFilterImage compares it with mainBitmap to decide whether
     * anything needs writing.
     */
    private Bitmap bitmap, currentBitmap;
    /**
     * Index in this array is the filter type passed to PhotoProcessing.filterPhoto. Its length of
     * 12 fixes the thumbnail count, the grid's column count and the grid width.
     */
    private String[] filterNameList = {"原始", "软化", "黑白", "经典", "华丽", "复古", "优雅", "电影", "回忆", "优格", "流年", "发光"};
    /**
     * Thumbnails in the order their tasks finished. Once it is filled, setUpFliters reuses it
     * instead of running the filters again.
     */
    private List<FilterInfo> filterInfos = new ArrayList<FilterInfo>();
    private FilterInfo filterInfo;
    /**
     * type holds the filter index of whichever task last started its background work. imgNo counts
     * the thumbnails added so far and picks the name for the next one.
     */
    private int i, type, imgNo, imageWidth, imageHeight, currentPosition;

    private CustomeGridView stickerTypeGridView;

    /**
     * Open sticker category, from 1 to 4 (grid position + 1). It chooses which folder
     * getLocalSticker fills and which local list handler message 2 binds.
     */
    private int stickerType;
    /**
     * One cover drawable per category; its length of 4 gives the grid's columns in sticker mode.
     */
    private int[] stickerTypeList = {R.drawable.pastr_fashion_0, R.drawable.paster_decorations_0, R.drawable.paster_words_0, R.drawable.pastr_chinese_0};
    /**
     * Each category pairs a list of file paths from unpacked packs with an array of three bundled
     * drawables. A non-empty list takes precedence in that category's click handler.
     */
    private List<String> stickerPopularLocalList = new ArrayList<>();
    private int[] stickerPopularList = {R.drawable.pastr_fashion_0, R.drawable.pastr_fashion_1, R.drawable.pastr_fashion_2};
    private List<String> stickerDecorationsLocalList = new ArrayList<>();
    private int[] stickerDecorationsList = {R.drawable.paster_decorations_0, R.drawable.paster_decorations_1, R.drawable.paster_decorations_2};
    private List<String> stickerTextLocalList = new ArrayList<>();
    private int[] stickerTextList = {R.drawable.paster_words_0, R.drawable.paster_words_1, R.drawable.paster_words_2};
    private List<String> stickerChinaLocalList = new ArrayList<>();
    private int[] stickerChinaList = {R.drawable.pastr_chinese_0, R.drawable.pastr_chinese_1, R.drawable.pastr_chinese_2};

    private Dialog mDialog;
    private View mView;
    private HeaderGridView stickerGridView;
    private TextView tvStickerTitle;
    private ImageView imgSticker;
    public static String packetName;
    private String stickerFileName;
    /**
     * Set once a pack folder for the category is found. It stops showSelectStickerDialog from
     * installing the bundled-drawable adapter for that category.
     */
    private boolean hasLocalFashionStickers;
    private boolean hasLocalDecorationStickers;
    private boolean hasLocalWordStickers;
    private boolean hasLocalChineseStickers;
    private String user_phone;
    /**
     * Latest result of a tapped filter. SaveImageTask writes it, and it is recycled when a newer
     * filter result replaces it.
     */
    private Bitmap fliterBit;
    /**
     * 1 means filter mode and 2 means sticker mode. The graffiti tab leaves it unchanged, so the
     * save button still acts on the last filter or sticker mode.
     */
    private int style = 1;
    /**
     * Content length reported by the server and the byte count written so far, both set by
     * down_file.
     */
    private int fileSize;
    private int downLoadFileSize;
    /**
     * Sticker pack download URLs from the presenter, indexed by category position 0 to 3.
     */
    private List<String> dataList = new ArrayList<>();

    /**
     * Created during field initialisation on the main thread, so messages posted from the download
     * thread or from getLocalSticker run on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by down_file after the archive is fully written. Unpacks it beside itself,
                // deletes the archive and, through upZipFile, rescans the local stickers.
                case 1:
                    // stickerFileName was set by down_file, for example "fashion.zip" for a URL
                    // ending in "/fashion.zip".
                    File mFile = new File(Constant.ALBUM_PATH + user_phone + "_2/stickers/" + stickerFileName);
                    if (mFile.getName().endsWith(".zip")) {
                        upZipFile(mFile, Constant.ALBUM_PATH + user_phone + "_2/stickers/", true);
                    }

                    break;
                // Sent by getLocalSticker for each category folder it reads. It replaces the
                // dialog grid's adapter with the local list of the current stickerType.
                case 2:
                    if (stickerType == 1) {
                        stickerLocalAdapter = new StickerLocalAdapter(EidtImageViewActivity.this, stickerPopularLocalList);
                    } else if (stickerType == 2) {
                        stickerLocalAdapter = new StickerLocalAdapter(EidtImageViewActivity.this, stickerDecorationsLocalList);
                    } else if (stickerType == 3) {
                        stickerLocalAdapter = new StickerLocalAdapter(EidtImageViewActivity.this, stickerTextLocalList);
                    } else if (stickerType == 4) {
                        stickerLocalAdapter = new StickerLocalAdapter(EidtImageViewActivity.this, stickerChinaLocalList);
                    }
                    // stickerGridView is the grid inside the most recently built sticker dialog.
                    stickerGridView.setAdapter(stickerLocalAdapter);                    break;

            }
        }
    };
    private HorizontalScrollView edit_horscroll;
    private RelativeLayout rel_grift;
    private Button btn_grift;
    private TextView tvGraffiti;
    private EidtImageViewPresenterImpl eidtImageViewPresenter;


    /**
     * The presenter is asked for sticker URLs first; results arrive through
     * getEidtImageViewSuccess or getEidtImageViewFail. user_phone must be read before any sticker
     * folder path is built, and findViews comes last because it starts loading the image.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        eidtImageViewPresenter = new EidtImageViewPresenterImpl(this);
        eidtImageViewPresenter.getEditImageSticker();
        user_phone = UserUtils.getMobile();
        inputManager = (InputMethodManager) this.getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);

        findViews();
    }


    /**
     * Intent extras are read before loadImage and setUpFliters because both read filePath.
     */
    private void findViews() {
        Intent intent = getIntent();
        if (intent != null) {
            currentPosition = intent.getIntExtra("current_img_position", 0);
            filePath = getIntent().getStringExtra("filePath");
            saveFilePath = getIntent().getStringExtra(EXTRA_OUTPUT);

        }
        btnFilter = (TextView) findViewById(R.id.btn_filter);
        btnFilter.setOnClickListener(this);
        btnTags = (TextView) findViewById(R.id.btn_tags);
        btnTags.setOnClickListener(this);
        tvGraffiti = (TextView) findViewById(R.id.btn_graffiti);
        tvGraffiti.setOnClickListener(this);
        edit_horscroll = (HorizontalScrollView) findViewById(R.id.edit_horscroll);
        rel_grift = (RelativeLayout) findViewById(R.id.rel_grift);
        btn_grift = (Button) findViewById(R.id.btn_grift);
        btn_grift.setOnClickListener(this);
        mainImage = (ImageViewTouch) findViewById(R.id.main_image);
        mStickerView = (StickerView) findViewById(R.id.sticker_panel);
        stickerTypeGridView = (CustomeGridView) findViewById(R.id.gridv_sticker_type);
        stickerTypeGridView.setOnItemClickListener(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The display image is sampled to fit half the screen; a 1080 by 1920 screen gives a 540
        // by 960 bound for getSampledBitmap.
        imageWidth = metrics.widthPixels / 2;
        imageHeight = metrics.heightPixels / 2;
        loadImage(filePath);
        setUpFliters(style);
        // Saving acts on the current style: style 1 writes the filtered image and style 2 merges
        // the stickers into mainBitmap.
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                if (style == 1) {
                    saveFilterImage();
                } else if (style == 2) {
                    saveStickers();
                }
            }
        });
    }

    /**
     * Each tab button recolours all three tabs so that only the chosen one is highlighted. Filter
     * and sticker tabs show the scroll row and rebuild the grid for that style. The graffiti tab
     * only swaps the row for the launch button.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tags:
                style = 2;
                btnFilter.setTextColor(getResources().getColor(R.color.text_777777));
                btnFilter.setBackgroundResource(R.drawable.bg_round_white);
                tvGraffiti.setTextColor(getResources().getColor(R.color.text_777777));
                tvGraffiti.setBackgroundResource(R.drawable.bg_round_white);
                btnTags.setTextColor(getResources().getColor(R.color.white));
                btnTags.setBackgroundResource(R.drawable.bg_round_red_packet);
                edit_horscroll.setVisibility(View.VISIBLE);
                rel_grift.setVisibility(View.GONE);
                setUpFliters(style);
                break;

            case R.id.btn_filter:
                style = 1;
                btnFilter.setTextColor(getResources().getColor(R.color.white));
                btnFilter.setBackgroundResource(R.drawable.bg_round_red_packet);
                btnTags.setTextColor(getResources().getColor(R.color.text_777777));
                btnTags.setBackgroundResource(R.color.white);
                tvGraffiti.setTextColor(getResources().getColor(R.color.text_777777));
                tvGraffiti.setBackgroundResource(R.drawable.bg_round_white);
                edit_horscroll.setVisibility(View.VISIBLE);
                rel_grift.setVisibility(View.GONE);
                setUpFliters(style);
                break;
            case R.id.btn_graffiti:
                btnFilter.setTextColor(getResources().getColor(R.color.text_777777));
                btnFilter.setBackgroundResource(R.drawable.bg_round_white);
                btnTags.setTextColor(getResources().getColor(R.color.text_777777));
                btnTags.setBackgroundResource(R.color.white);
                tvGraffiti.setBackgroundResource(R.drawable.bg_round_red_packet);
                tvGraffiti.setTextColor(getResources().getColor(R.color.white));
                edit_horscroll.setVisibility(View.GONE);
                rel_grift.setVisibility(View.VISIBLE);
                break;
            // Graffiti always works on the file at filePath, not on the on-screen bitmap, so
            // unsaved filters or stickers are not carried into it. The result comes back in
            // onActivityResult.
            case R.id.btn_grift:
                //设置属性
                GraffitiParams params = new GraffitiParams();
                params.mImagePath = filePath;            // 图片路径
                params.mPaintSize = 20;                         // 画笔大小，像素px
                params.mIsFullScreen = true;                     // 是否全屏
                //设置完成跳转界面
                GraffitiActivity.startActivityForResult(EidtImageViewActivity.this, params, REQ_CODE_GRAFFITI);
                break;

        }
    }

    /**
     * One grid is reused for both modes. The width is the item count times 266 px, which allows
     * for each 260 px column plus spacing. That gives 12 × 266 = 3192 px for filters and 4 × 266 =
     * 1064 px for sticker categories, inside the horizontal scroll view.
     */
    private void setUpFliters(int style) {
        if (style == 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((filterNameList.length * 266), 260);
            stickerTypeGridView.setLayoutParams(params);
            stickerTypeGridView.setColumnWidth(260);
            stickerTypeGridView.setPadding(5, 5, 5, 5);
            stickerTypeGridView.setHorizontalSpacing(15);
            stickerTypeGridView.setStretchMode(GridView.NO_STRETCH);
            stickerTypeGridView.setNumColumns(filterNameList.length);
            // Full-size decode of filePath, redone each time filter mode is set up; it is the
            // source that thumbnails are built from.
            bitmap = BitmapFactory.decodeByteArray(ImageUtils.decodeBitmap(filePath), 0, ImageUtils.decodeBitmap(filePath).length);
            // With no thumbnails yet, one task per filter index is started (12 in all), each with
            // first set so that none shows a dialog and each appends to filterInfos.
            if (filterInfos.size() != 0) {
                mAdapter = new FilterAdapter(EidtImageViewActivity.this, filterInfos);
                stickerTypeGridView.setAdapter(mAdapter);
            } else {

                for (int j = 0; j < filterNameList.length; j++) {
                    first = true;
                    ProcessingImage task = new ProcessingImage();
                    task.execute(j);
                }
            }
        } else if (style == 2) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((stickerTypeList.length * 266), 260);
            stickerTypeGridView.setLayoutParams(params);
            stickerTypeGridView.setColumnWidth(260);
            stickerTypeGridView.setPadding(5, 5, 5, 5);
            stickerTypeGridView.setHorizontalSpacing(15);
            stickerTypeGridView.setStretchMode(GridView.NO_STRETCH);
            stickerTypeGridView.setNumColumns(stickerTypeList.length);
            stickerTypeAdapter = new StickerTypeAdapter(getApplicationContext(), stickerTypeList);
            stickerTypeGridView.setAdapter(stickerTypeAdapter);
            // Made visible so that stickers picked in the dialog appear over the image.
            mStickerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In filter mode, position 0 restores mainBitmap directly, and any other position runs that
     * filter on mainBitmap with a progress dialog. In sticker mode, the position opens the dialog
     * for that category.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (style == 1) {
            first = false;
            if (position == 0) {
                first = false;
                mainImage.setImageBitmap(mainBitmap);
                currentBitmap = mainBitmap;
            } else {
                first = false;
                ProcessingImage task = new ProcessingImage();
                task.execute(position);
            }
        } else if (style == 2) {
            showSelectStickerDialog(position);
        }
    }

    /**
     * Cancelling with interrupt means the older task's onPostExecute does not run, so a stale load
     * cannot replace the newer image.
     */
    public void loadImage(String filePath) {
        if (mLoadImageTask != null) {
            mLoadImageTask.cancel(true);
        }
        mLoadImageTask = new LoadImageTask();
        mLoadImageTask.execute(filePath);
    }


    /**
     * If no filter is on screen (currentBitmap null or equal to mainBitmap), the original filePath
     * is returned and nothing is written. Otherwise fliterBit is written to saveFilePath on a
     * background task.
     */
    public void saveFilterImage() {
        if (currentBitmap == null) {
            currentBitmap = mainBitmap;
        }

        if (currentBitmap == mainBitmap) {
            Intent intent = new Intent();
            intent.putExtra("filePath", filePath);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            SaveImageTask saveTask = new SaveImageTask();
            saveTask.execute(fliterBit);
        }
    }

    /**
     * Replaces any existing file with a PNG of the bitmap; PNG is lossless, so the quality value
     * of 90 has no effect. Returns true once compress, flush and close ran without an exception.
     */
    public static boolean saveBitmap(Bitmap bm, String filePath) {
        boolean result = false;
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(out);
        }
        return result;
    }


    /**
     * URLs are appended to dataList; a null or empty list leaves it unchanged.
     */
    @Override public void getEidtImageViewSuccess(ArrayList<String> mList) {
        if (mList != null && mList.size() > 0) {
            dataList.addAll(mList);
        }
    }

    @Override public void getEidtImageViewFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());

    }

    /**
     * Turns a filter index into a filtered bitmap. Whether the result becomes a thumbnail or the
     * on-screen image depends on first.
     */
    private final class ProcessingImage extends AsyncTask<Integer, Void, Bitmap> {
        private Bitmap srcBitmap;

        @Override protected Bitmap doInBackground(Integer... params) {
            // type is an activity field, so each running task overwrites it with its own index.
            type = params[0];
            if (first) {
                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                    srcBitmap.recycle();
                }
                // Each run filters a fresh mutable RGB_565 copy, so the source bitmap itself is
                // not handed to filterPhoto.
                srcBitmap = Bitmap.createBitmap(bitmap.copy(Bitmap.Config.RGB_565, true));
                packetName = getPackageName();
                return PhotoProcessing.filterPhoto(srcBitmap, type);
            } else {
                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                    srcBitmap.recycle();
                }
                // Tapped filters start from mainBitmap, the screen-sized image, rather than the
                // full-size decode, so the on-screen and saved result match the displayed size.
                srcBitmap = Bitmap.createBitmap(mainBitmap.copy(Bitmap.Config.RGB_565, true));
                packetName = getPackageName();
                return PhotoProcessing.filterPhoto(srcBitmap, type);
            }

        }

        /**
         * The dialog exists only for tapped filters, so it is dismissed only when first is false.
         */
        @Override protected void onCancelled() {
            super.onCancelled();
            if (!first) {
                pd.dismiss();
            }
        }

        @Override protected void onCancelled(Bitmap result) {
            super.onCancelled(result);
            if (!first) {
                pd.dismiss();
            }
        }

        /**
         * In thumbnail mode, the result gets the next name by imgNo and is appended. In tap mode,
         * the dialog is closed and the previous filter result is recycled before the new one is
         * shown and becomes currentBitmap.
         */
        @Override protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (first) {
                if (result != null && imgNo < filterNameList.length) {
                    filterInfo = new FilterInfo();
                    filterInfo.setFilterName(filterNameList[imgNo]);
                    filterInfo.setBitmap(result);
                    filterInfos.add(filterInfo);
                    imgNo += 1;
                    // The adapter is bound once, when the last thumbnail arrives: after the 12th
                    // result imgNo becomes 12, which equals the array length.
                    if (imgNo == filterNameList.length) {
                        mAdapter = new FilterAdapter(EidtImageViewActivity.this, filterInfos);
                        stickerTypeGridView.setAdapter(mAdapter);
                    }

                }

            } else {
                pd.dismiss();
                if (result != null) {
                    if (fliterBit != null && !fliterBit.isRecycled()) {
                        fliterBit.recycle();
                    }
                    fliterBit = result;
                    mainImage.setImageBitmap(fliterBit);
                    currentBitmap = fliterBit;
                }
            }


        }

        /**
         * Only tapped filters show the dialog; thumbnail building runs without one.
         */
        @Override protected void onPreExecute() {
            super.onPreExecute();
            if (!first) {
                progressShow = true;
                pd = new ProgressDialog(EidtImageViewActivity.this);
                pd.setCanceledOnTouchOutside(false);
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override public void onCancel(DialogInterface dialog) {
                        Log.d("dd", "EMClient.getInstance().onCancel");
                        progressShow = false;
                    }
                });
                pd.setMessage(getString(R.string.saving_image));
                pd.show();
            }
        }
    }


    /**
     * Writes the bitmap it is given to saveFilePath off the main thread, with the shared progress
     * dialog shown meanwhile.
     */
    private final class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {
        private Dialog dialog;

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            return saveBitmap(params[0], saveFilePath);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            pd.dismiss();
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
            pd.dismiss();
        }

        /**
         * On success, the old mainBitmap is recycled and the filtered bitmap takes its place
         * before the activity returns saveFilePath. On failure, the dialog just closes and editing
         * continues.
         */
        @Override protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (result) {
                if (mainBitmap != null && !mainBitmap.isRecycled()) {
                    mainBitmap.recycle();

                }
                mainBitmap = fliterBit;
                Intent intent = new Intent();
                intent.putExtra("filePath", saveFilePath);
                setResult(RESULT_OK, intent);
                finish();

            }

        }

        @Override protected void onPreExecute() {
            super.onPreExecute();
            progressShow = true;
            pd = new ProgressDialog(EidtImageViewActivity.this);
            pd.setCanceledOnTouchOutside(false);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override public void onCancel(DialogInterface dialog) {
                    Log.d("dd", "EMClient.getInstance().onCancel");
                    progressShow = false;
                }
            });
            pd.setMessage(getString(R.string.saving_image));
            pd.show();
        }
    }

    /**
     * Decodes the image sampled to fit within imageWidth by imageHeight, keeping large photos to
     * roughly screen size in memory.
     */
    private final class LoadImageTask extends AsyncTask<java.lang.String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            return BitmapUtils.getSampledBitmap(params[0], imageWidth, imageHeight);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The previous bitmap is recycled before the new one is assigned, so only one decoded
            // source image is held.
            if (mainBitmap != null) {
                mainBitmap.recycle();
                mainBitmap = null;
                System.gc();
            }

            mainBitmap = result;

            mainImage.setImageBitmap(result);
            mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        }
    }


    /**
     * i is the category position 0 to 3. stickerType is set before getLocalSticker because the
     * scan fills only that category's list. A new dialog, grid and header are built on every call.
     */
    private void showSelectStickerDialog(final int i) {
        stickerType = i + 1;
        getLocalSticker();
        mDialog = new Dialog(this, R.style.Translucent_NoTitle);
        mView = LayoutInflater.from(this).inflate(R.layout.dialog_sticker_details, null);
        stickerGridView = (HeaderGridView) mView.findViewById(R.id.gridv_sticker);
        LinearLayout layoutStickerDetails = (LinearLayout) mView.findViewById(R.id.layout_sticker_details);
        WindowManager wm = getWindowManager();
        Display d = wm.getDefaultDisplay();

        ViewGroup.LayoutParams l = layoutStickerDetails.getLayoutParams();
        l.width = d.getWidth();
        // Dialog height is three quarters of the width less a 50 px margin, plus that margin; on a
        // 1080 px wide display, 1030 / 4 = 257, then 257 × 3 + 50 = 821 px.
        l.height = (d.getWidth() - 50) / 4 * 3 + 50;
        View topView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_sticker_details_top, null);
        imgSticker = (ImageView) topView.findViewById(R.id.img_sticker);
        tvStickerTitle = (TextView) topView.findViewById(R.id.tv_sticker);
        // The header takes grid position 0, which each click handler ignores. Items are read at
        // position - 4, so the first sticker sits at position 4. With three bundled drawables,
        // positions 4 to 6 map to indexes 0 to 2, and position 7 starts a download.
        stickerGridView.addHeaderView(topView);
        if (i == 0) {
            imgSticker.setImageDrawable(getResources().getDrawable(R.drawable.pastr_fashion_0));
            tvStickerTitle.setText("流行");
            if (!hasLocalFashionStickers) {
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerPopularList);
                stickerGridView.setAdapter(stickerAdapter);
            }

            stickerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        return;
                    }
                    if (stickerPopularLocalList.size() > 0) {
                        selectedStickerItem(stickerPopularLocalList.get(position - 4));
                    } else {
                        if (stickerPopularList.length == 3) {
                            if (position == 7) {
                                // The URL at the category's own index in dataList is used, so each
                                // category downloads its own pack.
                                if (dataList.size() >= 1 && !TextUtils.isEmpty(dataList.get(i))) {
                                    getdownLoadStickersUrl(dataList.get(i));
                                } else {
                                    ToastUtils.toastError("下载地址错误");
                                }
                            } else {
                                selectedStickerItem(stickerPopularList[position - 4]);
                            }
                        }
                    }


                }
            });
        } else if (i == 1) {
            imgSticker.setImageDrawable(getResources().getDrawable(R.drawable.paster_decorations_0));
            tvStickerTitle.setText("饰物");
            if (!hasLocalDecorationStickers) {
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerDecorationsList);
                stickerGridView.setAdapter(stickerAdapter);
            }

            stickerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        return;
                    }
                    if (stickerDecorationsLocalList.size() > 0) {
                        selectedStickerItem(stickerDecorationsLocalList.get(position - 4));
                    } else {
                        if (stickerDecorationsList.length == 3) {
                            if (position == 7) {
                                if (dataList.size() >= 2 && !TextUtils.isEmpty(dataList.get(i))) {
                                    getdownLoadStickersUrl(dataList.get(i));
                                } else {
                                    ToastUtils.toastError("下载地址错误");
                                }
                            } else {
                                selectedStickerItem(stickerDecorationsList[position - 4]);
                            }
                        }
                    }

                }
            });
        } else if (i == 2) {
            imgSticker.setImageDrawable(getResources().getDrawable(R.drawable.paster_words_0));
            tvStickerTitle.setText("文字");
            if (!hasLocalWordStickers) {
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerTextList);
                stickerGridView.setAdapter(stickerAdapter);
            }

            stickerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        return;
                    }
                    if (stickerTextLocalList.size() > 0) {
                        selectedStickerItem(stickerTextLocalList.get(position - 4));
                    } else {
                        if (stickerTextList.length == 3) {
                            if (position == 7) {
                                if (dataList.size() >= 3 && !TextUtils.isEmpty(dataList.get(i))) {
                                    getdownLoadStickersUrl(dataList.get(i));
                                } else {
                                    ToastUtils.toastError("下载地址错误");
                                }
                            } else {
                                selectedStickerItem(stickerTextList[position - 4]);
                            }
                        }
                    }

                }
            });
        } else if (i == 3) {
            imgSticker.setImageDrawable(getResources().getDrawable(R.drawable.pastr_chinese_0));
            tvStickerTitle.setText("中国风");
            if (!hasLocalChineseStickers) {
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerChinaList);
                stickerGridView.setAdapter(stickerAdapter);
            }

            stickerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        return;
                    }
                    if (stickerChinaLocalList.size() > 0) {
                        selectedStickerItem(stickerChinaLocalList.get(position - 4));
                    } else {
                        if (stickerChinaList.length == 3) {
                            if (position == 7) {
                                if (dataList.size() == 4 && !TextUtils.isEmpty(dataList.get(i))) {
                                    getdownLoadStickersUrl(dataList.get(i));
                                } else {
                                    ToastUtils.toastError("下载地址错误");
                                }
                            } else {
                                selectedStickerItem(stickerChinaList[position - 4]);
                            }
                        }
                    }

                }
            });
        }
        // The window is adjusted after show(): full width, height wrapping the content, and
        // anchored to the bottom with no decor padding.
        mDialog.setContentView(mView);
        mDialog.show();
        Window win = mDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);

    }

    /**
     * The int is a drawable resource id. The decoded bitmap is added as a new sticker, and the
     * dialog closes.
     */
    public void selectedStickerItem(int path) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), path);
        mStickerView.addBitImage(bitmap);
        mDialog.dismiss();
    }

    /**
     * Decodes a sticker from an unpacked pack file. If the file is missing, the exception is
     * printed and the dialog stays open.
     */
    public void selectedStickerItem(String path) {
        Bitmap bitmap;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(fis);
            mStickerView.addBitImage(bitmap);
            mDialog.dismiss();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(fis);
        }

    }


    /**
     * SaveStickersTask supplies StickerTask with the drawing step and the result handler for
     * merging the stickers into mainBitmap.
     */
    private void saveStickers() {
        mSaveTask = new SaveStickersTask(this);
        mSaveTask.execute(mainBitmap);
    }

    private final class SaveStickersTask extends StickerTask {
        public SaveStickersTask(EidtImageViewActivity ctx) {
            super(ctx);
        }

        /**
         * Stickers are drawn in the LinkedHashMap's insertion order, so later stickers land on
         * top. Each item's matrix is post-concatenated in place with m before drawing, and the
         * view is cleared afterwards in onPostResult.
         */
        @Override
        public void handleImage(Canvas canvas, Matrix m) {
            LinkedHashMap<Integer, StickerItem> addItems = mStickerView.getBank();
            for (Integer id : addItems.keySet()) {
                StickerItem item = addItems.get(id);
                item.matrix.postConcat(m);
                canvas.drawBitmap(item.bitmap, item.matrix, null);
            }
        }

        /**
         * The sticker view is cleared before the merged bitmap becomes the main image, so the
         * stickers are not shown a second time over it.
         */
        @Override
        public void onPostResult(Bitmap result) {
            mStickerView.clear();
            changeMainBitmap(result);
        }
    }

    /**
     * Recycles the old main bitmap if it is still live, shows the new one, then returns
     * saveFilePath as the result and finishes.
     */
    public void changeMainBitmap(Bitmap newBit) {
        if (mainBitmap != null) {
            if (!mainBitmap.isRecycled()) {
                mainBitmap.recycle();
            }
            mainBitmap = newBit;
        } else {
            mainBitmap = newBit;
        }
        mainImage.setImageBitmap(mainBitmap);
        Intent intent = new Intent();
        intent.putExtra("filePath", saveFilePath);
        setResult(RESULT_OK, intent);
        finish();

    }


    /**
     * Skips the download when the folder that unpacking would create already exists. For
     * ".../fashion.zip", fileName is "/fashion", which names the same folder upZipFile makes for
     * "fashion.zip". The URL must contain a "/" followed later by a "."; otherwise substring
     * throws.
     */
    private void getdownLoadStickersUrl(final String loadUrl) {
        String fileName = loadUrl.substring(loadUrl.lastIndexOf("/"), loadUrl.lastIndexOf("."));
        final File file = new File(Constant.ALBUM_PATH + user_phone + "_2/stickers/");
        if (!file.exists()) {
            file.mkdirs();
        }
        File mFile = new File(Constant.ALBUM_PATH + user_phone + "_2/stickers/" + fileName);
        if (!mFile.exists()) {
            downLoadStickersFromSever(loadUrl);
        }
    }

    /**
     * Network access is not allowed on the main thread, so the download runs on a plain thread. IO
     * errors are only printed, and no unzip message is sent.
     */
    private void downLoadStickersFromSever(final String loadUrl) {
        new Thread() {
            @Override
            public void run() {
                try {
                    down_file(loadUrl, Constant.ALBUM_PATH + user_phone + "_2/stickers/");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Runs on the download thread. It saves the URL's last path segment, for example
     * "fashion.zip", under path in 4 KB chunks, creating the folder and file if needed.
     */
    public void down_file(String url, final String path) throws IOException {
        stickerFileName = url.substring(url.lastIndexOf("/") + 1);
        URL myURL = new URL(url);
        URLConnection conn = myURL.openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();
        this.fileSize = conn.getContentLength();
        // getContentLength returns -1 when the server gives no length, and such downloads are
        // rejected before any file is created.
        if (this.fileSize <= 0) {
            throw new IOException("无法获知文件大小 ");
        }
        if (is == null) {
            throw new RuntimeException("stream is null");
        }
        File file1 = new File(path);
        File file2 = new File(path + stickerFileName);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        if (!file2.exists()) {
            file2.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(path + stickerFileName);
        try {
            byte buf[] = new byte[1024 * 4];
            downLoadFileSize = 0;
            while (true) {
                int numread = is.read(buf);
                if (numread == -1) {
                    break;
                }
                fos.write(buf, 0, numread);
                downLoadFileSize += numread;
            }
        } finally {
            FileUtil.closeQuietly(is);
            fos.close();
        }
        // Sent only after the file is fully written and closed; any exception above skips it, so
        // no partial archive is unpacked.
        handler.sendEmptyMessage(1);

        try {
            is.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Extracts into a folder named after the archive without its extension; "stickers/fashion.zip"
     * becomes "stickers/fashion". When isDelete is set the archive is removed afterwards, and the
     * local sticker lists are rescanned.
     */
    public void upZipFile(File zipFile, String folderPath, boolean isDelete) {
        String strZipName = zipFile.getName();
        String dirPath = folderPath + strZipName.substring(0, strZipName.lastIndexOf("."));
        final String rootDirPath = dirPath;
        File desDir = new File(dirPath);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }
        ZipFile zf = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // The ZipFile constructor that takes a Charset is available from API 24 on; with it,
            // entry names are read as GBK instead of the default UTF-8.
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                zf = new ZipFile(zipFile, Charset.forName("GBK"));
            } else {
                zf = new ZipFile(zipFile);
            }
            for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                // Directory entries write nothing; each file entry creates its own parent folders
                // under rootDirPath below.
                if (entry.isDirectory()) {
                    String dirstr = entry.getName();
                    dirstr = new String(dirstr.getBytes("8859_1"), "GBK");
                    File mFile = new File(dirstr);
                    mFile.mkdir();
                    continue;
                }
                in = zf.getInputStream(entry);
                String str = rootDirPath + File.separator + entry.getName();
                File desFile = new File(str);
                // skip entries that would be written outside the target folder
                if (!desFile.getCanonicalPath().startsWith(desDir.getCanonicalPath() + File.separator)) {
                    in.close();
                    continue;
                }
                if (!desFile.exists()) {
                    File fileParentDir = desFile.getParentFile();
                    if (!fileParentDir.exists()) {
                        fileParentDir.mkdirs();
                    }
                    desFile.createNewFile();
                }

                out = new FileOutputStream(desFile);
                // Each file is copied through a 1 MB buffer until read returns no more bytes.
                byte buffer[] = new byte[1024 * 1024];
                int realLength;
                while ((realLength = in.read(buffer)) > 0) {
                    out.write(buffer, 0, realLength);
                }
                in.close();
                out.close();
            }
            // The delete and the rescan run only after every entry has been extracted; an
            // exception skips both, and the finally block closes whatever is still open.
            if (isDelete) {
                zipFile.delete();
            }
            getLocalSticker();

        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(out);
            FileUtil.closeQuietly(in);
            FileUtil.closeQuietly(zf);
        }

    }

    /**
     * Expected layout is stickers/<pack>/<category>/<images>, with category folders "fashion",
     * "decorations", "words" and "chinese" for stickerType 1-4. "__MACOSX" folders are skipped.
     * Only the current stickerType is scanned. Each list is cleared before refilling so repeated
     * scans do not duplicate paths. Setting the category's hasLocal...Stickers flag stops the
     * bundled drawable adapter from being installed for that category.
     */
    private void getLocalSticker() {
        File rootfile = new File(Constant.ALBUM_PATH + user_phone + "_2/stickers/");
        if (rootfile.exists()) {
            // listFiles returns null for something that is not a directory or cannot be read,
            // which is why each level is checked. The outer loop walks pack folders and the inner
            // loop walks their category folders.
            File[] groupFiles = rootfile.listFiles();
            if (groupFiles != null) {
                for (int i = 0; i < groupFiles.length; i++) {
                    File cdFile = groupFiles[i];
                    File[] gcdFiles = cdFile.listFiles();
                    if (gcdFiles != null) {
                        for (int j = 0; j < gcdFiles.length; j++) {
                            File stickerFile = gcdFiles[j];
                            stickerFile.getName();
                            if (!(stickerFile.getName()).equals("__MACOSX")) {
                                File[] stickerFiles = stickerFile.listFiles();
                                if (stickerFiles != null) {
                                    // Message 2 is handled later on the main thread and reads
                                    // stickerType then, binding the list of the category that was
                                    // just scanned.
                                    if (stickerType == 1) {
                                        if (stickerFile.getName().equals("fashion")) {
                                            stickerPopularLocalList.clear();
                                            for (int k = 0; k < stickerFiles.length; k++) {
                                                File stickerName = stickerFiles[k];
                                                stickerPopularLocalList.add(stickerName.getPath());
                                            }
                                            hasLocalFashionStickers = true;
                                            stickerType = 1;
                                            handler.sendEmptyMessage(2);
                                        }
                                    } else if (stickerType == 2) {
                                        if (stickerFile.getName().equals("decorations")) {
                                            stickerDecorationsLocalList.clear();
                                            for (int k = 0; k < stickerFiles.length; k++) {
                                                File stickerName = stickerFiles[k];
                                                stickerDecorationsLocalList.add(stickerName.getPath());
                                            }
                                            hasLocalDecorationStickers = true;
                                            stickerType = 2;
                                            handler.sendEmptyMessage(2);

                                        }
                                    } else if (stickerType == 3) {
                                        if (stickerFile.getName().equals("words")) {
                                            stickerTextLocalList.clear();
                                            for (int k = 0; k < stickerFiles.length; k++) {
                                                File stickerName = stickerFiles[k];
                                                stickerTextLocalList.add(stickerName.getPath());
                                            }
                                            hasLocalWordStickers = true;
                                            stickerType = 3;
                                            handler.sendEmptyMessage(2);
                                        }
                                    } else if (stickerType == 4) {
                                        if (stickerFile.getName().equals("chinese")) {
                                            stickerChinaLocalList.clear();
                                            for (int k = 0; k < stickerFiles.length; k++) {
                                                File stickerName = stickerFiles[k];
                                                stickerChinaLocalList.add(stickerName.getPath());
                                            }
                                            hasLocalChineseStickers = true;
                                            stickerType = 4;
                                            handler.sendEmptyMessage(2);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful graffiti edit becomes the new source image, and both the display and the
        // filter list are rebuilt from it. Result code RESULT_ERROR only shows a toast.
        if (requestCode == REQ_CODE_GRAFFITI && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                String path = data.getStringExtra(GraffitiActivity.KEY_IMAGE_PATH);
                if (!TextUtils.isEmpty(path)) {
                    filePath = path;
                    // Clearing currentBitmap makes saveFilterImage treat the new image as
                    // unedited. Emptying filterInfos and resetting imgNo makes setUpFliters run
                    // all 12 thumbnail tasks again from the new file, and the counter again
                    // reaches the array length.
                    currentBitmap = null;
                    filterInfos.clear();
                    imgNo = 0;
                    loadImage(filePath);
                    setUpFliters(style);
                }
            } else if (resultCode == GraffitiActivity.RESULT_ERROR) {
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
