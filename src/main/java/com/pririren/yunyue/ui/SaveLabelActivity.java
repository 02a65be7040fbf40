/*
 * Creates or edits a contact label: a name field plus a drag-sort grid of member user ids, with a
 * delete button shown only in edit mode. The member list userList is filled from the launching
 * intent, displayed by LabelGridItemAdapter, and replaced as a whole when the contact chooser
 * returns. Saving, renaming and deleting all go through SaveLabelPresenterImpl, which answers
 * through the SaveLabelView callbacks. Each success shows a toast and closes the screen; each
 * failure shows the server message and keeps the screen open.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.ralnorel.ImagePicker;
import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.LabelGridItemAdapter;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.dgsort.DragSortGridView;
import com.pririren.yunyue.newpresenter.SaveLabelPresenterImpl;
import com.pririren.yunyue.newview.SaveLabelView;
import com.pririren.yunyue.utils.GlideImageLoader;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

import java.util.ArrayList;
import java.util.List;

public class SaveLabelActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
        , SaveLabelView, LabelGridItemAdapter.LabelGridItemAdapterDelegate {

    /**
     * Read once from the "isEdit" extra; it decides the title, whether the delete button appears,
     * and whether saving creates a new label or updates labelId.
     */
    private boolean isEdit;
    private EditText edlabelname;
    private DragSortGridView mGridView;
    private LabelGridItemAdapter itemAdapter;
    /**
     * Rebuilt from userList each time the chooser is opened, so the chooser receives contact
     * objects rather than bare ids.
     */
    private ArrayList<ContactValue> dataList = new ArrayList<>();
    /**
     * The same list object is handed to the grid adapter and sent to the presenter on save; it is
     * only changed in place (addAll, add, clear), never reassigned.
     */
    private List<Integer> userList = new ArrayList<>();

    private SaveLabelPresenterImpl saveLabelPresenter;
    private SVProgressHUD mSVProgressHUD;

    private ImagePicker imagePicker;

    private Button btn_label_del;

    private String labelName;
    /**
     * Stays -1 when no "labelId" extra is sent, as in create mode; it is only read for updating
     * and deleting.
     */
    private int labelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_save);
        mSVProgressHUD = new SVProgressHUD(this);
        isEdit = getIntent().getBooleanExtra("isEdit", false);

        // Ids can arrive both as a "userList" extra and as contacts in "contactList"; both sources
        // are appended, so an id present in both ends up in the list twice.
        List<Integer> intList = (ArrayList<Integer>) getIntent().getSerializableExtra("userList");
        if (intList != null) {
            userList.addAll(intList);
        }

        labelName = getIntent().getStringExtra("labelName");
        labelId = getIntent().getIntExtra("labelId", -1);
        List<ContactValue> intentList = (ArrayList<ContactValue>) getIntent().getSerializableExtra("contactList");
        if (intentList != null) {
            for (ContactValue contactValue : intentList) {
                // Each incoming contact is reduced to its friend id, so the grid and the save
                // request work with ids only.
                userList.add(Integer.valueOf(contactValue.getUser_friend_id()));
            }
        }
        // The picker configured here is passed into the grid adapter in initViews.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(true);               //是否为多选
        imagePicker.setCrop(false);                   //是否需要剪裁
        imagePicker.setShowCamera(false);               //是否显示拍照按钮
        saveLabelPresenter = new SaveLabelPresenterImpl(this);
        initViews();
        initListener();
    }

    private void initViews() {
        edlabelname = (EditText) findViewById(R.id.ed_label_name);
        btn_label_del = (Button) findViewById(R.id.btn_label_del);

        if (isEdit) {
            setTitleText("修改标签");
            edlabelname.setText(labelName);
            btn_label_del.setVisibility(View.VISIBLE);
            // The click listener is registered only in edit mode, so onClick only receives
            // delete-button clicks there.
            btn_label_del.setOnClickListener(this);
        } else {
            setTitleText("创建标签");
            btn_label_del.setVisibility(View.GONE);
        }
        mGridView = (DragSortGridView) findViewById(R.id.label_gridview);
        mGridView.setAppearingDrawable(R.drawable.appearing);
        mGridView.setDisappearingDrawable(R.drawable.disappearing);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setHorizontalSpacing(5);
        mGridView.setOnItemClickListener(SaveLabelActivity.this);
        // The adapter is given userList itself, the same object that onActivityResult later clears
        // and refills before calling notifyDataSetChanged.
        itemAdapter = new LabelGridItemAdapter(SaveLabelActivity.this, userList, imagePicker);
        itemAdapter.setLabelGridItemAdapterDelegate(this);
        mGridView.setAdapter(itemAdapter);
    }

    private void initListener() {
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                // Trimmed first, so a name made only of spaces counts as empty and is rejected
                // with a toast.
                String tagName = edlabelname.getText().toString().trim();
                if (TextUtils.isEmpty(tagName)) {
                    ToastUtils.toastError("标签名字不能为空");
                } else {
                    if (!isEdit) {
                        // Create mode sends the name and member ids; edit mode also sends labelId.
                        // Either way userList carries any changes made in the chooser.
                        saveLabelPresenter.saveLabel(tagName, userList);
                    } else {
                        saveLabelPresenter.changeTagNameAndMember(labelId, tagName, userList);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void saveLabelSuccess() {
        // Reached from the create path; both branches show a toast and then close the screen.
        if (isEdit) {
            ToastUtils.toastError("修改成功！");
        } else {
            ToastUtils.toastError("创建成功！");
        }
        finish();
    }

    @Override
    public void saveLabelFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }


    /**
     * The update path in edit mode reports here rather than through saveLabelSuccess.
     */
    @Override
    public void changeLabelSuccess() {
        ToastUtils.toastError("保存成功");
        finish();
    }

    @Override
    public void changeLabelFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_label_del:
                // The button listeners are attached after show(). The left button only dismisses;
                // the right one dismisses and asks the presenter to delete labelId, with the
                // outcome arriving in deleteLabelSuccess or deleteLabelFail.
                final MaterialDialog dialog = new MaterialDialog(this);
                dialog.isTitleShow(false)
                        .content("标签中的联系人不会被删除，是否删除标签?")
                        .btnText("取消", "确定")
                        .show();
                dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                    @Override
                    public void onBtnLeftClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                    @Override
                    public void onBtnRightClick() {
                        dialog.dismiss();
                        saveLabelPresenter.deleteLabel(labelId);

                    }
                });
                break;

            default:
                break;
        }
    }


    @Override
    public void deleteLabelSuccess() {
        ToastUtils.toastError("删除成功");
        finish();
    }

    @Override
    public void deleteLabelFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void addUserToLebal() {
        dataList.clear();
        for (int i = 0; i < userList.size(); i++) {
            ContactValue contactValue = ContactDbOper.getInstance().getContactByUserId("" + userList.get(i));
            dataList.add(contactValue);
        }
        Intent intent = new Intent(this, ContactChooseActivity.class);
        intent.putExtra("selectList", dataList);
        intent.putExtra("type", 2);
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the request code used in addUserToLebal.
        if (requestCode == 11) {
            //返回的请求码
            if (resultCode == RESULT_OK) {
                // userList is cleared before the result is read. An OK result with a missing or
                // empty "contactList" therefore leaves the label with no members, while a
                // cancelled chooser leaves the list untouched.
                userList.clear();
                List<ContactValue> mList = (List<ContactValue>) data.getSerializableExtra("contactList");
                if (mList != null && mList.size() != 0) {
                    //有数据，目前为选择之后的所有的数据
                    for (ContactValue contactValue : mList) {
                        userList.add(Integer.valueOf(contactValue.getUser_friend_id()));
                    }
                }
                itemAdapter.notifyDataSetChanged();
            }
        }
    }
}
