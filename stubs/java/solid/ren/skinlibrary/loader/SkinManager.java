/*
 * Stand-in for the ThemeSkinning library (solid.ren.skinlibrary.loader.SkinManager): written from
 * this app's calls; plain. loadSkin checks that SkinFileUtils.getSkinDir()/<name> exists and is an
 * Android package and reports that to the listener, but applies no skin resources to the views, so
 * restoring the default theme has nothing to undo. The application must call init(context) once
 * (the skin directory needs a Context); before that loadSkin reports onFailed.
 */
package solid.ren.skinlibrary.loader;

import android.content.Context;

import java.io.File;

import solid.ren.skinlibrary.SkinLoaderListener;
import solid.ren.skinlibrary.utils.SkinFileUtils;

public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private Context mContext;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void restoreDefaultTheme() {
    }

    public void loadSkin(String skinName, SkinLoaderListener listener) {
        listener.onStart();
        if (mContext == null) {
            listener.onFailed("SkinManager.init(context) was not called");
            return;
        }
        File skin = new File(SkinFileUtils.getSkinDir(mContext), skinName);
        if (!skin.isFile()) {
            listener.onFailed("skin file not found: " + skin.getAbsolutePath());
        } else if (mContext.getPackageManager().getPackageArchiveInfo(skin.getAbsolutePath(), 0) == null) {
            listener.onFailed("not a skin package: " + skin.getAbsolutePath());
        } else {
            listener.onSuccess();
        }
    }
}
