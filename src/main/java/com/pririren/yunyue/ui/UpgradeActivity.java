/*
 * Checks the server for a newer app build, downloads its APK into Constant.ALBUM_PATH and hands it
 * to the installer. onCreate and the update row both call the presenter's getAppVersion, and its
 * result arrives in getAppVersionSuccess. That method derives apkFileName, deletes other APKs, and
 * then either installs an existing file or offers the download dialog. The download writes to a
 * temp_ file, renames it on success and calls installProcess, which on API 26 and later may first
 * send the user to the unknown-sources settings and retry from onActivityResult.
 */
package com.pririren.yunyue.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririren.yunyue.Constant;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.UpgradePresenterImpl;
import com.pririren.yunyue.newvalue.AndroidSdkVersionValues;
import com.pririren.yunyue.newview.UpgradeView;
import com.pririren.yunyue.utils.InstallUtil;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.lq.commen.utils.FileUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

public class UpgradeActivity extends SwipeBackActivity implements UpgradeView, View.OnClickListener {
    private TextView tvVersion;
    private TextView tvVersionCode;
    private TextView versionMsg;

    private String version;
    private int versionInt;

    private String serverVersion;
    private int serverVersionInt;

    private String serverVersionName;
    private String versionName;
    private UpgradePresenterImpl upgradePresenter;
    private Button btnUpdate;

    private String filename = "app-release.apk";

    private View view;
    private TextView btnClose;
    private TextView btnConfirm;
    private Dialog mDialog;
    private ProgressBar pb;
    private String downLoadLink;

