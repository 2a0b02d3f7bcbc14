package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A topic (#title#) that dynamics are posted under: its id, title, intro texts, participant count and pictures.
 */
public class TopicEntity implements Parcelable {

    private int topicId;
    private String title;
    private String intro;
    private String discoveryIntro;
    private int participantNum;
    private String participantNumFormat;
    private TopicPic topicPic;
    /** The kinds of dynamics the topic takes (0 any kind); not parcelled. */
    private List<Integer> blogTypeList;

    public TopicEntity() {
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public List<Integer> getBlogTypeList() {
        return blogTypeList;
    }

    public void setBlogTypeList(List<Integer> blogTypeList) {
        this.blogTypeList = blogTypeList;
    }

    public String getDiscoveryIntro() {
        return discoveryIntro;
    }

    public void setDiscoveryIntro(String discoveryIntro) {
        this.discoveryIntro = discoveryIntro;
    }

    public int getParticipantNum() {
        return participantNum;
    }

    public void setParticipantNum(int participantNum) {
        this.participantNum = participantNum;
    }

    public String getParticipantNumFormat() {
        return participantNumFormat;
    }

    public void setParticipantNumFormat(String participantNumFormat) {
        this.participantNumFormat = participantNumFormat;
    }

    public TopicPic getTopicPic() {
        return topicPic;
    }

    public void setTopicPic(TopicPic topicPic) {
        this.topicPic = topicPic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.topicId);
        dest.writeString(this.title);
        dest.writeString(this.intro);
        dest.writeString(this.discoveryIntro);
        dest.writeInt(this.participantNum);
        dest.writeString(this.participantNumFormat);
        dest.writeParcelable(this.topicPic, flags);
    }

    protected TopicEntity(Parcel in) {
        this.topicId = in.readInt();
        this.title = in.readString();
        this.intro = in.readString();
        this.discoveryIntro = in.readString();
        this.participantNum = in.readInt();
        this.participantNumFormat = in.readString();
        this.topicPic = in.readParcelable(TopicPic.class.getClassLoader());
    }

    public static final Creator<TopicEntity> CREATOR = new Creator<TopicEntity>() {
        @Override
        public TopicEntity createFromParcel(Parcel source) {
            return new TopicEntity(source);
        }

        @Override
        public TopicEntity[] newArray(int size) {
            return new TopicEntity[size];
        }
    };

    /**
     * Pictures of a topic: small list icon, mark (hot/new badge), discovery cover and tag, and
     * the detail page header.
     */
    public static class TopicPic implements Parcelable {

        private String small;
        private String mark;
        private String discovery;
        private String discoveryTag;
        private String detail;
        private String newRecommend;

        public TopicPic() {
        }

        public String getSmall() {
            return small;
        }

        public String getMark() {
            return mark;
        }

        public String getDiscovery() {
            return discovery;
        }

        public String getDiscoveryTag() {
            return discoveryTag;
        }

        public String getDetail() {
            return detail;
        }

        /** The picture of the topic in the feed's hot-topic row. */
        public String getNewRecommend() {
            return newRecommend;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.small);
            dest.writeString(this.mark);
            dest.writeString(this.discovery);
            dest.writeString(this.discoveryTag);
            dest.writeString(this.detail);
            dest.writeString(this.newRecommend);
        }

        protected TopicPic(Parcel in) {
            this.small = in.readString();
            this.mark = in.readString();
            this.discovery = in.readString();
            this.discoveryTag = in.readString();
            this.detail = in.readString();
            this.newRecommend = in.readString();
        }

        public static final Creator<TopicPic> CREATOR = new Creator<TopicPic>() {
            @Override
            public TopicPic createFromParcel(Parcel source) {
                return new TopicPic(source);
            }

            @Override
            public TopicPic[] newArray(int size) {
                return new TopicPic[size];
            }
        };
    }
}
