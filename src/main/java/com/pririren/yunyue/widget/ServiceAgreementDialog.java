/*
 * Shows a non-cancelable agreement prompt through a second Dialog that is created and shown in the
 * constructor. Its links open the service policy and privacy screens.
 */
package com.pririren.yunyue.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.ui.ServerPolicyActivity;
import com.pririren.yunyue.ui.ServerPrivacyActivity;

public class ServiceAgreementDialog extends Dialog {
  public   TextView txtXieyi,txtZhengce,txtZanbushiyong,txtTongyi;
    Context context;
    Dialog ad;
    public ServiceAgreementDialog(Context context) {
        super(context);
        this.context=context;
        // The visible window belongs to ad, not to this instance. Content is set on ad's window
        // after show, and dismiss is routed to ad.
        ad = new Dialog(context);
        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_service_agreement);
        window.setBackgroundDrawableResource(R.drawable.border_white_10dp);
        // Back presses and outside taps don't close it; callers close it through dismiss.
        ad.setCancelable(false);
        txtXieyi=(TextView) window.findViewById(R.id.txtXieyi);
        txtZhengce=(TextView) window.findViewById(R.id.txtZhengce);
        txtZanbushiyong=(TextView) window.findViewById(R.id.txtZanbushiyong);
        // The decline and agree views are public so that callers can attach their own click
        // handling.
        txtTongyi=(TextView) window.findViewById(R.id.txtTongyi);
        txtXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ServerPolicyActivity.class));
            }
        });
        txtZhengce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ServerPrivacyActivity.class));
            }
        });
    }

    public void setText(String text) {

    }

    /**
     * Closes only the inner dialog, since that is the one on screen.
     */
    @Override
    public void dismiss(){
        ad.dismiss();
    }
}
