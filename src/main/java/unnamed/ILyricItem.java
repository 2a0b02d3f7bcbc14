/*
 * Describes a lyric source: its cache naming, file path, record key and parsing into a LyricInfo.
 */
package unnamed;

import android.support.annotation.NonNull;

public interface ILyricItem<T extends LyricInfo> {
    int getFileIndex();

    @NonNull
    String getName();

    String getSuffix();

    @NonNull
    T parse(String content);

    /**
     * 生成记录的键
     */
    int getKey();

    String getFilePath();
}
