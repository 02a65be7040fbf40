/*
 * Dialog that shares one link, described by a title, content text, image URL and target URL, to
 * one of six destinations. Two are in-app screens opened by Intent; four are external platforms
 * reached through ShareSDK. Callers fill the four values with the chained setters, then show the
 * dialog. onCreate inflates the layout, initialises the SDK and binds every row and the cancel
 * button to onClick. onClick reads the fields at tap time, so they may change until a row is
 * tapped, and each share branch dismisses the dialog after launching its share.
 */
package com.pririren.yunyue.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.ShareValue;
import com.pririren.yunyue.ui.AddPostRewardActivity;
import com.pririren.yunyue.ui.ContactChooseActivity;

import java.util.HashMap;

public class ShareDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private LinearLayout layout_share_yunyue,
            layout_share_yunyue_zone,
            layout_share_wx,
            layout_share_wx_zone,
            layout_share_qq,
            layout_share_qq_zone;

    private TextView btnCancel;
    private String shareTitle;//分享的标题
    private String shareContent;//分享的内容
    private String shareImageUrl;//分享的图片url
    private String shareUrl;//分享的链接

    /**
     * The context is kept both for starting the in-app share screens and for the ShareSDK init,
     * and the dialog_style theme is passed to the base Dialog.
     */
    public ShareDialog(Context context) {
        super(context, R.style.dialog_style);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_share);

        // ShareSDK is initialised on every creation, before any row can be tapped, so the
        // ShareSDK.getPlatform lookups in onClick find a ready SDK.
        ShareSDK.initSDK(mContext);

        // initView must run before initListener, because initListener dereferences every view
        // field that initView assigns.
        initView();
        initListener();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        btnCancel = (TextView) findViewById(R.id.btn_cancel);

        layout_share_yunyue = (LinearLayout) findViewById(R.id.layout_share_yunyue);
        layout_share_yunyue_zone = (LinearLayout) findViewById(R.id.layout_share_yunyue_zone);
        layout_share_wx = (LinearLayout) findViewById(R.id.layout_share_wx);
        layout_share_wx_zone = (LinearLayout) findViewById(R.id.layout_share_wx_zone);
        layout_share_qq = (LinearLayout) findViewById(R.id.layout_share_qq);
        layout_share_qq_zone = (LinearLayout) findViewById(R.id.layout_share_qq_zone);
    }

    private void initListener(){
        btnCancel.setOnClickListener(this);

        layout_share_yunyue.setOnClickListener(this);
        layout_share_yunyue_zone.setOnClickListener(this);
        layout_share_wx.setOnClickListener(this);
        layout_share_wx_zone.setOnClickListener(this);
        layout_share_qq.setOnClickListener(this);
        layout_share_qq_zone.setOnClickListener(this);
    }

    /**
     * Each setter returns this for chaining, e.g. new
     * ShareDialog(ctx).setShareTitle(t).setShareUrl(u).show(). A value never set stays null and is
     * passed on as null.
     */
    public ShareDialog setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    public ShareDialog setShareContent(String shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    public ShareDialog setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
        return this;
    }

    public ShareDialog setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    /**
     * Makes the two in-app rows visible. The fields are only assigned in onCreate, so this must be
     * called after the dialog has been shown, or it dereferences null views.
     */
    public void showYunYue(){
        layout_share_yunyue.setVisibility(View.VISIBLE);
        layout_share_yunyue_zone.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses, and an unknown id falls to default with no effect.
        switch (v.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
            // In-app chat share opens the contact picker with group selection allowed, the share
            // flags set and all four values passed as extras.
            case R.id.layout_share_yunyue:
                // Any exception while building or starting the Intent is only printed, and
                // dismiss() is then skipped, so the dialog stays open.
                try {
                    ShareValue shareValue = new ShareValue();

                    shareValue.setUrl(shareUrl);
                    shareValue.setImageUrl(shareImageUrl);
                    shareValue.setTitle(shareTitle);
                    shareValue.setContent(shareContent);

                    //分享到聊天朋友
                    mContext.startActivity(
                            new Intent(mContext, ContactChooseActivity.class)
                                    .putExtra("type", 2)//选择类型
                                    .putExtra("isSelectGroup", true)//是否可以选择群组
                                    .putExtra("isShare", true)//标记是否为共享
                                    .putExtra("shareTitle", shareTitle)
                                    .putExtra("shareContent", shareContent)
                                    .putExtra("shareImageUrl", shareImageUrl)
                                    .putExtra("shareUrl", shareUrl)
                                    .putExtra("isMessage",true)
                    );
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // In-app feed share passes the URL, the image URL and the title, the title under the
            // community_content key; shareContent is not passed to this screen.
            case R.id.layout_share_yunyue_zone:
                //分享到云约朋友圈
                mContext.startActivity(new Intent(mContext, AddPostRewardActivity.class)
                        .putExtra("community_url",shareUrl)
                        .putExtra("community_content",shareTitle)
                        .putExtra("imgUrl",shareImageUrl)
                        .putExtra("community_type",3));

                dismiss();
                break;
            // WeChat friend share is sent as a web-page card. With SHARE_WEBPAGE the URL is the
            // link the card opens, and the image is given as a network address, not a local file.
            case R.id.layout_share_wx:
                Wechat.ShareParams wxSp = new Wechat.ShareParams();
                wxSp.setTitle(shareTitle);
                wxSp.setUrl(shareUrl);
                wxSp.setText(shareContent);
                wxSp.setImageUrl(shareImageUrl);//网络地址
                wxSp.setShareType(Platform.SHARE_WEBPAGE);
                // The outcome of share() is reported to platformActionListener, which only logs
                // it, so the dialog is dismissed without waiting for that outcome.
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);//分享到好友
                wechat.setPlatformActionListener(platformActionListener);
                wechat.share(wxSp);
                dismiss();
                break;
            // Moments share uses the same four fields and share type as the WeChat branch, but
            // goes through the WechatMoments platform.
            case R.id.layout_share_wx_zone:
                WechatMoments.ShareParams wmSp = new WechatMoments.ShareParams();
                wmSp.setTitle(shareTitle);
                wmSp.setUrl(shareUrl);
                wmSp.setText(shareContent);
                wmSp.setImageUrl(shareImageUrl);//网络地址
                wmSp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);//分享到朋友圈
                wechatMoments.setPlatformActionListener(platformActionListener);
                wechatMoments.share(wmSp);
                dismiss();
                break;
            // QQ share sets the link with setTitleUrl, the title's hyperlink, rather than setUrl,
            // and it sets no share type.
            case R.id.layout_share_qq:
                QQ.ShareParams qqsp = new QQ.ShareParams();

                qqsp.setTitle(shareTitle);
                qqsp.setTitleUrl(shareUrl); // 标题的超链接
                qqsp.setText(shareContent);
                qqsp.setImageUrl(shareImageUrl);//网络地址

                Platform qq = ShareSDK.getPlatform(QQ.NAME); //分享到QQ
                qq.setPlatformActionListener(platformActionListener);
                qq.share(qqsp);
                dismiss();
                break;
            // QZone reuses QQ.ShareParams. Besides the QQ fields, it names the source site with
            // the title and URL and asks for a web-page share.
            case R.id.layout_share_qq_zone:
                QQ.ShareParams qzsp = new QQ.ShareParams();

                qzsp.setTitle(shareTitle);
                qzsp.setTitleUrl(shareUrl); // 标题的超链接
                qzsp.setText(shareContent);
                qzsp.setImageUrl(shareImageUrl);//网络地址
                qzsp.setSite(shareTitle);
                qzsp.setSiteUrl(shareUrl);
                qzsp.setShareType(Platform.SHARE_WEBPAGE);
                Platform qzone = ShareSDK.getPlatform(QZone.NAME); //分享到QQ空间
                qzone.setPlatformActionListener(platformActionListener);
                qzone.share(qzsp);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * One listener is shared by all four external platforms. Each callback only writes to the log
     * under the tag "TAG", so success, failure and cancel give the user no feedback here.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.d("TAG","onComplete  --->  分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e("TAG","onError ----> 分享失败"+throwable.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.d("TAG","onCancel  --->  分享取消");
        }
    };
}
