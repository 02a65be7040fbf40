/*
 * Static service-agreement screen: it shows activity_server_policy, hides the header's unused
 * right button, and handles only the back button, which closes the activity.
 */
package com.pririren.yunyue.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.yunyue.R;

//服务协议页面
public class ServerPolicyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnLeft;
    private TextView btnRight, tvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_policy);
        initview();
    }

    private void initview() {
        btnLeft = (ImageView) findViewById(R.id.btn_back);
        btnLeft.setOnClickListener(this);
        btnRight = (TextView) findViewById(R.id.btn_next);
        // INVISIBLE hides the shared header's right button while keeping its space, so the title
        // stays in place.
        btnRight.setVisibility(View.INVISIBLE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
