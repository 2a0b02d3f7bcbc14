/*
 * Converts between stored database entities and the in-app ImFriend, ImGroup and GiftsListEntity
 * models by copying fields one by one. Group conversion nests friend conversion: toImGroupDBEntity
 * and toImGroup call the friend list helpers, which call the single-friend mappers, so a group and
 * its members are converted in one pass. Group member rows get their unique key built from
 * account, gid and bid on the way in, while the way back copies the stored key as it is. Friend
 * list helpers return null for null or empty input, whereas the group list helpers always return a
 * new list.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.privetix.database.entity.GiftsListDBEntity;
import com.privetix.database.entity.ImFriendDBEntity;
import com.privetix.database.entity.ImGroupDBEntity;
import com.privetix.database.entity.ImGroupFriendDBEntity;
import com.privetix.skeleton.modules.database.entity.GiftsListEntity;
import com.privetix.skeleton.modules.database.entity.ImFriend;
import com.privetix.skeleton.modules.database.entity.ImGroup;

import java.util.ArrayList;
import java.util.List;

public class EntityConverter2 {

    /**
     * gid and account come from the arguments, not from friend; the friend's own pkId is not
     * carried over, and the unique key is set through the three-argument setUniqueKey with
     * account, gid and friend.getBid().
     */
    public ImGroupFriendDBEntity toGroupFriendEntity(ImFriend friend, String gid,String account){
        ImGroupFriendDBEntity  imFriendDBEntity=new ImGroupFriendDBEntity();
        imFriendDBEntity.setAccount(account);
        imFriendDBEntity.setGid(gid);
        imFriendDBEntity.setBid(friend.getBid());
        imFriendDBEntity.setUniqueKey(account, gid,friend.getBid());
        imFriendDBEntity.setPortrait(friend.getPortrait());
        imFriendDBEntity.setNickname(friend.getNickname());
        imFriendDBEntity.setImUserType(friend.getImUserType());
        imFriendDBEntity.setUserType(friend.getUserType());
        imFriendDBEntity.setVipLevel(friend.getVipLevel());
        return imFriendDBEntity;
    }

    public ImFriend toImFriend(ImGroupFriendDBEntity info){
        ImFriend imFriend = new ImFriend();
        imFriend.setBid(info.getBid());
        imFriend.setPortrait(info.getPortrait());
        imFriend.setNickname(info.getNickname());
        imFriend.setImUserType(info.getImUserType());
        imFriend.setUserType(info.getUserType());
        imFriend.setVipLevel(info.getVipLevel());
        // Account and gid here come from the entity itself, so toGroupFriendEntityList can later
        // read them back from each ImFriend.
        imFriend.setAccount(info.getAccount());
        imFriend.setGid(info.getGid());
        imFriend.setUniqueKey(info.getUniqueKey());
        return imFriend;
    }

    public List<ImFriend> toImFriendList(List<ImGroupFriendDBEntity> frilist){
        // Example: a list of three entities yields three ImFriend objects in the same order; an
        // empty list yields null.
        List<ImFriend> resultList = null;
        if (frilist != null && !frilist.isEmpty()) {
            resultList = new ArrayList<>();
            for (ImGroupFriendDBEntity fri : frilist) {
                resultList.add(toImFriend(fri));
            }
        }
        return resultList;
    }

    public List<ImGroupFriendDBEntity> toGroupFriendEntityList(List<ImFriend> frilist){
        List<ImGroupFriendDBEntity> resultList = null;
        if (frilist != null && !frilist.isEmpty()) {
            resultList = new ArrayList<>();
            for (ImFriend fri : frilist) {
                // Each friend supplies its own gid and account, so friends produced by toImFriend
                // go back into rows with the same group and account they came from.
                resultList.add(toGroupFriendEntity(fri, fri.getGid(), fri.getAccount()));
            }
        }
        return resultList;
    }

    public ImGroupDBEntity toImGroupDBEntity(ImGroup imGroup){
        ImGroupDBEntity  imGroupDBEntity=new ImGroupDBEntity();
        imGroupDBEntity.setGid(imGroup.getGid());
        imGroupDBEntity.setAccount(imGroup.getAccount());
        imGroupDBEntity.setApplyStatus(imGroup.getApplyStatus());
        imGroupDBEntity.setCreateBid(imGroup.getCreateBid());
        imGroupDBEntity.setCreateTime(imGroup.getCreateTime());
        // An empty friend list becomes null here because toGroupFriendEntityList returns null for
        // it; userList is set straight from the group without any conversion.
        imGroupDBEntity.setFriendList(toGroupFriendEntityList(imGroup.getFriendList()));
        imGroupDBEntity.setgName(imGroup.getgName());
        imGroupDBEntity.setGNum(imGroup.getGNum());
        imGroupDBEntity.setGroupPortrait(imGroup.getGroupPortrait());
        imGroupDBEntity.setIntro(imGroup.getIntro());
        imGroupDBEntity.setNotificationStatus(imGroup.getNotificationStatus());
        imGroupDBEntity.setPkId(imGroup.getPkId());
        imGroupDBEntity.setRecommendTitlte(imGroup.getRecommendTitlte());
        imGroupDBEntity.setUniqueKey(imGroup.getUniqueKey());
        imGroupDBEntity.setUserList(imGroup.getUserList());
        imGroupDBEntity.setStatus(imGroup.getStatus());
        imGroupDBEntity.setType(imGroup.getType());
        return imGroupDBEntity;
    }

    public ImGroup toImGroup(ImGroupDBEntity entity){
        ImGroup imGroup= new ImGroup();
        imGroup.setGid(entity.getGid());
        imGroup.setAccount(entity.getAccount());
        imGroup.setApplyStatus(entity.getApplyStatus());
        imGroup.setCreateBid(entity.getCreateBid());
        imGroup.setCreateTime(entity.getCreateTime());
        imGroup.setFriendList(toImFriendList(entity.getFriendList()));
        imGroup.setgName(entity.getgName());
        imGroup.setGNum(entity.getGNum());
        imGroup.setGroupPortrait(entity.getGroupPortrait());
        imGroup.setIntro(entity.getIntro());
        imGroup.setNotificationStatus(entity.getNotificationStatus());
        imGroup.setPkId(entity.getPkId());
        imGroup.setRecommendTitlte(entity.getRecommendTitlte());
        imGroup.setUniqueKey(entity.getUniqueKey());
        imGroup.setUserList(entity.getUserList());
        imGroup.setStatus(entity.getStatus());
        imGroup.setType(entity.getType());
        return imGroup;
    }

    @NonNull
    public List<ImGroupDBEntity> toImGroupDBEntityList(List<ImGroup> imGroups) {
        List<ImGroupDBEntity> imGroupDBEntities = new ArrayList<>();
        // imGroups must not be null, since the enhanced for loop throws NullPointerException on
        // it; an empty list gives an empty, non-null result.
        for (ImGroup gr:imGroups){
            ImGroupDBEntity imGroupDBEntity = toImGroupDBEntity(gr);
            imGroupDBEntities.add(imGroupDBEntity);
        }
        return imGroupDBEntities;
    }


    @NonNull
    public List<ImGroup> toImGroupList(List<ImGroupDBEntity> entities) {
        List<ImGroup> imGroups=new ArrayList<>();
        // Same rule as toImGroupDBEntityList: entities must not be null, and an empty input gives
        // an empty list.
        for(ImGroupDBEntity entity:entities){
            ImGroup imGroupDBEntity = toImGroup(entity);
            imGroups.add(imGroupDBEntity);
        }
        return imGroups;
    }

    @NonNull
    public ImFriend toImFriendFromDBEntity(ImFriendDBEntity info) {
        ImFriend imFriend = new ImFriend();
        imFriend.setPkId(info.getPkId());
        // The row's type field feeds userType; only the seven fields set here are filled, so
        // nickname, portrait, gid and the rest keep whatever a new ImFriend holds.
        imFriend.setUserType(info.getType());
        imFriend.setAccount(info.getAccount());
        imFriend.setBid(info.getBid());
        imFriend.setApplyId(info.getApplyId());
        imFriend.setUniqueKey(info.getUniqueKey());
        imFriend.setRawJson(info.getRawJson());
        return imFriend;
    }

    @NonNull
    public GiftsListEntity toGiftsListEntity(GiftsListDBEntity info) {
        // Arguments follow the constructor's order: pkId, urlMD5, rawJson, saveTime, updateTime;
        // rawJson stays unparsed here.
        return new GiftsListEntity(info.getPkId(),info.getUrlMD5(),info.getRawJson(),info.getSaveTime(),info.getUpdateTime());
    }
}
