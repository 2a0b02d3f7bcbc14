/*
 * Stores the audio tuning values (echo, MVE delay, flag and log switch, debug gain, gain level) in
 * one named SPUtils store and works out an external cache path. One editor is created on first use
 * and shared by every getter and setter. Each getter returns the caller's default when nothing has
 * been stored, as AudioChannelHelper does with getEcho(2).
 */
package com.valnetec.voiceroom.audio;

import android.content.Context;
import android.os.Environment;

import com.valnetec.base.utils.SPUtils;

import java.io.File;

public class AudioSPUtils {

    public static final String MVE_LOG = "mve_log";

    public static final String REF_ECHO = "echo";

    public static final String GAIN_LEVEL = "gain_level";

    private static final String SP_NAME_AUDIO = "sp_name_coco_audio";
    public static final String DEBUG_MVE_FLAG = "debug_mve_flag";
    public static final String DEBUG_MVE_DELAY_TIME = "debug_mve_delay_time";
    public static final String DEBUG_GAIN = "debug_gain";
    public static final String DEBUG_MVE_MODE = "DEBUG_MVE_MODE";

    /**
     * Created only through getEditor(); code should read it through that method, not the field.
     */
    private static SPUtils.Editor EDITOR = null;

    public static final String SD_CACHE_BASE_PATH_NAME = "CoCo";

    /**
     * Double-checked locking, so SPUtils.get runs once for SP_NAME_AUDIO.
     */
    public static SPUtils.Editor getEditor() {
        if (EDITOR == null) {
            synchronized (AudioSPUtils.class) {
                if (EDITOR == null) {
                    EDITOR = SPUtils.get(SP_NAME_AUDIO);
                }
            }
        }
        return EDITOR;
    }

    public static void saveEcho(int echo) {
        getEditor().put(REF_ECHO, echo);
    }

    public static int getEcho(int defaultEcho) {
        return getEditor().get(REF_ECHO, defaultEcho);
    }

    public static void saveMveDelay(int delay) {
        getEditor().put(DEBUG_MVE_DELAY_TIME, delay);
    }

    public static int getMveDelay(int defaultDelay) {
        return getEditor().get(DEBUG_MVE_DELAY_TIME, defaultDelay);
    }

    public static void saveMveFlag(int flag) {
        getEditor().put(DEBUG_MVE_FLAG, flag);
    }

    public static int getMveFlag(int defaultFlag) {
        return getEditor().get(DEBUG_MVE_FLAG, defaultFlag);
    }

    public static void saveMveLog(boolean log) {
        getEditor().put(MVE_LOG, log);
    }

    /**
     * Returns a boxed Boolean, unlike the int getters.
     */
    public static Boolean getMveLog(boolean defaultLog) {
        return getEditor().get(MVE_LOG, defaultLog);
    }


    public static void saveDebugGain(int gain) {
        getEditor().put(DEBUG_GAIN, gain);
    }

    public static int getDebugGain(int defaultGain) {
        return getEditor().get(DEBUG_GAIN, defaultGain);
    }

    public static void saveGainLevel(int gainLevel) {
        getEditor().put(GAIN_LEVEL, gainLevel);
    }

    public static int getGainLevel(int defaultGainLevel) {
        return getEditor().get(GAIN_LEVEL, defaultGainLevel);
    }

    /**
     * The result always ends in a separator. If the app's external cache is "/x/cache" the result
     * is "/x/cache/"; otherwise it is a CoCo folder under the root of mounted external storage, or
     * null when neither is available.
     */
    public static String getExternalCacheDirBasePath(Context context) {
        String result = null;
        File cacheDir = context.getExternalCacheDir();

        if (cacheDir != null) {
            result = cacheDir.getAbsolutePath() + File.separator;
        } else {

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                result = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + SD_CACHE_BASE_PATH_NAME + File.separator;
            }
        }
        return result;
    }
}
