/*
 * Turns one parsed DynamicDetailEntity into the delegate beans that feed the detail screen's rows:
 * a user info header, a content row for the post's own media, a retweeted variant of each content
 * row, a video tag and a reply header. Each builder is static and keeps no state; it reads
 * BlogInfo, its Blog and, for retweeted variants, the ReTweeted post, and some also consult the
 * signed-in account's bid. Two return conventions coexist. Some builders return an empty bean when
 * data is missing, and others return null, so each caller has to handle the one its builder uses.
 * The integer blog type decides which type-specific object is copied or which title text is
 * chosen.
 */
package unnamed;

import android.text.TextUtils;

import com.privetix.dynamicdetail.entity.DyDetailAudioContentDelegateBean;
import com.privetix.dynamicdetail.entity.DyDetailDynamicDelegateBean;
import com.privetix.dynamicdetail.entity.DyDetailImageContentDelegateBean;
import com.privetix.dynamicdetail.entity.DyDetailLiveContentDelegateBean;
import com.privetix.dynamicdetail.entity.DyDetailReplyHeaderDelegateBean;
import com.privetix.dynamicdetail.entity.DyDetailStringContentDelegateBean;
import com.privetix.dynamicdetail.entity.DyDetailUserInfoDynamicContentDelegateBean;
import com.privetix.dynamicdetail.entity.DyDetailVideoContentDelegateBean;
import com.privetix.dynamicdetail.entity.DyDetailVideoTagDelegateBean;
import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;
import com.privetix.skeleton.modules.dynamicdetail.entity.DynamicDetailEntity;

/**
 * Static builders only; the entity passed in must itself be non-null, since every method
 * dereferences it right away.
 */
public class DynamicDetailBeanFactory {
    /**
     * Returns an empty bean when BlogInfo, its blog or its user info is missing, but null when the
     * blog type is not 10, 30, 40, 50 or 60, or when the object that type needs is absent.
     * Example: blogType 40 with a null image collection returns null even though the common fields
     * above were already copied.
     */
    public static DyDetailUserInfoDynamicContentDelegateBean buildUserInfoContent(DynamicDetailEntity dynamicDetailEntity) {
        DyDetailUserInfoDynamicContentDelegateBean delegateBean = new DyDetailUserInfoDynamicContentDelegateBean();
        if (dynamicDetailEntity.BlogInfo == null
                || dynamicDetailEntity.BlogInfo.getBlog() == null
                || dynamicDetailEntity.BlogInfo.getUserInfo() == null) {
            return delegateBean;
        }

        delegateBean.userInfo = dynamicDetailEntity.BlogInfo.getUserInfo();
        delegateBean.hunter = dynamicDetailEntity.BlogInfo.getHunter();
        delegateBean.userExt = dynamicDetailEntity.BlogInfo.userExt;
        delegateBean.hunterCategoryList = dynamicDetailEntity.BlogInfo.getHunterCategoryList();
        delegateBean.did = dynamicDetailEntity.BlogInfo.getBlog().getDid();
        delegateBean.time = dynamicDetailEntity.BlogInfo.getBlog().getCreateTime();
        delegateBean.likeNum = dynamicDetailEntity.BlogInfo.getBlog().getLikeNum();
        delegateBean.blogLikeDisplayList = dynamicDetailEntity.BlogInfo.getBlogLikeDisplayList();
        delegateBean.hunterBlogWordLink = dynamicDetailEntity.BlogInfo.hunterBlogWordLink;
        delegateBean.blogLinkService = dynamicDetailEntity.BlogInfo.blogLinkService;
        delegateBean.blogLinkThemeService = dynamicDetailEntity.BlogInfo.blogLinkThemeService;
        delegateBean.topicList = dynamicDetailEntity.BlogInfo.topicList;
        delegateBean.blogType = dynamicDetailEntity.BlogInfo.getBlog().getBlogType();
        delegateBean.summerActivityInfo = dynamicDetailEntity.BlogInfo.summerActivityInfo;

        // Exactly one type-specific field is filled per type. Type 30 has no dedicated field, so
        // the mood text is wrapped as the comment of a new ForwardAppendEntity in stringContent.
        switch(dynamicDetailEntity.BlogInfo.getBlog().getBlogType()){
            case 10 :
                if(dynamicDetailEntity.BlogInfo.getCardInfo() == null){
                    return null;
                }
                delegateBean.cardInfo = dynamicDetailEntity.BlogInfo.getCardInfo();

                break;
            case 30 :
                if(dynamicDetailEntity.BlogInfo.getMoodInfo() == null){
                    return null;
                }
                delegateBean.stringContent = new ForwardAppendEntity();
                delegateBean.stringContent.setComment(dynamicDetailEntity.BlogInfo.getMoodInfo().getContent());

                break;
            case 40 :
                if(dynamicDetailEntity.BlogInfo.getBlogImageCollection() == null){
                    return null;
                }
                delegateBean.imageInfo = dynamicDetailEntity.BlogInfo.getBlogImageCollection();

                break;
            case 50 :
                if(dynamicDetailEntity.BlogInfo.getBlogVoice() == null){
                    return null;
                }
                delegateBean.audioInfo = dynamicDetailEntity.BlogInfo.getBlogVoice();

                break;
            case 60 :
                if(dynamicDetailEntity.BlogInfo.getHunterThemeService() == null){
                    return null;
                }
                delegateBean.hunterThemeService = dynamicDetailEntity.BlogInfo.getHunterThemeService();

                break;
            default :
                return null;

        }

        return delegateBean;
    }

