/*
 * Confirmation screen after a product is submitted, built on the shared submit-success layout with
 * its icon and labels changed. Back closes it. The first action opens the new-stock screen to
 * upload more. The second opens the uploaded goods list for the same "sid" that this screen was
 * started with. Neither action finishes this screen.
 */
package com.pririren.yunyue.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.R;

public class ProductAddedSuccessActivity extends BaseActivity {

    private ImageView imageview;
    private TextView tv_title;
    private TextView title_tv;
    private TextView content_tv;
    private ImageView img_back;
    private LinearLayout lxkf_layout;
    private ImageView lxkf_image;
    private TextView lxkf_tv;
    private TextView return_main;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_successfully);

        imageview = (ImageView) findViewById(R.id.imageview);
        imageview.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.icon_added_success));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加成功");
        title_tv = (TextView) findViewById(R.id.title_tv);
        // The layout's heading line is hidden; only content_tv carries the message.
        title_tv.setVisibility(View.GONE);
        content_tv = (TextView) findViewById(R.id.content_tv);
        content_tv.setText("商品已提交成功");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lxkf_layout = (LinearLayout) findViewById(R.id.lxkf_layout);
        lxkf_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new NewStockActivity on top, and this screen stays in the back stack.
                startActivity(new Intent(ProductAddedSuccessActivity.this , NewStockActivity.class));
            }
        });
        lxkf_image = (ImageView) findViewById(R.id.lxkf_image);
        lxkf_image.setVisibility(View.GONE);
        lxkf_tv = (TextView) findViewById(R.id.lxkf_tv);
        lxkf_tv.setText("继续上传商品");
        return_main = (TextView) findViewById(R.id.return_main);
        return_main.setText("查看已传商品");
        return_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductAddedSuccessActivity.this, MyGoodsListActivity.class);
                // Forwards the incoming "sid" extra unchanged; getStringExtra returns null if it
                // was not supplied.
                intent.putExtra("sid" , getIntent().getStringExtra("sid"));
                startActivity(intent);
            }
        });
    }
}
