package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

/**
 * 通用文本编辑页（群名称、群公告、群内昵称）。
 * 传入 title, rightBtStr, textStr, hintStr, inputType, minLines, maxSize, bottomText, change, maxLength；
 * change 为 false 时只能查看。点击右上按钮以 RESULT_OK 返回，编辑后的文本在 "content" 中。
 */
public class EditActivity extends SwipeBackActivity {

    private EditText contentEt;
    private TextView countTv;
    private int maxSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String rightBtStr = intent.getStringExtra("rightBtStr");
        String textStr = intent.getStringExtra("textStr");
        String hintStr = intent.getStringExtra("hintStr");
        int inputType = intent.getIntExtra("inputType", 0);
        int minLines = intent.getIntExtra("minLines", 1);
        maxSize = intent.getIntExtra("maxSize", 0);
        String bottomText = intent.getStringExtra("bottomText");
        boolean change = intent.getBooleanExtra("change", true);
        int maxLength = intent.getIntExtra("maxLength", 0);

        setTitleText(title == null ? "" : title);
        contentEt = (EditText) findViewById(R.id.et_edit_content);
        countTv = (TextView) findViewById(R.id.tv_edit_count);
        TextView bottomTv = (TextView) findViewById(R.id.tv_edit_bottom);

        if (inputType != 0) {
            contentEt.setInputType(inputType);
        }
        contentEt.setMinLines(minLines);
        if (maxLength > 0) {
            contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        contentEt.setHint(hintStr);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
        contentEt.setText(textStr);
        if (textStr != null) {
            contentEt.setSelection(contentEt.getText().length());
        }
        showCount();

        if (TextUtils.isEmpty(bottomText)) {
            bottomTv.setVisibility(View.GONE);
        } else {
            bottomTv.setText(bottomText);
        }

        if (change) {
            if (!TextUtils.isEmpty(rightBtStr)) {
                setRightText(rightBtStr);
            }
            setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
                @Override
                public void onBtnRightClick() {
                    Intent data = new Intent();
                    data.putExtra("content", contentEt.getText().toString().trim());
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        } else {
            contentEt.setEnabled(false);
        }
    }

    private void showCount() {
        if (maxSize > 0) {
            countTv.setText(contentEt.getText().length() + "/" + maxSize);
        } else {
            countTv.setVisibility(View.GONE);
        }
    }
}
