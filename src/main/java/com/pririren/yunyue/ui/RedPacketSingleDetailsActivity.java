/*
 * Shows the details of a single-recipient red packet passed in the launching Intent under the
 * extra "RedPacketValue". The header shows the sender's avatar and name, the title, the amount and
 * the claim status. RedPacketAdapter lists the claims, and a footer link opens the
 * received-records list. Everything is filled once in onCreate, after initView and with no network
 * request. A saved friend alias from the local contact database replaces the sender's nickname,
 * and the status wording and the visibility of the amount and wallet link depend on whether the
 * current user sent the packet.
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
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.newvalue.RedPacketValue;
import com.pririren.yunyue.widget.CircleImageView;

/**
 * 红包单人抢详情
 */
public class RedPacketSingleDetailsActivity extends SwipeBackActivity implements View.OnClickListener {
    private ListView lv_posts;
    private Button btnNext;
    private ImageView btnLeft;
    private TextView tvTitle;
    private RedPacketAdapter redPacketAdapter;
    private View topView;
    private View bottomView;
    private TextView tv_myrecode;
    private CircleImageView redOwnerAvatar;
    private TextView tvRedOwnerNickName;//红包所有者昵称
    private TextView tvRedOwnerDescrip;//红包描述语
    private TextView tvMyMoneyOfRedPacket;//红包金额
    private TextView tvRedPacketCount;//领取进度或领取状态
    private TextView tvInWallet;//进入钱包

    private RedPacketValue mData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views exist; setParameter uses it without a null check, so the extra has
        // to be present.
        mData = (RedPacketValue) getIntent().getSerializableExtra("RedPacketValue");
        setContentView(R.layout.activity_red_packet_single_details);
        initView();
        // Has to follow initView, since it writes into the header views found there.
        setParameter();
    }

    private void initView() {
        btnLeft = ((ImageView) findViewById(R.id.btn_back));
        btnLeft.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("红包详情");
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setVisibility(View.GONE);
        lv_posts = (ListView) findViewById(R.id.lv_posts);
        lv_posts.setSelector(new ColorDrawable(0));
        // The header is inflated without a parent and added as a non-selectable list header.
        topView = LayoutInflater.from(this).inflate(R.layout.activity_red_packet_group_details_top, null);
        redOwnerAvatar = ((CircleImageView) topView.findViewById(R.id.red_packet_owner_avatar));
        tvRedOwnerNickName = ((TextView) topView.findViewById(R.id.red_packet_owner_nick_name));
        tvRedOwnerDescrip = ((TextView) topView.findViewById(R.id.red_packet_descrip));
        tvMyMoneyOfRedPacket = ((TextView) topView.findViewById(R.id.red_packet_my_money));
        tvInWallet = (TextView) topView.findViewById(R.id.tv_in_wallet);
        tvInWallet.setOnClickListener(this);
        tvRedPacketCount = (TextView) topView.findViewById(R.id.red_packet_count);
        lv_posts.addHeaderView(topView, null, false);
        // The footer carries the link that opens the received-records list; it is also
        // non-selectable.
        bottomView = LayoutInflater.from(this).inflate(R.layout.activity_red_packet_rootview, null);
        tv_myrecode = ((TextView) bottomView.findViewById(R.id.tv_check_red_list));
        lv_posts.addFooterView(bottomView, null, false);
        redPacketAdapter = new RedPacketAdapter(this, 1);
        lv_posts.setAdapter(redPacketAdapter);
        tv_myrecode.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_check_red_list:
                startActivity(new Intent(this, RedPacketOfMyGrabListActivity.class));
                break;
            case R.id.tv_in_wallet:
                startActivity(new Intent(this, WalletActivity.class));
                break;
        }
    }

    private void setParameter() {
        RedPacketValue.RedBean data = mData.getRed();
        Glide.with(this).load(data.getSendUser().getUser_logo()).asBitmap()
                .error(R.drawable.icon_default)
                .placeholder(R.drawable.icon_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(redOwnerAvatar);
        //获取好友数据
        ContactValue value = ContactDbOper.getInstance().getContactByUserId(data.getSend_user() + "");
        // The alias is used only when a contact row exists and its alias is non-empty; otherwise
        // the sender's nickname from the packet is shown.
        if (value != null && !TextUtils.isEmpty(value.getFriend_alias())) {
            tvRedOwnerNickName.setText(value.getFriend_alias() + "的红包");
        } else {
            tvRedOwnerNickName.setText(data.getSendUser().getUser_nick_name() + "的红包");
        }
        tvRedOwnerDescrip.setText(data.getRed_title());
        tvMyMoneyOfRedPacket.setText(data.getSend_money() + "元");
        // A null detail list counts as zero claims.
        int othernum = data.getRedDetailList() == null ? 0 : data.getRedDetailList().size();//已领取红包个数
        int num = data.getNum();//总共多少个
        //接收方显示领取进度，发送方显示领取状态
        if (!(UserUtils.getUserId() == data.getSend_user())) {
            tvRedPacketCount.setText("领取红包" + othernum + "/" + num);
        } else {
            if (num != othernum) {
                tvRedPacketCount.setText("红包金额" + data.getSend_money() + "元，等待对方领取");
            } else {
                tvRedPacketCount.setText("1个红包共" + data.getSend_money() + "元，对方已领取");
            }
        }
        // The amount and the wallet link are shown only to users other than the sender.
        if (UserUtils.getUserId() != data.getSend_user()) {
            //显示
            tvMyMoneyOfRedPacket.setVisibility(View.VISIBLE);
            tvInWallet.setVisibility(View.VISIBLE);
        } else {
            tvMyMoneyOfRedPacket.setVisibility(View.GONE);
            tvInWallet.setVisibility(View.GONE);
        }
        // The adapter gets the detail list together with the packet's extra value, so its rows can
        // show both.
        redPacketAdapter.setData(data.getRedDetailList(), data.getExtra());
    }
}
