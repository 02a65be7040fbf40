/*
 * Loads four game lists: banners, advertisements, recommended games and hot games. Banners and
 * advertisements share the model's getGameAdList call and the "daList" response key, differing
 * only in which view methods they notify. Recommended and hot games share
 * getHotOrRecommendGameAdList and the "list" key. Each success callback rebuilds its own field, so
 * the four requests can run in any order without touching each other's data.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.GameBannerValue;
import com.pririren.yunyue.newvalue.GameValue;
import com.pririren.yunyue.newview.YunGameView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YunGamePresenterImpl implements YunGamePresenter {
    private BaseRequestModelImpl baseRequestModel;
    private YunGameView yunGameView;

    /**
     * Holds the latest decoded list for each request kind. Each one is replaced, not appended to,
     * on every successful response, and is null until its first one.
     */
    private ArrayList<GameBannerValue> bannerList;
    private ArrayList<GameBannerValue> adList;
    private ArrayList<GameValue> recommendList;
    private ArrayList<GameValue> hotList;

    public YunGamePresenterImpl(YunGameView yunGameView) {
        this.yunGameView = yunGameView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getGanmeBanner(int onclick) {
        // onclick is passed straight to the model, and it alone separates this request from
        // getGanmeAdvertise, which makes the same call.
        baseRequestModel.getGameAdList(onclick, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                yunGameView.getGanmeBannerFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Starting from an empty list means a response without "daList" still reaches the
                // view. For example, {} yields getGanmeBannerSuccess with zero items, while a
                // "daList" of two objects yields two items.
                bannerList = new ArrayList<GameBannerValue>();
                try {
                    if (object.has("daList")) {
                        JSONArray jsonArray = object.getJSONArray("daList");
                        bannerList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<GameBannerValue>>() {
                        }.getType());
                    }
                    yunGameView.getGanmeBannerSuccess(bannerList);
                } catch (Exception e) {
                    // A JSON or Gson failure is only printed. getGanmeBannerSuccess is skipped,
                    // and bannerList keeps the empty list set above.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getGanmeAdvertise(int onclick) {
        baseRequestModel.getGameAdList(onclick, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                yunGameView.getGanmeAdvertiseFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Uses the same empty-list default as the banner path, so a missing "daList"
                // reports an empty advertisement list.
                adList = new ArrayList<GameBannerValue>();
                try {
                    if (object.has("daList")) {
                        JSONArray jsonArray = object.getJSONArray("daList");
                        adList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<GameBannerValue>>() {
                        }.getType());
                    }
                    yunGameView.getGanmeAdvertiseSuccess(adList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getRecommendGame(String recommend) {
        // The recommend string is the only thing that distinguishes this request from getHotGame.
        baseRequestModel.getHotOrRecommendGameAdList(recommend, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                yunGameView.getRecommendGanmeFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Reset before decoding, so a response lacking "list" delivers an empty
                // recommended list rather than the previous one.
                recommendList = new ArrayList<GameValue>();
                try {
                    if (object.has("list")) {
                        JSONArray jsonArray = object.getJSONArray("list");
                        recommendList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<GameValue>>() {
                        }.getType());
                    }
                    yunGameView.getRecommendGanmeSuccess(recommendList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getHotGame(String hot) {
        baseRequestModel.getHotOrRecommendGameAdList(hot, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                yunGameView.getHotGanmeFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // As with the recommended list, a missing "list" key gives the view an empty hot
                // list. A decoding error leaves that empty list in place without notifying the
                // view.
                hotList = new ArrayList<GameValue>();
                try {
                    if (object.has("list")) {
                        JSONArray jsonArray = object.getJSONArray("list");
                        hotList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<GameValue>>() {
                        }.getType());
                    }
                    yunGameView.getHotGanmeSuccess(hotList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
