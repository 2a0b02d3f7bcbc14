package unnamed;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface LyricListener {

    String EMPTY_TEXT = "";
    int DEFAULT_TEXT_SIZE = 16;
    int LINE_HEIGHT = 36;
    int HIGHLIGHT_COLOR = 0xFFFF00FF;
    int NORMAL_COLOR = 0xFFEEEEEE;

    /**
     * start to display
     */
    @MainThread
    void onStart();

    /**
     * the lyric is loaded
     */
    @MainThread
    void onLyricLoaded(@NonNull LyricInfo lyricInfo);

    /**
     * play time tick
     *
     * @param lyricInfo the lyric being displayed
     * @param index     the row index
     * @param row       the current will highlight
     * @param duration  the duration
     */
    @MainThread
    void onRowHighlighted(@NonNull LyricInfo lyricInfo, int index, @Nullable LyricRow row, long duration);

    /**
     * a row be selected
     */
    @MainThread
    void onRowSelected(@NonNull LyricRow row);

    /**
     * stop to display
     */
    @MainThread
    void onStop();

    /**
     * the all resources should be released
     */
    void onRelease();
}
