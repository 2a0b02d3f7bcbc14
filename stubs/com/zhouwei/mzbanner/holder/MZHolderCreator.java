// Small working replacement of MZBannerView (com.zhouwei.mzbanner) for this app, written from its
// callers (QuickWaitingActivity): makes one view holder per banner page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
