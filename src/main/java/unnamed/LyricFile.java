/*
 * Base for lyric items that save lyric text to a cache file whose path is chosen once and then
 * reused. getFilePath builds the path on first use: in indexed mode it takes the first free
 * name_i.lrc slot in the cache directory, up to LyricLoader.maxResults, otherwise name.lrc in the
 * lyric directory, and it records the choice in fileIndex. setUsingIndex therefore affects only
 * paths not yet built.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public abstract class LyricFile<T> implements ILyricItem {
    public static final String LRC_SUFFIX = ".lrc";
    private String filePath;
    /**
     * 特定的名称区分
     */
    private int fileIndex;
    /**
     * 是否按序号生成缓存文件名
     */
    private boolean useIndexedNames = false;

    @Override
    public final int getFileIndex() {
        return fileIndex;
    }

    @Override
    public int getKey() {
        // Derived from the name's hash, so items with equal names share a key.
        return Math.abs(getName().hashCode());
    }

    protected final boolean saveLyric(String text) {
        boolean saved = false;
        // Empty text is not written and counts as not saved; a write that throws also returns
        // false.
        if (!TextUtils.isEmpty(text)) {
            String filePath = getFilePath();
            try {
                saved = FileHelper.writeText(filePath, text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return saved;
    }

    @Override
    public String getFilePath() {
        if (TextUtils.isEmpty(filePath)) {
            filePath = createFilePath();
        }
        return filePath;
    }

    private String createFilePath() {
        String targetFilePath;
        if (useIndexedNames) {
            String cacheDir = LyricLoader.getCacheDir();
            // With maxResults 3, if name_1 and name_2 exist the path name_3 is returned with
            // fileIndex 3.
            for (int i = 1; i <= LyricLoader.maxResults; i++) {
                targetFilePath = cacheDir + getName() + "_" + i + LRC_SUFFIX;
                if (!FileHelper.isFileExists(targetFilePath)) {
                    fileIndex = i;
                    return targetFilePath;
                }
            }
            // When every slot is taken the last one is deleted and reused, so fileIndex equals
            // maxResults.
            targetFilePath = cacheDir + getName() + "_" + LyricLoader.maxResults + LRC_SUFFIX;
            // 序号已用尽时复用最后一个文件
            FileHelper.deleteFile(targetFilePath);
            fileIndex = LyricLoader.maxResults;
        } else {
            fileIndex = 0;
            targetFilePath = LyricLoader.getLyricDir() + getName() + LRC_SUFFIX;
        }
        return targetFilePath;
    }

    public boolean isUsingIndex() {
        return useIndexedNames;
    }

    public void setUsingIndex(boolean useIndexedNames) {
        this.useIndexedNames = useIndexedNames;
    }

    @NonNull
    public final String[] readLyricLines(int maxSize) {
        return LyricFileFinder.findLocalLyrics(getName(), maxSize);
    }
}
