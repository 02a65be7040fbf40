package com.pririren.yunyue.business.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pririren.yunyue.ui.MipcaActivityCapture;

/**
 * 扫描送测商品的条码（MyGoodsListFragment，forResult）：扫到的内容以 "code" 返回
 */
public class ScanActivity2 extends MipcaActivityCapture {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitleText("扫描条形码");
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Intent intent = new Intent();
        intent.putExtra("code", result);
        setResult(RESULT_OK, intent);
        finish();
    }
}
