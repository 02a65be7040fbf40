/*
 * Plays a video named by the launching intent's "url" extra by first caching it in the app's
 * private files directory and then playing the cached copy. onCreate derives the cache name from
 * the last path segment of either the "localpath" extra (when "from" is "from_chat") or the URL.
 * When that file is missing it starts downloadCach on a background thread; otherwise it posts
 * message 1 at once. Both runnables report back only through handler, whose codes drive the UI: 1
 * plays fileName, 0 and 3 report an album save, 2 a load failure. A long press on the video opens
 * a one-button dialog that runs download to copy the video into the album folder.
 */
package com.pririren.yunyue.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.yunyue.Constant;
import com.pririren.yunyue.R;
import com.pririren.yunyue.utils.FileUtil;
import com.pririren.yunyue.utils.LLog;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class PlayVideoActivity extends Activity {


    /**
     * Shown in onCreate and hidden only by handler messages 1 and 2; a save to the album does not
     * touch it.
     */
    private SVProgressHUD mSVProgressHUD;
    private CommonVideoView commonVideoView;
    private String videoUrl;
    private File filePath;
    /**
     * Last path segment of the source, shared by the cache copy and the album copy; if the path
     * has no "/" then lastIndexOf gives -1, so the whole string is used.
     */
    private String saveFileName;
    /**
     * Absolute cache path shared by onCreate, downloadCach and handler case 1, which passes it to
     * the player.
     */
    private String fileName;
    private String localpath;
    private Dialog mDialog;
    private View view;
    private ImageView backImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        mSVProgressHUD = new SVProgressHUD(this);

        backImg = (ImageView) findViewById(R.id.back_img);
        commonVideoView = (CommonVideoView) findViewById(R.id.play_video);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // getIntent().getExtras() must be non-null here, so the activity has to be started with
        // extras.
        LLog.d("视频地址", getIntent().getExtras().getString("url"));
        mSVProgressHUD.showWithStatus("正在加载");
        videoUrl = getIntent().getExtras().getString("url");
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("from"))
                ) {
            localpath = getIntent().getExtras().getString("localpath");
            String from = getIntent().getExtras().getString("from");
            // Any other non-empty "from" value starts neither a download nor playback.
            if (from.equals("from_chat")) {
                // Example: localpath "/sdcard/chat/abc.mp4" gives saveFileName "abc.mp4" and
                // fileName "<filesDir>/abc.mp4"; the video itself is still fetched from videoUrl.
                saveFileName = localpath.substring(localpath.lastIndexOf("/") + 1, localpath.length());
                fileName = getFilesDir().getAbsolutePath() + "/" + saveFileName;
                File file = new File(fileName);
                // The download writes under a temporary name and renames only when done, so a file
                // under the final name counts as a complete cache and is played directly.
                if (!file.exists()) {
                    new Thread(downloadCach).start();
                } else {
                    handler.sendEmptyMessage(1);
                }
                commonVideoView.viewBox.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        showMyDialog();
                        return true;
                    }
                });
            }
        } else {
            // Example: a URL ending in "/v/clip.mp4" is cached as "<filesDir>/clip.mp4".
            saveFileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1, videoUrl.length());
            fileName = getFilesDir().getAbsolutePath() + "/" + saveFileName;
            File file = new File(fileName);
            if (!file.exists()) {
                new Thread(downloadCach).start();
            } else {
                handler.sendEmptyMessage(1);
            }
            commonVideoView.viewBox.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showMyDialog();
                    return true;
                }
            });
        }
    }

    /**
     * Builds a fresh dialog on every long press and relabels the layout's copy button as the save
     * action; tapping it dismisses the dialog and starts download on a new thread.
     */
    private void showMyDialog() {
        mDialog = new Dialog(PlayVideoActivity.this, R.style.Translucent_NoTitle);
        LayoutInflater mLayoutInflater = LayoutInflater.from(PlayVideoActivity.this);
        view = mLayoutInflater.inflate(R.layout.em_context_menu_for_copy, null);
        TextView btnSave = (TextView) view.findViewById(R.id.btn_copy);
        btnSave.setText("保存视频");
        mDialog.setCanceledOnTouchOutside(true);
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                new Thread(download).start();

            }
        });
        mDialog.setContentView(view);
        mDialog.show();
    }

    /**
     * 保存到本地的入口方法
     */
    Runnable downloadCach = new Runnable() {

        // Runs on a worker thread; it streams videoUrl into the cache directory, which is created
        // when missing, and any old file under the final name is deleted first so the rename
        // target is free.
        @Override
        public void run() {
            InputStream is = null;
            OutputStream os = null;
            try {
                String path = PlayVideoActivity.this.getApplicationContext().getFilesDir().getAbsolutePath();
                Date d = new Date();
                Long time = d.getTime();

                URL url = new URL(videoUrl);
                URLConnection conn = url.openConnection();
                is = conn.getInputStream();
                // Only logged; a value of -1 means the server sent no length, and the copy loop
                // reads to end of stream regardless.
                int contentLength = conn.getContentLength();
                String mypath;
                Log.e("aa", "contentLength = " + contentLength);
                mypath = path;

                File file = new File(mypath);
                if (!file.exists()) {
                    file.mkdir();
                }
                // Recomputes the same path onCreate stored, and handler case 1 reads this field.
                fileName = mypath + "/" + saveFileName;
                File file2 = new File(fileName);
                if (file2.exists()) {
                    file2.delete();
                }
                byte[] buf = new byte[1024];
                // Written under a temporary name, so a broken download is never taken for the cache.
                os = new FileOutputStream(fileName + ".part");

                int len;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
                Log.e("video", "download-finish");
                os.close();
                is.close();
                // A failed rename is turned into an IOException, so it ends in message 2 like a
                // network error.
                if (!new File(fileName + ".part").renameTo(file2)) {
                    throw new IOException("rename failed: " + fileName);
                }
                // Sent only after the whole file is written. On an exception message 2 is sent
                // instead, which hides the progress indicator.
                handler.sendEmptyMessage(1);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } finally {
                // Releases the streams when an exception skips the explicit closes above.
                FileUtil.closeQuietly(os);
                FileUtil.closeQuietly(is);
            }
        }

    };

    /**
     * 保存到相册的入口方法
     */
    Runnable download = new Runnable() {

        @Override
        public void run() {
            // Copies videoUrl into Constant.ALBUM_PATH under saveFileName, asks the media scanner
            // to index it, then posts 0 on success or 3 on any exception.
            InputStream is = null;
            OutputStream os = null;
            try {
                String path = Constant.ALBUM_PATH;
                Date d = new Date();
                Long time = d.getTime();

                URL url = new URL(videoUrl);
                URLConnection conn = url.openConnection();
                is = conn.getInputStream();
                int contentLength = conn.getContentLength();
                String mypath;
                Log.e("aa", "contentLength = " + contentLength);
                mypath = path;

                File file = new File(mypath);
                if (!file.exists()) {
                    file.mkdir();
                }
                // This local variable shadows the field, so the cache path that handler case 1
                // plays is left unchanged.
                String fileName = mypath + saveFileName;
                filePath = new File(fileName);
                if (filePath.exists()) {
                    filePath.delete();
                }

                byte[] buf = new byte[1024];
                os = new FileOutputStream(fileName);

                int len;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
                Log.e("video", "download-finish");
                os.close();
                is.close();

                /**
                 * 通知多媒体更新相册
                 */
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scanner needs the file URI so the saved video appears in the gallery.
                intent.setData(Uri.fromFile(filePath));
                PlayVideoActivity.this.sendBroadcast(intent);
                handler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(3);
            } finally {
                FileUtil.closeQuietly(os);
                FileUtil.closeQuietly(is);
            }
        }

    };


    /**
     * Created by the no-argument constructor during activity construction on the main thread, so
     * handleMessage runs there and may touch views for results posted by worker threads.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.ToastLongMessage(getApplicationContext(), "视频已经保存到" + Constant.ALBUM_PATH);
                    break;
                case 1:
                    mSVProgressHUD.dismiss();
                    commonVideoView.start(fileName);
                    break;
                case 2:
                    mSVProgressHUD.dismiss();
                    ToastUtils.ToastLongMessage(getApplicationContext(), "视频加载失败");
                    break;
                case 3:
                    ToastUtils.ToastLongMessage(getApplicationContext(), "视频保存失败");
                    break;

            }
        }

        ;
    };
}
