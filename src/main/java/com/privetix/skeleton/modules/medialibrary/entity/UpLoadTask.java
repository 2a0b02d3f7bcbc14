package com.privetix.skeleton.modules.medialibrary.entity;

import java.util.List;

/**
 * A dynamic waiting to be uploaded and published, stored as JSON in the upload task table. type
 * says which part it carries (1 pictures, 2 voice, 3 video); state is its upload state; dbId is
 * its row id; progress runs from 0 to 1.
 */
public class UpLoadTask {

    private int type;
    private int state;
    private long dbId;
    private double progress;
    private int publishType;
    private PublishEntity publishEntity;
    private TokenEntity tokenEntity;
    private TypePicEntity typePicEntity;
    private TypeVoiceEntity typeVoiceEntity;
    private TypeVideoEntity typeVideoEntity;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public PublishEntity getPublishEntity() {
        return publishEntity;
    }

    public void setPublishEntity(PublishEntity publishEntity) {
        this.publishEntity = publishEntity;
    }

    public TokenEntity getTokenEntity() {
        return tokenEntity;
    }

    public void setTokenEntity(TokenEntity tokenEntity) {
        this.tokenEntity = tokenEntity;
    }

    public TypePicEntity getTypePicEntity() {
        return typePicEntity;
    }

    public void setTypePicEntity(TypePicEntity typePicEntity) {
        this.typePicEntity = typePicEntity;
    }

    public TypeVoiceEntity getTypeVoiceEntity() {
        return typeVoiceEntity;
    }

    public void setTypeVoiceEntity(TypeVoiceEntity typeVoiceEntity) {
        this.typeVoiceEntity = typeVoiceEntity;
    }

    public TypeVideoEntity getTypeVideoEntity() {
        return typeVideoEntity;
    }

    public void setTypeVideoEntity(TypeVideoEntity typeVideoEntity) {
        this.typeVideoEntity = typeVideoEntity;
    }

    /**
     * The pictures of a picture dynamic: local file paths, title and collection type.
     */
    public static class TypePicEntity {

        private List<String> filePathList;
        private String title;
        private int collectionType;

        public List<String> getFilePathList() {
            return filePathList;
        }

        public void setFilePathList(List<String> filePathList) {
            this.filePathList = filePathList;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCollectionType() {
            return collectionType;
        }

        public void setCollectionType(int collectionType) {
            this.collectionType = collectionType;
        }
    }

    /**
     * The voice of a voice dynamic: local file, title, length in seconds (as text), text content and cover.
     */
    public static class TypeVoiceEntity {

        private String filePath;
        private String title;
        private String totalTime;
        private String content;
        private String cover;

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(String totalTime) {
            this.totalTime = totalTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }

    /**
     * The video of a video dynamic: local cover and video files, title, duration in milliseconds, and the game it shows.
     */
    public static class TypeVideoEntity {

        private String picFilePath;
        private String videoFilePath;
        private String title;
        private Long duration;
        private String gameId;
        private String appId;
        private String gameName;

        public String getPicFilePath() {
            return picFilePath;
        }

        public void setPicFilePath(String picFilePath) {
            this.picFilePath = picFilePath;
        }

        public String getVideoFilePath() {
            return videoFilePath;
        }

        public void setVideoFilePath(String videoFilePath) {
            this.videoFilePath = videoFilePath;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Long getDuration() {
            return duration;
        }

        public void setDuration(Long duration) {
            this.duration = duration;
        }

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }
    }
}
