/*
 * Shows the details of one theme (skin) passed in as a serialized entity and drives a single
 * action button, theme_tv, whose text doubles as its state. "使用中" marks the theme in use,
 * "购买:￥..." an unpaid one, "下载" one whose skin file is not on disk, and "使用" one that can be
 * applied. setParameter derives that text from the entity's status, the saved theme name and the
 * skin directory, and onClick branches on the same text to start payment, download the file into
 * the skin directory, or load it through SkinManager. The applied theme's name is stored in
 * preferences under the user's mobile plus "theme", and a ClosePage event closes the screen.
 */
package com.pririren.yunyue.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.PlugDetailAdapter;
import com.pririren.yunyue.chat.util.PreferenceUtil;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.entity.PlugGableEntity;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.lq.commen.widget.CommonTitle;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.DecimalFormat;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import solid.ren.skinlibrary.SkinLoaderListener;
import solid.ren.skinlibrary.loader.SkinManager;
import solid.ren.skinlibrary.utils.SkinFileUtils;

public class PluggableDetailActivitity extends BaseActivity implements View.OnClickListener {
    private PlugGableEntity mdata;
    private RecyclerView recycler_view;
    private ImageView imgPluDetail;
    private TextView tv_Theme;
    private TextView tv_Num_Detail;
    private TextView tv_Free_Or_Not;
    private TextView tv_description_theme;
    private CommonTitle commonTitle;
    private TextView theme_tv;
    private DecimalFormat df2;
    //主题文件大小（M，保留两位小数的字符串）
    private String filesizeTo2;
    private double filesizeToM;
    /**
     * Compared against 0, 1 and 2 in setParameter, which label them 未购买, 已购买 and 免费.
     */
    private int status;
    //主题文件大小（字节）

