/*
 * Shows the details of a red packet passed in as a serialized RedPacketValue extra. A ListView
 * carries a header with the sender's avatar, name, title, the current user's share and the claim
 * count, then one row per claim through RedPacketAdapter, and a footer link to the records screen.
 * initView builds the header, footer and adapter before onCreate reads the extra, so setParameter
 * can fill those views. Without the extra, the header keeps its layout defaults and the list stays
 * empty. Clicks on back, wallet and records are routed through one onClick.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.RedPacketAdapter;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.newvalue.RedPacketValue;
import com.pririren.yunyue.widget.CircleImageView;

public class RedPacketGroupDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnLeft;
    private TextView tvTitle;
    private Button btnNext;
    private View topView;
    private View bottomView;
    private ListView lv_posts;
    private CircleImageView redOwnerAvatar;
    private TextView tvRedOwnerNickName;
    private ImageView imgPin;
    private TextView tvRedOwnerDescrip;
    private TextView tvMyMoneyOfRedPacket;
    private TextView tvInWallet;
    private TextView tvRedPacketCount;
    private RedPacketAdapter redPacketAdapter;
    private RedPacketValue mData;
    private int redId;
    private TextView tv_myrecode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to -1 when the intent does not carry it.
        redId = getIntent().getIntExtra("redId", -1);
        setContentView(R.layout.activity_red_packet_group_details);
        // This call must come before setParameter, because it creates the header views and the
        // adapter that setParameter writes into.
        initView();//初始化视图
        mData = (RedPacketValue) getIntent().getSerializableExtra("RedPacketValue");
        // The header and list are filled only when the caller supplied the packet object.
        if (mData != null) {
            setParameter();
        }
    }

    private void initView() {
        btnLeft = (ImageView) findViewById(R.id.btn_back);//左侧按钮
        btnLeft.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);//标题
        tvTitle.setText("红包详情");
        tvTitle.setVisibility(View.VISIBLE);
        btnNext = (Button) findViewById(R.id.btn_next);//右侧按钮
        btnNext.setVisibility(View.GONE);
        lv_posts = (ListView) findViewById(R.id.lv_posts);
        // A fully transparent selector, colour 0, stops rows showing a highlight background.
        lv_posts.setSelector(new ColorDrawable(0));//listview拖动不背景黑色
        /** listview的头部 **/
        topView = LayoutInflater.from(this).inflate(R.layout.activity_red_packet_group_details_top, null);
        redOwnerAvatar = (CircleImageView) topView.findViewById(R.id.red_packet_owner_avatar);
        tvRedOwnerNickName = (TextView) topView.findViewById(R.id.red_packet_owner_nick_name);
        imgPin = (ImageView) topView.findViewById(R.id.img_pin);
        tvRedOwnerDescrip = (TextView) topView.findViewById(R.id.red_packet_descrip);
        tvMyMoneyOfRedPacket = (TextView) topView.findViewById(R.id.red_packet_my_money);
        tvInWallet = (TextView) topView.findViewById(R.id.tv_in_wallet);
        tvInWallet.setOnClickListener(this);//到钱包
        tvRedPacketCount = (TextView) topView.findViewById(R.id.red_packet_count);
        // Passing false keeps the header from being clickable as a row. Headers and footers are
        // added before setAdapter, which older ListView versions require.
        lv_posts.addHeaderView(topView, null, false);//加到listview
        //listview的底部
        bottomView = LayoutInflater.from(this).inflate(R.layout.activity_red_packet_rootview, null);
        tv_myrecode = (TextView) bottomView.findViewById(R.id.tv_check_red_list);
        tv_myrecode.setOnClickListener(this);//红包记录
        lv_posts.addFooterView(bottomView, null, false);//加到listview
        redPacketAdapter = new RedPacketAdapter(this, 2);
        lv_posts.setAdapter(redPacketAdapter);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back button, the header's wallet link and the footer's records
        // link, told apart by view id.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_in_wallet:
                startActivity(new Intent(this, WalletActivity.class));
                break;
            case R.id.tv_check_red_list:
                startActivity(new Intent(this, RedPacketRecordActivity.class));
                break;

        }
    }

    /**
     * 设置参数
     */
    private void setParameter() {
        // getRed() is dereferenced without a check, so a packet object without its red data would
        // throw here.
        RedPacketValue.RedBean redData = mData.getRed();
        Glide.with(this)
                .load(redData.getSendUser().getUser_logo())
                .asBitmap()
                .error(R.drawable.icon_default)
                .placeholder(R.drawable.icon_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(redOwnerAvatar);//红包发送者头像
        // The sender id is turned into a string to look up a saved contact. A non-empty contact
        // alias wins over the sender's own nickname, so alias "Bob" gives "Bob的红包". A missing
        // contact or an empty alias falls back to the nickname.
        ContactValue contactValue = ContactDbOper.getInstance().getContactByUserId(redData.getSend_user() + "");
        if (contactValue != null && !TextUtils.isEmpty(contactValue.getFriend_alias())) {
            tvRedOwnerNickName.setText(contactValue.getFriend_alias() + "的红包");//红包发送者昵称
        } else {
            tvRedOwnerNickName.setText(redData.getSendUser().getUser_nick_name() + "的红包");//红包发送者昵称
        }
        tvRedOwnerDescrip.setText(redData.getRed_title());//红包描述
        // A missing claim record, or one with id 0, means the current user took nothing, so the
        // amount line is hidden. Otherwise it shows the claimed price followed by 元.
        if (mData.getRedDetail()==null||mData.getRedDetail().getId() == 0) {//没抢到红包
            tvMyMoneyOfRedPacket.setVisibility(View.GONE);
        } else {//抢到红包
            tvMyMoneyOfRedPacket.setText(mData.getRedDetail().getGet_red_price() + "元");
        }
        // A null claim list counts as 0. For example, 3 claims out of num 10 with send_money 50
        // gives "领取红包3/10个,总金额为50元".
        int count = redData.getRedDetailList() == null ? 0 : redData.getRedDetailList().size();//抢走红包的人数
        int sum = redData.getNum();//一共发了多少个红包
        tvRedPacketCount.setText("领取红包" + count + "/" + sum + "个," + "总金额为" + redData.getSend_money() + "元");
        // Only red_way 0 shows the pin. For other values the pin keeps whatever visibility the
        // header layout gives it.
        if (redData.getRed_way() == 0) {//显示标志大头针
            imgPin.setVisibility(View.VISIBLE);
        }
        // The claim list, which may be null, is passed to the adapter together with the packet's
        // extra data.
        redPacketAdapter.setData(redData.getRedDetailList(), redData.getExtra());
    }
}
