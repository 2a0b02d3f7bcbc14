/*
 * Holds one parsed lyric: its tag metadata, offset, a displayed total duration, the list of timed
 * rows, and where the lyric came from. Loaders stamp sourceUri, display name, file path and id on
 * it. Callers use isRowListEmpty to tell a usable lyric from an empty placeholder. Equality
 * depends only on filePath, and toDisplayText turns the object back into line-based text, which
 * fillLyricPaths writes to disk.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 歌词信息.
 */

public class LyricInfo implements LrcTags {

    /**
     * The load tasks' parse methods set this to the file they read. fillLyricPaths treats an empty
     * value as meaning no KRC file was found.
     */
    private String sourceUri;
    /**
     * LyricLoader copies this from the request's file index.
     */
    private int lyricId;
    /**
     * This is the only field that equals compares.
     */
    private String filePath;
    private String displayName; //name
    private String artistName; //ar
    private String songName; //ti
    private String albumName; //al
    private String author; //by
    private String hash;
    private String sign;
    private long offset; // offset
    private long total; //显示的总时长

    /**
     * Starts empty, so isRowListEmpty gives a correct answer before any rows are set.
     */
    private ArrayList<LyricRow> rowInfoList = new ArrayList<>();

    public LyricInfo() {
    }

    public LyricInfo(String displayName) {
        this.displayName = displayName;
    }


    /**
     * CompositeLyricLoadTask uses an empty result to decide whether to fall back to KRC, and
     * fillLyricPaths uses it to reject an unusable KRC lyric.
     */
    public boolean isRowListEmpty() {
        return rowInfoList.size() == 0;
    }

    public String getSourceUri() {
        return sourceUri;
    }

    public void setSourceUri(String sourceUri) {
        this.sourceUri = sourceUri;
    }

    public int getLyricId() {
        return lyricId;
    }

    public void setLyricId(int lyricId) {
        this.lyricId = lyricId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @NonNull
    public String getDisplayName() {
        // A null or empty name is replaced with LyricListener.EMPTY_TEXT and stored, so this
        // getter never returns null.
        if (TextUtils.isEmpty(displayName)) {
            displayName = LyricListener.EMPTY_TEXT;
        }
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it affect this object.
     */
    public ArrayList<LyricRow> getRowInfoList() {
        return rowInfoList;
    }

    public void setRowInfoList(@NonNull ArrayList<LyricRow> rowInfoList) {
        this.rowInfoList = rowInfoList;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * Two infos with the same filePath are equal whatever their rows or tags. TextUtils.equals
     * also treats two null paths as equal.
     */
    @Override
    public boolean equals(Object data) {
        if (data == this) {
            return true;
        }
        if (data instanceof LyricInfo) {
            LyricInfo info = (LyricInfo) data;
            return TextUtils.equals(this.filePath, info.filePath);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "LyricInfo{" +
                "sourceUri='" + sourceUri + '\'' +
                ", lyricId=" + lyricId +
                ", filePath='" + filePath + '\'' +
                ", displayName='" + displayName + '\'' +
                ", artistName='" + artistName + '\'' +
                ", songName='" + songName + '\'' +
                ", albumName='" + albumName + '\'' +
                ", author='" + author + '\'' +
                ", offset=" + offset +
                ", rowInfoList=" + rowInfoList +
                ", hash='" + hash + '\'' +
                ", sign='" + sign + '\'' +
                ", total=" + total +
                '}';
    }

    /**
     * Builds the text from a newline-terminated entry for each non-null tag (artist, title,
     * author, album, sign), then offset and total entries. After those it adds one line per row:
     * the row's formatted start time followed by its text.
     */
    public String toDisplayText(){
        StringBuilder content = new StringBuilder();
        if (artistName != null) {
            content.append(String.format("", "", artistName));
            content.append("\n");
        }
        if (songName != null) {
            content.append(String.format("", "", songName));
            content.append("\n");
        }
        if (author != null) {
            content.append(String.format("", "", author));
            content.append("\n");
        }
        if (albumName != null) {
            content.append(String.format("", "", albumName));
            content.append("\n");
        }
        if (sign != null) {
            content.append(String.format("", "sign", sign));
            content.append("\n");
        }
        content.append(String.format("", "offset", offset));
        content.append("\n");
        content.append(String.format("", "total", total));
        content.append("\n");

        for (int  ii= 0; ii < rowInfoList.size(); ii++) {
            LyricRow row = rowInfoList.get(ii);
            content.append(LrcParser.formatTime(row.getStartTime()));
            content.append(row.getLrcText());

            // Rows are joined by newlines with none after the last, so two rows end as
            // "time1text1\ntime2text2" with no trailing blank line.
            if (ii < rowInfoList.size() - 1) {
                content.append("\n");
            }
        }

        return content.toString();
    }
}
