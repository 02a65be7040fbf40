package com.ralnorel.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnorel.ImagePicker;
import com.ralnorel.bean.ImageItemT;
import com.ralnorel.util.ProviderUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片选择（设置见 ImagePicker）。
 * 请求参数："TAKE"（boolean，直接拍照）、"IMAGES"（ArrayList&lt;ImageItemT&gt;，已选图片）。
 * 结果：resultCode 1004，"extra_result_items" 为选中的 ArrayList&lt;ImageItemT&gt;。
 */
public class ImageGridActivity extends Activity {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_TAKE = "TAKE";
    public static final String EXTRA_IMAGES = "IMAGES";

    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_PERMISSION = 1002;

    private final List<ImageItemT> mImages = new ArrayList<>();
    private ArrayList<ImageItemT> mSelected = new ArrayList<>();
    private ImagePicker mPicker;
    private GridAdapter mAdapter;
    private TextView mDoneView;
    private File mTakeFile;
    private int mCellSize;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPicker = ImagePicker.getInstance();
        ArrayList<ImageItemT> images = (ArrayList<ImageItemT>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        if (savedInstanceState != null && savedInstanceState.getSerializable("selected") != null) {
            images = (ArrayList<ImageItemT>) savedInstanceState.getSerializable("selected");
        }
        if (images != null) {
            mSelected = new ArrayList<>(images);
        }
        if (savedInstanceState != null && savedInstanceState.getString("takeFile") != null) {
            mTakeFile = new File(savedInstanceState.getString("takeFile"));
        }
        mCellSize = getResources().getDisplayMetrics().widthPixels / 3;
        setContentView(buildContentView());
        if (getIntent().getBooleanExtra(EXTRA_TAKE, false)) {
            if (savedInstanceState == null && hasPermission(Manifest.permission.CAMERA)) {
                takePicture();
            }
        } else if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadImages();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected", mSelected);
        if (mTakeFile != null) {
            outState.putString("takeFile", mTakeFile.getAbsolutePath());
        }
    }

    private boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean take = getIntent().getBooleanExtra(EXTRA_TAKE, false);
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (take) {
                takePicture();
            } else {
                loadImages();
            }
        } else {
            Toast.makeText(this, take ? "没有使用相机的权限" : "没有读取相册的权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private View buildContentView() {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.parseColor("#303135"));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * density);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = new TextView(this);
        title.setText("图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        mDoneView = new TextView(this);
        mDoneView.setTextColor(Color.WHITE);
        mDoneView.setPadding(pad, pad, pad, pad);
        mDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSelected.isEmpty()) {
                    finishWithResult();
                }
            }
        });
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mDoneView);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        mAdapter = new GridAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(mAdapter.getItem(position));
            }
        });
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        updateDoneView();
        return root;
    }

    private void updateDoneView() {
        mDoneView.setText(mPicker.isMultiMode()
                ? "完成(" + mSelected.size() + "/" + mPicker.getSelectLimit() + ")" : "");
    }

    private void onImageClick(ImageItemT item) {
        if (!mPicker.isMultiMode()) {
            mSelected.clear();
            mSelected.add(item);
            finishWithResult();
            return;
        }
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else if (mSelected.size() >= mPicker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + mPicker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(item);
        }
        updateDoneView();
        mAdapter.notifyDataSetChanged();
    }

    /** 从媒体库读取全部图片，按添加时间倒序 */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        mImages.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItemT item = new ImageItemT();
                item.name = cursor.getString(0);
                item.path = cursor.getString(1);
                item.size = cursor.getLong(2);
                item.width = cursor.getInt(3);
                item.height = cursor.getInt(4);
                item.mimeType = cursor.getString(5);
                item.addTime = cursor.getLong(6);
                if (item.path != null && new File(item.path).exists()) {
                    mImages.add(item);
                }
            }
            cursor.close();
        }
        mAdapter.notifyDataSetChanged();
    }

    private void takePicture() {
        File dir = getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        mTakeFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), mTakeFile)
                : Uri.fromFile(mTakeFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == RESULT_OK && mTakeFile != null && mTakeFile.exists()) {
            ImageItemT item = new ImageItemT();
            item.name = mTakeFile.getName();
            item.path = mTakeFile.getAbsolutePath();
            item.size = mTakeFile.length();
            item.mimeType = "image/jpeg";
            item.addTime = System.currentTimeMillis();
            mSelected.clear();
            mSelected.add(item);
            finishWithResult();
        } else {
            finish();
        }
    }

    private void finishWithResult() {
        if (!mPicker.isMultiMode() && mPicker.isCrop() && mSelected.size() == 1) {
            cropItem(mSelected.get(0));
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_ITEMS, mSelected);
        setResult(RESULT_CODE_ITEMS, intent);
        finish();
    }

    /** 按裁剪框比例居中裁剪，缩放到输出尺寸，另存为 jpg 并替换 item 的路径 */
    private void cropItem(ImageItemT item) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, options);
        int outX = mPicker.getOutPutX() > 0 ? mPicker.getOutPutX() : mPicker.getFocusWidth();
        int outY = mPicker.getOutPutY() > 0 ? mPicker.getOutPutY() : mPicker.getFocusHeight();
        options.inSampleSize = 1;
        while (outX > 0 && options.outWidth / (options.inSampleSize * 2) >= outX
                && options.outHeight / (options.inSampleSize * 2) >= outY) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(item.path, options);
        if (source == null) {
            return;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (mPicker.getFocusWidth() > 0 && mPicker.getFocusHeight() > 0) {
            float ratio = (float) mPicker.getFocusWidth() / mPicker.getFocusHeight();
            if (width > height * ratio) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        if (outX > 0 && outY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outX, outY, true);
        }
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            item.path = file.getAbsolutePath();
            item.size = file.length();
            item.width = cropped.getWidth();
            item.height = cropped.getHeight();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public ImageItemT getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImageGridActivity.this);
                cell.setLayoutParams(new GridView.LayoutParams(mCellSize, mCellSize));
                ImageView imageView = new ImageView(ImageGridActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(mCellSize, mCellSize));
                TextView check = new TextView(ImageGridActivity.this);
                check.setTextColor(Color.WHITE);
                check.setGravity(Gravity.CENTER);
                check.setBackgroundColor(Color.parseColor("#8800AA00"));
                int size = mCellSize / 4;
                cell.addView(check, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
            }
            ImageItemT item = getItem(position);
            ImageView imageView = (ImageView) cell.getChildAt(0);
            if (mPicker.getImageLoader() != null) {
                mPicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, imageView, mCellSize, mCellSize);
            }
            TextView check = (TextView) cell.getChildAt(1);
            int index = mSelected.indexOf(item);
            check.setVisibility(mPicker.isMultiMode() && index >= 0 ? View.VISIBLE : View.GONE);
            check.setText(String.valueOf(index + 1));
            return cell;
        }
    }
}
