/*
 * Builds signed requests to the business backend and reports each result through an
 * HttpRequestCallBack. Each endpoint method fills a JSON body, usually with the current user id
 * from UserUtils. It passes the endpoint through makeSignBusiness, which appends appid, nonce,
 * timestamp, version and an MD5 sign, then hands url and body to postRequest. postRequest and
 * getRequest run the call through OkHttpUtils and turn network failures, parse failures and server
 * error codes into ErrorValue objects. addGoodsList and addSupplier first upload local images
 * through FileUploadOSSLogic and post only after the upload succeeds, using the returned uris.
 */
package com.pririren.yunyue.business.model;

import android.text.TextUtils;
import android.util.Log;

import com.pririren.yunyue.business.base.BaseApi;
import com.pririren.yunyue.business.values.AddGoodsValues;
import com.pririren.yunyue.business.values.FileUri;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.utils.FileUploadOSSLogic;
import com.pririren.yunyue.utils.JsonGenericsSerializator;
import com.lq.commen.utils.MD5Utils;
import com.lq.commen.utils.RandomUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields; the only state is the shared instance below, so every request call is
 * independent of the others.
 */
public class BusinessRequestModelImpl implements BusinessRequestModel {

    /**
     * Shared instance handed out by getInstance; it stays null until the first call.
     */
    private static BusinessRequestModelImpl mInstance;

    /**
     * Returns url with the signing query appended. The sign is the MD5 of appid, nonce, timestamp
     * and version concatenated in that order, with the app secret last. The secret itself never
     * goes into the url. The url must carry no query of its own, because '?' is appended
     * unconditionally.
     */
    public static String makeSignBusiness(String url) {
        // Seconds since the epoch: the integer division drops milliseconds, so 12345678 ms gives
        // "12345".
        String timer = String.valueOf(new Date().getTime() / 1000);
        // Drawn anew on each call, so two signs made in the same second still hash different
        // strings.
        String nonce = RandomUtils.generateMixString(5);
        String version = "1.0.0";
        String app_secret = "YOUR_APP_SECRET";
        String appid = "YOUR_APP_ID";
        // Concatenation order decides the hash, so changing the order changes every sign produced.
        String signStr = appid + nonce + timer.trim() + version + app_secret;
        String sign = MD5Utils.encode(signStr);
        // Reuses the same nonce and timestamp values that went into the hash rather than
        // recomputing them, so the query matches what was signed.
        String business_Url = url + "?appid=" + appid + "&nonce=" + nonce + "&timestamp=" + timer.trim() + "&version=" + version + "&sign=" + sign;
        return business_Url;
    }

    /**
     * Creates the shared instance lazily. The second null check inside the lock stops two threads
     * that both saw null at the first check from each creating one. Once the instance is set,
     * callers skip the lock.
     */
    public static BusinessRequestModelImpl getInstance() {
        if (mInstance == null) {
            synchronized (BusinessRequestModelImpl.class) {
                if (mInstance == null) {
                    mInstance = new BusinessRequestModelImpl();
                }
            }
        }
        return mInstance;
    }

