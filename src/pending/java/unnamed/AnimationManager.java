/*
 * Keeps the animations shown in one ViewGroup in two id-keyed maps: one for file-backed flash
 * animations, replaced on every playFlash, and one for animations started by play, which drop
 * themselves after stopping. Both kinds take ids from one counter, which clear resets to zero so
 * ids start again at 1. init must run before any other call, since it creates both maps and stores
 * the context and container. pauseAll and resumeAll forward to every item in both maps.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.renbelia.android.core.job.func.FuncTrace;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 动画管理器
 */
public class AnimationManager implements IAnimationManager {
    private static final String TAG = "AnimationManager";
    private Context context;
    private int animCounter = 0;
    private ViewGroup container;
    /**
     * playFlash empties this map and detaches its views before adding its new item.
     */
    private Map<Integer, AnimationItem> flashAnimations;
    private Map<Integer, AnimationItem> animations;

    @Override
    public void init(Context context, ViewGroup container) {
        flashAnimations = new HashMap<>();
        animations = new HashMap<>();
        this.context = context;
        this.container = container;
    }

    @Override
    public void playFlash(FlashAnimConfig config, AnimationItem animation) {
        Log.e(TAG, "onFlashStop1");
        // Nothing is played, and no id is used up, when this file does not exist.
        String path = context.getFilesDir().getAbsolutePath() + "/flash/flashAnims/" + config.getFileName();
        File file = new File(path);
        if (file.exists()) {
            if (flashAnimations.size() > 0) {

                for (Map.Entry<Integer, AnimationItem> entry : flashAnimations.entrySet()) {
                    AnimationItem anim = (AnimationItem) entry.getValue();
                    getContainer().removeView(anim.getView());
                }
                flashAnimations.clear();
            }
            animCounter++;
            config.setFileName(config.getFileName());

            // The item gets the live map and container that this manager itself uses.
            animation.setAnimationMap(flashAnimations);
            animation.setContainer(container);
            animation.setId(animCounter);
            container.addView(animation.getView());
            animation.start();
            // Stored under the id set above, only after the view is attached and started.
            flashAnimations.put(animation.getId(), animation);

        }
    }

    @Override
    public void play(FlashAnimConfig config) {
        animCounter++;
        config.setFileName(config.getFileName());
        // The one-element array lets the stop listener refer to the item this same expression is
        // still creating; it is filled right after construction.
        final AnimationItem[] self = new AnimationItem[1];
        final AnimationItem animation = new AnimationView(context, config, new AnimationView.OnStopListener() {
            @Override
            public void onStop(Integer animId) {
                Log.e(TAG, "onFlashStop4");
                // Null if clear already removed this id; another item if the id was reused.
                final AnimationItem animation1 = animations.get(animId);
                if (animation1 != null && animation1 == self[0]) {
                    // View removal is posted 500 ms later on the main thread, while the map entry
                    // goes at once, so pauseAll, resumeAll and clear no longer reach this item.
                    ThreadUtils.runOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            long currentTimeMillis = System.currentTimeMillis();
                            getContainer().removeView(animation1.getView());
                            FuncTrace.dispatch(currentTimeMillis, "method-execution",
                                    "void com.privetix.animationlib.core.AnimationManager$1$1.run()", null, this, this,
                                    "AnimationManager$1$1.java:110",
                                    "execution(void com.privetix.animationlib.core.AnimationManager$1$1.run())", "run",
                                    null);
                        }
                    },500);
                    animations.remove(animation1.getId());
                }

                Log.e(TAG, "onFlashStop5");
            }
        });
        self[0] = animation;
        animation.setId(animCounter);
        getContainer().addView(animation.getView());
        animation.start();
        animations.put(animation.getId(), animation);
    }

    /**
     * 清理缓存数据
     */
    @Override
    public void clear() {
        // Ids restart at 1 after this, so earlier and later items can carry the same id.
        animCounter = 0;

        // Views are detached at once here, without the 500 ms delay of a normal stop, and no item
        // is told to stop.
        if (flashAnimations.size() > 0) {
            for (Map.Entry<Integer, AnimationItem> entry : flashAnimations.entrySet()) {
                AnimationItem anim = (AnimationItem) entry.getValue();
                container.removeView(anim.getView());
            }
            flashAnimations.clear();
        }
        if (animations.size() > 0) {
            for (Map.Entry<Integer, AnimationItem> entry : animations.entrySet()) {
                AnimationItem anim = (AnimationItem) entry.getValue();
                container.removeView(anim.getView());
            }
            animations.clear();
        }
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public void pauseAll() {
        // Flash items are visited first, then play items; the size checks only skip empty loops.
        if (flashAnimations.size() > 0) {
            for (Map.Entry<Integer, AnimationItem> entry : flashAnimations.entrySet()) {
                AnimationItem anim = (AnimationItem) entry.getValue();
                anim.pause();
            }
        }
        if (animations.size() > 0) {
            for (Map.Entry<Integer, AnimationItem> entry : animations.entrySet()) {
                AnimationItem anim = (AnimationItem) entry.getValue();
                anim.pause();
            }
        }
    }

    @Override
    public void resumeAll() {
        if (flashAnimations.size() > 0) {
            for (Map.Entry<Integer, AnimationItem> entry : flashAnimations.entrySet()) {
                AnimationItem anim = (AnimationItem) entry.getValue();
                anim.resume();
            }
        }
        if (animations.size() > 0) {
            for (Map.Entry<Integer, AnimationItem> entry : animations.entrySet()) {
                AnimationItem anim = (AnimationItem) entry.getValue();
                anim.resume();
            }
        }
    }
}
