/*
 * Lets the user crop, and optionally rotate, a picture passed in as a Uri. The "photoUrl" extra is
 * compressed through ImageUtil and written to a file, and that path is loaded into the crop view.
 * Confirming clips the image, saves the result and returns its path in the "filepath" extra with
 * RESULT_OK, while the menu clip action returns the same extra with result code 2. The finish
 * button closes without setting a result, so the caller gets Activity's default RESULT_CANCELED.
 */
package com.pririren.yunyue.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.utils.ImageUtil;
import com.pririren.yunyue.widget.ClipImageLayout;
import com.lq.commen.utils.FileUtil;

import java.io.ByteArrayOutputStream;

public class PickPhotoActivity extends Activity {
    private ClipImageLayout mClipImageLayout;
    private TextView tvFinish;
    private TextView tvSure;
    private TextView tvrotate;
    private Uri uri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_photo);

        mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        tvFinish = findViewById(R.id.tv_finish);
        tvrotate = findViewById(R.id.tv_rotate);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvSure = findViewById(R.id.tv_sure);

        String imagepath = getIntent().getStringExtra("imagepath");

        Bundle bundle = getIntent().getExtras();
        //判断Bundle中是否有数据
        if (bundle != null) {
            uri = (Uri) bundle.get("photoUrl");
            Bitmap photo = ImageUtil.compressImage2(this, uri);
            mClipImageLayout.setImagePath(FileUtil.saveBitmapPath(photo));
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = mClipImageLayout.clip();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // The cropped bitmap is written to a file, and only its path goes back in the
                // result Intent.
                String filepath = FileUtil.saveBitmapPath(bitmap);
                Intent intent = new Intent();
                intent.putExtra("filepath", filepath);
                PickPhotoActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
        tvrotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClipImageLayout.rotate();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.id_action_clip:
                Bitmap bitmap = mClipImageLayout.clip();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                String filepath = FileUtil.saveBitmapPath(bitmap);
                Intent intent = new Intent();
                intent.putExtra("filepath", filepath);
                // Unlike the confirm button, this path reports result code 2 rather than
                // RESULT_OK, so a caller must check for 2 to receive it.
                this.setResult(2, intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
