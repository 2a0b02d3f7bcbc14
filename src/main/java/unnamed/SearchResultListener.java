/*
 * Receives one lyric search result: its name, artist, index and row count.
 */
package unnamed;

/**
 * 接收歌词搜索的结果.
 *
 */
public interface SearchResultListener {
    void onSearchResult(String name, String artist, int index, long totalRowCount);
}
