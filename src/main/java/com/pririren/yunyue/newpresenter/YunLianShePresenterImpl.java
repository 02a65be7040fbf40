/*
 * Presenter that sends each news and community request through the request model and turns the
 * reply into one call on the view. Every public method passes an anonymous HttpRequestCallBack.
 * Its onError hands the ErrorValue to the view's matching failure method. Its onSuccess reads the
 * JSONObject, maps parts of it to value types with Gson and calls the matching success method. The
 * view and model are set once in the constructor; dataList and mPage are rebuilt on each news
 * reply, so only the latest one is held.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.entity.NewsEntity;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.YunLianSheValue;
import com.pririren.yunyue.newview.YunLianSheView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YunLianShePresenterImpl implements YunLianShePresenter {

    private YunLianSheView view;
    private BaseRequestModelImpl requestModel;
    private ArrayList<NewsEntity> dataList;
    private Page mPage;
    /**
     * Keeps the view for every callback and takes the model from
     * BaseRequestModelImpl.getInstance(), as the user-details presenter in this package also does.
     */
    public YunLianShePresenterImpl(YunLianSheView view) {
        this.view = view;
        requestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getNewsList(final int page) {
        // The page number goes to the model unchanged; pagination details come back in the reply's
        // "page" object.
        requestModel.getNewsList(page,new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.getNewsListFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Both values start fresh before parsing. A reply without "yzxList" or "page"
                // therefore reaches the view as an empty list or a blank Page, never as the
                // previous reply's data.
                dataList = new ArrayList<>();
                mPage = new Page();
                try {
                    if (object.has("yzxList")){
                        JSONArray jsonArray= object.getJSONArray("yzxList");
                        // The anonymous TypeToken subclass keeps the List<NewsEntity> element type
                        // at run time, which Gson needs in order to build NewsEntity objects
                        // rather than maps.
                        dataList = new Gson().fromJson(jsonArray.toString(),new TypeToken<List<NewsEntity>>(){}.getType());
                    }

                    if(object.has("page")){
                        JSONObject jsonObject = object.getJSONObject("page");
                        mPage = new Gson().fromJson(jsonObject.toString(),Page.class);

                    }

                    view.getNewsListSuccess(dataList, mPage);

                } catch (JSONException e) {
                    // getJSONArray or getJSONObject throws when a key holds the wrong JSON type.
                    // The view is still told of success with whatever was parsed before the throw,
                    // e.g. the list when only "page" is malformed.
                    e.printStackTrace();
                    view.getNewsListSuccess(dataList, mPage);
                }
            }
        });
    }

    @Override
    public void getCommunityList(int searchUid,final int searchIsFriend,int page) {
        requestModel.getCommunityList(searchUid, searchIsFriend, page, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.communityListFailure(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                Gson gson = new Gson();
                // A missing "communityList" gives an empty list and a missing "page" a null Page.
                Object communityList = object.opt("communityList");
                Object pageJson = object.opt("page");
                // Gson is fed the toString() of whatever opt returned, so the JSON text of that
                // array or object is parsed again into typed values.
                List<YunLianSheValue> mData = communityList == null ? new ArrayList<YunLianSheValue>() : gson.<List<YunLianSheValue>>fromJson(communityList.toString(), new TypeToken<List<YunLianSheValue>>() {}.getType());
                Page pagebean = pageJson == null ? null : gson.<Page>fromJson(pageJson.toString(), new TypeToken<Page>() {}.getType());
                view.communityListSucceed(mData,pagebean);
            }
        });
    }



    @Override
    public void getCommunityList2(int searchUid,final int searchIsFriend,int page) {
        // Same request and parsing as getCommunityList, but the results go to the view's second
        // pair of list callbacks.
        requestModel.getCommunityList(searchUid, searchIsFriend, page, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.communityListFailure2(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                Gson gson = new Gson();
                // Unlike getCommunityList, "communityList" and "page" are both read with no
                // presence check, so the reply must contain both of them.
                List<YunLianSheValue> mData = gson.fromJson(object.opt("communityList").toString(), new TypeToken<List<YunLianSheValue>>() {}.getType());
                Page pagebean = gson.fromJson(object.opt("page").toString(), new TypeToken<Page>() {}.getType());
                view.communityListSucceed2(mData,pagebean);
            }
        });
    }

    @Override
    public void sendConment(int communityId, String content, int replyCommentId) {
        requestModel.setPostConment(communityId, content, replyCommentId, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.sendConmentFailure(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
               // The reply must hold a "comment" object; optInt then yields 0 when
               // "community_comment_id" is missing or not numeric.
               view.sendConmentSucceed(object.optJSONObject("comment").optInt("community_comment_id"));
            }
        });
    }

    @Override
    public void deleteConment(int commentId) {
        requestModel.deleteComment(commentId, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.deleteCommentFailure(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                view.deleteCommentSucceed();
            }
        });
    }

    @Override
    public void reward(int communityId, String money, String password) {
        requestModel.communityReward(communityId, money, password, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.rewardFailure(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
               view.rewardSucceed();
            }
        });
    }

    @Override
    public void communityLike(int communityId) {
        requestModel.communityLike(communityId, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.communityLikeFailure(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
               // optBoolean returns false when "isLike" is absent, so a reply without that key
               // reads as false.
               view.communityLikeSucceed(object.optBoolean("isLike"));
            }
        });
    }

    @Override
    public void deleteCommunity(int communityId) {
        requestModel.deleteCommunity(communityId, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.deleteCommunityFailure(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                view.deleteCommunitySucceed();
            }
        });
    }

    @Override
    public void communityDetail(int communityId) {
        requestModel.communityDetail(communityId, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.communityDetailFailure(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // The detail response nests the post under the "community" key. Without it the view
                // is told of a failure.
                JSONObject community = object.optJSONObject("community");
                if (community == null) {
                    // Uses the same "JSON_ERROR" code and message that the user-details presenter
                    // builds for its parse failures.
                    view.communityDetailFailure(BaseRequestModelImpl.error("JSON_ERROR", "解析异常"));
                    return;
                }
                // Gson maps only the nested object, not the whole reply, to a YunLianSheValue.
                YunLianSheValue value = new Gson().fromJson(community.toString(),new TypeToken<YunLianSheValue>(){}.getType());
                view.communityDetailSucceed(value);
            }
        });
    }

    @Override
    public void saveCover(String imgurl) {
        // The image URL is sent as the single "cover" parameter.
        Map<String, Object> params = new HashMap<>();
        params.put("cover", imgurl);
        requestModel.saveCover(params, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                // Failures are reported through communityDetailFailure, the same view method that
                // communityDetail uses.
                view.communityDetailFailure(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                view.saveCoverSuccess();
            }
        });
    }
}