    private int filesizeToByte;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pluggable_detail);
        EventBus.getDefault().register(this);
        // The entity must arrive under "PlugGableEntity". setParameter reads it right away, so
        // initView has to run first to bind the views it fills.
        mdata = (PlugGableEntity) getIntent().getSerializableExtra("PlugGableEntity");
        initView();
        setParameter();

    }
    private void initView() {
        recycler_view=findViewById(R.id.recycler_view);
        theme_tv=findViewById(R.id.theme_tv);
        imgPluDetail = findViewById(R.id.img_pluDetail);
        tv_Theme = findViewById(R.id.tv_theme);
        tv_Num_Detail=findViewById(R.id.tv_num_detail);
        tv_Free_Or_Not=findViewById(R.id.tv_free_or_not);
        tv_description_theme=findViewById(R.id.tv_description_theme);

        commonTitle=findViewById(R.id.commonTitle);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        theme_tv.setOnClickListener(this);


    }

    private void setParameter() {
        commonTitle.setTitleText("皮肤详情");
        Glide.with(this).load(mdata.getThumbnail())
                .asBitmap()
                .error(R.drawable.icon_yls_default)
                .placeholder(R.drawable.icon_yls_default).into(imgPluDetail);

        tv_Theme.setText(mdata.getName());
        // fileSize is a byte count held as a string and parsed as an int. For example, "2621440"
        // divided by 1024 twice is 2.5, which formats as "2.50". The pattern "######0.00" keeps at
        // least one integer digit and exactly two decimals, so 0.004 shows "0.00".
        filesizeToByte=Integer.parseInt(mdata.getFileSize());
        filesizeToM=filesizeToByte/1024.0/1024.0;
        //取小数点后两位
        df2=new DecimalFormat("######0.00");
        filesizeTo2=df2.format(filesizeToM);
        tv_Num_Detail.setText(filesizeTo2);
        status=mdata.getStatus();
        // The in-use check comes first, so the theme saved as current shows "使用中" whatever its
        // status, and tv_Free_Or_Not is left unset in that case. When nothing is saved, the
        // fallback "默认" makes the default theme count as in use.
        if (PreferenceUtil.getInstance().getString(UserUtils.getMobile()+"theme","默认").equals(mdata.getName())){
            theme_tv.setText("使用中");
        }else if (status==0){
            tv_Free_Or_Not.setText("未购买");
            theme_tv.setText("购买:￥"+mdata.getRmbCost());
        }else if (status==1){
            tv_Free_Or_Not.setText("已购买");
            // The default theme needs no skin file and is offered for use at once. Any other theme
            // needs name + ".skin" in the skin directory, which is the same file the download
            // writes.
            if(mdata.getName().equals("默认")){
                theme_tv.setText("使用");
            }else{
                if(!Util.fileIsExists(SkinFileUtils.getSkinDir(this)+"/"+mdata.getName()+".skin")){
                    theme_tv.setText("下载");
                }else{
                    theme_tv.setText("使用");
                }
            }


        }else if (status==2){
            tv_Free_Or_Not.setText("免费");
            if(mdata.getName().equals("默认")){
                theme_tv.setText("使用");
            }else{
                if(!Util.fileIsExists(SkinFileUtils.getSkinDir(this)+"/"+mdata.getName()+".skin")){
                    theme_tv.setText("下载");
                }else{
                    theme_tv.setText("使用");
                }
            }

        }


        tv_description_theme.setText(mdata.getDescription());
        PlugDetailAdapter adapter=new PlugDetailAdapter(this,mdata.getBanner());
        recycler_view.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.theme_tv:
               // Choosing the default theme restores it in SkinManager and records its name
               // without checking the button text. For other themes the label, set by setParameter
               // or later by the download and skin callbacks, picks the action; "使用中" matches no
               // branch, so tapping it does nothing.
               if(mdata.getName().equals("默认")){
                   SkinManager.getInstance().restoreDefaultTheme();
                   PreferenceUtil.getInstance().putString(UserUtils.getMobile()+"theme",mdata.getName());
               }else{
                   if (theme_tv.getText().toString().equals("下载")){
                       progressDiaLog(mdata.getDownloadUrl(),mdata.getName());
                   }else if(theme_tv.getText().toString().contains("购买")){
                       Intent intent=new Intent();
                       intent.setClass(PluggableDetailActivitity.this,SelectPayWayActivity.class);
                       intent.putExtra("type",3);
                       intent.putExtra("money",mdata.getRmbCost());
                       intent.putExtra("theme_id",mdata.getId());
                       // Request code 999 opens the payment screen, passing type 3 along with the
                       // price and the theme id.
                       startActivityForResult(intent,999);
                   }else if(theme_tv.getText().toString().equals("使用")){
                       setTheme();
                   }
               }


                break;
            default:
                break;
        }
    }
    //下载对话框
    public void progressDiaLog(String url, String skinName){
        /*--------下载----------*/
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage("正在下载...");
//设置进度条的形式为水平进度条
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(SkinFileUtils.getSkinDir(this), skinName+".skin") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("PhotoPicker", "onError :" + e.getMessage());
                        ToastUtils.ToastShortMessage(PluggableDetailActivitity.this,"下载失败");
                        dialog.dismiss();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        Log.e("PhotoPicker", "inProgress" + (int) (100 * progress));
                        dialog.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Log.e("PhotoPicker", "onResponse :" + response.getAbsolutePath());
                        theme_tv.setText("使用");
                        dialog.dismiss();
                    }
                });
        dialog.show();

    }
    /**
     * Loads the downloaded file by name through SkinManager. The name is saved as the current
     * theme and the button set to "使用中" only on success, so a failed load leaves the previous
     * preference in place.
     */
    private void setTheme() {

        SkinManager.getInstance().loadSkin(mdata.getName()+".skin", new SkinLoaderListener() {
            @Override
            public void onStart() {
                Log.i("SkinLoaderListener", "正在切换中");
            }

            @Override
            public void onSuccess() {
                Log.i("SkinLoaderListener", "切换成功");
                ToastUtils.ToastShortMessage(PluggableDetailActivitity.this, "切换成功");
                theme_tv.setText("使用中");
                PreferenceUtil.getInstance().putString(UserUtils.getMobile()+"theme",mdata.getName());
            }

            @Override
            public void onFailed(String errMsg) {
                Log.i("SkinLoaderListener", "切换失败:" + errMsg);
                ToastUtils.ToastShortMessage(PluggableDetailActivitity.this, "切换失败");
            }

            @Override
            public void onProgress(int progress) {
                Log.i("SkinLoaderListener", "皮肤文件下载中:" + progress);
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts to result code 999 by reading the updated entity from the returned Intent and
        // rebuilding the whole screen from it.
        if (resultCode==999){
            mdata = (PlugGableEntity) data.getSerializableExtra("PlugGableEntity");
            setParameter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClosePage event) {
        finish();
    }

    public static class ClosePage {
    }
}
