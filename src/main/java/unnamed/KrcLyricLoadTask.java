/*
 * Loads and parses a KRC lyric for a song name. getSuffix locates the file through
 * LyricFileFinder, remembers that path and returns the decoded text or null. parse turns the text
 * into a LyricInfo with the enhanced LRC parser and stamps the remembered path on it, so getSuffix
 * must run before parse for the source to be set.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * 读取酷狗标准歌词.
 */

public class KrcLyricLoadTask extends LyricFile<LyricInfo> {

    private String songName;
    private String lyricPath;

    public KrcLyricLoadTask(String songName) {
        this.songName = songName;
    }

    @NonNull
    @Override
    public String getName() {
        return songName;
    }

    @Override
    public String getSuffix() {
        String targetPath = LyricFileFinder.findLyricFile(songName);
        // The path is stored even when no file exists there, and parse later reports it as the
        // source.
        lyricPath = targetPath;
        if (FileHelper.isFileExists(targetPath)) {
            try {
                String content = KrcDecoder.readFileAsText(targetPath);
                if (!TextUtils.isEmpty(content)) {
                    return content;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return null;
    }

    @NonNull
    @Override
    public LyricInfo parse(String lyricText) {
        //扩展lrc
        LyricInfo ret = null;
        if (!TextUtils.isEmpty(lyricText)) {
            ret = LrcParser.parseEnhancedLrc(lyricText);
        }

        if (ret == null) {
            ret = new LyricInfo();
        }
        ret.setSourceUri(lyricPath);

        return ret;
    }

}
