package com.privetix.videoqspost.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One played video as the quality stats see it. VideoQsReporter puts it into its broadcasts under
 * "qs_video_info_by_user"; VideoQSReceiver and StatisticsReporter2 read it back.
 */
public class VideoQSInfo implements Serializable {

    private String mVideoId;
    private String mVideoURL;
    /** True when the video does not come from the app's own source (see isHuyaSource). */
    private boolean huyaSource;
    private List<String> cdnName;
    private String mDefinition;
    private long bufferTime;
    private String addr;

    public VideoQSInfo(String videoId, String videoUrl, boolean huyaSource, List<String> cdnName,
                       String definition, long bufferTime, String addr) {
        this.mVideoId = videoId;
        this.mVideoURL = videoUrl;
        this.huyaSource = huyaSource;
        this.cdnName = cdnName;
        this.mDefinition = definition;
        this.bufferTime = bufferTime;
        this.addr = addr;
    }

    public String getmVideoId() {
        return mVideoId;
    }

    public void setmVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }

    public String getmVideoURL() {
        return mVideoURL;
    }

    public void setmVideoURL(String mVideoURL) {
        this.mVideoURL = mVideoURL;
    }

    public boolean isHuyaSource() {
        return huyaSource;
    }

    public List<String> getCdnName() {
        return cdnName;
    }

    public void setCdnName(List<String> cdnName) {
        this.cdnName = cdnName;
    }

    public String getmDefinition() {
        return mDefinition;
    }

    public long getBufferTime() {
        return bufferTime;
    }

    public String getAddr() {
        return addr;
    }
}
