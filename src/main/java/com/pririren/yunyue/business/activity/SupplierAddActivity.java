/*
 * Collects a supplier's company name, contact number, one picture per qualification slot and
 * factory pictures, then submits them through SupplierAddPresentImpl. Tapping a slot or factory
 * cell opens a PopupWindows sheet, which starts ImageGridActivity for the camera (request 101) or
 * the gallery (request 100). onActivityResult writes the returned images into beans or plantbeans,
 * using the opt_position and type_type saved at the tap, and then refreshes both adapters. The
 * submit button checks the inputs in order, shows a loading dialog and posts the data; the
 * presenter answers through uploadingDataSucceed or uploadingDataFailure, and both close that
 * dialog. When supplier details arrive in the intent, their id and fields prefill the form.
 */
package com.pririren.yunyue.business.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnorel.ImagePicker;
import com.ralnorel.bean.ImageItemT;
import com.ralnorel.ui.ImageGridActivity;
import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.Constant;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.adapter.PlantAddAdapter;
import com.pririren.yunyue.business.adapter.SupplierAddAdapter;
import com.pririren.yunyue.business.presenter.SupplierAddPresentImpl;
import com.pririren.yunyue.business.values.AptitudeBean;
import com.pririren.yunyue.business.values.SuppliersDetailsValues;
import com.pririren.yunyue.business.view.SupplierAddView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.utils.GlideImageLoader;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SupplierAddActivity extends BaseActivity implements View.OnClickListener, SupplierAddView {

    private TextView continue_tv;
    private TextView tv_title;
    private ImageView img_back;
    /**
     * Index into beans of the qualification slot that was tapped last; onActivityResult stores the
     * picked images there. Factory taps leave it unchanged.
     */
    private int opt_position = 0;
    /**
     * Tells which grid the pending pick belongs to, as passed by the adapter: "1" writes into
     * beans at opt_position and "2" inserts a new factory picture. A result with any other value
     * is dropped, though the adapters are still refreshed.
     */
    private String type_type;
    private RecyclerView recycler_view1;
    private RecyclerView recycler_view2;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.LayoutManager mLayoutManager2;
    private SupplierAddAdapter mAdapter;
    private PlantAddAdapter mAdapter2;
    private SupplierAddPresentImpl present;
    private EditText name_et,phone_number_et;
    /**
     * Holds one entry per name in Constant.datumstrs, in that order. Each entry keeps a non-null
     * image list that stays empty until a picture is picked, so submit can read every slot
     * directly.
     */
    private List<AptitudeBean> beans = new ArrayList<>();
    /**
     * Holds the factory pictures. The last entry is always a placeholder with a null image list,
     * and every pick is inserted just before it.
     */
    private List<AptitudeBean> plantbeans = new ArrayList<>();
    private SuppliersDetailsValues suppliersDetailsValues;
    /**
     * Intent extra key for the boolean read into exists; when the extra is missing, it reads as
     * false.
     */
    public final static String CONSTANT_EXISTS ="EXISTS";
    private boolean exists = true;
    /**
     * Supplier id sent with the submit; it stays empty unless details were passed in the intent.
     */
    private String sid = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_add);
        //初始图片选择器配置
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(true);   //多选
        imagePicker.setCrop(false);        //不裁剪
        imagePicker.setShowCamera(false);  //不显示拍照按钮
        imagePicker.setSelectLimit(1);    //选中数量限制
        // initView must run before dataProcessing, because setParameter writes into name_et and
        // phone_number_et, which are looked up there.
        initView();
        suppliersDetailsValues= (SuppliersDetailsValues) getIntent().getSerializableExtra("suppliersDetailsValues");
        // Without the extra, exists is false: the hint dialog opens and the button label says that
        // submitting continues on to uploading goods.
        exists = getIntent().getBooleanExtra(SupplierAddActivity.CONSTANT_EXISTS,false);
        dataProcessing();
        if(!exists){
            HintDialog dialog = new HintDialog(mContext);
            dialog.show();
            continue_tv.setText("提交，继续上传商品");
        }else{
            continue_tv.setText("提交");
        }
        // The presenter is created last; only the submit click uses it.
        present = new SupplierAddPresentImpl(this);
    }

    /**
     * Fills the slot and factory lists in place; these are the same list objects that initView
     * passed to the adapters.
     */
    private void dataProcessing() {
        for (int i = 0; i < Constant.datumstrs.length; i++) {
            AptitudeBean bean = new AptitudeBean();
            ArrayList<ImageItemT> list = new ArrayList<>();
            bean.setImage(list);
            bean.setName(Constant.datumstrs[i]);
            beans.add(bean);

        }
        // Trailing factory placeholder. onClick tests its null image list before it reads the
        // first factory picture.
        AptitudeBean bean = new AptitudeBean();
        bean.setImage(null);
        plantbeans.add(bean);
        if(suppliersDetailsValues!=null){
            sid =suppliersDetailsValues.getId();
            setParameter();
        }
    }

    /**
     * Notice shown on entry when the exists extra is false; its confirm button only dismisses it.
     */
    class HintDialog extends Dialog {

        public HintDialog(@NonNull Context context) {
            super(context, R.style.CustomDialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_hint);
            WindowManager m = getWindow().getWindowManager();
            Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
            // getWidth reports the display size in pixels, so a display 1080 pixels wide gives a
            // dialog width of 980.
            p.width = (int) (d.getWidth() - 100); // 宽度设置为屏幕宽度减100
            getWindow().setAttributes(p);
            findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void initView() {
        continue_tv = (TextView) findViewById(R.id.continue_tv);
        continue_tv.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("上传供货商");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        name_et=(EditText) findViewById(R.id.name_et);
        phone_number_et=(EditText) findViewById(R.id.phone_number_et);
        recycler_view1 = (RecyclerView) findViewById(R.id.recycler_view1);
        recycler_view2 = (RecyclerView) findViewById(R.id.recycler_view2);
        mLayoutManager = new GridLayoutManager(this, 3);
        mLayoutManager2 = new GridLayoutManager(this, 3);
        // Slot taps record the position and type before the picker starts, because
        // onActivityResult gets back only the request code.
        mAdapter = new SupplierAddAdapter(this, new SupplierAddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, String type) {
                new PopupWindows(mContext, v);
                opt_position = position;
                type_type = type;
            }

            @Override
            public void onItemClick2(View view, String path) {
                previewPicture(path);
            }
        });
        // Factory taps set only type_type; opt_position is not read for type "2".
        mAdapter2 = new PlantAddAdapter(this, new PlantAddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, String type) {
                new PopupWindows(mContext, v);
                type_type = type;
            }

            @Override
            public void onItemClick2(View view, String path) {
                previewPicture(path);
            }
        });
        recycler_view1.setLayoutManager(mLayoutManager);
        recycler_view1.setAdapter(mAdapter);
        recycler_view2.setLayoutManager(mLayoutManager2);
        recycler_view2.setAdapter(mAdapter2);
        mAdapter.setData(beans);
        mAdapter2.setData(plantbeans);
    }

    /**
     * 赋值
     */
    private void setParameter(){

        name_et.setText(suppliersDetailsValues.getCompany_name());
        phone_number_et.setText(suppliersDetailsValues.getContact_tel());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_tv:
                // stringList keeps one entry per slot, with "" for empty ones, so positions still
                // match Constant.datumstrs. filledCount counts the filled slots.
                List<String> stringList = new ArrayList<>();
                int filledCount = 0;
                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).getImage().size() > 0) {
                        stringList.add(beans.get(i).getImage().get(0).path);
                        filledCount++;
                    } else {
                        stringList.add("");
                    }
                }
                String plantstr = "";
                // Index 0 holds the first picked factory picture. When nothing was picked it holds
                // the placeholder, whose null list leaves plantstr empty and triggers the
                // factory-picture toast.
                if (plantbeans.get(0).getImage() != null && plantbeans.get(0).getImage().size()>0){
                    plantstr = plantbeans.get(0).getImage().get(0).path;
                }
                // Checks run in order and only the first failing one is reported. Slot 0 must be
                // filled and at least three slots in total, so filling only slots 0 and 2 gives
                // filledCount = 2 and is rejected.
                if (TextUtils.isEmpty(name_et.getText().toString())){
                    ToastUtils.ToastShortMessage(mContext, "请填写公司名称");
                }else if (TextUtils.isEmpty(phone_number_et.getText().toString())){
                    ToastUtils.ToastShortMessage(mContext, "请填写联系方式");
                }else if (beans.get(0).getImage().size() == 0) {
                    ToastUtils.ToastShortMessage(mContext, "请上传营业执照");
                } else if (filledCount < 3) {
                    ToastUtils.ToastShortMessage(mContext, "请至少上传三张资质证明");
                } else if (TextUtils.isEmpty(plantstr)) {
                    ToastUtils.ToastShortMessage(mContext, "请上传厂房图片");
                } else {
                    // The loading dialog stays up until the presenter calls one of the two
                    // uploading callbacks.
                    showFullScreenDialog("加载中");
                    // stringList carries a path or an empty string for each slot. Only the first
                    // factory picture is sent, even when several were added.
                    present.postData(sid, name_et.getText().toString(), phone_number_et.getText().toString(), stringList, plantstr);
                }
                break;
            case R.id.img_back:
                SupplierAddActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void uploadingDataSucceed(String id) {
        dialogDismiss();
        ToastUtils.ToastShortMessage(this, "供应商资料提交成功");
        Intent intent = new Intent(mContext, AddGoodsListActivity.class);
        intent.putExtra("sid",id);
        startActivity(intent);
        EventBus.getDefault().post(new InvCenterActivity.RefreshData());
        finish();
    }

    @Override
    public void uploadingDataFailure(ErrorValue statusValues) {
        dialogDismiss();
        ToastUtils.ToastShortMessage(this, statusValues.getMessage());
    }

    /**
     * 弹窗
     */
    public class PopupWindows extends PopupWindow {
        /**
         * Full-screen, non-focusable sheet shown at the bottom of the window that holds the tapped
         * view. back_view covers the area outside the buttons and dismisses the sheet.
         */
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.dialog_picture2, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout_bottom);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(false);
            setOutsideTouchable(false);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button bt1 = (Button) view.findViewById(R.id.dialog_modif_1);
            Button bt2 = (Button) view.findViewById(R.id.dialog_modif_2);
            Button bt3 = (Button) view.findViewById(R.id.dialog_modif_3);
            View backview = view.findViewById(R.id.back_view);
            backview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dismiss();
                }
            });

            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request 101 starts the picker directly in camera mode.
                    Intent intent = new Intent(SupplierAddActivity.this, ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRA_TAKE, true);    //是否是直接打开相机
                    startActivityForResult(intent, 101);
                    dismiss();
                }
            });

            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request 100 opens the gallery with nothing preselected; for a slot, the
                    // result replaces that slot's earlier image list.
                    Intent intent = new Intent(SupplierAddActivity.this, ImageGridActivity.class);
                    intent.putExtra("IMAGES", new ArrayList<ImageItemT>());
                    startActivityForResult(intent, 100);
                    dismiss();
                }
            });

            bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with any other code, such as a cancelled picker, changes nothing.
        if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {

            // Requests 100 and 101 are handled the same way; they differ only in how the picture
            // was taken.
            if (data != null && requestCode == 100) {
                List<String> list = new ArrayList<>();
                ArrayList<ImageItemT> imageAll = (ArrayList<ImageItemT>) data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
                if (type_type.equals("1")) {
                    beans.get(opt_position).setImage(imageAll);
                } else if (type_type.equals("2")) {
                    AptitudeBean bean = new AptitudeBean();
                    bean.setImage(imageAll);
                    // Inserting at size-1 keeps the placeholder last: with only the placeholder
                    // present, the new bean goes to index 0, giving [picked, placeholder].
                    plantbeans.add(plantbeans.size()-1 ,bean);
                }
            } else if (data != null && requestCode == 101) {
                ArrayList<ImageItemT> images = (ArrayList<ImageItemT>) data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
                if (type_type.equals("1")) {
                    beans.get(opt_position).setImage(images);
                } else if (type_type.equals("2")) {
                    AptitudeBean bean = new AptitudeBean();
                    bean.setImage(images);
                    plantbeans.add(plantbeans.size()-1 ,bean);
                }
            }

            // Both adapters are refreshed with their lists after any result that carries the items
            // code.
            mAdapter.setData(beans);
            mAdapter2.setData(plantbeans);
        }
    }


    /**
     * 大图预览
     */
    public void previewPicture(String string) {
        ArrayList<String> list = new ArrayList();
        list.add(string);
        Tools.previewPicture(0, list, false, R.mipmap.img_default_image);
    }


}
