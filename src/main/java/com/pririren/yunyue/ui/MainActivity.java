package com.pririren.yunyue.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lq.commen.utils.FileUtil;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.customthread.LoopLocationThread;
import com.pririren.yunyue.fragment.ContactListFragment;
import com.pririren.yunyue.fragment.FriendsFragment;
import com.pririren.yunyue.fragment.PersonalFragment;
import com.pririren.yunyue.newpresenter.MainPresenterImpl;
import com.pririren.yunyue.newvalue.AndroidSdkVersionValues;
import com.pririren.yunyue.newview.MainView;
import com.pririren.yunyue.utils.Util;

import io.rong.imkit.ConversationListFragment;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The home screen: tabs for the chats, the contacts, the moments and the user's own page. It
 * connects the IM service, keeps the user online, uploads the position and checks the version.
 */
public class MainActivity extends com.pririren.yunyue.BaseActivity implements MainView {

    private static final String[] TABS = {"消息", "通讯录", "云联社", "我"};

    private final Fragment[] fragments = {new ConversationListFragment(), new ContactListFragment(),
            new FriendsFragment(), new PersonalFragment()};
    private final TextView[] tabViews = new TextView[TABS.length];
    private int container;
    private MainPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            for (int i = 0; i < fragments.length; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (restored != null) {
                    fragments[i] = restored;
                }
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        container = savedInstanceState != null
                ? savedInstanceState.getInt("container", View.generateViewId()) : View.generateViewId();
        content.setId(container);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        for (int i = 0; i < TABS.length; i++) {
            final int index = i;
            tabViews[i] = new TextView(this);
            tabViews[i].setText(TABS[i]);
            tabViews[i].setGravity(Gravity.CENTER);
            tabViews[i].setPadding(0, 24, 0, 24);
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            bar.addView(tabViews[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(bar);
        setContentView(root);
        showTab(TextUtils.equals(getIntent().getStringExtra("tag"), "ExaminActivity") ? 3 : 0);

        RongIM.connect(UserUtils.getRongCloudToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        LoopLocationThread location = LoopLocationThread.getInstance(getApplicationContext(), 30);
        if (location.getState() == Thread.State.NEW) {
            location.start();
        }
        presenter = new MainPresenterImpl(this);
        presenter.keepOnline();
        presenter.getSdkVersion();

        String adLink = getIntent().getStringExtra("adLink");
        if (!TextUtils.isEmpty(adLink)) {
            startActivity(new Intent(this, YunSisterWebActivity.class).putExtra("url", adLink));
        }
    }

    /** Each page is added once and then only shown or hidden, so it keeps its state. */
    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index && !fragments[i].isAdded()) {
                transaction.add(container, fragments[i], "tab" + i);
            } else if (i == index) {
                transaction.show(fragments[i]);
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(i == index ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("container", container);
    }

    @Override
    public void onSdkSuccess(AndroidSdkVersionValues values) {
        if (Util.versionCodeToInt(values.getAndroid_version()) > Util.versionCodeToInt(FileUtil.getVersion(this))) {
            startActivity(new Intent(this, UpgradeActivity.class));
        }
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(ErrorValue errorValue) {
    }
}
