/*
 * Wraps a master.flame.danmaku view behind IDanmakuController. The nested Builder gathers
 * settings, and the constructor turns them into one DanmakuContext. setDanmakus lazily adds a
 * full-size DanmakuView to the container and prepares it with a data provider that converts each
 * Danmaku into a DanmakuItem. Playback goes through startOrResume, pause, seekTo and stop, which
 * keep the started, paused and position fields in step with the view and notify the playback
 * listener. Two inner listeners send per-item text filtering and per-frame render events to the
 * configured text filter and danmaku callback.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.skeleton.modules.danmaku.Danmaku;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuController2 implements IDanmakuController {

    public static class Builder {
        private DanmakuConfig config;

        public Builder(Context context) {
            this.config = new DanmakuConfig();
            this.config.context = context;
            this.config.maxLines = 5;
            this.config.outline = false;
            this.config.duplicateFilter = false;
            this.config.scrollMode = 0;
            this.config.textScale = 1;
        }

        public Builder setContainer(ViewGroup container) {
            config.container = container;
            return this;
        }

        public Builder setMaxLines(int maxLines) {
            config.maxLines = maxLines;
            return this;
        }

        public Builder setDuplicateFilter(boolean duplicateFilter) {
            config.duplicateFilter = duplicateFilter;
            return this;
        }

        public Builder setOutline(boolean outline) {
            config.outline = outline;
            return this;
        }

        /**
         * The mode and the extra floats go together to setDanmakuStyle in configure; called with
         * no floats, params is an empty array, not null.
         */
        public Builder setScrollMode(int scrollMode, float... params) {
            config.scrollMode = scrollMode;
            config.scrollParams = params;
            return this;
        }

        public Builder setCacheStuffer(DanmakuViewCallback cacheStuffer) {
            config.cacheStuffer = cacheStuffer;
            return this;
        }

        public Builder setTextFilter(DanmakuDrawListener textFilter) {
            config.textFilter = textFilter;
            return this;
        }

        public Builder setDisplayer(DanmakuAdapter displayer) {
            config.displayer = displayer;
            return this;
        }

        public Builder setDanmakuListener(DanmakuLifecycle danmakuListener) {
            config.danmakuListener = danmakuListener;
            return this;
        }

        public Builder setTextScale(float textScale) {
            this.config.textScale = textScale;
            return this;
        }

        public IDanmakuController build() {
            return new DanmakuController2(this.config);
        }

    }

    /**
     * Read once in configure to build danmakuContext, and read again on every callback and
     * playback event, so listener lookups see the config as it is at call time.
     */
    private DanmakuContext2 config;
    private DanmakuContext danmakuContext;
    /**
     * The provider from createDrawTask reads this field when its createDanmakuData runs, not when
     * setDanmakus stores it.
     */
    private List<? extends Danmaku> danmakus;
    /**
     * Stays null until the first setDanmakus that finds a container, then is reused; the null
     * checks below depend on that.
     */
    private DanmakuEngine danmakuView;//弹幕视图

    /**
     * started marks that the first start has happened since the last stop; paused is set by pause
     * and by seekTo, and cleared only by a resume.
     */
    private boolean started;
    private boolean paused;
    private long startOffset;
    /**
     * Seek target for the next first start; seekTo sets it and stop resets it to 0.
     */
    private long position;

    /**
     * Given to the cache stuffer in configure; both methods pass the item and its source Danmaku,
     * cast from item.danmaku, to the configured text filter, and do nothing when none is set.
     */
    private DanmakuEventHandler.Listener eventListener = new DanmakuEventHandler.Listener() {

        @Override
        public void onFilter(DanmakuItem item, boolean isDrawCache) {
            if (config != null && config.getTextFilter() != null) {
                config.getTextFilter().filter(DanmakuController2.this, item, (Danmaku) item.danmaku, isDrawCache);
            }
        }

        @Override
        public void onClear(DanmakuItem item) {
            if (config != null && config.getTextFilter() != null) {
                config.getTextFilter().clearText(item, (Danmaku) item.danmaku);
            }
        }

    };

    /**
     * Set as the view's callback in setDanmakus; timer ticks are ignored, while item, frame-start
     * and frame-end events go to the danmaku callback if one is configured.
     */
    private DanmakuRenderHandler.Callback callbackListener = new DanmakuRenderHandler.Callback() {

        @Override
        public void onTimerUpdate(DanmakuTimer timer) {
        }

        @Override
        public void onItemRendered(DanmakuItem drawItem) {
            if (config.getDanmakuCallback() != null) {
                config.getDanmakuCallback().onDanmakuUpdate(drawItem);
            }
        }

        @Override
        public void onFrameStart() {
            if (config.getDanmakuCallback() != null) {
                config.getDanmakuCallback().onDanmakuStart();
            }
        }

        @Override
        public void onFrameEnd() {
            if (config.getDanmakuCallback() != null) {
                config.getDanmakuCallback().onDanmakuEnd();
            }
        }

    };


    private DanmakuController2(DanmakuContext2 config) {
        this.config = config;

        configure();
    }

    /**
     * Builds the single DanmakuContext used for prepare, item conversion and later line or scale
     * changes. Both per-type maps are keyed by 1, the same type toDanmakuItem creates, so the line
     * cap and the overlap setting apply to those items; overlap prevention follows the
     * duplicateFilter flag.
     */
    private void configure() {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, config.getMaxLines());
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, config.isDuplicateFilter());
        this.danmakuContext = DanmakuContext.create();
        // Scroll speed is fixed at 1.8 and not taken from the config.
        this.danmakuContext
                .setDanmakuStyle(config.getScrollMode(), config.getScrollParams())//模式
                .setMaximumVisibleSizeInScreen(config.getMaxLines())//最大行数
                .setScrollSpeedFactor(1.8f)//速度
                .setScaleTextSize(config.getTextScale())//字体大小
                .setCacheStuffer(new DanmakuDuplicateFilter(), eventListener)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
    }



    /**
     * Each run of createDanmakuData builds a fresh collection from the current danmakus list; a
     * null or empty list gives an empty collection.
     */
    private DanmakuDataProvider createDrawTask() {
        return new DanmakuDataProvider() {
            @Override
            protected DanmakuData createDanmakuData() {
                DanmakuCollection data = new DanmakuCollection();
                if (danmakus != null && danmakus.size() > 0) {
                    for (int i = 0; i < danmakus.size(); i++) {
                        DanmakuItem item = toDanmakuItem(context, danmakus.get(i));
                        item.displayContext = context.mGlobalFlagValues;
                        item.setView(danmakuView);
                        // order keeps the list index; the third Danmaku gets order 2.
                        item.order = i;
                        data.add(item);
                    }
                }
                return data;
            }
        };

    }


    /**
     * Returns null when either argument is null; otherwise creates a type-1 item from the
     * context's factory, copies text, timing, colors, stroke, shadow, underline, alpha and
     * visibility, and keeps a reference back to the Danmaku.
     */
    private DanmakuItem toDanmakuItem(DanmakuContext context, Danmaku danmaku) {
        DanmakuItem drawItem = null;

        if (context != null && danmaku != null) {
            drawItem = context.mDanmakuFactory.createDanmaku(1, context);

            DanmakuUtils.setText(drawItem, danmaku.text);

            // A time of 0 or less means now: time -1 while playback is at 12000 gives the item
            // time 12000. This path reads the view's clock, so the view must already exist.
            drawItem.setTime(danmaku.time > 0 ? danmaku.time : getCurrentPosition());
            drawItem.textColor = danmaku.textColor;
            drawItem.strokeColor = danmaku.strokeColor;
            drawItem.shadowColor = danmaku.shadowColor;
            drawItem.shadowRadius = danmaku.shadowRadius;
            drawItem.strokeWidth = danmaku.strokeWidth;
            drawItem.underlineColor = danmaku.underlineColor;
            // The cast keeps only the low 8 bits of alpha.
            drawItem.alpha = (byte) danmaku.alpha;
            drawItem.visibility = danmaku.visible ? View.VISIBLE : View.GONE;
            drawItem.displayContext = context.mGlobalFlagValues;
            drawItem.danmaku = danmaku;

            // Only a positive repeat count gets a repeat controller; 0 or less leaves it unset.
            if (danmaku.repeatCount > 0) {
                drawItem.repeatController = new DanmakuRepeat(danmaku.repeatCount);
            }
        }

        return drawItem;
    }



    /**
     * Reports whether the view is prepared; false while no view exists.
     */
    @Override
    public boolean isShown() {
        return danmakuView != null ? danmakuView.isPrepared() : false;
    }

    /**
     * Reads the view without a null check, so setDanmakus must have created it first.
     */
    @Override
    public long getCurrentPosition() {
        return danmakuView.getCurrentTime();
    }

    @Override
    public boolean isStarted() {
        return started;
    }


    /**
     * Without a container only the list is stored and nothing is shown. Otherwise the view is
     * created and added once, then released and prepared again with a new provider, so each call
     * replaces what was shown.
     */
    @Override
    public void setDanmakus(List<Danmaku> danmakus) {
        this.danmakus = danmakus;
        if (config.getContainer() != null) {
            if (danmakuView == null) {
                DanmakuView danmakuView = new DanmakuView(config.getContext());
                danmakuView.setCallback(callbackListener);
                danmakuView.enableDanmakuDrawingCache(true);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                config.getContainer().addView(danmakuView, params);
                this.danmakuView = danmakuView;
            }

            // release runs stop first, which clears started and sets position to 0, so a seekTo
            // made before this call is not kept for the next startOrResume. On the first call this
            // releases the view that was just created.
            release();
            danmakuView.prepare(createDrawTask(), danmakuContext);
        }
    }

    /**
     * Converts through the shared danmakuContext; a Danmaku with time 0 or less gets the current
     * position. Needs the view created by setDanmakus.
     */
    @Override
    public void addDanmaku(Danmaku danmaku) {
        DanmakuItem item = toDanmakuItem(danmakuContext, danmaku);
        danmakuView.addDanmaku(item);
    }

    @Override
    public void addDanmakus(List<Danmaku> danmakuList) {
        // Null or empty lists are ignored; the other lists are added element by element, in order,
        // through addDanmaku.
        if (danmakuList != null && danmakuList.size() > 0) {
            for (Danmaku danmaku : danmakuList) {
                addDanmaku(danmaku);
            }
        }
    }

    @Override
    public void updateDanmaku(DanmakuItem item, boolean isCache) {
        danmakuView.updateDanmaku(item, isCache);
    }

    /**
     * A positive count caps type 1 at that many lines; zero or a negative count passes a null map
     * instead of a cap.
     */
    @Override
    public void setMaxLinesCount(int count) {
        if (count > 0) {
            HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
            maxLinesPair.put(1, count);
            danmakuContext.setMaximumLines(maxLinesPair);
        } else {
            danmakuContext.setMaximumLines((Map<Integer, Integer>) null);
        }
    }

    @Override
    public void setTextScale(float scale) {
        danmakuContext.setScaleTextSize(scale);
    }

    /**
     * Does nothing until the view is prepared. The first call after setDanmakus or stop sets
     * started and starts through seekTo at the stored position. Later calls resume only when
     * paused and do nothing while playing. The playback listener hears a start both times.
     */
    @Override
    public void startOrResume() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            if (started) {
                if (paused) {
                    paused = false;
                    danmakuView.resume();

                    if (config.getPlaybackListener() != null) {
                        config.getPlaybackListener().onDanmakuStart();
                    }

                }
            } else {
                started = true;
                danmakuView.seekTo(position);
                if (config.getPlaybackListener() != null) {
                    config.getPlaybackListener().onDanmakuStart();
                }
            }
        }
    }

    /**
     * Also needs a prepared view; setting paused makes the next startOrResume resume instead of
     * ignoring the call.
     */
    @Override
    public void pause() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            paused = true;
            danmakuView.pause();

            if (config.getPlaybackListener() != null) {
                config.getPlaybackListener().onDanmakuPause();
            }
        }
    }

    /**
     * Before the first start the position is only stored for startOrResume. After it, the view
     * seeks at once and, if running, is paused with paused set, so it stays still until
     * startOrResume resumes it. No playback listener is notified here.
     */
    @Override
    public void seekTo(long position) {
        this.position = position;
        if (started) {
            danmakuView.seekTo(this.position);
            if (danmakuView.isRunning()) {
                paused = true;
                danmakuView.pause();
            }
        }
    }

    @Override
    public void show() {
        if (danmakuView != null) {
            danmakuView.show();
        }
    }

    @Override
    public void hide() {
        if (danmakuView != null) {
            danmakuView.hide();
        }
    }

    @Override
    public void onResume() {
        if (danmakuView != null) {
            danmakuView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (danmakuView != null) {
            danmakuView.onPause();
        }
    }

    /**
     * Keeps the view attached and leaves paused unchanged; clearing started makes the next
     * startOrResume seek again from 0.
     */
    @Override
    public void stop() {
        if (danmakuView != null) {
            started = false;
            position = 0;
            danmakuView.setReset(true);
            danmakuView.clear();
        }
    }

    /**
     * stop runs first so the state fields are reset; the view field is kept, so a later
     * setDanmakus prepares the same view again.
     */
    @Override
    public void release() {
        if (danmakuView != null) {
            stop();
            danmakuView.release();
        }
    }

}
