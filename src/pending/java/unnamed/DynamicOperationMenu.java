/*
 * Builds action menus for a feed card on OperationDialog, choosing labels from the passed flags.
 * It dispatches the tapped label's text to download, collect, report, follow, privacy or delete
 * calls on the dynamic service. Before most actions it reports an action name to the callback and,
 * when a tracker is given, a fixed code to the stat tracker. Success handlers update the passed
 * DynamicInfo or BaseUserInfo in place, so later menus reflect the change. Collect and follow
 * requests are kept so cancelRequests can stop them.
 */
package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;
import com.privetix.ui.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicOperationMenu {

    /**
     * Holds cancelables from collect, uncollect and follow only; unfollow, report, delete, privacy
     * and download calls are not added. Entries are never removed, so the list grows with each
     * such action.
     */
    private List<Cancelable> requests = new ArrayList<>();
    /**
     * Every showCardMenu and showOwnCardMenu call overwrites this field. The click handlers read
     * it at tap time, so a dialog still open from an earlier call reports to the newest callback.
     */
    private DynamicOperationCallback callback;

    public void showCardMenu(final Context context, final boolean canDownload, final boolean collected, final String dynamicId,
                             final String followTargetId, final boolean followed, final BaseCardInfo cardInfo, final DynamicInfo dynamicInfo,
                             final BaseUserInfo userInfo, final CardStatTracker statTracker, DynamicOperationCallback callback) {
        this.callback = callback;
        // Download leads only when canDownload is set, and the follow slot is last only when
        // followed is set. For example, canDownload false and followed true give
        // ["收藏","举报","取消关注"].
        String[] items = new String[]{"下载", "收藏", "举报", "取消关注"};
        if (!canDownload) {
            items = new String[]{"收藏", "举报", "取消关注"};
            if (!followed) {
                items = new String[]{"收藏", "举报"};
            }
        } else if (!followed) {
            items = new String[]{"下载", "收藏", "举报"};
        }
        // The collect label sits at index 1 when download leads, otherwise at index 0.
        if (collected) {
            if (canDownload) {
                items[1] = "取消收藏";
            } else {
                items[0] = "取消收藏";
            }
        }
        // 如果是关注,而不是已关注
        if ("取消关注".equals(items[items.length - 1]) && userInfo.isIdol == 0) {
            items[items.length - 1] = "关注";
        }
        OperationDialog dialog = new OperationDialog(context, R.style.activity_dialog_style);
        dialog.setItems(items);
        // Dispatch is by label text, so every label compared here must match the ones built above
        // exactly.
        dialog.setOnTextSelectedListener(text -> {
            if ("下载".equals(text)) {
                if (DynamicOperationMenu.this.callback != null) {
                    DynamicOperationMenu.this.callback.shareDynamic(dynamicInfo, userInfo, "下拉_下载", null, null);
                }
                download(context, cardInfo);
            } else if ("收藏".equals(text) || "取消收藏".equals(text)) {
                if (statTracker != null) {
                    statTracker.track(dynamicInfo, userInfo, cardInfo, "3", "3-13");
                }
                // Uses collected as passed when the menu opened, not the current state of
                // dynamicInfo.
                toggleCollect(context, userInfo, collected, dynamicId, dynamicInfo);
            } else if ("举报".equals(text)) {
                if (statTracker != null) {
                    statTracker.track(dynamicInfo, userInfo, cardInfo, "3", "3-16");
                }
                if (DynamicOperationMenu.this.callback != null) {
                    DynamicOperationMenu.this.callback.shareDynamic(dynamicInfo, userInfo, "下拉_举报", null, null);
                }
                // Report success and failure are both ignored.
                AppServices.get().dynamicService().report(context, dynamicId, new ReportCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            } else if ("取消关注".equals(text) || "关注".equals(text)) {
                if ("取消关注".equals(text)) {
                    if (DynamicOperationMenu.this.callback != null) {
                        DynamicOperationMenu.this.callback.shareDynamic(dynamicInfo, userInfo, "下拉_取消关注", null, null);
                    }
                    // On success isIdol becomes 0, so the next menu built for this user shows 关注
                    // in the follow slot.
                    AppServices.get().dynamicService().unfollow(context, followTargetId, new FollowCallback() {
                        @Override
                        public void onSuccess() {
                            userInfo.isIdol = 0;
                            if (statTracker != null) {
                                statTracker.track(dynamicInfo, userInfo, cardInfo, "3", "3-36");
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                } else {
                    if (DynamicOperationMenu.this.callback != null) {
                        DynamicOperationMenu.this.callback.shareDynamic(dynamicInfo, userInfo, "下拉_关注", null, null);
                    }
                    Cancelable cancellable = AppServices.get().dynamicService().follow(followTargetId, new FollowCallback() {
                        @Override
                        public void onSuccess() {
                            userInfo.isIdol = 1;
                            if (statTracker != null) {
                                statTracker.track(dynamicInfo, userInfo, cardInfo, "3", "3-36");
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                    // Only the follow request is tracked for cancelRequests; the unfollow call
                    // above returns nothing that is kept.
                    requests.add(cancellable);
                }
            }
        });
        dialog.show();
    }

    /**
     * Same menu with no stat tracker and no callback.
     */
    public void showCardMenu(Context context, boolean canDownload, boolean collected, String dynamicId, String followTargetId, boolean followed, BaseCardInfo cardInfo, DynamicInfo dynamicInfo, BaseUserInfo userInfo) {
        showCardMenu(context, canDownload, collected, dynamicId, followTargetId, followed, cardInfo, dynamicInfo, userInfo, null, null);
    }

    /**
     * The index listener receives 0, 1 or, only when hasPromote is set, 2.
     */
    public void showTipMenu(Context context, boolean hasPromote, OperationDialog.OnIndexSelectedListener listener) {
        String[] items = new String[]{"不感兴趣", "重复内容"};
        if (hasPromote) {
            items = new String[]{"不感兴趣", "重复内容", "我要推广"};
        }
        OperationDialog dialog = new OperationDialog(context, R.style.activity_dialog_style);
        dialog.setItems(items);
        dialog.setOnIndexSelectedListener(listener);
        dialog.show();
    }

    public void showOwnCardMenu(final Context context, final boolean canDownload, final boolean collected, final boolean isPrivate, final String dynamicId,
                                final boolean isYiXiu, final BaseCardInfo cardInfo, final DynamicInfo dynamicInfo, final BaseUserInfo userInfo, final CardStatTracker statTracker, DynamicOperationCallback callback) {
        this.callback = callback;
        String[] items;
        // Private cards get no 私有 entry, and status -1 or -2 drops 删除. For example, canDownload
        // with a public card at status 0 gives ["下载","收藏","私有","删除"], and a private card at status
        // -1 gives ["下载","收藏"].
        if (canDownload) {
            if (isPrivate) {
                if (dynamicInfo.getStatus() == -1 || dynamicInfo.getStatus() == -2) {
                    items = new String[]{"下载", "收藏"};
                } else {
                    items = new String[]{"下载", "收藏", "删除"};
                }
            } else {
                if (dynamicInfo.getStatus() == -1 || dynamicInfo.getStatus() == -2) {
                    items = new String[]{"下载", "收藏", "私有"};
                } else {
                    items = new String[]{"下载", "收藏", "私有", "删除"};
                }
            }
            // Sets the collect label in place, at index 1 here because download leads.
            items[1] = collected ? "取消收藏" : "收藏";
        } else {
            if (isPrivate) {
                if (dynamicInfo.getStatus() == -1 || dynamicInfo.getStatus() == -2) {
                    items = new String[]{"收藏"};
                } else {
                    items = new String[]{"收藏", "删除"};
                }
            } else {
                if (dynamicInfo.getStatus() == -1 || dynamicInfo.getStatus() == -2) {
                    items = new String[]{"收藏", "私有"};
                } else {
                    items = new String[]{"收藏", "私有", "删除"};
                }
            }
            items[0] = collected ? "取消收藏" : "收藏";
        }

        OperationDialog dialog = new OperationDialog(context, R.style.activity_dialog_style);
        dialog.setItems(items);
        dialog.setOnTextSelectedListener(text -> {
            if ("下载".equals(text)) {
                if (DynamicOperationMenu.this.callback != null) {
                    DynamicOperationMenu.this.callback.shareDynamic(dynamicInfo, userInfo, "下拉_下载", null, null);
                }
                download(context, cardInfo);
            } else if ("收藏".equals(text) || "取消收藏".equals(text)) {
                if (statTracker != null) {
                    statTracker.track(dynamicInfo, userInfo, cardInfo, "3", "3-13");
                }
                toggleCollect(context, userInfo, collected, dynamicId, dynamicInfo);
            } else if ("私有".equals(text)) {
                if (statTracker != null) {
                    statTracker.track(dynamicInfo, userInfo, cardInfo, "3", "3-14");
                }

                makePrivate(context, dynamicInfo, userInfo);
            } else if ("删除".equals(text)) {
                if (statTracker != null) {
                    statTracker.track(dynamicInfo, userInfo, cardInfo, "3", "3-15");
                }
                if (DynamicOperationMenu.this.callback != null) {
                    DynamicOperationMenu.this.callback.shareDynamic(dynamicInfo, userInfo, "下拉_删除", null, null);
                }
                // isYiXiu is passed through to the delete call; its result is ignored.
                AppServices.get().dynamicService().deleteDynamic(context, isYiXiu, dynamicId, new DeleteCallback() {
                    @Override
                    public void onSuccess(String info) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            }
        });
        dialog.show();
    }

    public void showOwnCardMenu(Context context, boolean downFlag, boolean collected, boolean isPrivate, String id, boolean mYiXiuUser, BaseCardInfo cardInfo, DynamicInfo dynamicInfo, BaseUserInfo userInfo) {
        showOwnCardMenu(context, downFlag, collected, isPrivate, id, mYiXiuUser, cardInfo, dynamicInfo, userInfo, null, null);
    }

    /**
     * Reports the action to the callback, then on success sets share to 0 on the passed
     * DynamicInfo.
     */
    private void makePrivate(Context context, final DynamicInfo dynamicInfo, BaseUserInfo userInfo) {
        if (DynamicOperationMenu.this.callback != null) {
            DynamicOperationMenu.this.callback.shareDynamic(dynamicInfo, userInfo, "下拉_私有", null, null);
        }
        AppServices.get().dynamicService().setPrivate(context, dynamicInfo.getDid(), new PrivacyCallback() {
            @Override
            public void onSuccess() {
                dynamicInfo.setShare(0);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Starts the download and ignores both completion and error.
     */
    private void download(Context context, BaseCardInfo cardInfo) {
        AppServices.get().downloadService().download(context, false, cardInfo, new TaskCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    /**
     * When collected is true it uncollects and on success sets isCollected to 0; otherwise it
     * collects and sets 1. The returned cancelable is kept either way, even a null one, which
     * cancelRequests skips.
     */
    private void toggleCollect(Context context, BaseUserInfo userInfo, final boolean collected, String dynamicId, final DynamicInfo dynamicInfo) {
        Cancelable cancellable;
        if (collected) {
            if (DynamicOperationMenu.this.callback != null) {
                DynamicOperationMenu.this.callback.shareDynamic(dynamicInfo, userInfo, "下拉_取消收藏", null, null);
            }
            cancellable = AppServices.get().dynamicService().uncollect(context, dynamicId, new CollectCallback() {
                @Override
                public void onSuccess() {
                    dynamicInfo.setIsCollected(0);
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        } else {
            if (DynamicOperationMenu.this.callback != null) {
                DynamicOperationMenu.this.callback.shareDynamic(dynamicInfo, userInfo, "下拉_收藏", null, null);
            }
            cancellable = AppServices.get().dynamicService().collect(context, dynamicId, new CollectCallback() {
                @Override
                public void onSuccess() {
                    dynamicInfo.setIsCollected(1);
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }
        requests.add(cancellable);
    }

    /**
     * Cancels every tracked request and skips null entries; the list is not cleared, so a second
     * call cancels the same requests again.
     */
    public void cancelRequests() {
        for (Cancelable cancellable : requests) {
            if (cancellable != null) {
                cancellable.cancel();
            }
        }
    }
}
