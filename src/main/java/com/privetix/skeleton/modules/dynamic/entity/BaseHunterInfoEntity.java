/*
 * Bundles everything shown about one hunter, such as profile, tags, categories, voice room, gift
 * totals, ranks and promotion users, into one object that Gson fills and that travels inside
 * Android parcels. The Parcel constructor and writeToParcel handle the same fields in the same
 * order, and DynamicEntity rebuilds its hunterList through this class's CREATOR. Lists of nested
 * entities use each element type's own CREATOR, and plain values use typed int, long and string
 * calls.
 */
package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.gift.entity.GiftEntity;
import com.privetix.skeleton.modules.nobility.entity.NobilityEntity;
import com.privetix.skeleton.modules.order.entity.TopSpeedHunterEntity;
import com.privetix.skeleton.modules.promotion.entity.ServicePromoteUser;
import com.privetix.skeleton.modules.usercenter.mine.entity.SocialUserExtEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.UserDataInfoEntity;
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestEntity;
import com.privetix.skeleton.modules.usercenter.signin.entity.SignInStatusEntity;

import java.util.ArrayList;
import java.util.List;

public class BaseHunterInfoEntity implements Parcelable {

    /**
     * This is static and not final, so all instances share one mutable value, which starts at 0;
     * it is never written to a parcel.
     */
    public static int STANDARD_USER_INFO = 0; //基础用户ERROR

    public PackageChannelRule packageChannel;
    public HunterEntity hunter;
    public BaseUserInfo user;
    public List<HunterTagMarkEntity> hunterTagMarkList;
    public List<HunterCategoryServiceConfigEntity> hunterCategoryList;
    public SpreadUserEntity spreadUser;
    public RecommendUserEntity  recommendUser;
    /**
     * Gson's default field naming keeps the capital L, so the JSON key matched is "Label".
     */
    public List<LabelEntity> Label;
    public List<HunterTagTitleEntity> hunterTagTitleList;
    public AutoRestEntity autoRestInfo;
    public SignInStatusEntity signIn;
    public OrderInfoEntity orderInfo;
    public TopSpeedHunterEntity topSpeedHunter;
    public int  blogType;//陪玩动态5=暂未开放接单，6=8121打赏每日竞拍,7=8121频道公告，8=8121达人。默认值5
    public long lastOrderTime;//最后接单的修改时间
    public VoiceRoomEntityBean  VoiceRoom;
    public int activityNum;//总算力
    public GiftEntity  gift;
    public int sendGiftNum;//总帕币数
    public int diffGiftNum;//当前排行
    /**
     * Goes through writeStringList and createStringArrayList, so a null list is restored as null
     * and the order of the strings is kept.
     */
    public List<String> guard;//守护头像：（本来有守护行为的，取3张头像，没有默认取3张）
    public String guardWill;//守护意愿501=意愿热门，502=意愿等待，503=意愿爆满
    public int inDayRank;//龙服日榜：759日登月：排名。默认一个数字（排名在50名之外，就填写负数-1）
    public int inHourRank;//龙服小时榜：759小时登月：排名。默认一个数字（排名在50名之外，就填写负数-1）
    public int userEvaluateNumber;//用户评价数量
    public SocialUserExtEntity userExt;
    public NobilityEntity nobility;//声优贵族
    public UserDataInfoEntity userDataInfo;
    public ArrayList<ServicePromoteUser>  hunterPromotionUserList;//欢乐玩伴绑定推广员
    public QualityIDEntity priceNumber;//声优品质ID信息（包括靓号等）
    public int isInternship;//是否实习陪玩

    public BaseHunterInfoEntity() {
    }

