/*
 * Menu for managing the group given by the "groupId" extra. Both rows open
 * GroupSelectNewOwnerActivity for that group: "type" 1 comes from the change-owner row and 2 from
 * the add-manager row. After either choice this screen finishes itself.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pririren.yunyue.R;

public class GroupManageActivity extends SwipeBackActivity implements View.OnClickListener{

    private RelativeLayout changeManageLayout;
    private int groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manage);
        getIntentData();
        initView();
        initListener();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        // When the extra is missing, the group id falls back to 0.
        groupId = intent.getIntExtra("groupId",0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        changeManageLayout = (RelativeLayout) findViewById(R.id.change_group_owner);
        findViewById(R.id.add_group_manager).setOnClickListener(this);

    }

    private void initListener() {
        changeManageLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.change_group_owner:
                startActivity(new Intent(GroupManageActivity.this, GroupSelectNewOwnerActivity.class).putExtra("groupId",groupId)
                        .putExtra("type",1));
                // Finishing here means back from the next screen skips this menu.
                finish();
                break;
            case R.id.add_group_manager:
                startActivity(new Intent(GroupManageActivity.this, GroupSelectNewOwnerActivity.class).putExtra("groupId",groupId)
                        .putExtra("type",2));
                finish();
                break;
        }
    }
}
