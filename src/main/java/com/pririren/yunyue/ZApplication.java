package com.pririren.yunyue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pririren.yunyue.db.DbHelper;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps every open activity and does the start-up work (database, image
 * loader, preferences, IM service).
 */
public class ZApplication extends Application {

    private static ZApplication instance;
    private static AsyncHttpClient httpClient;

    private final List<Activity> activities = new ArrayList<Activity>();

    public static ZApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        x.Ext.init(this);
        DbHelper.init();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public void closeAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    /**
     * Shows the picture at url in view; cache keeps it on disk too.
     */
    public static void setImage(String url, ImageView view, boolean cache, ImageLoadingListener listener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default)
                .showImageOnFail(R.drawable.icon_default)
                .cacheInMemory(true)
                .cacheOnDisk(cache)
                .build();
        ImageLoader.getInstance().displayImage(url, view, options, listener);
    }

    public static AsyncHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new AsyncHttpClient();
        }
        return httpClient;
    }
}
