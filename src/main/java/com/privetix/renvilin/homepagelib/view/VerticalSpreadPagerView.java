/*
 * Shows a one-line text ticker whose pages cycle through three lists of news entries supplied
 * together by setData, while a loop timer attached to the pager moves it along. The adapter
 * reports Integer.MAX_VALUE pages, and pickEntity maps each position onto the lists. It
 * interleaves whichever lists are non-empty and wraps within each one, so positions effectively
 * never run out. Each page shows the nickname in red followed by the text, with the text greyed
 * while the carnival flag is on. Clicks report a statistics event and open the entry's target.
 * createItemViews builds the same kind of views eagerly as a list and pads short inputs by
 * repeating views.
 */
package com.privetix.renvilin.homepagelib.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.renvilin.homepagelib.R;
import com.privetix.renvilin.homepagelib.entity.HomePageIndexNewsEntity;
import com.privetix.renvilin.homepagelib.entity.HomePageTextNewsItemEntity;
import com.privetix.ui.viewgroup.HorizontalVerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.SkeletonDI;
import unnamed.DebouncedClickListener;
import unnamed.AutoScrollBanner;
import unnamed.StatsReporter;
import unnamed.EventParams;

/**
 * 首页文字滚动的广告
 */
public class VerticalSpreadPagerView extends RelativeLayout {

    private Context context;

    private HorizontalVerticalViewPager viewPager;
    private TextSpreadPagerAdapter adapter;
    private AutoScrollBanner loopTimer;       // 循环定时器

    /**
     * Starts empty so that pickEntity can call size() before any setData. setData replaces all
     * three lists with the entity's lists.
     */
    private List<HomePageTextNewsItemEntity> operatedItems = new ArrayList<>();
    private List<HomePageTextNewsItemEntity> automaticItems = new ArrayList<>();
    private List<HomePageTextNewsItemEntity> giftBroadcastItems = new ArrayList<>();
    private List<View> operatedViews = new ArrayList<>();
    private List<View> automaticViews = new ArrayList<>();
    private List<View> giftBroadcastViews = new ArrayList<>();

    /**
     * Resolved once at construction. Field initializers run after the super constructor, so
     * getResources is already usable here.
     */
    private int textGrayColor = getResources().getColor(R.color.voice_room__text_gray);

    private boolean carnivalEventEnabled = false;

    /**
     * 是否在上报广告展示的打点
     */
    private boolean canReportShow = false;

    public VerticalSpreadPagerView(Context context) {
        super(context, null);

        this.context = context;

        initView();
    }

