package unnamed;

/**
 * The account the IM (Coco) connection works for: the logged-in app user and its token.
 */
public class CocoAccountLogic {

    public String getUid() {
        return SkeletonDI.getInstance().getAccountManager().getUid();
    }

    public String getAccessToken() {
        return SkeletonDI.getInstance().getAccountManager().getAccessToken();
    }
}
