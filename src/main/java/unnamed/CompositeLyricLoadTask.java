/*
 * Loads lyrics for one name by trying an LRC loader first and falling back to a KRC loader when
 * the LRC result has no rows. Both loaders are built from the same string at construction. parse
 * ignores its argument and has each loader fetch its own text through getSuffix before parsing it.
 */
package unnamed;

import android.support.annotation.NonNull;

public class CompositeLyricLoadTask extends LyricFile<LyricInfo> {

    private String path;
    private LrcLyricLoadTask lrcLoader;
    private KrcLyricLoadTask krcLoader;


    public CompositeLyricLoadTask(String path) {
        this.path = path;
        lrcLoader = new LrcLyricLoadTask(path);
        krcLoader = new KrcLyricLoadTask(path);

    }

    @NonNull
    @Override
    public String getName() {
        return path;
    }

    @Override
    public String getSuffix() {
        return null;
    }

    @NonNull
    @Override
    public LyricInfo parse(String content) {
        //lrc优先
        String lrcContent = lrcLoader.getSuffix();
        LyricInfo lrcInfo = lrcLoader.parse(lrcContent);
        // A KRC file is read and decoded only when the LRC attempt produced no rows.
        if (lrcInfo.isRowListEmpty()) {
            //酷狗krc
            String krcContent = krcLoader.getSuffix();
            LyricInfo krcInfo = krcLoader.parse(krcContent);
            return krcInfo;
        }
        return lrcInfo;
    }
}