    /**
     * Also requires a hunter; if any of the four is missing, an empty bean comes back. isSubscribe
     * is written only when an account is logged in, so when logged out it keeps the bean's
     * default.
     */
    public static DyDetailUserInfoDynamicContentDelegateBean buildUserInfoContentWithSubscribe(DynamicDetailEntity dynamicDetailEntity){
        DyDetailUserInfoDynamicContentDelegateBean delegateBean = new DyDetailUserInfoDynamicContentDelegateBean();
        if (dynamicDetailEntity.BlogInfo == null
                || dynamicDetailEntity.BlogInfo.getBlog() == null
                || dynamicDetailEntity.BlogInfo.getUserInfo() == null
                || dynamicDetailEntity.BlogInfo.getHunter() == null) {
            return delegateBean;
        }

        delegateBean.userInfo = dynamicDetailEntity.BlogInfo.getUserInfo();
        delegateBean.hunter = dynamicDetailEntity.BlogInfo.getHunter();
        delegateBean.hunterCategoryList = dynamicDetailEntity.BlogInfo.getHunterCategoryList();

        if(SkeletonDI.getAppComponent().getAccountManager().isLoggedIn()){
            // Compares the signed-in bid with the author's bid. getBid() is the receiver of
            // equals, so a logged-in account has to have a non-null bid here.
            if(SkeletonDI.getAppComponent().getAccountManager().getBid().equals(dynamicDetailEntity.BlogInfo.getUserInfo().bid)){
                delegateBean.isSubscribe = true;
            }else{
                delegateBean.isSubscribe = false;
            }
        }

        return delegateBean;
    }

    /**
     * Only BlogInfo is checked, yet getBlog() is dereferenced for the did, so this builder may
     * only be called when the blog is present. voiceInfo is copied as is and may be null.
     */
    public static DyDetailAudioContentDelegateBean buildAudioContent(DynamicDetailEntity dynamicDetailEntity) {
        DyDetailAudioContentDelegateBean delegateBean = new DyDetailAudioContentDelegateBean();
        if (dynamicDetailEntity.BlogInfo == null) {
            return delegateBean;
        }
        delegateBean.voiceInfo = dynamicDetailEntity.BlogInfo.getBlogVoice();
        delegateBean.did = dynamicDetailEntity.BlogInfo.getBlog().getDid();

        return delegateBean;
    }

    /**
     * Returns null unless BlogInfo, the retweeted post, its author, its blog and the outer blog
     * all exist and the retweeted status is above zero. Example: status 0 returns null before the
     * share check is reached.
     */
    public static DyDetailAudioContentDelegateBean buildRetweetedAudioContent(DynamicDetailEntity dynamicDetailEntity) {
        if (dynamicDetailEntity.BlogInfo == null
                || dynamicDetailEntity.BlogInfo.getReTweeted() == null
                || dynamicDetailEntity.BlogInfo.getReTweeted().getUserInfo() == null
                || dynamicDetailEntity.BlogInfo.getBlog() == null
                || dynamicDetailEntity.BlogInfo.getReTweeted().getBlog() == null
                || dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getStatus() <= 0) {
            return null;
        }
        // Share gate used by every retweeted media builder. Share 1 always passes; share 0 passes
        // only when the signed-in bid equals the retweeted author's bid; any other share value
        // fails. Example: share 0 viewed by a different account returns null.
        if(!(dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getShare() == 1 || (dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getShare() == 0 && SkeletonDI.getAppComponent().getAccountManager().getBid().equals(dynamicDetailEntity.BlogInfo.getReTweeted().getUserInfo().bid)))){
            return null;
        }

        DyDetailAudioContentDelegateBean delegateBean = new DyDetailAudioContentDelegateBean();
        delegateBean.voiceInfo = dynamicDetailEntity.BlogInfo.getReTweeted().getBlogVoice();
        delegateBean.did = dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getDid();
        // The status copied here is always positive because of the guard above.
        delegateBean.isTweet = true;
        delegateBean.status = dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getStatus();

        return delegateBean;
    }

