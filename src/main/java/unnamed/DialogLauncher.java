/*
 * Contract for launching dialogs and fragments that also extends LoadingStateView; openTopic and
 * openTopicDetail are default wrappers that both end in showDialogForType.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentManager;

public interface DialogLauncher extends LoadingStateView {
    void showDialog(Context context);

    void showFragment(FragmentManager manager, String type);

    void dismissDialog(Context context);

    void showDialogForType(Context context, int type);

    /** The topic's detail screen (showDialogForType takes the topic id). */
    default void openTopic(Context context, int topicId) {
        showDialogForType(context, topicId);
    }

    /**
     * Goes through openTopic, so an implementer that overrides openTopic changes this call too.
     */
    default void openTopicDetail(Context context, int topicId) {
        openTopic(context, topicId);
    }
}
