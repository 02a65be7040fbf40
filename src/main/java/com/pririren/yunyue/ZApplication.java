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
import com.pririren.yunyue.chat.rong.CardMessage;
import com.pririren.yunyue.chat.rong.CardMessageItemProvider;
import com.pririren.yunyue.chat.rong.GifMessage;
import com.pririren.yunyue.chat.rong.GifMessageItemProvider;
import com.pririren.yunyue.chat.rong.RongExtensionModule;
import com.pririren.yunyue.chat.rong.SystemMessage;
import com.pririren.yunyue.chat.rong.SystemMessageItemProvider;
import com.pririren.yunyue.chat.rong.VideoMessage;
import com.pririren.yunyue.chat.rong.VideoMessageItemProvider;
import com.pririren.yunyue.chat.rong.YHBEmptyMessage;
import com.pririren.yunyue.chat.rong.YHBEmptyMessageItemProvider;
import com.pririren.yunyue.chat.rong.YHBMessage;
import com.pririren.yunyue.chat.rong.YHBMessageItemProvider;
import com.pririren.yunyue.chat.rong.YHBReceivedMessage;
import com.pririren.yunyue.chat.rong.YHBReceivedMessageItemProvider;
import com.pririren.yunyue.chat.rong.YZXMessage;
import com.pririren.yunyue.chat.rong.YZXMessageItemProvider;
import com.pririren.yunyue.chat.util.PreferenceUtil;
import com.pririren.yunyue.chat.util.RongCloudUtils;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.GroupValue;
import com.pririren.yunyue.db.DbHelper;
import com.pririren.yunyue.db.GroupDbOper;
import com.pririren.yunyue.ui.ForceLogoutActivity;

import org.xutils.x;

import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import solid.ren.skinlibrary.loader.SkinManager;
import cn.jpush.android.api.JPushInterface;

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
        SkinManager.getInstance().init(this);
        PreferenceUtil.init(this);
        JPushInterface.init(this);
        initIm();
    }

    /**
     * The IM service with the app's messages, their views, the extension plugins, user and
     * group info, received commands and the forced logout.
     */
    private void initIm() {
        RongIM.init(this);
        RongIM.registerMessageType(VideoMessage.class);
        RongIM.registerMessageType(YHBMessage.class);
        RongIM.registerMessageType(YZXMessage.class);
        RongIM.registerMessageType(CardMessage.class);
        RongIM.registerMessageType(GifMessage.class);
        RongIM.registerMessageType(SystemMessage.class);
        RongIM.registerMessageType(YHBEmptyMessage.class);
        RongIM.registerMessageType(YHBReceivedMessage.class);
        RongIM.registerMessageTemplate(new VideoMessageItemProvider());
        RongIM.registerMessageTemplate(new YHBMessageItemProvider());
        RongIM.registerMessageTemplate(new YZXMessageItemProvider());
        RongIM.registerMessageTemplate(new CardMessageItemProvider());
        RongIM.registerMessageTemplate(new GifMessageItemProvider());
        RongIM.registerMessageTemplate(new SystemMessageItemProvider());
        RongIM.registerMessageTemplate(new YHBEmptyMessageItemProvider());
        RongIM.registerMessageTemplate(new YHBReceivedMessageItemProvider());
        for (IExtensionModule module : new ArrayList<IExtensionModule>(RongExtensionManager.getInstance().getExtensionModules())) {
            if (module instanceof DefaultExtensionModule) {
                RongExtensionManager.getInstance().unregisterExtensionModule(module);
            }
        }
        RongExtensionManager.getInstance().registerExtensionModule(new RongExtensionModule());
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                return RongCloudUtils.getUserInfoByRongUid(userId);
            }
        }, true);
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String groupId) {
                GroupValue group = GroupDbOper.getInstance().getGroupById(Integer.parseInt(groupId.replace("group_", "")));
                return group == null ? null : new Group(groupId, group.getGroup_name(), Uri.parse(String.valueOf(group.getGroup_logo())));
            }
        }, true);
        RongIM.setGroupUserInfoProvider(new RongIM.GroupUserInfoProvider() {
            @Override
            public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
                return RongCloudUtils.getGroupUserInfo(Integer.parseInt(groupId.replace("group_", "")),
                        Integer.parseInt(userId.replace("user_", "")));
            }
        }, true);
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                return RongCloudUtils.handleReceivedMessage(message);
            }
        });
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus status) {
                if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                    UserUtils.logout();
                    startActivity(new Intent(ZApplication.this, ForceLogoutActivity.class)
                            .putExtra("tip", "您的账号已在其他设备登录，请重新登录")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
        RongCloudUtils.addMessageForwardLongClick();
        RongCloudUtils.addMessageCollectLongClick();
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
