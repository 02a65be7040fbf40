package com.pririren.yunyue.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.MainPresenterImpl;
import com.pririren.yunyue.newvalue.AndroidSdkVersionValues;
import com.pririren.yunyue.newview.MainView;

/**
 * The home screen: keeps the user online and checks the version.
 */
public class MainActivity extends com.pririren.yunyue.BaseActivity implements MainView {

    private MainPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(com.pririren.yunyue.R.string.app_name);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        setContentView(root);
        presenter = new MainPresenterImpl(this);
        presenter.keepOnline();
        presenter.getSdkVersion();
    }

    @Override
    public void onSdkSuccess(AndroidSdkVersionValues values) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(ErrorValue errorValue) {
    }
}
