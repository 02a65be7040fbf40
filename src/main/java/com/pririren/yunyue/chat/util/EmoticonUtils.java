/*
 * Builds a paged emoticon picker and maps emoticon names to asset paths. initView splits a list of
 * asset-relative image paths into pages of eight, shown in a four-column grid, and adds one
 * indicator dot per page before returning the inflated layout. Page changes update the selected
 * index that both the dots and the click handler read. Each grid cell loads its image from the
 * app's assets, animated when the path contains ".gif", and a click reports the overall list index
 * and path to the listener given to setEmotionClickListener. Separately, the static gifMap and
 * getPathByName resolve an emoticon name to its asset path.
 */
package com.pririren.yunyue.chat.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.utils.Util;
import com.lq.commen.utils.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmoticonUtils {

    /**
     * Kept from initView and used to size grid cells.
     */
    private Context context;
    /**
     * May also hold png paths; getView decides per path whether to animate.
     */
    private List<String> gifPathList;//gif路径列表
    /**
     * Fixed at 8 inside initView; the adapters and the click index depend on it, so initView must
     * run before any page is built.
     */
    private int mEmojiCountPerPage;
    private LayoutInflater mLayoutInflater;

    /**
     * Index of the page now shown; starts at 0 to match setCurrentItem(0).
     */
    private int selected = 0;

    //初始化view
    public View initView(Context context, List<String> pathList) {
        this.context = context;
        gifPathList = pathList;

        //得到总页数
        int pages = gifPathList.size() / (mEmojiCountPerPage = 8);

        //不足一页的页面个数
        int surplus = gifPathList.size() % mEmojiCountPerPage != 0 ? 1 : 0;

        // Ceiling of size/8: 21 paths make 2 + 1 = 3 pages, 16 make exactly 2, and an empty list
        // makes 0 pages and no dots.
        int pageCount = pages + surplus;

        View layout = LayoutInflater.from(context).inflate(R.layout.rc_ext_emoji_pager, null);
        ViewPager viewPager = (ViewPager) layout.findViewById(R.id.rc_view_pager);
        mIndicator = (LinearLayout) layout.findViewById(R.id.rc_indicator);
        // Assigned before initIndicator and the adapter, which both inflate through it.
        mLayoutInflater = LayoutInflater.from(context);
        viewPager.setAdapter(new EmojiPagerAdapter(pageCount));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears the old dot and lights the new one, then records the page so clicks
                // compute indexes for it.
                onIndicatorChanged(selected, position);
                selected = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Keeps one page on each side of the current one built.
        viewPager.setOffscreenPageLimit(1);
        initIndicator(pageCount, mIndicator);
        viewPager.setCurrentItem(0);
        // Lights the first dot with nothing to clear, since the -1 is skipped by the bound checks.
        onIndicatorChanged(-1, 0);
        return layout;
    }


    private LinearLayout mIndicator;

    private void initIndicator(int count, LinearLayout indicator) {
        for (int i = 0; i < count; i++) {
            // One dot per page, each starting as the unselected image.
            ImageView indicatorView = (ImageView) mLayoutInflater.inflate(R.layout.rc_ext_indicator, null);
            indicatorView.setImageResource(R.drawable.rc_ext_indicator);
            indicator.addView(indicatorView);
        }
    }

    private void onIndicatorChanged(int preSelect, int curSelect) {
        int count = mIndicator.getChildCount();
        // Does nothing when there are no dots or either index is at or past the dot count;
        // negative indexes are skipped inside.
        if (count > 0 && preSelect < count && curSelect < count) {
            if (preSelect >= 0)
                ((ImageView) mIndicator.getChildAt(preSelect)).setImageResource(R.drawable.rc_ext_indicator);
            if (curSelect >= 0)
                ((ImageView) mIndicator.getChildAt(curSelect)).setImageResource(R.drawable.rc_ext_indicator_hover);
        }
    }

    class EmojiPagerAdapter extends PagerAdapter {

        int count;

        public EmojiPagerAdapter(int count) {
            this.count = count;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View layout = (View) object;
            container.removeView(layout);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            GridView gridView = (GridView) mLayoutInflater.inflate(R.layout.rc_ext_emoji_grid_view, null);
            gridView.setNumColumns(4);
            // First path index for this page; page 2 starts at 16.
            int start = position * mEmojiCountPerPage;
            // Total list size, not page size; EmojiAdapter trims it to what remains after start.
            int count = gifPathList.size();
            gridView.setAdapter(new EmojiAdapter(start, count));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                    if (null != emotionClickListener) {
                        // Maps the cell back to the full list using the page now shown, not this
                        // grid's position; page 2, cell 3 gives 3 + 2 * 8 = 19.
                        int index = itemPosition + (selected * mEmojiCountPerPage);
                        String name = gifPathList.get(index);
                        emotionClickListener.onEmotionClick(index, name);
                    }
                }
            });
            container.addView(gridView);
            return gridView;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as stale on notifyDataSetChanged, so
            // pages are rebuilt instead of kept.
            return POSITION_NONE;
        }

    }

    private class ViewHolder {
        ImageView emojiIV;
    }

    private class EmojiAdapter extends BaseAdapter {

        int index, count;

        public EmojiAdapter(int index, int count) {
            // Cells on this page: at most 8, fewer on the last; with 21 paths, page 2 gets min(8,
            // 21 - 16) = 5.
            this.count = Math.min(mEmojiCountPerPage, count - index);
            this.index = index;
        }

        @Override
        public int getCount() {
            return this.count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.rc_ext_emoji_item, null);
                viewHolder.emojiIV = (ImageView) convertView.findViewById(R.id.rc_ext_emoji_item);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.emojiIV.getLayoutParams();
                // Square cell a quarter of the screen width less 20dp, matching the four grid
                // columns.
                params.width = ScreenUtils.getScreenWidth(context) / 4 - Util.dip2px(context, 20.0F);
                params.height = params.width;
                viewHolder.emojiIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
                viewHolder.emojiIV.setLayoutParams(params);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // index is this page's start, so position is the offset within the page.
            String gifPath = gifPathList.get(index + position);

            // Paths containing ".gif" load as animated GIFs and any other, such as the .png
            // entries, as a still image; both come from the assets folder.
            if (gifPath.contains(".gif")) {
                // Glide requests are tied to the application instance, not the picker's context.
                Glide.with(ZApplication.getInstance()).load(Uri.parse("file:///android_asset/" + gifPath)).asGif().into(viewHolder.emojiIV);
            } else {
                Glide.with(ZApplication.getInstance()).load(Uri.parse("file:///android_asset/" + gifPath)).into(viewHolder.emojiIV);
            }
            return convertView;
        }
    }

    /**
     * @param clickListener 设置表情被点击的监听器。所点的表情会通过这个监听器进行广播
     */
    public void setEmotionClickListener(EmotionClickListener clickListener) {
        emotionClickListener = clickListener;
    }

    /**
     * Optional; while null, cell clicks do nothing.
     */
    private EmotionClickListener emotionClickListener;

    public interface EmotionClickListener {
        /**
         * index is the position in the list given to initView, and gifPath is the entry at that
         * index.
         */
        public void onEmotionClick(int index, String gifPath);
    }

    /**
     * Static, shared by all instances and filled by initGifMap.
     */
    public static Map<String, String> gifMap = new HashMap<>();

    /**
     * Puts the same fixed entries on every call; since the keys repeat, the map keeps one entry
     * per name however often it runs. Values are asset-relative paths in the form getView prefixes
     * with the asset URI.
     */
    public static synchronized void initGifMap() {
        // 财神
        gifMap.put("yun_CS_01", "yun_emoticon/caishen/yun_CS_01.gif");
        gifMap.put("yun_CS_02", "yun_emoticon/caishen/yun_CS_02.gif");
        gifMap.put("yun_CS_03", "yun_emoticon/caishen/yun_CS_03.gif");
        gifMap.put("yun_CS_04", "yun_emoticon/caishen/yun_CS_04.gif");

        // 四季
        gifMap.put("yun_Au_01", "yun_emoticon/season/yun_Au_01.gif");
        gifMap.put("yun_Au_02", "yun_emoticon/season/yun_Au_02.gif");
        gifMap.put("yun_Au_03", "yun_emoticon/season/yun_Au_03.gif");
        gifMap.put("yun_sp_01", "yun_emoticon/season/yun_sp_01.gif");
        gifMap.put("yun_sp_02", "yun_emoticon/season/yun_sp_02.gif");
        gifMap.put("yun_sum_01", "yun_emoticon/season/yun_sum_01.gif");
        gifMap.put("yun_sum_02", "yun_emoticon/season/yun_sum_02.gif");
        gifMap.put("yun_sum_03", "yun_emoticon/season/yun_sum_03.gif");
        gifMap.put("yun_win_01", "yun_emoticon/season/yun_win_01.gif");

        // sister
        gifMap.put("yun_sister_001", "yun_emoticon/sister/yun_sister_001.gif");
        gifMap.put("yun_sister_002", "yun_emoticon/sister/yun_sister_002.gif");
        gifMap.put("yun_sister_003", "yun_emoticon/sister/yun_sister_003.gif");
        gifMap.put("yun_sister_004", "yun_emoticon/sister/yun_sister_004.gif");
        gifMap.put("yun_sister_005", "yun_emoticon/sister/yun_sister_005.gif");
        gifMap.put("yun_sister_006", "yun_emoticon/sister/yun_sister_006.gif");
        gifMap.put("yun_sister_007", "yun_emoticon/sister/yun_sister_007.gif");
        gifMap.put("yun_sister_008", "yun_emoticon/sister/yun_sister_008.gif");
        gifMap.put("yun_sister_009", "yun_emoticon/sister/yun_sister_009.gif");
        gifMap.put("yun_sister_010", "yun_emoticon/sister/yun_sister_010.gif");
        gifMap.put("yun_sister_011", "yun_emoticon/sister/yun_sister_011.gif");
        gifMap.put("yun_sister_012", "yun_emoticon/sister/yun_sister_012.gif");
        gifMap.put("yun_sister_013", "yun_emoticon/sister/yun_sister_013.gif");
        gifMap.put("yun_sister_014", "yun_emoticon/sister/yun_sister_014.gif");
        gifMap.put("yun_sister_015", "yun_emoticon/sister/yun_sister_015.gif");
        gifMap.put("yun_sister_016", "yun_emoticon/sister/yun_sister_016.gif");

        // 云商
        gifMap.put("yunShang_01", "yun_emoticon/yunshang/yunShang_01.png");
        gifMap.put("yunShang_02", "yun_emoticon/yunshang/yunShang_02.png");
        gifMap.put("yunShang_03", "yun_emoticon/yunshang/yunShang_03.png");
        gifMap.put("yunShang_04", "yun_emoticon/yunshang/yunShang_04.png");
        gifMap.put("yunShang_05", "yun_emoticon/yunshang/yunShang_05.png");

    }

    public static String getPathByName(String name) {
        // Fills the map before each lookup so it works with no earlier setup; an unknown name
        // returns null.
        initGifMap();
        return gifMap.get(name);
    }


}
