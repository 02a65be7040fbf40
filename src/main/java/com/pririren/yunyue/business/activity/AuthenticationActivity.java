/*
 * Collects a guarantor's certification photo and handwritten signature, uploads both through
 * BUtils.upOssImg and submits the returned ids for authentication. The photo or upload area opens
 * PopupWindows, whose camera or gallery button starts ImageGridActivity for request 100;
 * onActivityResult saves the first picked image and passes its path to myHandler, which stores it
 * in commImg and displays it. Only with commImg set does the signature area open SignatureDialog;
 * its confirm button saves the drawing, uploads the photo, then through handler message 1 uploads
 * the signature and calls post_Authen. The ProgressDialog pd spans this chain and is dismissed by
 * an upload error, AuthenSuccess or AuthenFail.
 */
package com.pririren.yunyue.business.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralnorel.ImagePicker;
import com.ralnorel.bean.ImageItemT;
import com.ralnorel.ui.ImageGridActivity;
import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.LinePathView;
import com.pririren.yunyue.business.model.UpLoadOssCallBack;
import com.pririren.yunyue.business.presenter.AuthenticationImpl;
import com.pririren.yunyue.business.util.BUtils;
import com.pririren.yunyue.business.view.AuthenticationView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.utils.GlideImageLoader;
import com.pririren.yunyue.utils.ImageUtils;
import com.pririren.yunyue.utils.ToastUtils;
import com.lq.commen.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the AuthenticationView for AuthenticationImpl, which reports the outcome of post_Authen
 * through AuthenSuccess or AuthenFail.
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener ,AuthenticationView{
    private ImageView btnLeft;
    private TextView btnRight,tvTitle;

    private  ImageView auth_pic;      //认证图片
    private LinearLayout auth_comm ;   //认证签名区域
    private LinearLayout auth_line_upload ;  //验证圖片上傳

    /**
     * Path of the PNG the signature pad writes to; set on confirm and read by handler message 1
     * for the second upload.
     */
    private String signImg;   //签名图片

    private ImagePicker imagePicker ;
    private ArrayList<ImageItemT> images = new ArrayList<>() ;
    /**
     * Last result list from the picker; only its first item is used, and the list is handed back
     * to the gallery as the IMAGES extra.
     */
    private ArrayList<ImageItemT> imageAll  =new ArrayList<>() ;
    /**
     * Local path of the saved certification photo; it stays null until a pick succeeds, and while
     * null the signature dialog cannot be opened.
     */
    private String commImg ;

    /**
     * OSS ids gathered for one submission in upload order, the photo's id first and then the
     * signature's; this is the list post_Authen receives.
     */
    private ArrayList<String> ImgOssList = new ArrayList<>() ;
    /**
     * Created in the signature dialog's confirm handler and dismissed by the later callbacks, so
     * those callbacks rely on a confirm having run first.
     */
    private ProgressDialog pd = null ;
    private int screen_width ;  //   屏幕宽度
    private AuthenticationImpl authentication ;

    /**
     * Built with no Looper argument, so it handles messages on the main thread that constructs the
     * activity; what 0 shows the picked photo, what 1 starts the signature upload after the photo
     * upload succeeded.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // This path is both the preview source and the file uploaded first on confirm.
                    commImg = msg.obj.toString();
                    Glide.with(AuthenticationActivity.this)
                            .load(commImg)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(auth_pic) ;
                    break;
                case 1:
                    //签名
                    BUtils.upOssImg(new File(signImg), new UpLoadOssCallBack() {
                        @Override
                        public void onError(ErrorValue statusValues) {
                            //失败
                            pd.dismiss();
                            ToastUtils.ToastShortMessage(AuthenticationActivity.this ,statusValues.getMessage() );
                        }
                        @Override
                        public void onSuccess(String id) {
                            // Appended after the photo id added by the first upload's callback,
                            // giving the two-element list submitted next.
                            ImgOssList.add(id) ;
                            authentication.post_Authen(ImgOssList);
                        }
                    }) ;
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        DisplayMetrics dis = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dis);
        // The width feeds the crop box in initImgPick, so it has to be read before that call.
        screen_width = dis.widthPixels;

        authentication = new AuthenticationImpl(this) ;

        initViews();
        //初始化图片选择器
        initImgPick();

        setListener();
    }

    /**
     *
     * 初始化图片选择--裁剪
     */
    private void initImgPick(){
        //图片选择器
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);                      //是否多选
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setFocusWidth(screen_width);              //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(screen_width);             //裁剪框的高度。单位像素（圆形自动取宽高最小值）
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("认证担保人");

        auth_pic = (ImageView) findViewById(R.id.auth_pic) ;
        auth_comm = (LinearLayout) findViewById(R.id.auth_comm) ;
        auth_line_upload = (LinearLayout) findViewById(R.id.auth_line_upload) ;
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        auth_comm.setOnClickListener(this);
        auth_pic.setOnClickListener(this);
        auth_line_upload.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish() ;
                break;
            case R.id.auth_comm:    //点击签名
                // The photo must exist first because confirm uploads commImg before the signature.
                if (commImg == null){
                    ToastUtils.ToastShortMessage(AuthenticationActivity.this ,"请先上传认证图片" );
                    return;
                }
                SignatureDialog signatureDialog = new SignatureDialog(this);
                signatureDialog.show();
                break;
            case R.id.auth_pic:
                // Both the picture and the upload row open the same menu anchored to auth_comm;
                // the constructor shows it by itself, so the reference is not kept.
                PopupWindows popupWindowsphoto = new PopupWindows(AuthenticationActivity.this, auth_comm);
                break;
            case R.id.auth_line_upload:
                PopupWindows popupWindows = new PopupWindows(AuthenticationActivity.this, auth_comm);
                break;
            default:
                break;
        }
    }

    /**
     *
     * 打开相机&相册回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Only the picker's item-result code is handled; a cancelled pick leaves commImg
                // as it was.
                if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
                    if (data != null) {
                        imageAll = (ArrayList<ImageItemT>)data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
                        // Single-select mode makes the first item the chosen one; the path
                        // returned by ImageUtils.saveBitmap is the copy that is shown and later
                        // uploaded.
                        File file = new File(ImageUtils.saveBitmap(this ,imageAll.get(0).path ));
                        // If the saved file is missing no message is sent, so commImg keeps its
                        // previous value.
                        if (file.exists()) {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = file.getAbsolutePath();
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    //认证成功
    @Override
    public void AuthenSuccess() {
        pd.dismiss();
        // Success moves on to ExaminActivity and finishes this screen so back navigation skips it.
        startActivity(new Intent(AuthenticationActivity.this ,ExaminActivity.class) );
        finish();
    }

    //认证失败
    @Override
    public void AuthenFail(ErrorValue statusValues) {
        pd.dismiss();
        ToastUtils.ToastShortMessage(AuthenticationActivity.this ,statusValues.getMessage() );
    }

    /**
     *
     * 签名画像类
     */
    class SignatureDialog extends Dialog {
        private LinePathView linepathview;
        private TextView cancel_tv;
        private TextView confirm_tv;
        private Context context ;

        public SignatureDialog(@NonNull Context context) {
            super(context);
            this.context = context ;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View view = View.inflate(context, R.layout.dialog_signature, null);
            setContentView(view);
            setCanceledOnTouchOutside(false);

            linepathview = (LinePathView) view.findViewById(R.id.linepathview);

            cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
            cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);
            confirm_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An untouched pad is rejected with a toast and nothing is saved or uploaded.
                    if(linepathview.getTouched()) {
                        try {
                            String root = FileUtil.getSDPath();
                            if (root == null) {
                                // 没有 SD 卡时退回应用缓存目录
                                root = getCacheDir().getPath() + "/";
                            }
                            // The fixed file name means each confirm overwrites the same signature
                            // file.
                            signImg = root + "qm.png";
                            linepathview.save(signImg, false, 10);

                            pd = new ProgressDialog(AuthenticationActivity.this) ;
                            pd.setCanceledOnTouchOutside(false);
                            pd.setMessage("上传中...");
                            pd.show();
                            // Clearing first keeps a retried confirm from submitting ids left over
                            // from an earlier attempt.
                            ImgOssList.clear();
                            BUtils.upOssImg(new File(commImg), new UpLoadOssCallBack() {
                                @Override
                                public void onError(ErrorValue statusValues) {
                                    pd.dismiss();
                                    ToastUtils.ToastShortMessage(AuthenticationActivity.this ,statusValues.getMessage() );
                                }

                                @Override
                                public void onSuccess(String id) {
                                    ImgOssList.add(id) ;
                                    // The signature upload continues in the handler rather than
                                    // here, so it is started from the main thread.
                                    myHandler.sendEmptyMessage(1);
                                }
                            });
                        } catch (
                                Exception e
                                )

                        {
                            e.printStackTrace();
                            // pd can still be null when the failure happens before it is created
                            // on the first attempt.
                            if (pd != null) {
                                pd.dismiss();
                            }
                            ToastUtils.ToastShortMessage(AuthenticationActivity.this ,"签名保存失败" );
                        }
                    }else{
                        ToastUtils.ToastShortMessage(AuthenticationActivity.this ,"您没有签名~" );
                    }
                }
            });
        }

    }

    /**
     *
     * 拍照菜单弹窗窗口
     */
    public class PopupWindows extends PopupWindow {

        @SuppressWarnings("deprecation")
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.dialog_picture2, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout_bottom);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(false);
            setOutsideTouchable(false); // 单击空白区域不消失
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view.findViewById(R.id.dialog_modif_1);
            Button bt2 = (Button) view.findViewById(R.id.dialog_modif_2);
            Button bt3 = (Button) view.findViewById(R.id.dialog_modif_3);
            View backview = view.findViewById(R.id.back_view);

            backview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AuthenticationActivity.this, ImageGridActivity.class);
                    // The camera result comes back under request code 100 just like a gallery
                    // pick, so onActivityResult handles both the same way.
                    intent.putExtra(ImageGridActivity.EXTRA_TAKE, true); // 是否是直接打开相机
                    startActivityForResult(intent, 100);
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AuthenticationActivity.this, ImageGridActivity.class);
                    // Shares request code 100 with the camera button, and the previous picker
                    // result goes along as the IMAGES extra.
                    intent.putExtra("IMAGES", imageAll);
                    startActivityForResult(intent, 100);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }

}
