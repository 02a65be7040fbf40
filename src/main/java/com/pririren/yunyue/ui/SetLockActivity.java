package com.pririren.yunyue.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Xml;
import android.widget.TextView;

import com.pririren.yunyue.Constant;
import com.pririren.yunyue.utils.FileUtil;
import com.pririren.yunyue.R;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.CustomLockView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.xmlpull.v1.XmlSerializer;

/**
 * 设置手势密码：绘制两次一致后保存。保存方式与 AccountSecurityActivity / LoginLockActivity 的读取一致：
 * Constant.ALBUM_PATH + user_phone + "_2/lock/lock.xml"（lock/psw/isHasPsw）和 "lnUser" 的 app_lock / has_app_lock，
 * 手势串为逗号分隔的点序号（LockUtil.stringToIntArray 可解析）。
 */
public class SetLockActivity extends SwipeBackActivity {

    private TextView tvHint;
    private int[] firstIndexs;//第一次绘制的手势
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_lock);
        setTitleText("设置手势密码");
        sharedPreferences = getSharedPreferences("lnUser", MODE_PRIVATE);
        tvHint = (TextView) findViewById(R.id.tv_lock_hint);
        CustomLockView cl = (CustomLockView) findViewById(R.id.cl_set_lock);
        cl.setStatus(0);
        cl.setShow(true);
        cl.setOnCompleteListener(new CustomLockView.OnCompleteListener() {
            @Override
            public void onComplete(int[] indexs) {
                if (firstIndexs == null) {
                    firstIndexs = indexs;
                    tvHint.setTextColor(getResources().getColor(R.color.text_dark));
                    tvHint.setText("请再次绘制解锁图案");
                } else if (Arrays.equals(firstIndexs, indexs)) {
                    if (saveLockPassWord(indexs)) {
                        ToastUtils.ToastShortMessage(SetLockActivity.this, "手势密码设置成功");
                        finish();
                    } else {
                        ToastUtils.ToastShortMessage(SetLockActivity.this, "手势密码保存失败");
                    }
                } else {
                    firstIndexs = null;
                    tvHint.setTextColor(getResources().getColor(R.color.red));
                    tvHint.setText("与上次绘制不一致，请重新绘制");
                }
            }

            @Override
            public void onError() {
                tvHint.setTextColor(getResources().getColor(R.color.red));
                tvHint.setText("至少连接4个点，请重新绘制");
            }
        });
    }

    private boolean saveLockPassWord(int[] indexs) {
        StringBuilder psw = new StringBuilder();
        for (int i = 0; i < indexs.length; i++) {
            if (i > 0) {
                psw.append(",");
            }
            psw.append(indexs[i]);
        }
        String userPhone = sharedPreferences.getString("user_phone", "");
        File filePath = new File(Constant.ALBUM_PATH + userPhone + "_2/lock/");
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(filePath, "lock.xml"));
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(fos, "utf-8");
            serializer.startDocument("utf-8", true);
            serializer.startTag(null, "lock");

            serializer.startTag(null, "psw");
            serializer.text(psw.toString());
            serializer.endTag(null, "psw");

            serializer.startTag(null, "isHasPsw");
            serializer.text("true");
            serializer.endTag(null, "isHasPsw");

            serializer.endTag(null, "lock");
            serializer.endDocument();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            FileUtil.closeQuietly(fos);
            return false;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("app_lock", psw.toString());
        editor.putString("has_app_lock", "true");
        editor.commit();
        return true;
    }
}