    public VerticalSpreadPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_vertical_spread_pager,this,true);

        viewPager = (HorizontalVerticalViewPager) findViewById(R.id.vp_text_spread);

        // Until setData runs, all three lists are empty, so every page is the bare item layout
        // with no text or click handler.
        adapter = new TextSpreadPagerAdapter();

        loopTimer = new AutoScrollBanner(2000);

        viewPager.setAdapter(adapter);

        loopTimer.attach(viewPager);
    }


    /**
     * 更新首页文案数据
     */
    public void setData(HomePageIndexNewsEntity entity) {
        // The lists are kept as passed, not copied, and are read again each time a page is
        // created. The adapter is notified so pages already built are recreated with the new
        // text.
        this.operatedItems = entity.operated;
        this.automaticItems = entity.automatic;
        this.giftBroadcastItems = entity.giftBroadcast;

        if (adapter != null) adapter.notifyDataSetChanged();

        if (loopTimer != null && viewPager != null)
        loopTimer.attach(viewPager);
    }

    public void setCanReportShow(boolean canReportShow) {
        this.canReportShow = canReportShow;
    }

    /**
     * 为每条文案创建一个视图，只有一条或两条时重复补足到五条
     */
    public List<View> createItemViews(List<HomePageTextNewsItemEntity> entities) {
        // Returns an empty list for null input. Otherwise it inflates one view per entity, styled
        // like the adapter's pages but without the carnival grey span.
        List<View> views = new ArrayList<>();

        if (entities != null) {
            for (int index=0;index<entities.size();index++) {
                final HomePageTextNewsItemEntity entity = entities.get(index);

                final View view = LayoutInflater.from(context).inflate(R.layout.item_text_spread,viewPager,false);

                String nickname;
                        // The nickname in the open value's extra wins when it is present and
                        // non-empty. Otherwise the entity's own nickname is used, which may itself
                        // be empty.
                        if (entity.openValue == null || entity.openValue.getExtra() ==null || TextUtils.isEmpty(entity.openValue.getExtra().nickname))
                                nickname = entity.nickname;
                        else nickname = entity.openValue.getExtra().nickname;

                // Nicknames longer than eight characters are cut to eight plus "...". A
                // ten-character name therefore becomes 11 characters.
                if (nickname != null && nickname.length() > 8) nickname = nickname.substring(0,8) + "...";

                if (!TextUtils.isEmpty(nickname)) {
                    SpannableStringBuilder style = new SpannableStringBuilder(nickname + " " + entity.words);
                    // The red span covers only the nickname, from 0 to its length. The space and
                    // the words after it keep the TextView's own colour.
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_ff2741)),0,nickname.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    ((TextView)view.findViewById(R.id.tv_text_spread_text)).setText(style);
                } else {
                    ((TextView)view.findViewById(R.id.tv_text_spread_text)).setText(entity.words);
                }

                view.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        StatsReporter.reportEvent("", new EventParams("130730000006", "首页_轮播字_点击")
                                .withParam("id", entity.id));


                        SkeletonDI.getInstance().getAdOpenHandler().openAd(context,entity.openValue);
                    }
                });

                views.add(view);
            }

            // A single view is added four more times, giving five entries that are all the same
            // View object.
            if (views.size() == 1) {
                views.add(views.get(0));
                views.add(views.get(0));
                views.add(views.get(0));
                views.add(views.get(0));
            }

            // This check runs after the single-view padding, which has already left five views, so
            // it applies only to an original pair. A, B becomes A, B, A, B, A, B, which is six
            // entries.
            if (views.size() == 2) {
                views.add(views.get(0));
                views.add(views.get(1));
                views.add(views.get(0));
                views.add(views.get(1));
            }
        }

        return views;
    }


    /**
     * 设置嘉年华活动状态，开启后文案内容使用灰色
     */
    public void setCarnivalEvevnt(boolean enable) {
        // Does not notify the adapter. Pages already built keep their colours until the pager
        // re-creates them, for example on the next setData.
        this.carnivalEventEnabled = enable;
    }

    /**
     * 文字滚动的适配器
     */
    class TextSpreadPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Effectively endless. pickEntity wraps every position back into the lists, so no list
            // index depends on this count.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page reports POSITION_NONE, so notifyDataSetChanged makes the pager re-create
            // all live pages. They then pick up the new lists and the current carnival flag.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When all three lists are empty, pickEntity returns null and createItemView returns
            // the bare layout.
            View view = createItemView(pickEntity(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        private View createItemView(HomePageTextNewsItemEntity entity) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_text_spread,viewPager,false);

            if (entity != null) {
                String nickname;
                if (entity.openValue == null || entity.openValue.getExtra() ==null || TextUtils.isEmpty(entity.openValue.getExtra().nickname))
                    nickname = entity.nickname;
                else nickname = entity.openValue.getExtra().nickname;

                if (nickname != null && nickname.length() > 8) nickname = nickname.substring(0,8) + "...";

                if (!TextUtils.isEmpty(nickname)) {
                    SpannableStringBuilder style = new SpannableStringBuilder(nickname + " " + entity.words);
                    String personalStr = nickname + " " + entity.words;
                    // While carnival is enabled, a second span in grey runs from the end of the
                    // nickname to the end of the text. For nickname "Ann" and words "joined", red
                    // covers 0 to 3 and grey covers 3 to 10.
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_ff2741)),0,nickname.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    if (carnivalEventEnabled) {
                        style.setSpan(new ForegroundColorSpan(textGrayColor),nickname.length(),personalStr.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }

                    ((TextView)view.findViewById(R.id.tv_text_spread_text)).setText(style);
                } else {
                    ((TextView)view.findViewById(R.id.tv_text_spread_text)).setText(entity.words);
                }

                view.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSingleClick(View v) {

                        StatsReporter.reportEvent("", new EventParams("130730000006", "首页_轮播字_点击")
                                .withParam("id", entity.id));

                        SkeletonDI.getInstance().getAdOpenHandler().openAd(context,entity.openValue);
                    }
                });

            }

            return view;
        }


        /**
         * Returns null only when all three lists are empty.
         */
        private HomePageTextNewsItemEntity pickEntity(int position) {
            HomePageTextNewsItemEntity entity = null;

            // With all three lists non-empty, the cycle is automatic, gift broadcast, operated,
            // and index is the round number wrapped within each list. Position 7 gives type 1 and
            // index 2, so with two gift entries it shows giftBroadcastItems.get(0).
            if (automaticItems.size() > 0 && operatedItems.size() > 0 && giftBroadcastItems.size() > 0) {
                int type = position % 3;
                int index = position/3;

                if (type == 0) {
                    entity = automaticItems.get(index % automaticItems.size());
                } else if (type == 1) {
                    entity = giftBroadcastItems.get(index % giftBroadcastItems.size());
                } else {
                    entity = operatedItems.get(index % operatedItems.size());
                }

            } else if (operatedItems.size() > 0 && giftBroadcastItems.size() > 0 ||
                    automaticItems.size() > 0 && giftBroadcastItems.size() > 0 ||
                    automaticItems.size() > 0 && operatedItems.size() > 0) {

                // Reached only when exactly two lists are non-empty, because && binds tighter than
                // || and the all-three case was handled above. Even positions take automatic,
                // falling back to gift broadcast. Odd positions take operated, falling back to
                // gift broadcast. So operated with gift gives gift on even positions and operated
                // on odd ones.
                int type = position % 2;
                int index = position/2;

                if (type == 0) {
                    if (automaticItems.size() > 0) {
                        entity = automaticItems.get(index % automaticItems.size());
                    } else {
                        entity = giftBroadcastItems.get(index % giftBroadcastItems.size());
                    }
                } else {
                    if (operatedItems.size() > 0) {
                        entity = operatedItems.get(index % operatedItems.size());
                    } else {
                        entity = giftBroadcastItems.get(index % giftBroadcastItems.size());
                    }
                }
            } else {

                // At most one list is non-empty here, and it is shown in order by position modulo
                // its size. With no items at all, entity stays null.
                if (automaticItems.size() > 0) entity = automaticItems.get(position % automaticItems.size());
                else if (giftBroadcastItems.size() > 0) entity = giftBroadcastItems.get(position % giftBroadcastItems.size());
                else if (operatedItems.size() > 0) entity = operatedItems.get(position % operatedItems.size());
            }

            return entity;
        }
    }
}