    /**
     * Each read has to match the write at the same position in both order and width. For example,
     * lastOrderTime goes out through writeLong, so reading it with readInt would take four bytes
     * too few and push every later field, from VoiceRoom to isInternship, onto the wrong data.
     */
    protected BaseHunterInfoEntity(Parcel in) {
        hunter = in.readParcelable(HunterEntity.class.getClassLoader());
        user = in.readParcelable(BaseUserInfo.class.getClassLoader());
        hunterTagMarkList = in.createTypedArrayList(HunterTagMarkEntity.CREATOR);
        hunterCategoryList = in.createTypedArrayList(HunterCategoryServiceConfigEntity.CREATOR);
        spreadUser = in.readParcelable(SpreadUserEntity.class.getClassLoader());
        recommendUser = in.readParcelable(RecommendUserEntity.class.getClassLoader());
        Label = in.createTypedArrayList(LabelEntity.CREATOR);
        hunterTagTitleList = in.createTypedArrayList(HunterTagTitleEntity.CREATOR);
        autoRestInfo = in.readParcelable(AutoRestEntity.class.getClassLoader());
        signIn = in.readParcelable(SignInStatusEntity.class.getClassLoader());
        orderInfo = in.readParcelable(OrderInfoEntity.class.getClassLoader());
        topSpeedHunter = in.readParcelable(TopSpeedHunterEntity.class.getClassLoader());
        blogType = in.readInt();
        lastOrderTime = in.readLong();
        VoiceRoom = in.readParcelable(VoiceRoomEntityBean.class.getClassLoader());
        activityNum = in.readInt();
        gift = in.readParcelable(GiftEntity.class.getClassLoader());
        sendGiftNum = in.readInt();
        diffGiftNum = in.readInt();
        // The order is fixed: guard as a string list, then guardWill as a single string that may
        // be null, then the two rank ints.
        guard = in.createStringArrayList();
        guardWill = in.readString();
        inDayRank = in.readInt();
        inHourRank = in.readInt();
        userEvaluateNumber = in.readInt();
        userExt = in.readParcelable(SocialUserExtEntity.class.getClassLoader());
        nobility = in.readParcelable(NobilityEntity.class.getClassLoader());
        userDataInfo = in.readParcelable(UserDataInfoEntity.class.getClassLoader());
        // The field is declared as ArrayList, and createTypedArrayList returns an ArrayList, so
        // the result can be assigned without conversion.
        hunterPromotionUserList = in.createTypedArrayList(ServicePromoteUser.CREATOR);
        priceNumber = in.readParcelable(QualityIDEntity.class.getClassLoader());
        isInternship = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested objects go through writeParcelable, which writes a class name and then the
        // object, or a null marker when the field is null.
        dest.writeParcelable(this.hunter, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeTypedList(this.hunterTagMarkList);
        dest.writeTypedList(this.hunterCategoryList);
        dest.writeParcelable(this.spreadUser, flags);
        dest.writeParcelable(this.recommendUser,flags);
        dest.writeTypedList(this.Label);
        dest.writeTypedList(this.hunterTagTitleList);
        dest.writeParcelable(this.autoRestInfo, flags);
        dest.writeParcelable(this.signIn, flags);
        dest.writeParcelable(this.orderInfo, flags);
        dest.writeParcelable(this.topSpeedHunter, flags);
        dest.writeInt(this.blogType);
        dest.writeLong(this.lastOrderTime);
        dest.writeParcelable(this.VoiceRoom, flags);
        dest.writeInt(this.activityNum);
        dest.writeParcelable(this.gift, flags);
        dest.writeInt(this.sendGiftNum);
        dest.writeInt(this.diffGiftNum);
        // writeStringList and writeString both accept null and write a marker that the matching
        // reads turn back into null.
        dest.writeStringList(guard);
        dest.writeString(guardWill);
        dest.writeInt(this.inDayRank);
        dest.writeInt(this.inHourRank);
        dest.writeInt(this.userEvaluateNumber);
        dest.writeParcelable(this.userExt, flags);
        dest.writeParcelable(this.nobility, flags);
        dest.writeParcelable(this.userDataInfo, flags);
        dest.writeTypedList(hunterPromotionUserList);
        dest.writeParcelable(this.priceNumber,flags);
        // isInternship is the last value in the parcel; any new field has to be added after it in
        // both methods so that both keep the same order.
        dest.writeInt(this.isInternship);
    }

    @Override
    public int describeContents() {
        // Zero declares no file descriptors or other special contents.
        return 0;
    }

    /**
     * DynamicEntity passes this CREATOR to createTypedArrayList for its hunterList, so every
     * hunter inside a parceled feed item is rebuilt here.
     */
    public static final Creator<BaseHunterInfoEntity> CREATOR = new Creator<BaseHunterInfoEntity>() {
        @Override
        public BaseHunterInfoEntity createFromParcel(Parcel in) {
            return new BaseHunterInfoEntity(in);
        }

        @Override
        public BaseHunterInfoEntity[] newArray(int size) {
            return new BaseHunterInfoEntity[size];
        }
    };


}
