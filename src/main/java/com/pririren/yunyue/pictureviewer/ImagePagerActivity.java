package com.pririren.yunyue.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.pririren.yunyue.Constant;
import com.pririren.yunyue.utils.FileUtil;
import com.pririren.yunyue.widget.photoView.EasePhotoView;

import java.io.File;

/**
 * 全屏图片浏览：左右滑动、双指缩放，可显示页码，可把当前图片保存到 Constant.ALBUM_PATH/downloadPath/
 */
public class ImagePagerActivity extends Activity {

    private static final String EXTRA_CONFIG = "pictureConfig";

    private PictureConfig mConfig;
    private ViewPager mViewPager;
    private TextView mNumberView;

    public static void startActivity(Context context, PictureConfig config) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = (PictureConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (mConfig == null) {
            mConfig = new PictureConfig();
        }
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mViewPager = new ViewPager(this);
        root.addView(mViewPager);
        mNumberView = new TextView(this);
        mNumberView.setTextColor(Color.WHITE);
        mNumberView.setPadding(pad, pad, pad, pad);
        mNumberView.setVisibility(mConfig.isShowNumber ? View.VISIBLE : View.GONE);
        root.addView(mNumberView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        if (mConfig.needDownload) {
            TextView save = new TextView(this);
            save.setText("保存");
            save.setTextColor(Color.WHITE);
            save.setPadding(pad, pad, pad, pad);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveCurrent();
                }
            });
            root.addView(save, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        }
        setContentView(root);

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mConfig.list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                EasePhotoView photoView = new EasePhotoView(ImagePagerActivity.this);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (mConfig.placeHolder != 0) {
                    Glide.with(ImagePagerActivity.this).load(mConfig.list.get(position))
                            .placeholder(mConfig.placeHolder).error(mConfig.placeHolder).into(photoView);
                } else {
                    Glide.with(ImagePagerActivity.this).load(mConfig.list.get(position)).into(photoView);
                }
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNumber(position);
            }
        });
        mViewPager.setCurrentItem(mConfig.position);
        showNumber(mConfig.position);
    }

    private void showNumber(int position) {
        mNumberView.setText((position + 1) + "/" + mConfig.list.size());
    }

    /** 在后台下载当前图片并复制到保存目录 */
    private void saveCurrent() {
        if (mConfig.list.isEmpty()) {
            return;
        }
        final String url = mConfig.list.get(mViewPager.getCurrentItem());
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    File source = Glide.with(context).load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    File dir = new File(Constant.ALBUM_PATH + mConfig.downloadPath);
                    dir.mkdirs();
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    if (name.isEmpty() || name.length() > 64) {
                        name = System.currentTimeMillis() + ".jpg";
                    }
                    File target = new File(dir, name);
                    FileUtil.copy(source, target, true);
                    message = "图片已保存到 " + target.getAbsolutePath();
                } catch (Exception e) {
                    message = "保存失败";
                }
                final String toast = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