    /**
     * Only BlogInfo is guarded; imageInfo is copied as is and is null when the post has no image
     * collection.
     */
    public static DyDetailImageContentDelegateBean buildImageContent(DynamicDetailEntity dynamicDetailEntity) {
        DyDetailImageContentDelegateBean delegateBean = new DyDetailImageContentDelegateBean();
        if (dynamicDetailEntity.BlogInfo == null) {
            return delegateBean;
        }
        delegateBean.imageInfo = dynamicDetailEntity.BlogInfo.getBlogImageCollection();

        return delegateBean;
    }

    /**
     * Same guards and share gate as buildRetweetedAudioContent; unlike it, no did is copied into
     * the bean.
     */
    public static DyDetailImageContentDelegateBean buildRetweetedImageContent(DynamicDetailEntity dynamicDetailEntity) {
        if (dynamicDetailEntity.BlogInfo == null
                || dynamicDetailEntity.BlogInfo.getReTweeted() == null
                || dynamicDetailEntity.BlogInfo.getReTweeted().getUserInfo() == null
                || dynamicDetailEntity.BlogInfo.getBlog() == null
                || dynamicDetailEntity.BlogInfo.getReTweeted().getBlog() == null
                || dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getStatus() <= 0) {
            return null;
        }
        if(!(dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getShare() == 1 || (dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getShare() == 0 && SkeletonDI.getAppComponent().getAccountManager().getBid().equals(dynamicDetailEntity.BlogInfo.getReTweeted().getUserInfo().bid)))){
            return null;
        }

        DyDetailImageContentDelegateBean delegateBean = new DyDetailImageContentDelegateBean();
        delegateBean.imageInfo = dynamicDetailEntity.BlogInfo.getReTweeted().getBlogImageCollection();
        delegateBean.isTweet = true;
        delegateBean.status = dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getStatus();

        return delegateBean;
    }

    /**
     * Always returns a bean whose title is non-null, so callers never receive null from this
     * builder.
     */
    public static DyDetailStringContentDelegateBean buildStringContent(DynamicDetailEntity dynamicDetailEntity) {
        DyDetailStringContentDelegateBean delegateBean = new DyDetailStringContentDelegateBean();
        if(dynamicDetailEntity.BlogInfo != null && dynamicDetailEntity.BlogInfo.getBlog() != null){
            // append is copied before the early return below, so it is the only field set when the
            // blog exists but nothing else qualifies.
            delegateBean.append = dynamicDetailEntity.BlogInfo.getBlog().getAppend();
        }
        delegateBean.title = new ForwardAppendEntity();

        if(dynamicDetailEntity.BlogInfo == null
                || dynamicDetailEntity.BlogInfo.getBlog() == null){
            return delegateBean;
        }

        // Nickname and bid are filled only when user info is present; the comment below does not
        // depend on them.
        if(dynamicDetailEntity.BlogInfo.getUserInfo() != null){
            delegateBean.title.setNickname(dynamicDetailEntity.BlogInfo.getUserInfo().nickname);
            delegateBean.title.setBid(dynamicDetailEntity.BlogInfo.getUserInfo().bid);
        }

        // The title text is chosen by blog type 10, 20, 30, 40 or 50, each needing its own object.
        // If the type matches but that object is null, or the type is any other value, the comment
        // stays unset. Example: type 20 with live info present gives the live title.
        if(dynamicDetailEntity.BlogInfo.getBlog().getBlogType() == 10 && dynamicDetailEntity.BlogInfo.getCardInfo() != null) {
            delegateBean.title.setComment(dynamicDetailEntity.BlogInfo.getCardInfo().getTitle());
        }else if(dynamicDetailEntity.BlogInfo.getBlog().getBlogType() == 20 && dynamicDetailEntity.BlogInfo.getLiveInfo() != null){
            delegateBean.title.setComment(dynamicDetailEntity.BlogInfo.getLiveInfo().getTitle());
        }else if(dynamicDetailEntity.BlogInfo.getBlog().getBlogType() == 30 && dynamicDetailEntity.BlogInfo.getMoodInfo() != null){
            delegateBean.title.setComment(dynamicDetailEntity.BlogInfo.getMoodInfo().getContent());
        }else if(dynamicDetailEntity.BlogInfo.getBlog().getBlogType() == 40 && dynamicDetailEntity.BlogInfo.getBlogImageCollection() != null){
            delegateBean.title.setComment(dynamicDetailEntity.BlogInfo.getBlogImageCollection().getTitle());
        }else if(dynamicDetailEntity.BlogInfo.getBlog().getBlogType() == 50 && dynamicDetailEntity.BlogInfo.getBlogVoice() != null){
            delegateBean.title.setComment(dynamicDetailEntity.BlogInfo.getBlogVoice().getTitle());
        }

        return delegateBean;
    }

