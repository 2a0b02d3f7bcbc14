/*
 * Gives static typed access to a single named preference store through SPUtils, holding the echo
 * level, several debug tuning integers, a gain level and a log flag. Each getter takes the
 * caller's default for when the key is absent; AudioChannelHelper reads the echo level with a
 * default of 2. It also works out a base directory for cached files on external storage.
 */
package com.valnetec.audio;

import android.content.Context;
import android.os.Environment;

import com.valnetec.base.utils.SPUtils;

import java.io.File;

public class AudioSPUtils {
    private static final String SP_NAME_AUDIO = "sp_name_coco_audio";

    public static final String SD_CACHE_BASE_PATH_NAME = "CoCo";
    public static final String REF_ECHO = "echo";
    public static final String DEBUG_MVE_DELAY_TIME = "debug_mve_delay_time";
    public static final String DEBUG_MVE_FLAG = "debug_mve_flag";
    public static final String MVE_LOG = "mve_log";
    public static final String DEBUG_GAIN = "debug_gain";
    public static final String GAIN_LEVEL = "gain_level";
    public static final String DEBUG_MVE_MODE = "DEBUG_MVE_MODE";

    /**
     * Made by the first getEditor call and shared by every accessor after that.
     */
    private static SPUtils.Editor EDITOR = null;

    public static SPUtils.Editor getEditor() {
        if (EDITOR == null) {
            synchronized (AudioSPUtils.class) {
                if (EDITOR == null)
                    EDITOR = SPUtils.get(SP_NAME_AUDIO);
            }
        }
        return EDITOR;
    }

    public static void saveEcho(int value) {
        getEditor().put(REF_ECHO, value);
    }

    public static int getEcho(int defValue) {
        return getEditor().get(REF_ECHO, defValue);
    }

    /**
     * debug
     */
    public static void saveMveDelay(int value) {
        getEditor().put(DEBUG_MVE_DELAY_TIME, value);
    }

    public static int getMveDelay(int defValue) {
        return getEditor().get(DEBUG_MVE_DELAY_TIME, defValue);
    }

    public static void saveMveFlag(int value) {
        getEditor().put(DEBUG_MVE_FLAG, value);
    }

    public static int getMveFlag(int defValue) {
        return getEditor().get(DEBUG_MVE_FLAG, defValue);
    }

    public static void saveMveLog(boolean value) {
        getEditor().put(MVE_LOG, value);
    }

    /**
     * Returns a boxed Boolean where the other getters return int.
     */
    public static Boolean getMveLog(boolean defValue) {
        return getEditor().get(MVE_LOG, defValue);
    }

    public static void saveDebugGain(int value) {
        getEditor().put(DEBUG_GAIN, value);
    }

    public static int getDebugGain(int defValue) {
        return getEditor().get(DEBUG_GAIN, defValue);
    }

    public static void saveGainLevel(int value) {
        getEditor().put(GAIN_LEVEL, value);
    }

    public static int getGainLevel(int defValue) {
        return getEditor().get(GAIN_LEVEL, defValue);
    }

    //获取SDcard外部缓存路径
    public static String getExternalCacheDirBasePath(Context context) {
        String path = null;
        File externalCacheFile = context.getExternalCacheDir();
        if (externalCacheFile != null) {
            path = externalCacheFile.getAbsolutePath() + File.separator;
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + SD_CACHE_BASE_PATH_NAME + File.separator;
        }
        return path;
    }
}
