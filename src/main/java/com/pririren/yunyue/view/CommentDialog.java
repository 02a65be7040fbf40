/*
 * Shows a comment editor dialog. onCreateView inflates the layout, sets the width to 85% of the
 * screen, gives it a white background with 5dp rounded corners and keeps references to the views.
 * setUiBeforShow then wires up the remaining-character counter and both buttons. Pressing release
 * closes the dialog and passes the typed text to the delegate, if one is set.
 */
package com.pririren.yunyue.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.pririren.yunyue.R;

public class CommentDialog extends BaseDialog {


    private EditText et_commit_content;
    private TextView txt_limit_tip, tv_release, tv_cancel;

    /**
     * Optional; when it is null, pressing release only closes the dialog.
     */
    private CommentReleaseDelegate mDelegate;
    public CommentDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.view_comment_dialog, null);
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        et_commit_content = (EditText) inflate.findViewById(R.id.et_commit_content);
        txt_limit_tip = (TextView) inflate.findViewById(R.id.txt_limit_tip);
        tv_release = (TextView) inflate.findViewById(R.id.tv_release);
        tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);

        return inflate;
    }

    @Override
    public boolean setUiBeforShow() {
        // Until the first edit, the tip keeps whatever text the layout gives it.
        et_commit_content.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content=s.toString();
                // Counts down from 500. For example, 120 typed characters shows 剩余380字, and the
                // count goes negative once the text passes 500.
                int sur_count= 500-content.length();
                txt_limit_tip.setText("剩余"+sur_count+"字");

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first. The text is read afterwards from the retained
                // EditText field, so it is still available.
                dismiss();
                if(null!=mDelegate)
                {
                    mDelegate.commentRelease(et_commit_content.getText().toString());
                }
            }
        });


        return false;
    }

    public void setCommentReleaseDelegate(CommentReleaseDelegate _delegate)
    {
        this.mDelegate=_delegate;
    }
    public interface CommentReleaseDelegate {
         void commentRelease(String content);
    }


}