    /**
     * Always returns a bean with isTweet true and a non-null title. Fields are filled only as far
     * as the chain BlogInfo, ReTweeted and the retweeted blog allows.
     */
    public static DyDetailStringContentDelegateBean buildRetweetedStringContent(DynamicDetailEntity dynamicDetailEntity) {
        DyDetailStringContentDelegateBean delegateBean = new DyDetailStringContentDelegateBean();
        delegateBean.isTweet = true;
        delegateBean.title = new ForwardAppendEntity();
        // The retweeted author's nickname and bid are set before the blog check, so they survive
        // the early return that follows.
        if(dynamicDetailEntity.BlogInfo != null
                && dynamicDetailEntity.BlogInfo.getReTweeted() != null
                && dynamicDetailEntity.BlogInfo.getReTweeted().getUserInfo() != null){
            delegateBean.title.setNickname(dynamicDetailEntity.BlogInfo.getReTweeted().getUserInfo().nickname);
            delegateBean.title.setBid(dynamicDetailEntity.BlogInfo.getReTweeted().getUserInfo().bid);
        }

        if(dynamicDetailEntity.BlogInfo == null
                || dynamicDetailEntity.BlogInfo.getReTweeted() == null
                || dynamicDetailEntity.BlogInfo.getReTweeted().getBlog() == null){
            return delegateBean;
        }

        // The did comes from the retweeted blog, not the outer one.
        delegateBean.did = dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getDid();

        if(dynamicDetailEntity.BlogInfo.getReTweeted().getUserInfo() != null){
            // isSelf stays at its default when the retweeted post has no author info.
            delegateBean.isSelf = SkeletonDI.getAppComponent().getAccountManager().getBid().equals(dynamicDetailEntity.BlogInfo.getReTweeted().getUserInfo().bid);
        }
        // Unlike the retweeted media builders, there is no status or share gate here; both values
        // are copied as they are.
        delegateBean.status = dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getStatus();
        delegateBean.share = dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getShare();

        // The branch is chosen by the outer blog's type (11, 21, 31, 41, 51) while the text comes
        // from the retweeted blog. Without an outer blog the comment is left unset.
        if(dynamicDetailEntity.BlogInfo.getBlog() == null){
            return delegateBean;
        }
        if(dynamicDetailEntity.BlogInfo.getBlog().getBlogType() == 11 && dynamicDetailEntity.BlogInfo.getReTweeted().getCardInfo() != null) {
            delegateBean.title.setComment(dynamicDetailEntity.BlogInfo.getReTweeted().getCardInfo().getTitle());
        }else if(dynamicDetailEntity.BlogInfo.getBlog().getBlogType() == 21 && dynamicDetailEntity.BlogInfo.getReTweeted().getLiveInfo() != null) {
            delegateBean.title.setComment(dynamicDetailEntity.BlogInfo.getReTweeted().getLiveInfo().getTitle());
        }else if(dynamicDetailEntity.BlogInfo.getBlog().getBlogType() == 31 && dynamicDetailEntity.BlogInfo.getReTweeted().getMoodInfo() != null) {
            delegateBean.title.setComment(dynamicDetailEntity.BlogInfo.getReTweeted().getMoodInfo().getContent());
            // Only the mood branch sets shouldShowBlank.
            delegateBean.shouldShowBlank = true;
        }else if(dynamicDetailEntity.BlogInfo.getBlog().getBlogType() == 41 && dynamicDetailEntity.BlogInfo.getReTweeted().getBlogImageCollection() != null) {
            delegateBean.title.setComment(dynamicDetailEntity.BlogInfo.getReTweeted().getBlogImageCollection().getTitle());
        }else if(dynamicDetailEntity.BlogInfo.getBlog().getBlogType() == 51 && dynamicDetailEntity.BlogInfo.getReTweeted().getBlogVoice() != null) {
            delegateBean.title.setComment(dynamicDetailEntity.BlogInfo.getReTweeted().getBlogVoice().getTitle());
        }

        return delegateBean;
    }

