/*
 * Lets the user change their account number. The title bar's right button reads the trimmed text
 * and checks it with isLetterDigit; if it matches, the keyboard is hidden and the value goes to
 * EditUserNoPresenterImpl. The presenter answers through editUserNoSuccess or editUserNoFail. On
 * success, the value held in user_no is stored via UserUtils and the screen closes.
 */
package com.pririren.yunyue.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.EditUserNoPresenterImpl;
import com.pririren.yunyue.newview.EditUserNoView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EidtIdActivity extends SwipeBackActivity implements EditUserNoView {

    private EditText edtName;
    /**
     * Holds the last submitted value, so the success callback stores exactly what was sent.
     */
    private String user_no = "";
    private EditUserNoPresenterImpl editUserNoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        // Created before initListener registers the click handler, because that handler calls it.
        editUserNoPresenter = new EditUserNoPresenterImpl(this);
        findViews();
        initListener();
    }

    private void findViews() {
        edtName = (EditText) findViewById(R.id.activity_edit_name_edt);
    }

    /**
     * matches() needs the whole string to fit: one letter, then 5 to 19 letters, digits,
     * underscores or hyphens, so 6 to 20 characters in all. For example "a12345" passes, while
     * "1abcde" (starts with a digit) and "abc" (too short) fail.
     */
    public static boolean isLetterDigit(String str) {       // 正则表达式
        String regex = "^[a-zA-Z][0-9a-zA-Z_-]{5,19}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    private void initListener() {
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                user_no = edtName.getText().toString().trim();
                // Invalid input shows the rule as a toast and returns here, so no request is sent.
                if (!isLetterDigit(user_no)) {
                    ToastUtils.ToastShortMessage(getApplicationContext(), "云约号必须以字母开头，6-20个字母、数字或者下划线和减号组合!");
                    return;
                }
                Util.hideKeyBord(EidtIdActivity.this);
                editUserNoPresenter.editUserNo(user_no);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Util.hideKeyBord(this);
    }


    @Override
    public void editUserNoSuccess() {
        ToastUtils.toastError("修改成功");
        UserUtils.setUserNo(user_no);
        finish();
    }

    @Override
    public void editUserNoFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }
}
