/*
 * Callbacks for a game screen that loads four lists, each with its own failure callback taking an
 * error value. Recommended and hot games arrive as GameValue lists, and advertise and banner
 * entries arrive as GameBannerValue lists. Each list reports separately, so one failing does not
 * block the others.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.GameBannerValue;
import com.pririren.yunyue.newvalue.GameValue;

import java.util.ArrayList;

public interface YunGameView {
    void getRecommendGanmeSuccess(ArrayList<GameValue> list);
    void getRecommendGanmeFail(ErrorValue errorValue);

    void getHotGanmeSuccess(ArrayList<GameValue> list);
    void getHotGanmeFail(ErrorValue errorValue);

    void getGanmeAdvertiseSuccess(ArrayList<GameBannerValue> list);
    void getGanmeAdvertiseFail(ErrorValue errorValue);

    void getGanmeBannerSuccess(ArrayList<GameBannerValue> list);
    void getGanmeBannerFail(ErrorValue errorValue);
}
