/*
 * Comment-entry dialog built on the flyco BaseDialog. onCreateView inflates a white rounded layout
 * at 85% of the width and stores its four views, and setUiBeforShow wires those stored views, so
 * it must run after onCreateView. Typing updates a hint with the characters remaining out of 500.
 * Cancel only closes the dialog, and release closes it and hands the typed text to the delegate
 * set through setCommentReleaseDelegate.
 */
package com.pririren.yunyue.widget;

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
    private TextView txt_limit_tip;
    private TextView tv_release, tv_cancel;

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

        et_commit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Recomputed after every edit; example: 120 characters typed gives "剩余380字".
                int sur_count = 500 - content.length();
                txt_limit_tip.setText("剩余" + sur_count + "字");

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDialog.this.dismiss();
            }
        });

        tv_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the delegate runs; with no delegate set, the typed
                // text is simply dropped.
                CommentDialog.this.dismiss();
                if (mDelegate != null) {
                    mDelegate.commentRelease(et_commit_content.getText().toString());
                }
            }
        });

        return false;
    }


    /**
     * The delegate is read at the moment release is tapped, so it may be set any time before then.
     */
    public void setCommentReleaseDelegate(CommentReleaseDelegate _delegate) {
        mDelegate = _delegate;
    }

    public interface CommentReleaseDelegate {
        void commentRelease(String content);
    }
}
