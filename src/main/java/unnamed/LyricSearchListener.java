package unnamed;

/**
 * Told the result of a lyric search for the playing song: the lyric URL, the lyric status and the
 * play position.
 */
public interface LyricSearchListener {
    void onSearchResult(String keyword, String lrcUrl, int lyricStatus, long currentPosition);
}
