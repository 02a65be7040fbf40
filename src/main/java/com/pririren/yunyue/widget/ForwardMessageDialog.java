/*
 * Full-width dialog for forwarding a message. It shows a grid of contact and group targets taken
 * from the lists given to the constructor, through ForwardTargetAdapter, above send and cancel
 * buttons. Neither button closes the dialog itself; each only passes the tap on to the DialogClick
 * callback. That callback must be set with setDialogClick before the dialog is shown, because
 * onClick calls it without a check.
 */
package com.pririren.yunyue.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.ForwardTargetAdapter;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.GroupValue;
import com.lq.commen.utils.ScreenUtils;

import java.util.List;

public class ForwardMessageDialog extends Dialog implements View.OnClickListener{
    private TextView sendTv,cancelTv;
    private GridView gridView;
    private Context mContext;
    private DialogClick dialogClick;
    private List<ContactValue> userDetailValueList;
    private List<GroupValue> groupValues;
    public ForwardMessageDialog(Context context, List<ContactValue> userDetailValueList, List<GroupValue> groupValues) {
        super(context, R.style.dialog_style);
        this.userDetailValueList = userDetailValueList;
        this.groupValues = groupValues;
        this.mContext =  context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_forward_message);
        initView();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Set after setContentView so the window takes the full screen width; the height stays as
        // the style gives it.
        p.width = ScreenUtils.getScreenWidth(getContext());
        getWindow().setAttributes(p);//设置生效
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gridview);
        sendTv = (TextView) findViewById(R.id.tv_send);
        cancelTv = (TextView) findViewById(R.id.tv_cancel);
        sendTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        gridView.setAdapter(new ForwardTargetAdapter(mContext,userDetailValueList,groupValues));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Closing the dialog, if wanted, is left to the callback.
                dialogClick.cancel();
                break;
            case R.id.tv_send:
                dialogClick.send();
                break;
        }
    }

    public void setDialogClick(DialogClick dialogClick){
        this.dialogClick = dialogClick;
    }

    public interface DialogClick{
        void send();
        void cancel();
    }
}