    /**
     * Reads card info whatever the blog type, so cardInfo is null when the post carries none.
     */
    public static DyDetailVideoContentDelegateBean buildVideoContent(DynamicDetailEntity dynamicDetailEntity) {
        DyDetailVideoContentDelegateBean delegateBean = new DyDetailVideoContentDelegateBean();
        if (dynamicDetailEntity.BlogInfo == null) {
            return delegateBean;
        }
        delegateBean.cardInfo = dynamicDetailEntity.BlogInfo.getCardInfo();

        return delegateBean;
    }

    /**
     * Same guards and share gate as buildRetweetedAudioContent; only the retweeted card info,
     * isTweet and status are set.
     */
    public static DyDetailVideoContentDelegateBean buildRetweetedVideoContent(DynamicDetailEntity dynamicDetailEntity) {
        if (dynamicDetailEntity.BlogInfo == null
                || dynamicDetailEntity.BlogInfo.getReTweeted() == null
                || dynamicDetailEntity.BlogInfo.getReTweeted().getUserInfo() == null
                || dynamicDetailEntity.BlogInfo.getBlog() == null
                || dynamicDetailEntity.BlogInfo.getReTweeted().getBlog() == null
                || dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getStatus() <= 0) {
            return null;
        }
        if(!(dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getShare() == 1 || (dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getShare() == 0 && SkeletonDI.getAppComponent().getAccountManager().getBid().equals(dynamicDetailEntity.BlogInfo.getReTweeted().getUserInfo().bid)))){
            return null;
        }

        DyDetailVideoContentDelegateBean delegateBean = new DyDetailVideoContentDelegateBean();
        delegateBean.cardInfo = dynamicDetailEntity.BlogInfo.getReTweeted().getCardInfo();
        delegateBean.isTweet = true;
        delegateBean.status = dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getStatus();

        return delegateBean;
    }

    /**
     * Reads live info whatever the blog type; the field is null when the post has none.
     */
    public static DyDetailLiveContentDelegateBean buildLiveContent(DynamicDetailEntity dynamicDetailEntity) {
        DyDetailLiveContentDelegateBean delegateBean = new DyDetailLiveContentDelegateBean();
        if (dynamicDetailEntity.BlogInfo == null) {
            return delegateBean;
        }
        delegateBean.liveInfo = dynamicDetailEntity.BlogInfo.getLiveInfo();

        return delegateBean;
    }

    /**
     * Same guards and share gate as the other retweeted builders; copies the retweeted live info,
     * isTweet and status.
     */
    public static DyDetailLiveContentDelegateBean buildRetweetedLiveContent(DynamicDetailEntity dynamicDetailEntity) {
        if (dynamicDetailEntity.BlogInfo == null
                || dynamicDetailEntity.BlogInfo.getReTweeted() == null
                || dynamicDetailEntity.BlogInfo.getReTweeted().getUserInfo() == null
                || dynamicDetailEntity.BlogInfo.getBlog() == null
                || dynamicDetailEntity.BlogInfo.getReTweeted().getBlog() == null
                || dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getStatus() <= 0) {
            return null;
        }
        if(!(dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getShare() == 1 || (dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getShare() == 0 && SkeletonDI.getAppComponent().getAccountManager().getBid().equals(dynamicDetailEntity.BlogInfo.getReTweeted().getUserInfo().bid)))){
            return null;
        }

        DyDetailLiveContentDelegateBean delegateBean = new DyDetailLiveContentDelegateBean();
        delegateBean.liveInfo = dynamicDetailEntity.BlogInfo.getReTweeted().getLiveInfo();
        delegateBean.isTweet = true;
        delegateBean.status = dynamicDetailEntity.BlogInfo.getReTweeted().getBlog().getStatus();

        return delegateBean;
    }

