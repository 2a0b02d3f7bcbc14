/*
 * Loads and parses a plain LRC lyric. Each constructor fixes a loading strategy in a Supplier, and
 * getSuffix runs that strategy to get the lyric text. parse then builds a LyricInfo with the LRC
 * parser and attaches lyricPath, which only createFilePath assigns.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 本地歌词
 */

public class LrcLyricLoadTask extends LyricFile<LyricInfo> {

    public static final String TAG = "LrcLyricLoadTask";

    private String songName; //待查找的歌名
    private String lyricPath;
    /**
     * The constructor chooses this once. getSuffix calls it on every invocation, so the lookup and
     * the file read repeat on each call.
     */
    private Supplier<String> loader;

    public LrcLyricLoadTask(String name, @NonNull final String title, @NonNull final String artist) {
        this.songName = name;
        this.loader = new Supplier<String>() {
            @Override
            public String load() {
                return loadByTitleAndArtist(title, artist);
            }
        };
    }

    @Deprecated
    public LrcLyricLoadTask(String name, @NonNull final long id) {
        this.songName = name;
        this.loader = new Supplier<String>() {
            @Override
            public String load() {
                return loadById(id);
            }
        };
    }


    public LrcLyricLoadTask(String name, @NonNull final String path) {
        this.songName = name;
        this.loader = new Supplier<String>() {
            @Override
            public String load() {
                return loadByPath(path);
            }
        };
    }

    public LrcLyricLoadTask(String name) {
        this.songName = name;
        this.loader = new Supplier<String>() {
            @Override
            public String load() {
                return createFilePath();
            }
        };
    }

    @NonNull
    @Override
    public String getName() {
        return songName;
    }

    private static FilenameFilter FILTER_NONE = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return false;
        }
    };


    @Override
    public String getSuffix() {
        return loader.load();
    }

    private String loadByTitleAndArtist(String title, String artist) {
        return null;
    }

    private String loadById(long id) {
        return null;
    }

    private String loadByPath(String path) {
        return null;
    }

    /**
     * Takes one candidate path from readLyricLines and falls back to the MIUI lyric folders when
     * none is found. It reads the file as UTF-8 only if it is an existing regular file no larger
     * than LyricLoader.MAX_FILE_SIZE. Otherwise it returns null and leaves lyricPath unchanged.
     */
    private String createFilePath() {
        String[] files = readLyricLines(1);
        // A null first entry is treated the same as an empty array, so either case triggers the
        // MIUI fallback.
        if ((files.length == 0) || (files[0] == null)) {
            files = LyricFileFinder.findMiuiLyrics(getName(), 1);
        }
        if (files.length > 0 && files[0] != null) {
            String targetPath = files[0];
            File file = new File(targetPath);
            if (file.exists() &&
                file.isFile() &&
                file.length() <= LyricLoader.MAX_FILE_SIZE ) {
                // lyricPath is recorded before the read, so it stays set even when readFile yields
                // null.
                lyricPath = targetPath;
                StringBuilder builder = FileHelper.readFile(targetPath, "utf-8");
                return builder != null ? builder.toString() : null;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public LyricInfo parse(String lyricText) {
        LyricInfo ret = null;
        if (!TextUtils.isEmpty(lyricText)) {
            ret = LrcParser.parseLrc(lyricText);
        }

        // Null or empty text, or a parser that returns null, still produces an empty LyricInfo, so
        // callers always get a non-null result whose row list can be checked.
        if (ret == null) {
            ret = new LyricInfo();
        }

        ret.setSourceUri(lyricPath);
        return ret;
    }
}
