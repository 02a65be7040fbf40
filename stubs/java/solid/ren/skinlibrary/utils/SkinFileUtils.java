/*
 * Stand-in for the ThemeSkinning library (solid.ren.skinlibrary.utils.SkinFileUtils): written from
 * this app's calls. Skin files live in <app files dir>/skin.
 */
package solid.ren.skinlibrary.utils;

import android.content.Context;

import java.io.File;

public class SkinFileUtils {

    /** The skin directory (created when missing). */
    public static String getSkinDir(Context context) {
        File dir = new File(context.getFilesDir(), "skin");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