    /**
     * Returns null rather than an empty bean when there is no blog or when no tag text results.
     * Only types 10 and 20 can produce a tag.
     */
    public static DyDetailVideoTagDelegateBean buildVideoTag(DynamicDetailEntity dynamicDetailEntity) {
        DyDetailVideoTagDelegateBean delegateBean = new DyDetailVideoTagDelegateBean();

        if (dynamicDetailEntity.BlogInfo == null
                || dynamicDetailEntity.BlogInfo.getBlog() == null
                || dynamicDetailEntity.BlogInfo == null){
            return null;
        }

        if(dynamicDetailEntity.BlogInfo.getBlog().getBlogType() == 10 && dynamicDetailEntity.BlogInfo.getCardInfo() != null) {
            // When the game id is 52350, the app name is used instead of the game name; the live
            // branch below applies the same rule to its own game id.
            if(dynamicDetailEntity.BlogInfo.getCardInfo().getGameId() == 52350){
                delegateBean.tag = dynamicDetailEntity.BlogInfo.getCardInfo().getAppName();
            }else{
                delegateBean.tag = dynamicDetailEntity.BlogInfo.getCardInfo().getGame();
            }
        }else if(dynamicDetailEntity.BlogInfo.getBlog().getBlogType() == 20 && dynamicDetailEntity.BlogInfo.getLiveInfo() != null){
            if(dynamicDetailEntity.BlogInfo.getLiveInfo().getGameid() == 52350){
                delegateBean.tag = dynamicDetailEntity.BlogInfo.getLiveInfo().getAppName();
            }else{
                delegateBean.tag = dynamicDetailEntity.BlogInfo.getLiveInfo().getGame();
            }
        }

        // TextUtils.isEmpty treats null and the empty string alike, so types other than 10 and 20,
        // a missing object, or a blank name all end in null.
        if(TextUtils.isEmpty(delegateBean.tag)){
            return null;
        }

        return delegateBean;
    }

    /**
     * Works like the switch in buildUserInfoContent but returns null, not an empty bean, for
     * missing base data. It accepts only types 10, 30, 40 and 50, so type 60 returns null here.
     */
    public static DyDetailDynamicDelegateBean buildDynamicDelegate(DynamicDetailEntity dynamicDetailEntity) {

        if (dynamicDetailEntity.BlogInfo == null
                || dynamicDetailEntity.BlogInfo.getBlog() == null
                || dynamicDetailEntity.BlogInfo.getUserInfo() == null) {
            return null;
        }
        DyDetailDynamicDelegateBean dynamicVerticalDelegateBean = new DyDetailDynamicDelegateBean();


        // blogType is set before the switch, but every null return discards the bean along with
        // it.
        dynamicVerticalDelegateBean.blogType = dynamicDetailEntity.BlogInfo.getBlog().getBlogType();
        switch (dynamicDetailEntity.BlogInfo.getBlog().getBlogType()) {
            case 10:
                if (dynamicDetailEntity.BlogInfo.getCardInfo() == null) {
                    return null;
                }
                dynamicVerticalDelegateBean.cardInfo = dynamicDetailEntity.BlogInfo.getCardInfo();

                break;
            case 30:
                if (dynamicDetailEntity.BlogInfo.getMoodInfo() == null) {
                    return null;
                }
                dynamicVerticalDelegateBean.stringContent = new ForwardAppendEntity();
                dynamicVerticalDelegateBean.stringContent.setComment(dynamicDetailEntity.BlogInfo.getMoodInfo().getContent());

                break;
            case 40:
                if (dynamicDetailEntity.BlogInfo.getBlogImageCollection() == null) {
                    return null;
                }
                dynamicVerticalDelegateBean.imageInfo = dynamicDetailEntity.BlogInfo.getBlogImageCollection();

                break;
            case 50:
                if (dynamicDetailEntity.BlogInfo.getBlogVoice() == null) {
                    return null;
                }
                dynamicVerticalDelegateBean.audioInfo = dynamicDetailEntity.BlogInfo.getBlogVoice();

                break;
            default:
                return null;

        }

        return dynamicVerticalDelegateBean;
    }

    public static DyDetailReplyHeaderDelegateBean buildReplyHeader(DynamicDetailEntity dynamicDetailEntity) {
        DyDetailReplyHeaderDelegateBean delegateBean = new DyDetailReplyHeaderDelegateBean();
        if (dynamicDetailEntity.BlogInfo == null
                || dynamicDetailEntity.BlogInfo.getBlog() == null) {
            return delegateBean;
        }

        return delegateBean;
    }

}
