/*
 * Restricts an EditText to money amounts with at most two decimals. Once setListener is called,
 * every text change posts the new text to handler. The handler normalizes it: a leading point
 * becomes "0.", a third decimal is removed and leading zeros are stripped. It then reports the
 * result to the EndListening callback. flag stays false while the handler rewrites the text, so
 * its own setText calls are not posted again.
 */
package com.pririren.yunyue.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import java.math.BigInteger;

public class MoneyEditText extends EditText {
    /**
     * 输入监听开关：handler 中修改输入框内容时会再次触发
     * beforeTextChanged --> onTextChanged --> afterTextChanged，
     * 处理期间置为 false，避免重复处理，处理完成后恢复为 true。
     */
    boolean flag = true;
    /**
     * Optional; every report checks it for null, so results are simply dropped when none is set.
     */
    private EndListening listening;

    public interface EndListening {
        void onEndListening(String result);
    }

    public void setListening(EndListening listening) {
        this.listening = listening;
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                flag = false;
                String result = (String) msg.obj;
                if (result.contains(".")) {
//                    小数点的索引位置
                    int index = result.indexOf(".");
//                    小数点在首位时补 0
                    if (index == 0) {
                        // Any text that starts with a point, e.g. ".5", is replaced by "0." with
                        // the cursor after the point.
                        setText("0.");
                        setSelection(2);
                        if (listening != null) listening.onEndListening("0.");
                    } else {
                        // length minus index counts the point plus the decimals. For "12.345" that
                        // is 6 − 2 = 4 > 3, so it becomes "12.34".
                        if (result.length() - index > 3) {
//                      小数超过两位，去掉最后输入的字符
                            result = result.substring(0, result.length() - 1);
                            setText(result);
                            setSelection(result.length());
                            if (listening != null)
                                listening.onEndListening(result);
                        } else {
//                        小数两位及以下，直接使用
                            if (listening != null)
                                listening.onEndListening(result);
                        }
                    }
                } else {
//                    没有小数点：内容为空直接返回，否则去掉开头多余的 0
                    if (TextUtils.isEmpty(result)) {
                        // This path returns early, so it restores flag itself instead of reaching
                        // the reset at the end.
                        flag = true;
                        if (listening != null) listening.onEndListening("");
                        return;
                    }
                    // BigInteger drops leading zeros, so "007" becomes "7" and "0" stays "0".
                    BigInteger a = new BigInteger(result);
                    result = a + "";
                    setText(result);
                    setSelection(result.length());
                    if (listening != null) listening.onEndListening(result);
                }
                flag = true;
            }
        }
    };

    //        初始化 输入框控制 key监听
    public void setListener() {
        // Must be called once to turn filtering on. It sets a decimal number input type and a key
        // listener that takes digits and a decimal point, with no sign.
        setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
//                设置键入的key
        setKeyListener(new DigitsKeyListener(false, true));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Skipped while the handler rewrites the text. Otherwise the text is sent to the
                // handler as message 1 rather than being changed inside the watcher.
                if (MoneyEditText.this.flag) {
                    Message msg = Message.obtain();
                    msg.obj = s.toString();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        });
    }
}