    /**
     * Issues a GET to url exactly as given, so a caller must sign it first if the endpoint needs a
     * sign. Each branch below reports to callBack once.
     */
    @Override
    public void getRequest(String url, final HttpRequestCallBack callBack) {
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any transport failure, whatever the exception, becomes the fixed
                        // NET_ERROR code; the exception itself is not passed on.
                        ErrorValue statusValues = new ErrorValue();
                        statusValues.setError("NET_ERROR");
                        statusValues.setMessage("网络连接异常");
                        callBack.onError(statusValues);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString yields an empty string when "error" is absent, so an
                            // absent or empty code counts as success and the whole parsed object
                            // is passed on.
                            String code = jsonObject.optString("error");
                            if (TextUtils.isEmpty(code)) {
                                callBack.onSuccess(jsonObject);
                            } else {
                                ErrorValue statusValues = new ErrorValue();
                                // getString throws if "message" is missing, which sends the reply
                                // into the JSON_ERROR branch below instead of reporting the server
                                // code.
                                statusValues.setMessage(jsonObject.getString("message"));
                                statusValues.setError(code);
                                callBack.onError(statusValues);
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not a JSON object, or when an error reply
                            // lacks "message".
                            e.printStackTrace();
                            ErrorValue statusValues = new ErrorValue();
                            statusValues.setError("JSON_ERROR");
                            statusValues.setMessage("解析异常");
                            callBack.onError(statusValues);
                        }
                    }
                });
    }

    /**
     * Handles outcomes exactly as getRequest does, but posts content as a string body. The callers
     * here always pass a JSONObject rendered with toString and a url already signed.
     */
    @Override
    public void postRequest(String url, String content, final HttpRequestCallBack callBack) {
        Log.i("business_posturl=", "!!!!!!!!!!!!!!!!!!" + url);
        OkHttpUtils.postString()  // 如果body中是String类型的
                .url(url)
                .content(content)
                .build()
                .execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ErrorValue statusValues = new ErrorValue();
                        statusValues.setError("NET_ERROR");
                        statusValues.setMessage("网络连接异常");
                        callBack.onError(statusValues);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // As in getRequest, an absent or empty "error" field means success.
                            String code = jsonObject.optString("error");
                            if (TextUtils.isEmpty(code)) {
                                callBack.onSuccess(jsonObject);
                            } else {
                                ErrorValue statusValues = new ErrorValue();
                                statusValues.setMessage(jsonObject.getString("message"));
                                statusValues.setError(code);
                                callBack.onError(statusValues);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ErrorValue statusValues = new ErrorValue();
                            statusValues.setError("JSON_ERROR");
                            statusValues.setMessage("解析异常");
                            callBack.onError(statusValues);
                        }
                    }
                });
    }

    /**
     * Sends only the current user's uid. In this and every helper below, a throw while building
     * the body or signing is only printed: the request is not sent and callBack is never called.
     */
    public void post_CheckId(final HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", UserUtils.getUserId());
            String url = makeSignBusiness(BaseApi.POST_CHECK_USER);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other helpers, the endpoint comes from the caller in api, so the same
     * uid-and-page body can target different lists. api is signed before posting.
     */
    public void get_MySuppliersList(int page, String api, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", UserUtils.getUserId());
            object.put("page", page);
            String url = makeSignBusiness(api);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes uid from the caller rather than from UserUtils; it posts the same keys to the same
     * endpoint as getSupplierDetail.
     */
    public void get_MySuppliersDetails(String uid, String id, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("sid", id);
            String url = makeSignBusiness(BaseApi.SUPPLIER_DETAIL);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fileArr must hold at least two entries: index 0 is sent as id_card_image and index 1 as
     * signature. With fewer entries get throws IndexOutOfBoundsException, which the JSONException
     * catch does not stop.
     */
    public void userRequest(ArrayList<String> fileArr, final HttpRequestCallBack callBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id_card_image", fileArr.get(0));
            jsonObject.put("signature", fileArr.get(1));
            jsonObject.put("uid", UserUtils.getUserId());
        } catch (JSONException e) {
            // A failed put is only printed; the request still goes out with whatever fields were
            // already set.
            e.printStackTrace();
        }
        String url = makeSignBusiness(BaseApi.USER_REQUEST);
        // The anonymous callback forwards each result unchanged to callBack.
        postRequest(url, jsonObject.toString(), new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue error) {
                callBack.onError(error);
            }

            @Override
            public void onSuccess(JSONObject object) {
                callBack.onSuccess(object);
            }
        });
    }

    /**
     * 获取企业信息
     *
     * @param sid
     * @param callBack
     */
    public void getSupplierDetail(String sid, HttpRequestCallBack callBack) {
        // Identifies the caller as uid from UserUtils and the supplier as sid.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", UserUtils.getUserId());
            object.put("sid", sid);
            String url = makeSignBusiness(BaseApi.SUPPLIER_DETAIL);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取商铺商品列表
     *
     * @param sid
     * @param callBack
     */
    public void getGoodsList(String sid, int status, HttpRequestCallBack callBack) {
        // Sends no page key; the overload below adds one to an otherwise identical body.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", UserUtils.getUserId());
            object.put("sid", sid);
            object.put("status", status);
            String url = makeSignBusiness(BaseApi.MERCHANT_GOODS_LIST);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取商铺商品列表
     *
     * @param sid
     * @param callBack
     */
    public void getGoodsList(String sid, int status, int page, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", UserUtils.getUserId());
            object.put("sid", sid);
            // page is the only field this overload adds to the three-argument version.
            object.put("page", page);
            object.put("status", status);
            String url = makeSignBusiness(BaseApi.MERCHANT_GOODS_LIST);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取商品明细
     *
     * @param gid
     * @param callBack
     */
    public void getGoodsDetail(int gid, HttpRequestCallBack callBack) {
        // gid is sent as a JSON number here, while revokeGoods and postDeleteGoods send it as a
        // string.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", UserUtils.getUserId());
            object.put("gid", gid);
            String url = makeSignBusiness(BaseApi.MERCHANT_GOODS_DETAIL);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加商品
     *
     * @param goodList
     * @param callBack
     */
    public void addGoodsList(final String sid, final List<AddGoodsValues> goodList, final HttpRequestCallBack callBack) {
        // Makes one file per goods entry, in list order, from each entry's image path. An empty
        // list gives an empty array to the uploader.
        File[] files = new File[goodList.size()];
        for (int i = 0; i < goodList.size(); i++) {
            files[i] = new File(goodList.get(i).getImgPath());
        }
        // Posting waits for the upload. On failure no request is sent and callBack receives
        // UPLOAD_FILE_FAIL.
        FileUploadOSSLogic.getInstance().upLoadFilesRecursive(files, "attract_investment", new FileUploadOSSLogic.UploadMultiFilesCallback() {
            @Override
            public void uploadFailed() {
                ErrorValue statusValues = new ErrorValue();
                statusValues.setError("UPLOAD_FILE_FAIL");
                statusValues.setMessage("上传图片失败");
                callBack.onError(statusValues);
            }

            @Override
            public void uploadSuccess(List<FileUri> fileUriList) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    JSONArray array = new JSONArray();
                    // Pairs by index: the i-th returned uri becomes main_pic of the i-th goods
                    // entry, with that entry's bar code as code. This matching relies on the uri
                    // list following the order of files.
                    for (int i = 0; i < fileUriList.size(); i++) {
                        JSONObject object = new JSONObject();
                        object.put("code", goodList.get(i).getBarCode());
                        object.put("main_pic", fileUriList.get(i).getUri());
                        array.put(object);
                    }
                    jsonObject.put("uid", UserUtils.getUserId());
                    jsonObject.put("sid", sid);
                    jsonObject.put("goods_list", array);
                    String url = makeSignBusiness(BaseApi.MERCHANT_ADD_GOODS);
                    postRequest(url, jsonObject.toString(), callBack);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 撤销商品
     *
     * @param gid
     * @param callBack
     */
    public void revokeGoods(String gid, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", UserUtils.getUserId());
            object.put("gid", gid);
            String url = makeSignBusiness(BaseApi.REVOKE_GOODS);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认收货
     *
     * @param id
     * @param code
     * @param callBack
     */
    public void setGoodsDeliver(String id, String code, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", UserUtils.getUserId());
            object.put("id", id);
            object.put("code", code);
            String url = makeSignBusiness(BaseApi.SET_GOODS_DELIVER);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认复检
     *
     * @param id
     * @param code
     * @param callBack
     */
    public void setRecheck(String id, String code, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", UserUtils.getUserId());
            object.put("id", id);
            object.put("code", code);
            String url = makeSignBusiness(BaseApi.SET_GOODS_DELIVER);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新增商家
     *
     * @param id
     * @param company_name
     * @param contact_tel
     * @param company_image
     * @param callBack
     */
    public void addSupplier(final String id, final String company_name, final String contact_tel, final List<String> imageList, final String company_image, final HttpRequestCallBack callBack) {
        // Keeps only non-empty paths, in their original order; these are the licence files
        // actually uploaded. Entries must be non-null, since equals is called on each.
        List<String> imageList_ultimately = new ArrayList<String>();
        for (int i = 0; i < imageList.size(); i++) {
            if (!imageList.get(i).equals("")) {
                imageList_ultimately.add(imageList.get(i));
            }
        }
        // Slot 0 holds the company image, so licence image j sits at j + 1, both in files and in
        // the returned uri list.
        File[] files = new File[imageList_ultimately.size() + 1];
        files[0] = new File(company_image);
        for (int j = 0; j < imageList_ultimately.size(); j++) {
            files[j + 1] = new File(imageList_ultimately.get(j));
        }
        FileUploadOSSLogic.getInstance().upLoadFilesRecursive(files, "attract_investment", new FileUploadOSSLogic.UploadMultiFilesCallback() {
            @Override
            public void uploadFailed() {
                ErrorValue statusValues = new ErrorValue();
                statusValues.setError("UPLOAD_FILE_FAIL");
                statusValues.setMessage("上传图片失败");
                callBack.onError(statusValues);
            }

            @Override
            public void uploadSuccess(List<FileUri> fileUriList) {
                // Six fixed slots: an imageList longer than six throws
                // ArrayIndexOutOfBoundsException here, inside the upload callback.
                String[] license_image = new String[6];
                List<Integer> filledSlots = new ArrayList<Integer>();
                // Copies imageList as it stands, blanks included, and records which positions held
                // a path.
                for (int i = 0; i < imageList.size(); i++) {
                    license_image[i] = imageList.get(i);
                    if (!imageList.get(i).equals("")) {
                        filledSlots.add(i);
                    }
                }
                // Replaces each filled slot with its uploaded uri. For example, imageList [a, "",
                // b] uploads [company, a, b] and filledSlots is [0, 2]. Slot 0 gets uri 1 and slot
                // 2 gets uri 2, slot 1 stays "" and slots 3 to 5 stay null.
                for (int j = 0; j < filledSlots.size(); j++) {
                    license_image[filledSlots.get(j)] = fileUriList.get(j + 1).getUri();
                }
                try {
                    JSONArray array = new JSONArray();
                    // Puts all six slots into the array, so each licence image keeps its original
                    // position, with blanks and nulls included.
                    for (int j = 0; j < license_image.length; j++) {
                        array.put(license_image[j]);
                    }
                    JSONObject jsonObject = new JSONObject();
                    // id is put in the body only when it is non-null and non-empty.
                    if (!TextUtils.isEmpty(id)) {
                        jsonObject.put("id", id);
                    }
                    jsonObject.put("uid", UserUtils.getUserId());
                    jsonObject.put("company_name", company_name);
                    jsonObject.put("contact_tel", contact_tel);
                    jsonObject.put("license_image_list", array);
                    // Uri 0 always belongs to the company image, since that image was placed at
                    // files[0].
                    jsonObject.put("company_image", fileUriList.get(0).getUri());
                    String url = makeSignBusiness(BaseApi.ADD_SUPPLIER);
                    postRequest(url, jsonObject.toString(), callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 分成统计
     *
     * @param callBack
     */
    public void getCommissionList(int day, int page, HttpRequestCallBack callBack) {
        // day and page go into the body as given, with no range check, alongside uid.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", UserUtils.getUserId());
            object.put("day", day);
            object.put("page", page);
            String url = makeSignBusiness(BaseApi.COMMISSION_LIST);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 个人钱包
     *
     * @param callBack
     */
    public void getAccountDetail(HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // This body keys the user as user_id, while every other request here uses uid.
            object.put("user_id", UserUtils.getUserId());
            String url = makeSignBusiness(BaseApi.ACCOUNT_DETAIL);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除货品
     *
     * @param gid
     * @param callBack
     */
    public void postDeleteGoods(String gid, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", UserUtils.getUserId());
            object.put("gid", gid);
            String url = makeSignBusiness(BaseApi.DELETE_GOODS);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改主图
     *
     * @param id
     * @param main_pic
     * @param callBack
     */
    public void changeMainPic(String id, String main_pic, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", UserUtils.getUserId());
            object.put("id", id);
            object.put("main_pic", main_pic);
            String url = makeSignBusiness(BaseApi.CHANGE_MAIN_PIC);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取合同
     *
     * @param callBack
     */
    public void getUserContract(HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", UserUtils.getUserId());
            String url = makeSignBusiness(BaseApi.USER_CONTRACT);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取收货地址Name
     *
     * @param callBack
     */
    public void getReceiveNameInfo(HttpRequestCallBack callBack) {
        // This getter and the three after it post to the same BUSINESS_INFO endpoint and differ
        // only in the name value, which picks one field. None of them sends a user id.
        JSONObject object = new JSONObject();
        try {
            object.put("name", "deliver_name");
            String url = makeSignBusiness(BaseApi.BUSINESS_INFO);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取收货地址Tel
     *
     * @param callBack
     */
    public void getReceiveTelInfo(HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("name", "deliver_tel");
            String url = makeSignBusiness(BaseApi.BUSINESS_INFO);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取收货地址Address
     *
     * @param callBack
     */
    public void getReceiveAddressInfo(HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("name", "deliver_address");
            String url = makeSignBusiness(BaseApi.BUSINESS_INFO);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取客服电话
     *
     * @param callBack
     */
    public void getCustomTelInfo(HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("name", "service_tel");
            String url = makeSignBusiness(BaseApi.BUSINESS_INFO);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取提现列表
     *
     * @param callBack
     */
    public void getWithdrawList(int page, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", UserUtils.getUserId());
            object.put("page", page);
            String url = makeSignBusiness(BaseApi.BUSINESS_WITHDRAW_LIST);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请提现
     *
     * @param callBack
     */
    public void withDraw(String money, String psw, HttpRequestCallBack callBack) {
        // money is sent as the caller's string, unparsed, in the same body as the payment password
        // and uid.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", UserUtils.getUserId());
            object.put("money", money);
            object.put("payment_password", psw);
            String url = makeSignBusiness(BaseApi.BUSINESS_WITHDRAW);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
