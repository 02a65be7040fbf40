/*
 * A modal dialog with one confirm button that sends the user back to the login screen. Tapping the
 * button closes the tracked activities through the application object, starts LoginActivity and
 * dismisses the dialog. A caller can change the message with setTv_text once the dialog has been
 * created.
 */
package com.pririren.yunyue.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.ui.LoginActivity;

public class LogOutDialog extends Dialog {
    private TextView tv_text;
    private TextView ok_tv;

    public LogOutDialog(@NonNull Context context) {
        super(context);
    }

    public LogOutDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected LogOutDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout_hint);
        // The dialog ignores both touches outside it and the back key, so the confirm button is
        // the only way to leave it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The views are looked up here, so setTv_text works only after onCreate has run. That
        // happens on the first show() or create(). Before that, tv_text is null and setText throws
        // a NullPointerException.
        tv_text= (TextView) findViewById(R.id.tv_text);
        ok_tv= (TextView) findViewById(R.id.ok_tv);
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activities are closed before the login screen is started, so the new
                // LoginActivity is launched after the close has been requested.
                ZApplication.getInstance().closeAllActivity();
                Intent intent = new Intent(getContext(), LoginActivity.class);
                getContext().startActivity(intent);
                dismiss();
            }
        });
    }

    public void setTv_text(String text) {
        this.tv_text.setText(text);
    }
}
