/*
 * Lets the user pick who can see a post, all members or all friends, and returns that pick to the
 * caller. The incoming isPublic extra decides which row shows its checkmark; a tap on either row
 * finishes with RESULT_OK and the new isPublic value, and the back arrow finishes without setting
 * a result. initdate also sizes the tv_status spacer to the status bar height so the content
 * clears the translucent status bar.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.yunyue.Constant;
import com.pririren.yunyue.R;

public class AddPostSelectActivity extends SwipeBackActivity implements View.OnClickListener {
    private ImageView btnLeft;
    private Button btnRight;
    private TextView tvTitle;
    private TextView tv_status;
    private TextView tvAllMembers;
    private ImageView imgAllMenbers;
    private TextView tvAllFriends;
    private ImageView imgAllFriends;
    private boolean isPublic;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post_select);
        btnLeft = (ImageView) findViewById(R.id.btn_back);
        // Finishing without setResult makes the caller receive RESULT_CANCELED, so it keeps its
        // previous choice.
        btnLeft.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           finish();
                                       }
                                   }
        );
        tv_status = (TextView) findViewById(R.id.tv_status);
        btnRight = (Button) findViewById(R.id.btn_next);
        btnRight.setText("保存");
        // INVISIBLE rather than GONE keeps the button's space in the title bar; it is not needed
        // because a tap on a row returns at once.
        btnRight.setVisibility(View.INVISIBLE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("谁能看见");
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to true, meaning all members, when the caller sends no extra.
            isPublic = intent.getBooleanExtra("isPublic", true);
        }
        tvAllMembers = (TextView) findViewById(R.id.tv_all_members);
        tvAllFriends = (TextView) findViewById(R.id.tv_all_friends);
        imgAllMenbers = (ImageView) findViewById(R.id.img_all_members);
        imgAllFriends = (ImageView) findViewById(R.id.img_all_friends);
        findViewById(R.id.layout_all_members).setOnClickListener(this);
        findViewById(R.id.layout_all_friends).setOnClickListener(this);
        // Only the checkmark of the current choice is shown.
        if (isPublic) {
            imgAllMenbers.setVisibility(View.VISIBLE);
            imgAllFriends.setVisibility(View.GONE);
        } else {
            imgAllMenbers.setVisibility(View.GONE);
            imgAllFriends.setVisibility(View.VISIBLE);
        }
        initdate();
        initListener();
    }

    private void initListener() {
    }

    @Override
    public void onClick(View view) {
        // Each row puts its own isPublic value in the result before finishing; clicks on any other
        // view id do nothing.
        switch (view.getId()){
            case R.id.layout_all_members:
                intent = new Intent();
                intent.putExtra("isPublic",true);
                this.setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.layout_all_friends:
                intent = new Intent();
                intent.putExtra("isPublic",false);
                this.setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    private void initdate() {
        // From KitKat on, the status bar is translucent and tv_status serves as a spacer under it;
        // on older versions the spacer is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            tv_status.setVisibility(View.GONE);
        }
        // A cached height other than 23 is used directly; 23 triggers a fresh lookup of the system
        // status_bar_height dimension.
        if (Constant.STATUS_HEIGHT != 23) {
            Log.d("AA", "此时的ConStant.STATUS_HEIGHT为：" + Constant.STATUS_HEIGHT);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_status.getLayoutParams();
            layoutParams.height = Constant.STATUS_HEIGHT;
            tv_status.setLayoutParams(layoutParams);
        } else {
            // If the reflective lookup throws, the public dimen lookup is used instead, or 0 when that fails too.
            int statusBarHeigh = -1;
            try {
                // Reflection reads the resource id from the internal R$dimen class; the field
                // value arrives as an Object and is parsed from its string form before
                // getDimensionPixelSize turns it into pixels.
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int height = Integer.parseInt(clazz.getField("status_bar_height")
                        .get(object).toString());
                statusBarHeigh = getResources().getDimensionPixelSize(height);
            } catch (Exception e) {
                e.printStackTrace();
                int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                statusBarHeigh = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
            }
            // The height is applied even when it is 0, which collapses the spacer.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_status.getLayoutParams();
            layoutParams.height = statusBarHeigh;
            tv_status.setLayoutParams(layoutParams);
        }
    }

    protected void onResume() {
        super.onResume();

    }
}
