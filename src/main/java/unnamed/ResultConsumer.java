/*
 * Receives a single non-null parsed lyric result.
 */
package unnamed;

import android.support.annotation.NonNull;

public interface ResultConsumer<T extends LyricInfo> {
    void accept(@NonNull T result);
}