    private View scoreLayout;
    private View updateLayout;
    private ImageView updateNoticeImg;
    private boolean isPermission = false;
    /**
     * Derived from the download link in getAppVersionSuccess, then read by the download callback
     * and by the retry in onActivityResult.
     */
    private String apkFileName;
    private AndroidSdkVersionValues values;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        findViews();
        initData();
    }

    private void initData() {

        upgradePresenter = new UpgradePresenterImpl(this);
        upgradePresenter.getAppVersion();
    }

    private void findViews() {
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersionCode = (TextView) findViewById(R.id.tv_version_code);
        tvVersionCode.setText("当前版本：" + FileUtil.getVersion(this));
        btnUpdate = (Button) findViewById(R.id.btn_update);
        scoreLayout = findViewById(R.id.layout_score);
        scoreLayout.setOnClickListener(this);
        updateLayout = findViewById(R.id.layout_update);
        updateLayout.setOnClickListener(this);
        updateNoticeImg = (ImageView) findViewById(R.id.img_update);
    }

    @Override
    public void getAppVersionSuccess(AndroidSdkVersionValues values) {
        this.values = values;
        if (values != null) {
            downLoadLink = values.getAndroid_download_url();

            // Versions are compared as integers from Util.versionCodeToInt, and only a strictly
            // greater server version goes on. An equal or older version hides the notice dot,
            // shows a toast and stops.
            if (Util.versionCodeToInt(values.getAndroid_version()) > Util.versionCodeToInt(FileUtil.getVersion(this))) {
                updateNoticeImg.setVisibility(View.VISIBLE);
            } else {
                updateNoticeImg.setVisibility(View.GONE);
                ToastUtils.toastError("已经是最新版本");
                return;
            }

            // An empty link, or one of 16 characters or fewer, stops here without a dialog, even
            // though the notice dot is already showing.
            if (TextUtils.isEmpty(downLoadLink) || downLoadLink.length() <= 16) {
                return;
            }

            apkFileName = downLoadLink.substring(downLoadLink.indexOf("pririren") + 11, downLoadLink.length());
            // Both the final name and the temp_ name must resolve inside the album directory, so a
            // name containing segments such as ../ cannot place the download anywhere else.
            if (!isInsideAlbumDir(apkFileName) || !isInsideAlbumDir("temp_" + apkFileName)) {
                return;
            }
            File fileDir = new File(Constant.ALBUM_PATH);
            File[] fileList = fileDir.listFiles();
            if (fileList != null)
                for (File file : fileList) {
                    file.getName();
                    // Deletes every other .apk in the directory, including a leftover temp_
                    // download, and keeps only this version's file; files that are not APKs stay.
                    if (!TextUtils.equals(file.getName(), apkFileName) && file.getName().endsWith(".apk")) {
                        //删除其他版本
                        FileUtil.deleteDirWihtFile(file);
                    }
                }
            File apkFile = new File(Constant.ALBUM_PATH + apkFileName);
            // An APK of this version that is already downloaded is installed directly. Otherwise
            // the download dialog appears, but only when the network is available.
            if (apkFile.exists()) {
                installProcess(apkFileName);
            } else {
                if (Util.isNetworkAvailable(this)) {
                    showMyDialog(downLoadLink, Constant.ALBUM_PATH);
                }
            }
        }

    }

    @Override
    public void getAppVersionFail(ErrorValue errorValue) {

    }

    /**
     * The dialog shows the server's update_info when present. Tapping update disables the button
     * so one tap starts one download, and only onError enables it again.
     */
    private void showMyDialog(String url, String path) {
        mDialog = new Dialog(this, R.style.Translucent_NoTitle);
        view = LayoutInflater.from(this).inflate(R.layout.dialog_version_update, null);
        btnConfirm = (TextView) view.findViewById(R.id.btn_update);
        pb = (ProgressBar) view.findViewById(R.id.progressBar);
        versionMsg = (TextView) view.findViewById(R.id.version_msg);
        if (values != null && !TextUtils.isEmpty(values.getUpdate_info()))
            versionMsg.setText(values.getUpdate_info());
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnConfirm.setEnabled(false);
                btnConfirm.setBackgroundColor(getResources().getColor(R.color.transparent));
                downLoadApk(downLoadLink, apkFileName);
            }
        });

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(view);
        mDialog.show();
    }


    /**
     * Downloads into a temp_ file so that a partial download never carries the final name, which
     * getAppVersionSuccess checks before installing.
     */
    private void downLoadApk(String downLoadLink, String apkFileName) {
        OkHttpUtils
                .get()
                .url(downLoadLink)
                .build()
                .execute(new FileCallBack(Constant.ALBUM_PATH, "temp_" + apkFileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.toastError("下载失败，请重试");
                        if (pb != null) {
                            pb.setProgress(0);
                        }
                        if (btnConfirm != null) {
                            btnConfirm.setEnabled(true);
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        if (pb != null) {
                            // progress is treated as a fraction of the whole download, so 0.42
                            // becomes 42 on the bar.
                            pb.setProgress((int) (100 * progress));
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // On success the temp_ file is renamed to the final name before
                        // installation, because installProcess reads that final path.
                        File oleFile = new File(Constant.ALBUM_PATH + "temp_" + apkFileName);
                        File newFile = new File(Constant.ALBUM_PATH + apkFileName);
                        oleFile.renameTo(newFile);
                        installProcess(apkFileName);
                    }
                });
    }


    /**
     * Compares canonical paths, which resolve .. segments and links. A trailing separator is added
     * to the base so that a sibling such as album2 does not count as inside album, and an
     * IOException counts as outside.
     */
    private static boolean isInsideAlbumDir(String name) {
        try {
            String base = new File(Constant.ALBUM_PATH).getCanonicalPath();
            String target = new File(Constant.ALBUM_PATH + name).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void installProcess(String apkFileName) {
        // From API 26 on, installing an APK needs the unknown-sources permission. Without it the
        // user sees the hint dialog and this method stops, and the install is retried from
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {//没有权限
                if (Build.VERSION.SDK_INT >= 26) {
                    // 弹窗，并去设置页面授权
                    showHintDialog();
                }

                return;
            }
        }

        new InstallUtil(this, new File(Constant.ALBUM_PATH + apkFileName).getPath()).install();
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // onActivityResult matches request code 10086 to retry the install.
        startActivityForResult(intent, 10086);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 10086:
                // Only a RESULT_OK return retries the install with the stored apkFileName; any
                // other result leaves the user on this screen with nothing installed.
                if (resultCode == RESULT_OK) {
                    installProcess(apkFileName);
                }

                break;

            default:
                break;
        }


    }

    private void showHintDialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setMessage("安装应用需要打开未知来源权限，请去设置中开启权限");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.O)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            startInstallPermissionSettingActivity();
                        }
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_score:
                // 去评分
                UserUtils.setScore(true);
                // Opens this package's store page. setScore(true) is recorded before the launch
                // and stays recorded even when no app handles the market link.
                final String mAddress = "market://details?id=" + this.getPackageName();
                Intent marketIntent = new Intent("android.intent.action.VIEW");
                marketIntent.setData(Uri.parse(mAddress));
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    // No app can open the store link; this screen simply stays open.
                }
                break;
            case R.id.layout_update:
                // Runs the same version check as onCreate again, so the cleanup, install or
                // download path repeats.
                upgradePresenter.getAppVersion();
                break;
        }
    }
}
