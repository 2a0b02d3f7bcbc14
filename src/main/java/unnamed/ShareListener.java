package unnamed;

/**
 * What the user did in a share or "more" sheet (a channel chosen, copy, collect, report,
 * blacklist, remark ...) and how the resulting request ended. The last two have nothing to do
 * unless a sheet offers them.
 */
public interface ShareListener {

    void onShareWeChat();

    /** WeChat moments. */
    void onShareMoments();

    void onShareQQ();

    void onShareQZone();

    void onShareWeibo();

    void onCopyLink();

    void onDelete();

    void onCollect();

    void onCancelCollect();

    void onShareSuccess();

    void onReportSuccess();

    void onReportFail();

    void onDeleteSuccess();

    void onCollectSuccess();

    void onCancelCollectSuccess();

    void onDismiss();

    void onBlackListClick();

    void onRemarkClick();

    void onReportClick();

    default void onDownload() {
    }

    default void onRedPacketClick() {
    }

    /** The "more" actions of a dynamic's sheet; nothing to do where a sheet does not offer them. */
    default void onSetPrivate() {
    }

    default void onApplyEssence() {
    }

    default void onPromote() {
    }

    default void onHunterAction() {
    }

    default void onManageUser() {
    }
}
