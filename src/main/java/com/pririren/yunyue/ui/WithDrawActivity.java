/*
 * Lists the user's saved bank cards for withdrawal and lets them add, open or delete one. onCreate
 * builds WithDrawPresenterImpl with this activity as its view, sets up the RecyclerView, then
 * requests the list; results come back through getListSuccess or getListFail. BankCardAdapter
 * shares dataList and reports taps through the delegate methods: goToDetails opens
 * WithDrawApplyActivity with the card's fields, and goToDeleteBank asks for confirmation before
 * the presenter deletes. The item field carries the chosen card from the confirmation dialog to
 * deleteBankSuccess.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.BankCardAdapter;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.WithDrawPresenterImpl;
import com.pririren.yunyue.newvalue.BankCardValue;
import com.pririren.yunyue.newview.WithDrawView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 到银行卡提现 - 列表
 */
public class WithDrawActivity extends SwipeBackActivity implements View.OnClickListener, WithDrawView, BankCardAdapter.BankCardAdapterDelegate {

    private WithDrawPresenterImpl presenter;
    private RecyclerView mRecyclerView;
    private LinearLayout layoutAddCard;
    private TextView recentListTv;
    /**
     * Shared by reference with BankCardAdapter; each change here must be followed by
     * notifyDataSetChanged to show up.
     */
    private List<BankCardValue> dataList = new ArrayList<>();
    /**
     * Card pending deletion, set when the confirmation opens and removed from dataList in
     * deleteBankSuccess.
     */
    private BankCardValue item;
    private BankCardAdapter bankCardAdapter;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_drawnew);
        presenter = new WithDrawPresenterImpl(this);
        initView();
        initListener();
        // Requested only after initView, so the adapter and header exist when the presenter
        // answers.
        presenter.getWithDrawList();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        layoutAddCard = (LinearLayout) findViewById(R.id.layout_add_card);
        recentListTv = (TextView) findViewById(R.id.tixian_zuijin);
        // Header stays hidden until a non-empty list arrives.
        recentListTv.setVisibility(View.GONE);
        bankCardAdapter = new BankCardAdapter(this, dataList);
        bankCardAdapter.setBankCardAdapterDelegate(this);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(bankCardAdapter);
    }

    private void initListener() {
        layoutAddCard.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_add_card:
                startActivity(new Intent(this, AddBankCardActivity.class));
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    }

    @Override
    public void getListSuccess(List<BankCardValue> list) {
        // Results are appended to any existing entries; a null or empty list leaves the header
        // hidden and the data unchanged, though the adapter is still refreshed.
        if (list != null && list.size() > 0) {
            recentListTv.setVisibility(View.VISIBLE);
            dataList.addAll(list);
        }
        bankCardAdapter.notifyDataSetChanged();

    }

    @Override
    public void getListFail(ErrorValue errorValue) {
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override
    public void goToDetails(BankCardValue item) {
        // Extra keys match those WithDrawApplyActivity reads from its bundle; a missing key there
        // becomes the empty string.
        Intent intent = new Intent(this, WithDrawApplyActivity.class);
        intent.putExtra("tixianid", item.getTixianid());
        intent.putExtra("bankcardnum", item.getBankcardnum());
        intent.putExtra("truename", item.getTruename());
        intent.putExtra("bankname", item.getBankname());
        startActivity(intent);
    }

    @Override
    public void goToDeleteBank(final BankCardValue item) {
        // Remembered for deleteBankSuccess; opening a second prompt before the first delete
        // answers overwrites it.
        this.item = item;
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.title("删除").content("删除后无法恢复，确认删除此提现记录？").btnText("取消", "确认");
        materialDialog.show();
        materialDialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                materialDialog.dismiss();
            }
        });
        materialDialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                materialDialog.dismiss();
                // Deletion is requested by card id only after confirmation; the list changes only
                // once the presenter reports success.
                presenter.deleteBankCard(item.getId());
            }
        });

    }

    @Override
    public void deleteBankSuccess() {
        // List.remove(Object) uses equals and removes only the first match.
        dataList.remove(item);
        bankCardAdapter.notifyDataSetChanged();
        ToastUtils.toastError("删除成功");
    }

    @Override
    public void deleteBankFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }


}
