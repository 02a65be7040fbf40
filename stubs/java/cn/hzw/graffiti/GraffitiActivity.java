/*
 * Stand-in for Graffiti 4.x (cn.hzw.graffiti.GraffitiActivity), the doodle-on-image screen: written
 * from this app's calls (static startActivityForResult(Activity, GraffitiParams, int); result
 * extra "key_image_path"). No drawing: it returns the given image unchanged as the result.
 */
package cn.hzw.graffiti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class GraffitiActivity extends Activity {

    public static final String KEY_PARAMS = "key_graffiti_params";
    public static final String KEY_IMAGE_PATH = "key_image_path";
    public static final int RESULT_ERROR = -111;

    public static void startActivityForResult(Activity activity, GraffitiParams params, int requestCode) {
        Intent intent = new Intent(activity, GraffitiActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GraffitiParams params = getIntent().getParcelableExtra(KEY_PARAMS);
        if (params == null || TextUtils.isEmpty(params.mImagePath)) {
            setResult(RESULT_ERROR, new Intent());
        } else {
            setResult(RESULT_OK, new Intent().putExtra(KEY_IMAGE_PATH, params.mImagePath));
        }
        finish();
    }
}
