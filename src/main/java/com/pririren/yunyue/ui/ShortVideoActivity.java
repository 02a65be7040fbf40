package com.pririren.yunyue.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.ralnorel.util.ProviderUtil;
import com.pririren.yunyue.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 聊天"拍摄"：选择拍照或录像，交给系统相机完成，结果返回给 ShortVideoPlugin。
 * 录像返回 videoPath、imagePath（视频第一帧）、imageWidth、imageHeight、duration（秒）；拍照只返回 imagePath。
 */
public class ShortVideoActivity extends Activity {

    private static final int REQ_PHOTO = 1;
    private static final int REQ_VIDEO = 2;

    private File outFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "录像"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            capture(MediaStore.ACTION_IMAGE_CAPTURE, ".jpg", REQ_PHOTO);
                        } else {
                            capture(MediaStore.ACTION_VIDEO_CAPTURE, ".mp4", REQ_VIDEO);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    private void capture(String action, String suffix, int requestCode) {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        outFile = new File(dir, "shoot_" + System.currentTimeMillis() + suffix);
        Uri uri;
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), outFile);
        } else {
            uri = Uri.fromFile(outFile);
        }
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.ToastShortMessage(this, "无法打开相机");
            finish();
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || outFile == null || !outFile.exists()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        if (requestCode == REQ_PHOTO) {
            result.putExtra("imagePath", outFile.getAbsolutePath());
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(outFile.getAbsolutePath());
                Bitmap frame = writeCover(retriever, outFile);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                result.putExtra("videoPath", outFile.getAbsolutePath());
                result.putExtra("imagePath", cover(outFile).getAbsolutePath());
                result.putExtra("imageWidth", frame.getWidth());
                result.putExtra("imageHeight", frame.getHeight());
                result.putExtra("duration", time == null ? 0 : (int) (Long.parseLong(time) / 1000));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.ToastShortMessage(this, "视频读取失败");
                setResult(RESULT_CANCELED);
                finish();
                return;
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /** The cover of a video: the .jpg of the same name beside it. */
    static File cover(File video) {
        return new File(video.getParentFile(), video.getName().replace(".mp4", ".jpg"));
    }

    /** Writes the video's first frame (read by the retriever set to it) as its cover, and returns the frame. */
    static Bitmap writeCover(MediaMetadataRetriever retriever, File video) throws IOException {
        Bitmap frame = retriever.getFrameAtTime();
        if (frame == null) {
            throw new IOException("no frame in " + video.getName());
        }
        FileOutputStream os = new FileOutputStream(cover(video));
        try {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } finally {
            os.close();
        }
        return frame;
    }
}
