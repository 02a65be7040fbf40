package com.pririren.yunyue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pririren.yunyue.business.activity.AddGoodsListActivity;
import com.pririren.yunyue.business.activity.AuthenticationActivity;
import com.pririren.yunyue.business.activity.CommDetailsListActivity;
import com.pririren.yunyue.business.activity.CommissionActivity;
import com.pririren.yunyue.business.activity.MyGoodsListActivity;
import com.pririren.yunyue.business.activity.MySuppliersDetailsStatusActivity;
import com.pririren.yunyue.business.activity.MySuppliersListActivity;
import com.pririren.yunyue.business.activity.NewStockActivity;
import com.pririren.yunyue.business.activity.ProductAddedSuccessActivity;
import com.pririren.yunyue.business.activity.ScanActivity;
import com.pririren.yunyue.business.activity.ScanActivity2;
import com.pririren.yunyue.business.activity.SupplierAddActivity;
import com.pririren.yunyue.business.activity.WithDrawListActivity;
import com.pririren.yunyue.business.activity.WithdrawDetailActivity;
import com.pririren.yunyue.business.activity.WithdrawalsActivity;
import com.pririren.yunyue.business.activity.WithdrawalsYHBActivity;
import com.pririren.yunyue.business.base.BaseApi;
import com.pririren.yunyue.business.model.BusinessRequestModelImpl;
import com.pririren.yunyue.chat.util.UserUtils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import com.pririren.yunyue.business.activity.CoopActivity;
import com.pririren.yunyue.business.activity.ExaminActivity;
import com.pririren.yunyue.business.activity.InvCenterActivity;
import com.pririren.yunyue.ui.MainActivity;
import com.ralnorel.bean.ImageItemT;
import com.ralnorel.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant area (招商) from the Me tab: application, review, suppliers, goods, commission. */
public class BusinessJobsTest extends AppTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A request of the platform operator to the back end (form parameters), answered as text. */
    static String operator(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    private static void review(String kind, int id, int status, String extra) throws Exception {
        String answer = operator("/business/admin/review", "kind=" + kind + "&id=" + id + "&status=" + status + extra);
        assertFalse(answer, answer.contains("\"error\""));
    }

    private static MainActivity main(String phone) throws Exception {
        register(phone, "secret1");
        return open(logIn(phone, "secret1"));
    }

    /** Taps the Me tab's "join" tile until the screen its merchant status leads to opens (the status comes in once per tab). */
    private static Intent join(final MainActivity main, final Class<?> expected) throws Exception {
        textView(main.getWindow().getDecorView(), "我").performClick();
        idle();
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                main.findViewById(R.id.layout_my_join_com).performClick();
                started[0] = shadowOf(main).getNextStartedActivity();
                return started[0] != null && started[0].getComponent().getClassName().equals(expected.getName());
            }
        });
        return started[0];
    }

    /** A picture file of the device (the kind the picker hands back). */
    static String picture(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("pic", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Answers the picker the screen started as the picker does: result RESULT_CODE_ITEMS with the picked pictures. */
    static void pick(Activity screen, String... paths) throws Exception {
        Intent picker = nextStarted(screen);
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<ImageItemT> items = new ArrayList<>();
        for (String p : paths) {
            ImageItemT item = new ImageItemT();
            item.path = p;
            items.add(item);
        }
        shadowOf(screen).receiveResult(picker, ImageGridActivity.RESULT_CODE_ITEMS, new Intent().putExtra(ImageGridActivity.EXTRA_RESULT_ITEMS, items));
    }

    /** The picture menu (dialog_picture2) that the tap opened: chooses "album". */
    static void album() {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.dialog_modif_2).performClick();
    }

    /** Draws a stroke across a view, as a finger would. */
    static void stroke(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 5 + i * 10, 5 + i * 5, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 105, 55, 0));
    }

    /** Through the app: Me tab → CoopActivity → AuthenticationActivity (ID photo + signature) → ExaminActivity. */
    private static MainActivity apply(String phone) throws Exception {
        MainActivity main = main(phone);
        CoopActivity coop = open(join(main, CoopActivity.class));
        click(coop, R.id.coop_lineadd);
        AuthenticationActivity auth = open(nextStarted(coop));
        click(auth, R.id.auth_line_upload);
        album();
        pick(auth, picture(Color.BLUE));
        idle();
        click(auth, R.id.auth_comm);
        idle();
        Dialog sign = ShadowDialog.getLatestDialog();
        stroke(sign.findViewById(R.id.linepathview));
        sign.findViewById(R.id.confirm_tv).performClick();
        assertEquals(ExaminActivity.class.getName(), nextStarted(auth).getComponent().getClassName());
        return main;
    }

    @Test
    public void applyToBecomeMerchant() throws Exception {
        MainActivity main = main("15900000001");
        CoopActivity coop = open(join(main, CoopActivity.class));
        click(coop, R.id.coop_lineadd);
        AuthenticationActivity auth = open(nextStarted(coop));
        click(auth, R.id.auth_comm);
        assertEquals("请先上传认证图片", ShadowToast.getTextOfLatestToast());
        click(auth, R.id.auth_pic);
        album();
        pick(auth, picture(Color.RED));
        idle();
        click(auth, R.id.auth_comm);
        idle();
        Dialog sign = ShadowDialog.getLatestDialog();
        sign.findViewById(R.id.confirm_tv).performClick();
        assertEquals("您没有签名~", ShadowToast.getTextOfLatestToast());
        stroke(sign.findViewById(R.id.linepathview));
        sign.findViewById(R.id.confirm_tv).performClick();
        assertEquals(ExaminActivity.class.getName(), nextStarted(auth).getComponent().getClassName());
        awaitFinish(auth);
        // the back end holds the application; the Me tab now leads to the review screen, which leads home
        ExaminActivity pending = open(join(open(logIn("15900000001", "secret1")), ExaminActivity.class));
        assertEquals("提交成功", text(pending, R.id.tv_title));
        click(pending, R.id.exa_back);
        Intent home = nextStarted(pending);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("ExaminActivity", home.getStringExtra("tag"));
    }

    @Test
    public void reviewStatusAndSupport() throws Exception {
        System.setProperty("business.service_tel", "4000001234");
        apply("15900000002");
        int uid = server.store.userByPhone("15900000002").id;
        review("merchant", uid, 9, "&validate_info=" + java.net.URLEncoder.encode("照片不清晰", "UTF-8"));
        Intent rejected = join(open(logIn("15900000002", "secret1")), ExaminActivity.class);
        assertFalse(rejected.getBooleanExtra("isok", true));
        final ExaminActivity examin = open(rejected);
        assertEquals("照片不清晰", ((TextView) examin.findViewById(R.id.exa_content)).getText().toString());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                click(examin, R.id.exa_conn);
                Intent dial = shadowOf(examin).getNextStartedActivity();
                return dial != null && Intent.ACTION_DIAL.equals(dial.getAction())
                        && "tel:4000001234".equals(dial.getDataString());
            }
        });
        click(examin, R.id.exa_back);
        Intent again = nextStarted(examin);
        assertEquals(CoopActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getBooleanExtra("reexam", false));
    }

    @Test
    public void approvedMerchantOpensInvestmentCentre() throws Exception {
        apply("15900000003");
        int uid = server.store.userByPhone("15900000003").id;
        review("merchant", uid, 3, "");
        Intent centre = join(open(logIn("15900000003", "secret1")), InvCenterActivity.class);
        final InvCenterActivity inv = open(centre);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "¥0.00".contentEquals(((TextView) inv.findViewById(R.id.inv_commtext)).getText());
            }
        });
        assertTrue(((TextView) inv.findViewById(R.id.inv_textcontent)).getText().toString()
                .contains("第" + centre.getIntExtra("id", -1) + "位"));
    }

    /** The application and the operator's approval: the merchant's investment centre, opened from the Me tab. */
    private static InvCenterActivity merchant(String phone) throws Exception {
        apply(phone);
        review("merchant", server.store.userByPhone(phone).id, 3, "");
        return open(join(open(logIn(phone, "secret1")), InvCenterActivity.class));
    }

    /** Taps the view with that id in the row at that adapter position of a list laid out on screen. */
    private static void tapRow(RecyclerView list, int position, int id) {
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** Picks a picture into the document slot at that position of the supplier form. */
    private static void document(SupplierAddActivity form, int list, int position) throws Exception {
        tapRow((RecyclerView) form.findViewById(list), position, R.id.imageview);
        album();
        pick(form, picture(Color.GREEN + position));
    }

    /** Fills in and sends the supplier form; returns the screen it leads to (AddGoodsListActivity {sid}). */
    private static Intent supplier(SupplierAddActivity form, String company) throws Exception {
        type(form, R.id.name_et, company);
        type(form, R.id.phone_number_et, "02088886666");
        for (int i = 0; i < 3; i++) {
            document(form, R.id.recycler_view1, i);
        }
        document(form, R.id.recycler_view2, 0);
        click(form, R.id.continue_tv);
        awaitToast("供应商资料提交成功");
        return nextStarted(form);
    }

    /** The supplier form as the stocking screen's "add supplier" opens it ({EXISTS true}). */
    private static SupplierAddActivity supplierForm(InvCenterActivity inv) throws Exception {
        NewStockActivity stock = open(new Intent(inv, NewStockActivity.class));
        click(stock, R.id.add_supplier);
        Intent form = nextStarted(stock);
        assertTrue(form.getBooleanExtra("EXISTS", false));
        return open(form);
    }

    /** A QR code picture of the text, as the camera would see it. */
    static Bitmap code(String text) throws Exception {
        java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<>();
        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200, hints);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    /** Holds the code in front of a scanner screen. */
    static void scan(Activity scanner, String text) throws Exception {
        ((ZXingView) scanner.findViewById(R.id.zxingview)).decodeQRCode(code(text));
        idle();
    }

    /** On the goods form: scan the barcode, photograph the goods, accept the terms, send; returns the next screen. */
    private static Intent addGoods(AddGoodsListActivity form, String barcode) throws Exception {
        click(form, R.id.layout_add_goods);
        ScanActivity scanner = open(nextStarted(form));
        scan(scanner, barcode);
        assertEquals("请拍摄商品主图", ShadowToast.getTextOfLatestToast());
        pick(scanner, picture(Color.YELLOW));
        awaitFinish(scanner);
        click(form, R.id.img_select);
        click(form, R.id.tv_submit);
        awaitToast("添加成功");
        return nextStarted(form);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void registerSupplierWithItsDocuments() throws Exception {
        SupplierAddActivity form = supplierForm(merchant("15900000004"));
        // a phone-sized screen binds all six document slots
        idle();
        assertEquals("(其他资质)", ((TextView) ((RecyclerView) form.findViewById(R.id.recycler_view1))
                .findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.textview)).getText().toString());
        click(form, R.id.continue_tv);
        assertEquals("请填写公司名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.name_et, "星河食品厂");
        click(form, R.id.continue_tv);
        assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
        type(form, R.id.phone_number_et, "02088886666");
        document(form, R.id.recycler_view1, 1);
        click(form, R.id.continue_tv);
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        document(form, R.id.recycler_view1, 0);
        click(form, R.id.continue_tv);
        assertEquals("请至少上传三张资质证明", ShadowToast.getTextOfLatestToast());
        document(form, R.id.recycler_view1, 2);
        click(form, R.id.continue_tv);
        assertEquals("请上传厂房图片", ShadowToast.getTextOfLatestToast());
        document(form, R.id.recycler_view2, 0);
        click(form, R.id.continue_tv);
        awaitToast("供应商资料提交成功");
        Intent goods = nextStarted(form);
        assertEquals(AddGoodsListActivity.class.getName(), goods.getComponent().getClassName());
        assertTrue(Integer.parseInt(goods.getStringExtra("sid")) > 0);
    }

    /** The text shown anywhere on the screen, scrolling its lists through their rows. */
    private static TextView shown(View root, String text) {
        TextView found = textView(root, text);
        if (found == null && root instanceof RecyclerView && root.isShown()) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; found == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                idle();
                found = textView(list, text);
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; found == null && i < ((ViewGroup) root).getChildCount(); i++) {
                found = shown(((ViewGroup) root).getChildAt(i), text);
            }
        }
        return found;
    }

    /** Taps until the screen starts an intent with that action and address (answers it needs come in first). */
    private static Intent tapUntilDial(final Activity screen, final View button, final String tel) throws Exception {
        final Intent[] dial = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                button.performClick();
                dial[0] = shadowOf(screen).getNextStartedActivity();
                return dial[0] != null && Intent.ACTION_DIAL.equals(dial[0].getAction()) && tel.equals(dial[0].getDataString());
            }
        });
        return dial[0];
    }

    /** The first row of a list once the answer has filled it. */
    private static void awaitRows(final ListView list, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    private static void awaitRows(final RecyclerView list, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    @Test
    public void mySuppliersAndTheirReview() throws Exception {
        System.setProperty("business.service_tel", "4000001234");
        InvCenterActivity inv = merchant("15900000005");
        String sid = supplier(supplierForm(inv), "星河果园").getStringExtra("sid");
        click(inv, R.id.layout_gonghuo);
        MySuppliersListActivity mine = open(nextStarted(inv));
        ListView list = (ListView) mine.findViewById(R.id.list_suppliers);
        awaitRows(list, 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent details = nextStarted(mine);
        assertEquals(sid, details.getStringExtra("id"));
        awaitText(open(details), R.id.tv_status, "审核中");

        review("supplier", Integer.parseInt(sid), 9, "&validate_info=" + java.net.URLEncoder.encode("执照过期", "UTF-8"));
        MySuppliersDetailsStatusActivity rejected = open(details);
        awaitText(rejected, R.id.tv_status, "认证未通过");
        assertEquals("未通过原因：执照过期", text(rejected, R.id.tv_status_des));
        click(rejected, R.id.btn_submit);
        Intent again = nextStarted(rejected);
        assertEquals(SupplierAddActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("星河果园", ((com.pririren.yunyue.business.values.SuppliersDetailsValues)
                again.getSerializableExtra("suppliersDetailsValues")).getCompany_name());

        review("supplier", Integer.parseInt(sid), 3, "");
        MySuppliersDetailsStatusActivity deposit = open(details);
        awaitText(deposit, R.id.btn_submit, "联系客服");
        tapUntilDial(deposit, deposit.findViewById(R.id.btn_submit), "tel:4000001234");
    }

    @Test
    public void addGoodsFromAScannedBarcode() throws Exception {
        Intent goods = supplier(supplierForm(merchant("15900000006")), "星河茶厂");
        AddGoodsListActivity form = open(goods);
        click(form, R.id.tv_submit);
        assertEquals("您还没有同意招商合同条款", ShadowToast.getTextOfLatestToast());
        click(form, R.id.img_select);
        click(form, R.id.tv_submit);
        assertEquals("您还未添加任何商品", ShadowToast.getTextOfLatestToast());
        click(form, R.id.img_select);
        Intent done = addGoods(form, "6901234567892");
        assertEquals(ProductAddedSuccessActivity.class.getName(), done.getComponent().getClassName());
        ProductAddedSuccessActivity success = open(done);
        click(success, R.id.return_main);
        Intent list = nextStarted(success);
        assertEquals(goods.getStringExtra("sid"), list.getStringExtra("sid"));
        final MyGoodsListActivity goodsList = open(list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                idle();
                return shown(goodsList.getWindow().getDecorView(), "6901234567892") != null;
            }
        });
        // the same barcode again for this supplier is refused
        AddGoodsListActivity again = open(goods);
        click(again, R.id.layout_add_goods);
        ScanActivity scanner = open(nextStarted(again));
        scan(scanner, "6901234567892");
        pick(scanner, picture(Color.YELLOW));
        click(again, R.id.img_select);
        click(again, R.id.tv_submit);
        awaitToast("商品已存在：6901234567892");
        assertFalse(again.isFinishing());
    }

    @Test
    public void stockFromAPublicSupplier() throws Exception {
        InvCenterActivity other = merchant("15900000007");
        Intent own = supplier(supplierForm(other), "星河米业");
        String sid = own.getStringExtra("sid");
        addGoods(open(own), "6900000000073");
        review("supplier", Integer.parseInt(sid), 4, "");
        final InvCenterActivity inv = merchant("15900000008");
        final java.lang.reflect.Field exists = InvCenterActivity.class.getDeclaredField("exists");
        exists.setAccessible(true);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return exists.getBoolean(inv);
            }
        });
        click(inv, R.id.line_inv_newstock);
        NewStockActivity stock = open(nextStarted(inv));
        final RecyclerView list = (RecyclerView) stock.findViewById(R.id.recycler_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        idle();
        TextView row = shown(list, "星河米业");
        View item = row;
        while (item.getParent() != list) {
            item = (View) item.getParent();
        }
        // its goods wait for review: none on sale
        assertEquals("0款在售", ((TextView) item.findViewById(R.id.sold_amount_tv)).getText().toString());
        item.findViewById(R.id.upload_tv).performClick();
        Intent goods = nextStarted(stock);
        assertEquals(AddGoodsListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(sid, goods.getStringExtra("sid"));
        Intent done = addGoods(open(goods), "6900000000080");
        assertEquals(ProductAddedSuccessActivity.class.getName(), done.getComponent().getClassName());

        // his way back to those goods: the supplier is a row of 供货商管理 and of 我的佣金
        click(inv, R.id.layout_gonghuo);
        ListView mine = (ListView) open(nextStarted(inv)).findViewById(R.id.list_suppliers);
        awaitRows(mine, 1);
        assertEquals("星河米业", ((TextView) mine.getAdapter().getView(0, null, mine)
                .findViewById(R.id.tv_supplier_name)).getText().toString());
        click(inv, R.id.layout_yongjin);
        RecyclerView commission = (RecyclerView) open(nextStarted(inv)).findViewById(R.id.comm_recycler);
        awaitRows(commission, 1);

        // the owner's own row counts only his goods: the stocked goods on sale are not his
        review("goods", goodsId(server.store.userByPhone("15900000008").id, sid, 1, "6900000000080"), 5, "&price=50");
        InvCenterActivity owner = open(join(open(logIn("15900000007", "secret1")), InvCenterActivity.class));
        click(owner, R.id.layout_yongjin);
        RecyclerView ownRows = (RecyclerView) open(nextStarted(owner)).findViewById(R.id.comm_recycler);
        awaitRows(ownRows, 1);
        idle();
        assertEquals("0款在售", ((TextView) ownRows.getChildAt(0).findViewById(R.id.item_comm_num)).getText().toString());
    }

    @Test
    public void manageGoodsAndSendSamples() throws Exception {
        Intent goods = supplier(supplierForm(merchant("15900000009")), "星河饮料");
        addGoods(open(goods), "6900000000011");
        addGoods(open(goods), "6900000000028");
        final MyGoodsListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), MyGoodsListActivity.class)
                .putExtra("sid", goods.getStringExtra("sid")));
        final View root = list.getWindow().getDecorView();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                idle();
                return shown(root, "6900000000028") != null;
            }
        });
        // the row's own button: the sample of the first goods is on its way
        View row = shown(root, "6900000000011");
        while (textView(row, "已发样品，提交审核") == null) {
            row = (View) row.getParent();
        }
        textView(row, "已发样品，提交审核").performClick();
        awaitToast("提交成功");
        // the header's "submit for testing" scans the sample's barcode
        ShadowToast.reset();
        ((RecyclerView) list.findViewById(R.id.list_goods)).scrollToPosition(0);
        idle();
        click(list, R.id.layout_submit);
        Intent scanning = nextStarted(list);
        ScanActivity2 scanner = open(scanning);
        scan(scanner, "6900000000028");
        awaitFinish(scanner);
        shadowOf(list).receiveResult(scanning, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        awaitToast("提交成功");
        // both wait for review now
        MyGoodsListActivity reviewing = open(new Intent(RuntimeEnvironment.getApplication(), MyGoodsListActivity.class)
                .putExtra("sid", goods.getStringExtra("sid")).putExtra("mType", 2));
        final View root2 = reviewing.getWindow().getDecorView();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                idle();
                return shown(root2, "6900000000011") != null && shown(root2, "6900000000028") != null;
            }
        });
        // one passes review and waits for sale: the tip leads to the goods waiting for sale
        int uid = server.store.userByPhone("15900000009").id;
        review("goods", goodsId(uid, goods.getStringExtra("sid"), 2, "6900000000011"), 3, "&price=30");
        final MyGoodsListActivity after = open(reviewing.getIntent());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView tip = (TextView) after.findViewById(R.id.tv_tip);
                // the header with the tip is bound with the list's first rows
                return tip != null && tip.getVisibility() == View.VISIBLE
                        && tip.getText().toString().startsWith("待售：1件");
            }
        });
        click(after, R.id.tv_tip);
        Intent waiting = nextStarted(after);
        assertEquals(goods.getStringExtra("sid"), waiting.getStringExtra("sid"));
        RecyclerView ready = (RecyclerView) open(waiting).findViewById(R.id.list_goods_wait_for_sale);
        awaitRows(ready, 1);
    }

    /** What the business API at that address answers the merchant's request, signed as the app signs it. */
    private static org.json.JSONObject business(String api, org.json.JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BusinessRequestModelImpl.makeSignBusiness(api)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            return new org.json.JSONObject(sc.useDelimiter("\\A").next());
        }
    }

    /** The id of the merchant's goods with that barcode, as the goods list of the business API answers it. */
    private static int goodsId(int uid, String sid, int status, String barcode) throws Exception {
        org.json.JSONArray list = business(BaseApi.MERCHANT_GOODS_LIST, new org.json.JSONObject().put("uid", uid).put("sid", sid)
                .put("status", status)).getJSONArray("goods_list");
        for (int i = 0; i < list.length(); i++) {
            if (barcode.equals(list.getJSONObject(i).getString("code"))) {
                return list.getJSONObject(i).getInt("id");
            }
        }
        throw new AssertionError("no goods " + barcode);
    }

    /**
     * A merchant whose supplier cooperates and whose goods (¥50) are on sale; the mall sells two of them and the
     * merchant earns 12.50 on that order. Returns the merchant's investment centre, opened after the sale.
     */
    private static InvCenterActivity sellingMerchant(String phone, String barcode) throws Exception {
        InvCenterActivity inv = merchant(phone);
        Intent goods = supplier(supplierForm(inv), "星河商行" + phone);
        String sid = goods.getStringExtra("sid");
        addGoods(open(goods), barcode);
        review("supplier", Integer.parseInt(sid), 4, "");
        int gid = goodsId(server.store.userByPhone(phone).id, sid, 1, barcode);
        review("goods", gid, 5, "&price=50");
        String sale = operator("/business/admin/sale", "gid=" + gid + "&amount=2&order_no=YY" + phone + "&commission=12.50");
        assertFalse(sale, sale.contains("\"error\""));
        return open(join(open(logIn(phone, "secret1")), InvCenterActivity.class));
    }

    @Test
    public void commissionOverviewAndDetails() throws Exception {
        final InvCenterActivity inv = sellingMerchant("15900000010", "6900000000103");
        awaitText(inv, R.id.inv_commtext, "¥12.50");
        click(inv, R.id.layout_yongjin);
        Intent next = nextStarted(inv);
        assertEquals("12.50", next.getStringExtra("comm"));
        final CommissionActivity commission = open(next);
        awaitText(commission, R.id.all_comm_text, "¥12.50");
        RecyclerView suppliers = (RecyclerView) commission.findViewById(R.id.comm_recycler);
        awaitRows(suppliers, 1);
        idle();
        View row = suppliers.getChildAt(0);
        assertEquals("¥100.00", ((TextView) row.findViewById(R.id.item_comm_price)).getText().toString());
        assertEquals("销量2", ((TextView) row.findViewById(R.id.item_comm_sale)).getText().toString());
        row.performClick();
        CommDetailsListActivity details = open(nextStarted(commission));
        awaitText(details, R.id.commf_textamount, "¥12.50");
        idle();
        View order = ((RecyclerView) details.findViewById(R.id.recyclerview)).getChildAt(0);
        assertEquals("YY15900000010", ((TextView) order.findViewById(R.id.item_ordernum)).getText().toString());
        click(commission, R.id.img_right);
        assertEquals(BaseApi.COMMISSION_RULE, nextStarted(commission).getStringExtra("url"));
    }

    @Test
    public void withdrawCommissionWithThePayPassword() throws Exception {
        InvCenterActivity inv = sellingMerchant("15900000011", "6900000000110");
        awaitText(inv, R.id.inv_commtext, "¥12.50");
        click(inv, R.id.layout_yongjin);
        CommissionActivity commission = open(nextStarted(inv));
        awaitText(commission, R.id.all_comm_text, "¥12.50");
        click(commission, R.id.line_tixian);
        WithdrawalsActivity withdrawals = open(nextStarted(commission));
        click(withdrawals, R.id.layout_tixian);
        Intent toWallet = nextStarted(withdrawals);
        WithdrawalsYHBActivity form = open(toWallet);
        click(form, R.id.line_inv_withdraw);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(form, R.id.ed_tixian, ".");
        click(form, R.id.line_inv_withdraw);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(form, R.id.ed_tixian, "12.51");
        click(form, R.id.line_inv_withdraw);
        assertEquals("账户金额不足!", ShadowToast.getTextOfLatestToast());
        type(form, R.id.ed_tixian, "10");
        click(form, R.id.line_inv_withdraw);
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还没有设置支付密码,现在去设置么?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(com.pririren.yunyue.ui.ResetPayPswActivity.class.getName(), nextStarted(form).getComponent().getClassName());

        // with a pay password (set in the wallet) the six digits go to the back end
        server.store.userByPhone("15900000011").payPassword = "123456";
        join(open(logIn("15900000011", "secret1")), InvCenterActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserUtils.isSetPaymentPassword();
            }
        });
        form = open(toWallet);
        type(form, R.id.ed_tixian, "10");
        click(form, R.id.line_inv_withdraw);
        idle();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView)).setText("111111");
        awaitToast("支付密码错误");
        click(form, R.id.line_inv_withdraw);
        idle();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView)).setText("123456");
        Intent detail = nextStarted(form);
        assertEquals(WithdrawDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertFalse(text(open(detail), R.id.tv_apply_time).startsWith("1970"));
        // the commission left, and the withdrawal in the history
        awaitText(open(inv.getIntent()), R.id.inv_commtext, "¥2.50");
        click(withdrawals, R.id.btn_next);
        WithDrawListActivity history = open(nextStarted(withdrawals));
        final RecyclerView rows = (RecyclerView) history.findViewById(R.id.withdraw_recycler_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                idle();
                return rows.getChildCount() > 0 && textView(rows, "10.00元") != null;
            }
        });
        rows.getChildAt(0).performClick();
        WithdrawDetailActivity due = open(nextStarted(history));
        assertEquals("预计到账时间", text(due, R.id.tv_result));
        assertFalse(text(due, R.id.tv_apply_time).startsWith("1970"));

        // the mall completes it: the detail says so and the money is in the wallet
        int uid = server.store.userByPhone("15900000011").id;
        String done = operator("/business/admin/withdraw", "status=2&id=" + business(BaseApi.BUSINESS_WITHDRAW_LIST,
                new org.json.JSONObject().put("uid", uid)).getJSONArray("commission_withdraw_list").getJSONObject(0).get("id"));
        assertFalse(done, done.contains("\"error\""));
        final RecyclerView after = (RecyclerView) open(history.getIntent()).findViewById(R.id.withdraw_recycler_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                idle();
                return after.getChildCount() > 0;
            }
        });
        after.getChildAt(0).performClick();
        assertEquals("币富通已到账", text(open(nextStarted(after.getContext())), R.id.tv_result));
        awaitText(open(new Intent(RuntimeEnvironment.getApplication(), com.pririren.yunyue.ui.WalletActivity.class)),
                R.id.wallet_money_number, "10.00");
    }
}
