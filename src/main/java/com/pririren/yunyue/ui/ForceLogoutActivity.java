/*
 * Shows a notice whose text comes from the "tip" intent extra. Its OK control is the only way out:
 * it closes every activity tracked by ZApplication, starts LoginActivity and finishes itself. The
 * back key is consumed, so the user cannot return to the screens behind it.
 */
package com.pririren.yunyue.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;

public class ForceLogoutActivity extends Activity {

    private TextView tipTv;
    private String tipStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout_hint);

        // Order matters: getIntentData fills tipStr and initView finds tipTv, and initData then
        // writes one into the other.
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        tipStr = intent.getStringExtra("tip");
    }

    private void initData() {
        tipTv.setText(tipStr);
    }

    private void initView() {
        tipTv = (TextView) findViewById(R.id.tv_text);

        findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZApplication.getInstance().closeAllActivity();
                Intent intent = new Intent(ForceLogoutActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the back press as handled, so the activity stays open; other
            // keys get the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
