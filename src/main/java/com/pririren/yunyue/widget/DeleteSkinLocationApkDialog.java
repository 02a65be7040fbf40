/*
 * Confirmation dialog for deleting a downloaded skin (theme) file, showing a preview image and
 * three clickable views whose ids the caller passes in listenedItems. Only the five-argument
 * constructor fills the fields onCreate needs (layout, ids, image URL, file, preferences), so the
 * other constructors leave them unset. onCreate sizes the window from the display, loads the
 * preview with Glide and registers this class for clicks. onClick dispatches on the fixed ids
 * cancel_dialog, img_list_dialog and make_true_dialog, so the ids passed in must match these for
 * the views to act. A confirmed delete that succeeds closes the dialog and calls the
 * OnDeteleThemeFilelister callback.
 */
package com.pririren.yunyue.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DeleteSkinLocationApkDialog extends Dialog implements View.OnClickListener{
    private int layoutResID;//布局文件id
    /**
     * Needs at least three entries: indexes 0 and 1 are plain clickable views, and index 2 must be
     * an ImageView because it receives the preview.
     */
    private int[] listenedItems;//监听点击的控件id
    private WindowManager.LayoutParams lp;
    private WindowManager windowManager;
    private Display display;
    private Context context;
    private String ImgUrl;
    private File fileUrl;
    private SharedPreferences sharedPreferences;
    private DeleteSkinLocationApkDialog.OnDeteleThemeFilelister onDeteleThemeFileLister;

    public DeleteSkinLocationApkDialog(@NonNull Context context) {
        super(context);
    }

    public DeleteSkinLocationApkDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context,themeResId);
    }

    protected DeleteSkinLocationApkDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    public DeleteSkinLocationApkDialog(Context context,int layoutResID, int[] listenedItems, String ImgUrl, File fileUrl) {
        super(context,R.style.dialog_delete_skin_lacation_apk_dialog);
        this.context=context;
        this.layoutResID=layoutResID;
        this.listenedItems=listenedItems;
        this.ImgUrl=ImgUrl;
        this.fileUrl=fileUrl;
        // The "lnUser" preferences supply the user id, token and identifier that are read after a
        // delete.
        sharedPreferences = context.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow(); // 获取Window
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.bootom_menu_animation);
        setContentView(layoutResID);

        // The context given to the constructor must be an Activity, or this cast throws.
        windowManager=((Activity)context).getWindowManager(); // 获取窗口管理
        display = windowManager.getDefaultDisplay(); // 获取屏幕分辨率
        lp = getWindow().getAttributes();
        // Example: a 1080x1920 display gives a window 540 wide and 1152 tall.
        lp.width = display.getWidth() * 3 / 6; // 设置窗口宽度为屏幕的一半
        lp.height=display.getHeight()* 3 / 5;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true); //设置点击Dialog外部任意区域关闭Dialog
        //初始化图片
        Glide.with(context)
                .load(ImgUrl)
                .asBitmap()
                .error(R.drawable.icon_yls_default)
                .placeholder(R.drawable.icon_yls_default)
                .into((ImageView) findViewById(listenedItems[2]));

        // The preview image is clickable too, and tapping it closes the dialog like cancel.
        findViewById(listenedItems[0]).setOnClickListener(this);
        findViewById(listenedItems[1]).setOnClickListener(this);
        findViewById(listenedItems[2]).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.cancel_dialog) {
            DeleteSkinLocationApkDialog.this.dismiss();

        } else if (i == R.id.img_list_dialog) {
            DeleteSkinLocationApkDialog.this.dismiss();

        } else if (i == R.id.make_true_dialog) {
            // The success toast appears only when delete() reports that the file was removed.
            if (fileUrl.exists()) {
                // When delete() fails, a failure toast is shown and the dialog stays open so the
                // user can try again.
                if (!fileUrl.delete()) {
                    ToastUtils.ToastShortMessage(context, "当前主题删除失败!");
                    return;
                }
                ToastUtils.ToastShortMessage(context, "当前主题本地删除成功,如想再次使用,可重新下载!");

                DeleteSkinLocationApkDialog.this.dismiss();

                // The listener must be set before the user confirms, since it is called without a
                // null check after the dialog is dismissed.
                onDeteleThemeFileLister.OoDeteleThemeFile();

                Map<String, Object> param = new HashMap<String, Object>();
                param.put("user_id", sharedPreferences.getString("userId", ""));
                param.put("token", sharedPreferences.getString("token", ""));
                param.put("user_login_identifier", sharedPreferences.getString("identifier", ""));
                param.put("theme_id", "-1");//String
            } else {
                // The file is already gone: only the path is reported, and the dialog stays open.
                ToastUtils.ToastShortMessage(context,"当前的路径:"+fileUrl.toString()+"下,皮肤包已被删除!");
            }
        }
    }
    /**
     * Stores the callback that runs after a successful delete.
     */
    public void setOnDeteleThemeFileLister(OnDeteleThemeFilelister onDeteleThemeFileLister) {
        this.onDeteleThemeFileLister = onDeteleThemeFileLister;
    }
    //自定义一个接口
    public interface OnDeteleThemeFilelister {
        void OoDeteleThemeFile();
        void reFresh();
    }
}
