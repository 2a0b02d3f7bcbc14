/*
 * Keeps one process-wide cache that downloads an image, scales it to 180 by 180 pixels and stores
 * it, along with a blurred copy, as PNG files under the app's files directory. getInstance updates
 * the static base link and target file on every call, so the last caller decides what the next
 * load or save uses. loadPicNow downloads the image and hands it to a SaveTask, while
 * cacheThumbnail hands a bitmap the caller already has to a SaveTask. When a save finishes, the
 * task posts a StringFlagPair event with the result and path and records the time in preferences.
 * mLoading prevents a new download from starting while one is running.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * 缩略图的缓存功能类
 */
public class ThumbnailCache extends BaseCache {
    private static final String LAST_LOAD_TIME_KEY = "SP_KEY_LAST_LOAD_PIC_TIME";
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance; release
     * sets it back to null.
     */
    private static volatile ThumbnailCache INSTANCE;
    /**
     * 图片链接的基路径
     */
    private static String mBaseDir = "";
    /**
     * 当前文件路径
     */
    private static String mCurrentPath = "";
    private SaveTask mSaveTask;
    /**
     * 是否正在加载或保存图片
     */
    private boolean mLoading = false;

    private static Context getContext() {
        return SkeletonDI.getInstance().getAppContext();
    }


    /**
     * 获取全局cache路径
     */
    public static String getCacheDir(Context context) {
        // The cache directory is the app's files directory plus "picCache_own/", or an empty
        // string when the global app context is not available.
        return getContext() != null ? (context.getFilesDir() + "/" + "picCache_own" + "/") : "";
    }

