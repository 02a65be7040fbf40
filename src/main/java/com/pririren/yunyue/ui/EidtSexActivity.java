/*
 * Edits the user's sex as an int code: 1 is male, 2 is female, and any other value is shown as
 * secret. The starting code comes from the "user_sex" intent extra and checks the matching radio
 * button. The group listener then keeps sex in step with later picks. The title bar's right button
 * sends the current code through EditUserSexPresenterImpl with no checks. On success the code is
 * stored via UserUtils and the screen closes; a failure only shows the error message.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.EditUserSexPresenterImpl;
import com.pririren.yunyue.newview.EditUserSexView;
import com.pririren.yunyue.utils.ToastUtils;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

public class EidtSexActivity extends SwipeBackActivity implements EditUserSexView {

    private RadioButton maleRadioButton, femaleRadioButton, secretRadioButton;
    private RadioGroup sexGroup;
    /**
     * Written by the radio listener and read by the save button and the success callback.
     */
    private int sex;
    private EditUserSexPresenterImpl userSexPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sex);
        userSexPresenter = new EditUserSexPresenterImpl(this);
        findViews();
        setLinster();
    }

    /**
     * findViewById
     */
    private void findViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing the value is 0, which checks the secret button.
            sex = intent.getIntExtra("user_sex",0);
        }
        sexGroup = (RadioGroup) findViewById(R.id.radioGroup);
        maleRadioButton = (RadioButton) findViewById(R.id.radioMale);
        femaleRadioButton = (RadioButton) findViewById(R.id.radioFemale);
        secretRadioButton = (RadioButton) findViewById(R.id.radioSecret);

        // Any value other than 1 or 2, such as 0 or 5, falls to the last branch and checks the
        // secret button. sex itself keeps that value until the user picks another button.
        if (sex == 1) {
            secretRadioButton.setChecked(false);
            femaleRadioButton.setChecked(false);
            maleRadioButton.setChecked(true);
        } else if (sex == 2) {
            secretRadioButton.setChecked(false);
            femaleRadioButton.setChecked(true);
            maleRadioButton.setChecked(false);
        } else {
            secretRadioButton.setChecked(true);
            femaleRadioButton.setChecked(false);
            maleRadioButton.setChecked(false);
        }
    }

    /**
     * setListener
     */
    private void setLinster() {
        // Registered only after the initial buttons are checked, so those setChecked calls do not
        // run this listener.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 1 = male, 2 = female, 0 = secret
                switch (checkedId){
                    case R.id.radioMale:
                        sex = 1;
                        break;
                    case R.id.radioFemale:
                        sex = 2;
                        break;
                    case R.id.radioSecret:
                        sex = 0;
                        break;
                }
            }
        });
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                // Sends whatever sex holds. If the user never touches the group, that is the
                // intent value unchanged.
                userSexPresenter.editUserSex(sex);
            }
        });
    }


    @Override
    public void editUserSexSuccess() {
        // Stored only once the presenter reports success, so a failed request leaves the saved
        // value as it was.
        UserUtils.setUserSex(sex);
        ToastUtils.toastError("修改成功");
        finish();
    }

    @Override
    public void editUserSexFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }
}
