/*
 * Shows a grid of chat background images that ChatBgPresenterImpl loads, then returns the tapped
 * image's URL to the caller. A progress HUD covers the load and is dismissed on both success and
 * failure. The pick goes back as the extra "url" with result code 111, and this screen finishes.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.BackGroundAdapter;
import com.pririren.yunyue.newpresenter.ChatBgPresenterImpl;
import com.pririren.yunyue.newvalue.BackGroundValue;
import com.pririren.yunyue.newview.ChatBgView;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

import java.util.ArrayList;

public class ChatBackgroudActivity extends SwipeBackActivity implements
        ChatBgView, AdapterView.OnItemClickListener {

    private GridView mGridView;

    private ChatBgPresenterImpl chatBgPresenter;

    private SVProgressHUD mSVProgressHUD;

    private BackGroundAdapter backGroundAdapter;

    private ArrayList<BackGroundValue> mylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_backgroud_activity);

        mSVProgressHUD = new SVProgressHUD(this);

        initView();

    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.chatbg_noscrollgridview);
        mGridView.setOnItemClickListener(this);
        // Loading starts as soon as the view is ready. The list arrives in v_getBgSuccess or the
        // failure in v_getBgFailes.
        chatBgPresenter = new ChatBgPresenterImpl(this);
        chatBgPresenter.getBgPic();
        mSVProgressHUD.show();
    }

    @Override
    public void v_getBgSuccess(ArrayList<BackGroundValue> mlist) {
        // Kept so onItemClick can index it by position, since the adapter is built from the same
        // list.
        this.mylist = mlist;
        backGroundAdapter = new BackGroundAdapter(this, mlist);
        mGridView.setAdapter(backGroundAdapter);
        mSVProgressHUD.dismiss();
    }

    @Override
    public void v_getBgFailes() {
        mSVProgressHUD.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent mIntent = new Intent();
        mIntent.putExtra("url", mylist.get(position).getImg_url());
        // The caller must check for result code 111, not RESULT_OK, to read "url".
        setResult(111, mIntent);
        finish();
    }
}
