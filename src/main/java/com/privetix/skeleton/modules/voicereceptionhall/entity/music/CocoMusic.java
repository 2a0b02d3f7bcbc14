package com.privetix.skeleton.modules.voicereceptionhall.entity.music;

import java.io.Serializable;

/**
 * A local music file: what MediaStore or a file scan says about it, its lyric file and the
 * playing state the music list shows.
 */
public class CocoMusic implements Serializable, Comparable<CocoMusic> {
    private long fileId;
    private String pathName;
    private String suffix;
    private String displayName;
    private String displayNameSpelling;
    private String songName;
    private String artist;
    private String albumName;
    private String mimeType;
    private long fileSize;
    private long duration;
    private long playingDuration;
    private long addedDate;
    private long modifiedDate;
    private String lyricPath;
    private boolean selected;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayNameSpelling() {
        return displayNameSpelling;
    }

    public void setDisplayNameSpelling(String displayNameSpelling) {
        this.displayNameSpelling = displayNameSpelling;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getPlayingDuration() {
        return playingDuration;
    }

    public void setPlayingDuration(long playingDuration) {
        this.playingDuration = playingDuration;
    }

    public long getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(long addedDate) {
        this.addedDate = addedDate;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getLyricPath() {
        return lyricPath;
    }

    public void setLyricPath(String lyricPath) {
        this.lyricPath = lyricPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The file is still there to be played. */
    public boolean isAvailable() {
        return pathName != null && new java.io.File(pathName).canRead();
    }

    /** Orders by the display name's spelling; music without one goes last. */
    @Override
    public int compareTo(CocoMusic other) {
        String mine = displayNameSpelling;
        String theirs = other.displayNameSpelling;
        if (mine == null) {
            return theirs == null ? 0 : 1;
        }
        return theirs == null ? -1 : mine.compareTo(theirs);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CocoMusic)) {
            return false;
        }
        String other = ((CocoMusic) o).pathName;
        return pathName == null ? other == null : pathName.equals(other);
    }

    @Override
    public int hashCode() {
        return pathName == null ? 0 : pathName.hashCode();
    }
}
