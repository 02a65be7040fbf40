package com.pririren.yunyue.newmodel;

import android.text.TextUtils;

import com.pririren.yunyue.Constant;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.chat.util.PositionLogic;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The app's main API: every method posts its arguments (form-urlencoded, lists as JSON arrays, plus uid and
 * token of the logged-in user) to Constant.getServerUrl() + "/api/" + method name; the answer comes back through the HttpRequestCallBack
 * (may be null): a body whose "error" is set goes to onError, any other JSON object to onSuccess.
 */
public class BaseRequestModelImpl implements BaseRequestModel {

    private static BaseRequestModelImpl mInstance;

    public static BaseRequestModelImpl getInstance() {
        if (mInstance == null) {
            synchronized (BaseRequestModelImpl.class) {
                if (mInstance == null) {
                    mInstance = new BaseRequestModelImpl();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void getRequest(String url, Map<String, Object> params, HttpRequestCallBack listener) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : texts(params).entrySet()) {
                query.append(query.length() == 0 ? (url.contains("?") ? "&" : "?") : "&")
                        .append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        OkHttpUtils.get()
                .url(url + query)
                .build()
                .execute(callback(listener));
    }

    @Override
    public void postRequest(String url, Map<String, Object> params, HttpRequestCallBack listener) {
        OkHttpUtils.post()
                .url(url)
                .params(texts(params))
                .build()
                .execute(callback(listener));
    }

    /** Posts name/value pairs (plus uid and token) to /api/method. */
    private void call(String method, HttpRequestCallBack callBack, Object... nameValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("uid", UserUtils.getUserId());
        params.put("token", UserUtils.getToken());
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            params.put((String) nameValues[i], nameValues[i + 1]);
        }
        postRequest(Constant.getServerUrl() + "/api/" + method, params, callBack);
    }

    private void callMap(String method, Map<String, ?> map, HttpRequestCallBack callBack) {
        Object[] nameValues = new Object[map.size() * 2];
        int i = 0;
        for (Map.Entry<String, ?> e : map.entrySet()) {
            nameValues[i++] = e.getKey();
            nameValues[i++] = e.getValue();
        }
        call(method, callBack, nameValues);
    }

    /** The values as text: lists, arrays and maps as JSON, null as "". */
    private static Map<String, String> texts(Map<String, Object> params) {
        Map<String, String> texts = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Object[]) {
                    v = Arrays.asList((Object[]) v);
                }
                if (v instanceof Collection) {
                    v = new JSONArray((Collection) v).toString();
                } else if (v instanceof Map) {
                    v = new JSONObject((Map) v).toString();
                }
                texts.put(e.getKey(), v == null ? "" : String.valueOf(v));
            }
        }
        return texts;
    }

    private static String appVersion() {
        try {
            ZApplication app = ZApplication.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static ErrorValue error(String code, String message) {
        ErrorValue value = new ErrorValue();
        value.setError(code);
        value.setMessage(message);
        return value;
    }

    private static StringCallback callback(final HttpRequestCallBack callBack) {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (callBack != null) {
                    callBack.onError(error("NET_ERROR", "网络连接异常"));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (callBack == null) {
                    return;
                }
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException | NullPointerException e) {
                    callBack.onError(error("JSON_ERROR", "解析异常"));
                    return;
                }
                String code = jsonObject.optString("error");
                if (TextUtils.isEmpty(code)) {
                    callBack.onSuccess(jsonObject);
                } else {
                    callBack.onError(error(code, jsonObject.optString("message")));
                }
            }
        };
    }

    public void addCollect(String rUid, int type, String text, String thumImg, HttpRequestCallBack callBack) {
        call("addCollect", callBack, "rUid", rUid, "type", type, "text", text, "thumImg", thumImg);
    }

    public void applyInvite(int applyId, String aliasName, HttpRequestCallBack callBack) {
        call("applyInvite", callBack, "applyId", applyId, "aliasName", aliasName);
    }

    public void cancelGroupManager(int groupId, int userId, HttpRequestCallBack callBack) {
        call("cancelGroupManager", callBack, "groupId", groupId, "userId", userId);
    }

    public void changePhone(String mobile, String password, String smscode, HttpRequestCallBack callBack) {
        call("changePhone", callBack, "mobile", mobile, "password", password, "smscode", smscode);
    }

    public void changeTagNameAndMember(int tag_id, String name, List<?> ids, HttpRequestCallBack callBack) {
        call("changeTagNameAndMember", callBack, "tag_id", tag_id, "name", name, "ids", ids);
    }

    public void checkRelation(int userId, HttpRequestCallBack callBack) {
        call("checkRelation", callBack, "userId", userId);
    }

    public void communityDetail(int communityId, HttpRequestCallBack callBack) {
        call("communityDetail", callBack, "communityId", communityId);
    }

    public void communityLike(int communityId, HttpRequestCallBack callBack) {
        call("communityLike", callBack, "communityId", communityId);
    }

    public void communityPost(int type, String content, String poiAddress, String phoneType, String poiLng, String poiLat, List<?> imgList, String videoUrl, String shareUrl, String forwardReason, int forwardUid, int forwardCommunityId, int isPrivate, HttpRequestCallBack callBack) {
        call("communityPost", callBack, "type", type, "content", content, "poiAddress", poiAddress, "phoneType", phoneType, "poiLng", poiLng, "poiLat", poiLat, "imgList", imgList, "videoUrl", videoUrl, "shareUrl", shareUrl, "forwardReason", forwardReason, "forwardUid", forwardUid, "forwardCommunityId", forwardCommunityId, "isPrivate", isPrivate);
    }

    public void communityReward(int communityId, String money, String password, HttpRequestCallBack callBack) {
        call("communityReward", callBack, "communityId", communityId, "money", money, "password", password);
    }

    public void createGroup(String groupName, String groupAbout, String headUrl, int allowAny, HttpRequestCallBack callBack) {
        call("createGroup", callBack, "groupName", groupName, "groupAbout", groupAbout, "headUrl", headUrl, "allowAny", allowAny);
    }

    public void createTag(String name, List<?> ids, HttpRequestCallBack callBack) {
        call("createTag", callBack, "name", name, "ids", ids);
    }

    public void deleteCollect(int id, HttpRequestCallBack callBack) {
        call("deleteCollect", callBack, "id", id);
    }

    public void deleteComment(int commentId, HttpRequestCallBack callBack) {
        call("deleteComment", callBack, "commentId", commentId);
    }

    public void deleteCommunity(int communityId, HttpRequestCallBack callBack) {
        call("deleteCommunity", callBack, "communityId", communityId);
    }

    public void deleteFriend(int userId, HttpRequestCallBack callBack) {
        call("deleteFriend", callBack, "userId", userId);
    }

    public void deleteGroupUser(int groupId, int userId, HttpRequestCallBack callBack) {
        call("deleteGroupUser", callBack, "groupId", groupId, "userId", userId);
    }

    public void deleteMsgList(List<?> formedData, HttpRequestCallBack callBack) {
        call("deleteMsgList", callBack, "formedData", formedData);
    }

    public void deleteTag(int tag_id, HttpRequestCallBack callBack) {
        call("deleteTag", callBack, "tag_id", tag_id);
    }

    public void dismissGroup(int gid, HttpRequestCallBack callBack) {
        call("dismissGroup", callBack, "gid", gid);
    }

    public void feedBack(Map<String, ?> params, HttpRequestCallBack callBack) {
        callMap("feedBack", params, callBack);
    }

    public void getAdList(int type, int page, HttpRequestCallBack callBack) {
        call("getAdList", callBack, "type", type, "page", page);
    }

    public void getBankList(HttpRequestCallBack callBack) {
        call("getBankList", callBack);
    }

    public void getCollectList(int page, HttpRequestCallBack callBack) {
        call("getCollectList", callBack, "page", page);
    }

    public void getCommunityList(int searchUid, int searchIsFriend, int page, HttpRequestCallBack callBack) {
        call("getCommunityList", callBack, "searchUid", searchUid, "searchIsFriend", searchIsFriend, "page", page);
    }

    public void getContactList(HttpRequestCallBack callBack) {
        call("getContactList", callBack);
    }

    public void getContactStatus(List<?> phoneList, HttpRequestCallBack callBack) {
        call("getContactStatus", callBack, "phoneList", phoneList);
    }

    public void getCsServiceList(HttpRequestCallBack callBack) {
        call("getCsServiceList", callBack);
    }

    public void getDefaultChatbg(HttpRequestCallBack callBack) {
        call("getDefaultChatbg", callBack);
    }

    public void getEditImageSticker(HttpRequestCallBack callBack) {
        call("getEditImageSticker", callBack);
    }

    public void getFriendPushState(HttpRequestCallBack callBack) {
        call("getFriendPushState", callBack);
    }

    public void getFriendVisible(int userId, HttpRequestCallBack callBack) {
        call("getFriendVisible", callBack, "userId", userId);
    }

    public void getGameAdList(int onclick, HttpRequestCallBack callBack) {
        call("getGameAdList", callBack, "onclick", onclick);
    }

    public void getGroupDetail(int gid, HttpRequestCallBack callBack) {
        call("getGroupDetail", callBack, "gid", gid);
    }

    public void getGroupList(HttpRequestCallBack callBack) {
        call("getGroupList", callBack);
    }

    public void getGroupUserList(int gid, HttpRequestCallBack callBack) {
        call("getGroupUserList", callBack, "gid", gid);
    }

    public void getHideList(HttpRequestCallBack callBack) {
        call("getHideList", callBack);
    }

    public void getHotOrRecommendGameAdList(String type, HttpRequestCallBack callBack) {
        call("getHotOrRecommendGameAdList", callBack, "type", type);
    }

    public void getIgnoreList(HttpRequestCallBack callBack) {
        call("getIgnoreList", callBack);
    }

    public void getInviteList(HttpRequestCallBack callBack) {
        call("getInviteList", callBack);
    }

    public void getInviteSms(HttpRequestCallBack callBack) {
        call("getInviteSms", callBack);
    }

    public void getIsOpenNearBy(HttpRequestCallBack callBack) {
        call("getIsOpenNearBy", callBack);
    }

    public void getIsOpenStranger(HttpRequestCallBack callBack) {
        call("getIsOpenStranger", callBack);
    }

    public void getMoneyList(int nowPage, HttpRequestCallBack callBack) {
        call("getMoneyList", callBack, "nowPage", nowPage);
    }

    public void getMsgList(int page, HttpRequestCallBack callBack) {
        call("getMsgList", callBack, "page", page);
    }

    public void getMyLevelPointsList(int num, HttpRequestCallBack callBack) {
        call("getMyLevelPointsList", callBack, "num", num);
    }

    public void getNewsList(int page, HttpRequestCallBack callBack) {
        call("getNewsList", callBack, "page", page);
    }

    public void getRedEnvelopeRecordList(int currentPage, HttpRequestCallBack callBack) {
        call("getRedEnvelopeRecordList", callBack, "currentPage", currentPage);
    }

    public void getRewardList(HttpRequestCallBack callBack) {
        call("getRewardList", callBack);
    }

    public void getRewardList(int currentPage, HttpRequestCallBack callBack) {
        call("getRewardList", callBack, "currentPage", currentPage);
    }

    public void getScoreList(int num, HttpRequestCallBack callBack) {
        call("getScoreList", callBack, "num", num);
    }

    public void getSdkVersion(HttpRequestCallBack callBack) {
        call("getSdkVersion", callBack);
    }

    public void getTagList(HttpRequestCallBack callBack) {
        call("getTagList", callBack);
    }

    public void getThemeList(int page, HttpRequestCallBack callBack) {
        call("getThemeList", callBack, "page", page);
    }

    public void getUserAccountDetail(HttpRequestCallBack callBack) {
        call("getUserAccountDetail", callBack);
    }

    public void getUserBlackList(HttpRequestCallBack callBack) {
        call("getUserBlackList", callBack);
    }

    public void getUserDetail(HttpRequestCallBack callBack) {
        call("getUserDetail", callBack);
    }

    public void getUserPublicInfo(int userId, HttpRequestCallBack callBack) {
        call("getUserPublicInfo", callBack, "userId", userId);
    }

    public void getVerification(HttpRequestCallBack callBack) {
        call("getVerification", callBack);
    }

    public void getWithDrawBankList(HttpRequestCallBack callBack) {
        call("getWithDrawBankList", callBack);
    }

    public void getWithDrawList(int nowPage, HttpRequestCallBack callBack) {
        call("getWithDrawList", callBack, "nowPage", nowPage);
    }

    public void getWithDrawStatus(HttpRequestCallBack callBack) {
        call("getWithDrawStatus", callBack);
    }

    public void inviteFriend(int userId, int fromType, String reason, HttpRequestCallBack callBack) {
        call("inviteFriend", callBack, "userId", userId, "fromType", fromType, "reason", reason);
    }

    public void inviteUserToGroup(int gid, List<?> userIdList, HttpRequestCallBack callBack) {
        call("inviteUserToGroup", callBack, "gid", gid, "userIdList", userIdList);
    }

    public void keepOnLine(HttpRequestCallBack callBack) {
        call("keepOnLine", callBack);
    }

    public void login(String phone, String password, String id, HttpRequestCallBack callBack) {
        call("login", callBack, "phone", phone, "password", password, "id", id);
    }

    public void postComplainUser(int userId, String type, String title, String reason, String images, String version, String client, HttpRequestCallBack callBack) {
        call("postComplainUser", callBack, "userId", userId, "type", type, "title", title, "reason", reason, "images", images, "version", version, "client", client);
    }

    public void postDeleteBankCard(String id, HttpRequestCallBack callBack) {
        call("postDeleteBankCard", callBack, "id", id);
    }

    public void postEditNickName(String nickName, HttpRequestCallBack callBack) {
        call("postEditNickName", callBack, "nickName", nickName);
    }

    public void postHotFriendList(HttpRequestCallBack callBack) {
        call("postHotFriendList", callBack);
    }

    public void postMaybeFriendsList(HttpRequestCallBack callBack) {
        call("postMaybeFriendsList", callBack);
    }

    public void postNearByPeopleList(int num, double latitude, double longitude, int gender, HttpRequestCallBack callBack) {
        call("postNearByPeopleList", callBack, "num", num, "latitude", latitude, "longitude", longitude, "gender", gender);
    }

    public void postSaveAddress(String address, HttpRequestCallBack callBack) {
        call("postSaveAddress", callBack, "address", address);
    }

    public void postSaveAvatar(String userAvatar, HttpRequestCallBack callBack) {
        call("postSaveAvatar", callBack, "userAvatar", userAvatar);
    }

    public void postSaveGroupAvatar(int aid, String groupAvator, HttpRequestCallBack callBack) {
        call("postSaveGroupAvatar", callBack, "aid", aid, "groupAvator", groupAvator);
    }

    public void postSaveMobile(String mobile, String password, HttpRequestCallBack callBack) {
        call("postSaveMobile", callBack, "mobile", mobile, "password", password);
    }

    public void postSaveSign(String userSign, HttpRequestCallBack callBack) {
        call("postSaveSign", callBack, "userSign", userSign);
    }

    public void postSaveUserBirthday(String birthday, HttpRequestCallBack callBack) {
        call("postSaveUserBirthday", callBack, "birthday", birthday);
    }

    public void postSaveUserNo(String userNo, HttpRequestCallBack callBack) {
        call("postSaveUserNo", callBack, "userNo", userNo);
    }

    public void postSaveUserSex(int sex, HttpRequestCallBack callBack) {
        call("postSaveUserSex", callBack, "sex", sex);
    }

    public void postSearchFriendsList(String searchKeyword, int nowPage, HttpRequestCallBack callBack) {
        call("postSearchFriendsList", callBack, "searchKeyword", searchKeyword, "nowPage", nowPage);
    }

    public void postSecurityVerification(String frontIdCard, HttpRequestCallBack callBack) {
        call("postSecurityVerification", callBack, "frontIdCard", frontIdCard);
    }

    public void postSignIn(HttpRequestCallBack callBack) {
        call("postSignIn", callBack);
    }

    public void postSignInStatus(HttpRequestCallBack callBack) {
        call("postSignInStatus", callBack);
    }

    public void purchaseTheme(int platform, int theme_id, String password, HttpRequestCallBack callBack) {
        call("purchaseTheme", callBack, "platform", platform, "theme_id", theme_id, "password", password);
    }

    public void quitGroup(int gid, HttpRequestCallBack callBack) {
        call("quitGroup", callBack, "gid", gid);
    }

    public void receiveRedPacket(int redpacket_id, HttpRequestCallBack callBack) {
        call("receiveRedPacket", callBack, "redpacket_id", redpacket_id);
    }

    public void recharge(String price, String password, HttpRequestCallBack callBack) {
        call("recharge", callBack, "price", price, "password", password);
    }

    public void register(String nickname, String mobile, String password, String invitation_id, String smsCode, String qq_openid, String wx_openid, HttpRequestCallBack callBack) {
        call("register", callBack, "nickname", nickname, "mobile", mobile, "password", password, "invitation_id", invitation_id, "smsCode", smsCode, "qq_openid", qq_openid, "wx_openid", wx_openid);
    }

    public void requireInGroup(int gid, String nickname, HttpRequestCallBack callBack) {
        call("requireInGroup", callBack, "gid", gid, "nickname", nickname);
    }

    public void resetPassword(String phone, String password, String smsCode, HttpRequestCallBack callBack) {
        call("resetPassword", callBack, "phone", phone, "password", password, "smsCode", smsCode);
    }

    public void rewardPay(int pay_method, double reward, String password, String id, HttpRequestCallBack callBack) {
        call("rewardPay", callBack, "pay_method", pay_method, "reward", reward, "password", password, "id", id);
    }

    public void saveCover(Map<String, ?> params, HttpRequestCallBack callBack) {
        callMap("saveCover", params, callBack);
    }

    public void savePayPasseord(String password, String password_confirm, HttpRequestCallBack callBack) {
        call("savePayPasseord", callBack, "password", password, "password_confirm", password_confirm);
    }

    public void savePosition(HttpRequestCallBack callBack) {
        PositionLogic p = PositionLogic.getInstance();
        call("savePosition", callBack, "latitude", p.getLatitude(), "longitude", p.getLongitude(),
                "province", p.getProvince(), "city", p.getCity(), "district", p.getDistrict());
    }

    public void sendRedPacket(String params, String money, int num, int is_rand, String paspwd, String targetRongCloudUid, String digest, HttpRequestCallBack callBack) {
        call("sendRedPacket", callBack, "params", params, "money", money, "num", num, "is_rand", is_rand, "paspwd", paspwd, "targetRongCloudUid", targetRongCloudUid, "digest", digest);
    }

    public void setAllChatBg(String bgImg, HttpRequestCallBack callBack) {
        call("setAllChatBg", callBack, "bgImg", bgImg);
    }

    public void setBlackFriend(int userId, HttpRequestCallBack callBack) {
        call("setBlackFriend", callBack, "userId", userId);
    }

    public void setDownLoadGame(HttpRequestCallBack callBack) {
        call("setDownLoadGame", callBack);
    }

    public void setFriendAlias(int userId, String userAlias, HttpRequestCallBack callBack) {
        call("setFriendAlias", callBack, "userId", userId, "userAlias", userAlias);
    }

    public void setFriendPushState(int isPush, HttpRequestCallBack callBack) {
        call("setFriendPushState", callBack, "isPush", isPush);
    }

    public void setFriendVisible(int ignore, int userId, int hide, HttpRequestCallBack callBack) {
        call("setFriendVisible", callBack, "ignore", ignore, "userId", userId, "hide", hide);
    }

    public void setFriendVisible(Map<String, ?> params, HttpRequestCallBack callBack) {
        callMap("setFriendVisible", params, callBack);
    }

    public void setGamePrivilege(HttpRequestCallBack callBack) {
        call("setGamePrivilege", callBack);
    }

    public void setGroupAnnouncement(int gid, String about, HttpRequestCallBack callBack) {
        call("setGroupAnnouncement", callBack, "gid", gid, "about", about);
    }

    public void setGroupChatBg(int userId, String bgImg, HttpRequestCallBack callBack) {
        call("setGroupChatBg", callBack, "userId", userId, "bgImg", bgImg);
    }

    public void setGroupInsideName(int gid, String nickname, HttpRequestCallBack callBack) {
        call("setGroupInsideName", callBack, "gid", gid, "nickname", nickname);
    }

    public void setGroupManager(int groupId, int userId, HttpRequestCallBack callBack) {
        call("setGroupManager", callBack, "groupId", groupId, "userId", userId);
    }

    public void setGroupName(int gid, String name, HttpRequestCallBack callBack) {
        call("setGroupName", callBack, "gid", gid, "name", name);
    }

    public void setGroupNewOwnerManager(int groupId, int userId, HttpRequestCallBack callBack) {
        call("setGroupNewOwnerManager", callBack, "groupId", groupId, "userId", userId);
    }

    public void setIsOpenNearBy(int isOpenNearby, HttpRequestCallBack callBack) {
        call("setIsOpenNearBy", callBack, "isOpenNearby", isOpenNearby);
    }

    public void setIsOpenStranger(int isOpenStranger, HttpRequestCallBack callBack) {
        call("setIsOpenStranger", callBack, "isOpenStranger", isOpenStranger);
    }

    public void setPostConment(int communityId, String content, int replyCommentId, HttpRequestCallBack callBack) {
        call("setPostConment", callBack, "communityId", communityId, "content", content, "replyCommentId", replyCommentId);
    }

    public void setfriendChatBg(int userId, String bgImg, HttpRequestCallBack callBack) {
        call("setfriendChatBg", callBack, "userId", userId, "bgImg", bgImg);
    }

    public void thirdLogin(String qqOpenId, String wxOpenId, HttpRequestCallBack callBack) {
        call("thirdLogin", callBack, "qqOpenId", qqOpenId, "wxOpenId", wxOpenId);
    }

    public void threeLogin(String user_mobile, String invite_code, String user_qq, String user_wx, HttpRequestCallBack callBack) {
        call("threeLogin", callBack, "user_mobile", user_mobile, "invite_code", invite_code, "user_qq", user_qq, "user_wx", user_wx);
    }

    public void updateVersion(HttpRequestCallBack callBack) {
        call("updateVersion", callBack, "version", appVersion(), "client", "android");
    }

    public void userLogOut(HttpRequestCallBack callBack) {
        call("userLogOut", callBack);
    }

    public void withDrawDetails(Map<String, ?> params, HttpRequestCallBack callBack) {
        callMap("withDrawDetails", params, callBack);
    }

    public void withDrawToCard(Map<String, ?> params, HttpRequestCallBack callBack) {
        callMap("withDrawToCard", params, callBack);
    }
}
