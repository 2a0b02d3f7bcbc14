/*
 * Declares the user actions on a dynamic post: sharing it, liking it, setting another user's
 * follow state and deleting a comment, each taking string ids plus page or detail values.
 */
package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo;

public interface DynamicActionApi {

    void shareDynamic(DynamicInfo dynamicInfo, BaseUserInfo userInfo, String mediaId, String pageNumber, String label);

    void likeDynamic(DynamicInfo dynamicInfo, String mediaId, String isDetail);

    void updateFollowState(String userId, int status);

    void deleteComment(String dyId, String commentId, String pageNumber);
}
