/*
 * Shows the text passed in the "text" intent extra on a screen titled as a scan result, with a
 * back button that finishes the activity and the right-hand button hidden.
 */
package com.pririren.yunyue.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.yunyue.R;

/**
 * 展示扫描结果
 */

public class ShowTextActivity extends Activity {


    private TextView tvTitle;
    private ImageView btnLeft;
    private TextView btnRight;
    private TextView textcontent;
    private String textString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showtext);


        // getExtras() returns null when the intent carries no extras, so callers must put at least
        // one extra on the intent. A missing "text" key falls back to an empty string.
        textString = getIntent().getExtras().getString("text", "");
        initview();
    }

    private void initview() {
        btnLeft = (ImageView) findViewById(R.id.btn_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("扫描结果");
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowTextActivity.this.finish();
            }
        });
        textcontent = (TextView) findViewById(R.id.st_text);

        textcontent.setText(textString);
    }
}
