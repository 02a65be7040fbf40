/*
 * Shows a red-packet dialog built from one RedPacketValue. onCreate inflates the layout, wires the
 * clicks and then fills the views from the data. getRedPacketDataSuccess shows the sender's avatar
 * and name and picks one of three states: refunded after expiry, all grabbed, or still openable.
 * It stores that choice in type, and onClick reads type to decide which screen the link opens. The
 * open button starts a frame animation held in mFrameAnimation until close releases it.
 */
package com.pririren.yunyue.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.newvalue.RedPacketValue;
import com.pririren.yunyue.ui.RedPacketGroupDetailsActivity;
import com.pririren.yunyue.ui.RedPacketOfMyGrabListActivity;
import com.pririren.yunyue.utils.FrameAnimation;

public class LuckeyDialog extends Dialog implements View.OnClickListener {

    private ImageView iv_open, iv_close;
    private CircleImageView iv_avatar;
    private TextView tv_name, tv_msg, check_other_lucky;
    private RedPacketValue mData;
    private Context mcontext;
    /**
     * Stays 0 when the packet can still be opened; the link then does nothing on click, and it is
     * hidden in that state anyway.
     */
    private int type;//判断点击“看看大家手气”还是“查看我的抢红包记录”
    /**
     * Non-null from the first tap on the open button until stopAnim; onClick uses null to allow
     * only one start.
     */
    private FrameAnimation mFrameAnimation;

    /**
     * The 13 animation frames in play order; frame 7 appears twice in a row and frame 4 is reused
     * near the end.
     */
    private int[] mImgResIds = { R.mipmap.icon_open_red_packet1,
            R.mipmap.icon_open_red_packet2, R.mipmap.icon_open_red_packet3,
            R.mipmap.icon_open_red_packet4, R.mipmap.icon_open_red_packet5,
            R.mipmap.icon_open_red_packet6, R.mipmap.icon_open_red_packet7,
            R.mipmap.icon_open_red_packet7, R.mipmap.icon_open_red_packet8,
            R.mipmap.icon_open_red_packet9, R.mipmap.icon_open_red_packet4,
            R.mipmap.icon_open_red_packet10, R.mipmap.icon_open_red_packet11 };

    /**
     * Only keeps the data, because the views don't exist until onCreate, which binds them.
     */
    public LuckeyDialog(Context context, RedPacketValue data) {
        super(context, R.style.dialog_style);
        mcontext = context;
        mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_luckey);
        initView();
        // Must follow initView, because the method writes to the views that initView looks up.
        getRedPacketDataSuccess(mData);
    }

    private void initView(){
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_avatar = (CircleImageView) findViewById(R.id.iv_avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        check_other_lucky = (TextView) findViewById(R.id.check_other_lucky);
        iv_open =  (ImageView) findViewById(R.id.iv_open);

        iv_open.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        check_other_lucky.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.check_other_lucky:
                // Type 1 (expired and refunded) opens the user's own grab list. Type 2 (all
                // grabbed) opens the group details, passing the whole RedPacketValue as the
                // "RedPacketValue" extra.
                if(type == 1){
                    mcontext.startActivity(new Intent(mcontext,RedPacketOfMyGrabListActivity.class));
                }else if (type == 2){
                    Intent intent = new Intent(mcontext,RedPacketGroupDetailsActivity.class);
                    intent.putExtra("RedPacketValue",mData);
                    mcontext.startActivity(intent);
                }
                break;
            case R.id.iv_close:
                // Releases and clears the animation before dismissing, so a later tap on open
                // starts a new one.
                stopAnim();
                dismiss();
                break;
            case R.id.iv_open:
                // Only the first tap starts the animation; later taps are ignored until stopAnim
                // clears the field.
                if (mFrameAnimation == null) {
                    startAnim();
                }
                break;
            default:
                break;

        }
    }

    /**
     * 获取单个红包信息成功返回
     */
    public void getRedPacketDataSuccess(RedPacketValue data) {
        mData = data;
        // Expects getRed() and getSendUser() to return objects, since both are dereferenced here.
        RedPacketValue.RedBean redData = mData.getRed();

        // Loads the avatar as a bitmap, showing the default icon while loading and on error;
        // SOURCE caching keeps the original download on disk.
        Glide.with(mcontext).load(redData.getSendUser().getUser_logo()).asBitmap()
                .error(R.drawable.icon_default).placeholder(R.drawable.icon_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv_avatar);

        // The contact is looked up by send_user turned into a string. A non-empty local alias
        // beats the sender's nickname, so alias "A" gives "A的红包".
        ContactValue value = ContactDbOper.getInstance().getContactByUserId(redData.getSend_user() + "");
        if (value != null && !TextUtils.isEmpty(value.getFriend_alias())){
            tv_name.setText(value.getFriend_alias() + "的红包");
        }else {
            tv_name.setText(redData.getSendUser().getUser_nick_name() + "的红包");
        }

        // Expired case: is_refund 1 with a positive extra, e.g. 0.5, hides the open button and
        // points the link at the records screen.
        if(redData.getIs_refund() == 1 && redData.getExtra() > 0.0f){
            type = 1;
            tv_msg.setText("该红包已超过24小时，如已领取，可在“红包记录”中查看");
            check_other_lucky.setText("查看红包记录");
            check_other_lucky.setVisibility(View.VISIBLE);
            iv_open.setVisibility(View.GONE);
        }else {
            // Outside the expired case, a null redDetail is shown as fully grabbed; otherwise the
            // open button shows and the link hides.
            if(data.getRedDetail() == null){
                type = 2;
                tv_msg.setText("手慢了，红包已经被抢完");
                check_other_lucky.setText("看看大家手气");
                iv_open.setVisibility(View.GONE);
                check_other_lucky.setVisibility(View.VISIBLE);
            }else{
                iv_open.setVisibility(View.VISIBLE);
                check_other_lucky.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 启动红包拆开动画
     */
    public void startAnim(){
        // Built on iv_open with the 13 frames, 125 and true. The pause callback puts the first
        // frame back as the background.
        mFrameAnimation = new FrameAnimation(iv_open, mImgResIds, 125, true);
        mFrameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                Log.i("","start");
            }

            @Override
            public void onAnimationEnd() {
                Log.i("","end");
            }

            @Override
            public void onAnimationRepeat() {
                Log.i("","repeat");
            }

            @Override
            public void onAnimationPause() {
                iv_open.setBackgroundResource(R.mipmap.icon_open_red_packet1);
            }
        });
    }

    public  void stopAnim(){
        // Does nothing when no animation exists, so close works whether or not open was tapped.
        if(mFrameAnimation != null){
            mFrameAnimation.release();
            mFrameAnimation = null;
        }
    }
}