    /**
     * 获取路径下单例
     *
     * @param path 图片链接
     * @param type 缓存文件名
     * @return
     */
    public static ThumbnailCache getInstance(String path, String type) {
        if (INSTANCE == null) {
            synchronized (ThumbnailCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ThumbnailCache();
                }
            }
        }
        // An empty path keeps the previous base link, while the target file is recomputed on every
        // call.
        if (!TextUtils.isEmpty(path)) {
            mBaseDir = path;
        }
        mCurrentPath = getCacheDir(getContext()) + encodeName(type);
        return INSTANCE;
    }

    private static String encodeName(String type) {
        String name = "";
        if (TextUtils.isEmpty(type)) {
            return name;
        }
        // Each digit is replaced in turn by letters; the replacements contain no digits, so later
        // steps never change earlier output. Example: "10" becomes "xpa".
        name = type.replaceAll("0", "a").replaceAll("1", "xp").replaceAll("2", "e").replaceAll("3", "ck").replaceAll("4", "zl").replaceAll
                ("5", "es").replaceAll("6", "m").replaceAll("7", "td").replaceAll("8", "n").replaceAll("9", "w");
        return name;
    }

    public static String getWildcardPath(String type) {
        // The blurred copy uses the same file name with "*" appended, matching the second file
        // written by saveBitmaps.
        return getCacheDir(getContext()) + encodeName(type) + "*";
    }

    public static String getFilePath(String type) {
        return getCacheDir(getContext()) + encodeName(type);
    }

    /**
     * 为了防止图片链接稳定而不变化，一次返回的是缓存而出现问题，但是又不用每次强制显示本地
     * 这里我们设置一个随机数
     */
    private String randomSuffix() {
        Random random = new Random();
        // The three numbers are joined as text rather than added; for example 42, 7 and 913 give
        // "?427913".
        return "?" +
                random.nextInt(100) +
                random.nextInt(500) +
                random.nextInt(1000);
    }


    /*----------------------------------缓存类对外提供的访问接口------------------------------------*/

    /**
     * 强制执行缓存动作(采用异步任务)
     */
    public void loadPicNow() {
        Logger2.logCallerMessage("---------------loadpicNow---isLoadingData=" + mLoading);
        // A load already in progress makes this call do nothing; the flag is set when loading
        // starts and cleared on a load error or after the save finishes.
        if (!mLoading) {
            String path = mBaseDir + randomSuffix();
            Logger2.logCallerMessage(path);
            SkeletonDI.getInstance().getImageLoader().loadImage(path, ImageOptions.sizedOptions(180, 180), new ImageLoadingCallback() {
                @Override
                public void onLoadStart(String imageUri, View view) {
                    mLoading = true;
                }

                @Override
                public void onLoadError(String imageUri, View view, String message) {
                    mLoading = false;
                }

                @Override
                public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                    startSaveTask(loadedImage);
                }

                @Override
                public void onProgress(String imageUri, View view, int current, int total) {
                }
            });
        }
    }

    private void startSaveTask(Bitmap loadedImage) {
        // A running save is cancelled so that only the newest bitmap is written to the shared
        // target file.
        if (mSaveTask != null && !mSaveTask.isCancelled()) {
            mSaveTask.cancel(true);
        }
        mSaveTask = new SaveTask(loadedImage);
        mSaveTask.execute();
    }

    /**
     * 缓存一张图片
     *
     * @param bitmap 较为原始图片
     */
    public void cacheThumbnail(Bitmap bitmap) {
        if (bitmap != null) {
            // Unlike loadPicNow, this path scales the caller's bitmap to 180 by 180 itself before
            // saving; a null bitmap is ignored.
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, 180, 180);
            startSaveTask(thumbnail);
        }
    }

    /**
     * 发送事件
     */
    private void postCacheEvent(boolean isSuccess, String path) {
        StringFlagPair flagPair = new StringFlagPair(isSuccess, path);
        EventBusHelper.post(flagPair);
    }

    @Override
    public void release() {
        //取消后台缓存任务
        if (mSaveTask != null && !mSaveTask.isCancelled()) {
            // Clearing INSTANCE makes the next getInstance build a fresh cache; the static paths
            // are kept.
            mSaveTask.cancel(true);
        }
        INSTANCE = null;
    }

    class SaveTask extends AsyncTask<Void, Void, Boolean> {

        private Bitmap mBitmap;

        public SaveTask(Bitmap loadedImage) {
            mBitmap = loadedImage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Marks the cache busy before the background write, so loadPicNow skips new requests
            // until onPostExecute clears the flag.
            mLoading = true;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return saveBitmaps(mBitmap);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            Logger2.logCallerMessage("onPostExecute");
            super.onPostExecute(aBoolean);
            // Reads mCurrentPath when the task finishes, which is the path set by the most recent
            // getInstance. The time is recorded whether or not the save succeeded.
            postCacheEvent(aBoolean, mCurrentPath);
            ZonePreferenceUtils.putPreference(getContext(), LAST_LOAD_TIME_KEY, System.currentTimeMillis());
            mLoading = false;
        }
    }


    /**
     * 压缩并保存图片
     *
     * @param bitmap 原始图片
     * @return 是否保存成功
     */
    private boolean saveBitmaps(Bitmap bitmap) {
        // Returns true only if both the full image and its blurred copy had files to write; any
        // exception leaves the result false.
        boolean isSuccess = false;
        if (bitmap != null) {
            try {
                //当前文件目录
                File cacheDirFile = new File(getCacheDir(getContext()));
                boolean currentDirIsExists = cacheDirFile.exists();
                if (!currentDirIsExists) {
                    //创建文件夹
                    currentDirIsExists = cacheDirFile.mkdirs();
                }
                if (currentDirIsExists) {
                    //创建具体的文件
                    File picFile = new File(mCurrentPath);
                    boolean picFileExists = picFile.exists();
                    if (!picFileExists) {
                        picFileExists = picFile.createNewFile();
                    }
                    if (picFileExists) {
                        //图片质量为100
                        FileOutputStream fos = new FileOutputStream(picFile);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                    }
                    //启动图片模糊
                    Bitmap blurBitmap = BitmapBlur.blur(getContext(), bitmap, 2);
                    //操作模糊图片
                    //创建具体的文件
                    File picWildcardFile = new File(mCurrentPath + "*");
                    boolean picWildcardFileExists = picWildcardFile.exists();
                    if (!picWildcardFileExists) {
                        picWildcardFileExists = picWildcardFile.createNewFile();
                    }
                    if (picWildcardFileExists) {
                        FileOutputStream fos = new FileOutputStream(picWildcardFile);
                        try {
                            blurBitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                    }
                    isSuccess = picFileExists && picWildcardFileExists;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }


}
