package com.pririren.yunyue.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.SplshNewPresenterImpl;
import com.pririren.yunyue.newvalue.AdValue;
import com.pririren.yunyue.newview.SplshView;

import java.util.List;

/**
 * The launcher: loads the start-up ads, then opens the gesture lock when one is set, the main
 * screen when a user is logged in, else the login screen.
 */
public class SplashActivity extends AppCompatActivity implements SplshView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        name.setTextSize(32);
        name.setGravity(Gravity.CENTER);
        setContentView(name);
        new SplshNewPresenterImpl(this).getSplshUrl();
    }

    @Override
    public void getBannerListSuccess(List<AdValue> adList) {
        goOn(adList.isEmpty() ? null : adList.get(0).getAd_link());
    }

    @Override
    public void getBannerListFailed(ErrorValue errorValue) {
        goOn(null);
    }

    private void goOn(String adLink) {
        SharedPreferences preferences = getSharedPreferences("lnUser", MODE_PRIVATE);
        String appLock = preferences.getString("app_lock", "");
        Intent intent;
        if (UserUtils.isLogin() && !TextUtils.isEmpty(appLock)) {
            intent = new Intent(this, LoginLockActivity.class).putExtra("app_lock", appLock);
        } else if (UserUtils.isLogin()) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        if (!TextUtils.isEmpty(adLink)) {
            intent.putExtra("adLink", adLink);
        }
        startActivity(intent);
        finish();
    }
}
