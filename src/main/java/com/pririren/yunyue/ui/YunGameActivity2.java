/*
 * Builds the game home screen from four independent presenter requests made in onCreate: a
 * rotating banner, a single advertisement, and grids of recommended and hot games. Each
 * YunGameView success callback fills its own list and then shows or refreshes its section, while
 * the failure callbacks do nothing. Banner clicks and the advertisement click read back the lists
 * those callbacks filled and open a web activity for the stored link, so they only act once data
 * has arrived. The grid adapters are built on recommendGameList and hotGameList, so refreshing a
 * grid only needs appending to its list and notifying.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.Constant;
import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.GameAdapter;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.YunGamePresenterImpl;
import com.pririren.yunyue.newvalue.GameBannerValue;
import com.pririren.yunyue.newvalue.GameValue;
import com.pririren.yunyue.newview.YunGameView;
import com.pririren.yunyue.widget.NotScrollGridView;
import com.lq.commen.widget.banner.Banner;
import com.lq.commen.widget.banner.GlideImageLoader;
import com.lq.commen.widget.banner.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class YunGameActivity2 extends SwipeBackActivity implements YunGameView {
    private LinearLayout ll_ganme_adver;
    private RelativeLayout layout_down;
    private ImageView img_game_adver;
    private NotScrollGridView gv_game_recommend, gv_game_hot;
    private GameAdapter recommendGameAdapter, hotGameAdapter;
    private YunGamePresenterImpl yunGamePresenter;
    /**
     * 滚动banner的动图列表
     */
    private Banner banner;
    private List<GameBannerValue> bannerGameList = new ArrayList<>();
    private List<GameBannerValue> adGameList = new ArrayList<>();
    private List<GameValue> recommendGameList = new ArrayList<>();
    private List<GameValue> hotGameList = new ArrayList<>();
    private List<String> bannerImgUrlList = new ArrayList<>();
    private List<String> bannerUrlList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_yun_game);
        yunGamePresenter = new YunGamePresenterImpl(this);
        initView();
        initListener();
        /**
         * 获取轮播图广告
         */
        yunGamePresenter.getGanmeBanner(5);
        /**
         * 获取游戏广告
         */
        yunGamePresenter.getGanmeAdvertise(6);
        /**
         * 获取推荐游戏
         */
        yunGamePresenter.getRecommendGame("recommend");
        /**
         * 获取热门游戏
         */
        yunGamePresenter.getHotGame("hot");
    }

    private void initView() {
        ll_ganme_adver = (LinearLayout) findViewById(R.id.rl_game_adver);
        layout_down = (RelativeLayout) findViewById(R.id.layout_down);
        img_game_adver = (ImageView) findViewById(R.id.img_game_adver);
        gv_game_recommend = (NotScrollGridView) findViewById(R.id.gv_game_recommend);
        gv_game_hot = (NotScrollGridView) findViewById(R.id.gv_game_hot);
        // A transparent selector (color 0) stops grid cells from showing a press highlight.
        gv_game_recommend.setSelector(new ColorDrawable(0));
        gv_game_hot.setSelector(new ColorDrawable(0));
        banner = (Banner) findViewById(R.id.banner);
        // 适配器
        recommendGameAdapter = new GameAdapter(this, recommendGameList);
        gv_game_recommend.setAdapter(recommendGameAdapter);
        // 适配器
        hotGameAdapter = new GameAdapter(this, hotGameList);
        gv_game_hot.setAdapter(hotGameAdapter);
        WindowManager wm = this.getWindowManager();
        Display d = wm.getDefaultDisplay();
        // Sizes the banner to the full display width and a height of 36% of that width, truncated
        // to an int; e.g. a display 1080 pixels wide gives 388 pixels.
        ViewGroup.LayoutParams l = banner.getLayoutParams();
        l.width = d.getWidth();
        l.height = (int) (d.getWidth() * 0.36);
    }

    private void initListener() {
        // 为自定义的banner设置点击监听事件
        this.banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // Click positions are treated as one-based, so position 1 reads index 0 of
                // bannerUrlList; an entry with an empty link does nothing.
                if (!TextUtils.isEmpty(bannerUrlList.get(position - 1))) {
                    // One exact hard-coded link opens YunGameLoadWebViewActivity with the link
                    // under "redirect"; every other link opens YunSisterWebActivity under "url".
                    if (bannerUrlList.get(position - 1).equals("http://game.example:8099/index.php/Home/center/center")) {
                        startActivity(new Intent(YunGameActivity2.this, YunGameLoadWebViewActivity.class).putExtra("redirect", bannerUrlList.get(position - 1)));
                    } else {
                        startActivity(new Intent(YunGameActivity2.this, YunSisterWebActivity.class).putExtra("url", bannerUrlList.get(position - 1)));

                    }
                }
            }
        });
        layout_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the first advertisement, so this click depends on getGanmeAdvertiseSuccess
                // having filled adGameList; the page loads Constant.GAME_LOADURL, with the ad link
                // passed as "redirect".
                if (!TextUtils.isEmpty(adGameList.get(0).getAd_link())) {
                    startActivity(new Intent(YunGameActivity2.this, YunGameLoadWebViewActivity.class).putExtra("loadUrl", Constant.GAME_LOADURL).putExtra("redirect", adGameList.get(0).getAd_link()));
                }
            }
        });
    }

    @Override
    public void getGanmeBannerSuccess(ArrayList<GameBannerValue> mList) {
        if (mList != null && mList.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            bannerGameList.addAll(mList);
            // Image URLs and click links are added in the same loop, so index i of
            // bannerImgUrlList and index i of bannerUrlList refer to the same banner entry, which
            // OnBannerClick relies on.
            for (GameBannerValue gameBannerValue : bannerGameList) {
                bannerImgUrlList.add(gameBannerValue.getAdImgUrl());
                bannerUrlList.add(gameBannerValue.getAd_link());
            }
            banner.setImages(bannerImgUrlList).setImageLoader(new GlideImageLoader()).start();
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * The failure callbacks leave each section as the layout and earlier callbacks left it, and
     * show the user no message.
     */
    @Override
    public void getGanmeBannerFail(ErrorValue errorValue) {

    }

    @Override
    public void getGanmeAdvertiseSuccess(ArrayList<GameBannerValue> mList) {
        if (mList != null && mList.size() > 0) {
            ll_ganme_adver.setVisibility(View.VISIBLE);
            adGameList.addAll(mList);
            // Only the first advertisement entry is displayed, loaded as a bitmap into
            // img_game_adver.
            Glide.with(this).load(adGameList.get(0).getAdImgUrl()).asBitmap().into(img_game_adver);
        } else {
            ll_ganme_adver.setVisibility(View.GONE);
        }

    }

    @Override
    public void getGanmeAdvertiseFail(ErrorValue errorValue) {

    }

    @Override
    public void getRecommendGanmeSuccess(ArrayList<GameValue> mList) {
        if (mList != null && mList.size() > 0) {
            recommendGameList.addAll(mList);
        }
        // The adapter was built on recommendGameList, so appending and notifying is enough; the
        // notify runs even when nothing was added.
        recommendGameAdapter.notifyDataSetChanged();
    }

    @Override
    public void getRecommendGanmeFail(ErrorValue errorValue) {
    }

    @Override
    public void getHotGanmeSuccess(ArrayList<GameValue> mList) {
        if (mList != null && mList.size() > 0) {
            hotGameList.addAll(mList);
        }
        hotGameAdapter.notifyDataSetChanged();
    }

    @Override
    public void getHotGanmeFail(ErrorValue errorValue) {

    }
}
