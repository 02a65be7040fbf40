/*
 * Edits the user's birthday as a yyyy-MM-dd string. The current value from the "user_birthday"
 * extra is parsed into a Date to start the year-month-day picker and is also shown in a text
 * field. Tapping the field opens the picker, and a pick writes the formatted date back into the
 * field. The title bar's right button sends the field's trimmed text to
 * EditUserBirthdayPresenterImpl; on success the value is stored through UserUtils and the screen
 * closes.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.EditUserBirthdayPresenterImpl;
import com.pririren.yunyue.newview.EditUserBirthdayView;
import com.pririren.yunyue.utils.ToastUtils;
import com.lq.commen.utils.DateUtils;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;
import com.lq.commen.widget.timerpicker.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EidtBirthDayActivity extends SwipeBackActivity implements EditUserBirthdayView {
    private EditText edtBirthday;
    /**
     * Starting date for the picker; it stays null if there is no intent or the extra fails to
     * parse.
     */
    private Date date;
    private String birthday = "";
    private EditUserBirthdayPresenterImpl editUserBirthdayPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_birthday);
        editUserBirthdayPresenter = new EditUserBirthdayPresenterImpl(this);
        findViews();
        setLinster();
    }

    private TimePickerView timePickerView;

    private void findViews() {
        Intent intent = getIntent();
        if (intent != null) {
            birthday = intent.getStringExtra("user_birthday");
            try {
                // A ParseException is only printed, leaving date unset while the raw string still
                // fills the field.
                date = stringToDate(birthday, "yyyy-MM-dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        edtBirthday = (EditText) findViewById(R.id.activity_edit_birthday_edt);
        edtBirthday.setText(birthday);
        timePickerView = new TimePickerView(EidtBirthDayActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setTime(date);
        //设置是否循环
        timePickerView.setCyclic(false);
        //设置是否可以取消
        timePickerView.setCancelable(true);
        //时间选择后回调
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                edtBirthday.setText(DateUtils.getDateTime(date.getTime(), "yyyy-MM-dd"));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * SimpleDateFormat is lenient by default, so out-of-range parts roll over; "2020-13-01" parses
     * as 2021-01-01. The formatter uses the default locale, and a new one is built for each call.
     */
    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.parse(strTime);
    }

    private void setLinster() {
        edtBirthday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timePickerView.show();
            }
        });
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                // Stored before the request so editUserBirthdaySuccess saves exactly what was
                // submitted.
                birthday = edtBirthday.getText().toString().trim();
                // Empty or whitespace-only text is rejected without a request.
                if (TextUtils.isEmpty(edtBirthday.getText().toString().trim())) {
                    ToastUtils.ToastShortMessage(getApplicationContext(), "用户生日修改不能为空!");
                } else {
                    editUserBirthdayPresenter.editUserBirthday(birthday);

                }
            }
        });

    }

    @Override
    public void editUserBirthdaySuccess() {
        // Saves the submitted birthday, then confirms and closes the screen.
        UserUtils.setUserBirthday(birthday);
        ToastUtils.toastError("修改成功");
        finish();
    }

    @Override
    public void editUserBirthdayFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }
}
