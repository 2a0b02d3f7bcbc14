/*
 * Manages an IFrameworkView that is also a View, kept with its siblings in one parent ViewGroup
 * that is used as a stack. The host is tagged with its class name, and its ViewIntent and result
 * Bundle are held in keyed view tags. startView places a target in the same parent according to a
 * launch mode, and finishView removes the host. start and stop run its create and destroy
 * callbacks, and stop sends any result to the view that started it. The topmost visible sibling is
 * tracked so that the old one pauses when another takes its place.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.hh.app.R;
import com.hh.common.base.ui.IFrameworkView;
import com.hh.common.base.ui.ViewIntent;

public class ViewDelegate {

    private static final String TAG = "ViewDelegate";
    private static final String RESULT_CODE_KEY = "framework_result_code";

    private final View hostView;
    private final IFrameworkView frameworkView;

    /**
     * Last visible sibling seen by updateCurrentView; it gets onPause when another becomes
     * visible.
     */
    private View currentView;
    private boolean started = false;

    private final ViewGroup.OnHierarchyChangeListener hierarchyChangeListener = new ViewGroup.OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View child) {

        }

        @Override
        public void onChildViewRemoved(View parent, View child) {

        }
    };

    public ViewDelegate(IFrameworkView frameworkView) {
        this.frameworkView = frameworkView;
        // Every IFrameworkView passed here must be a View, or the cast throws ClassCastException.
        this.hostView = (View) frameworkView;
        // startView and dispatchResult search siblings by this class-name tag, so all instances of
        // one class share it.
        this.hostView.setTag(getViewTag(frameworkView.getClass()));
    }

    public void start() {
        started = true;
        // Requires the ViewIntent to be in place already, as attachView sets it.
        frameworkView.onViewCreated(getViewIntent().getBundle());
        updateCurrentView();
    }

    public void stop() {
        frameworkView.onDestroy();
        final ViewIntent mIntent = getViewIntent();
        // onDestroy runs first; then bit 2 is added to the intent flags, and onSaveInstanceState
        // is called only when bit 4 is set.
        mIntent.getFlags().addBits(2L);
        if (mIntent.getFlags().hasBits(4L)) {
            frameworkView.onSaveInstanceState();
        }
        // The requester is found through the host's parent, so no result is sent if the host has
        // already left it.
        dispatchResult();
        started = false;
    }

    public IFrameworkView.SavedState saveState(Parcelable superState) {
        IFrameworkView.SavedState state = new IFrameworkView.SavedState(superState);
        // Only the ViewIntent is saved; restoreState writes it back to the arguments tag.
        state.viewIntent = getViewIntent();
        return state;
    }

    public void restoreState(IFrameworkView.SavedState state) {
        hostView.setTag(R.id.framework_view_arguments_tag, state.viewIntent);
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back counts as handled only for a translucent view; other keys always return false.
            return frameworkView.isTranslucent();
        }
        return false;
    }

    public void onStateChanged(int visible) {

    }

    public void onChildAttached(@NonNull View child, int index) {
        // Each attach rechecks the visible sibling, pausing the old top view and resuming the new
        // one.
        updateCurrentView();
    }

    public boolean isStarted() {
        return started;
    }

    public View getVisibleChild() {
        View result = null;
        final ViewGroup group = getParentGroup(hostView);
        if (group != null) {
            // Scans from the last child down, so the most recently added visible view wins; null
            // when there is no ViewGroup parent or nothing is visible.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child != null && child.getVisibility() == View.VISIBLE) {
                    result = child;
                    break;
                }
            }
        }
        return result;
    }

    public View getPreviousChild(View child) {
        View result = null;
        // Looks inside the given view, not the host's parent: returns its second-to-last child, or
        // null if it is not a ViewGroup or has fewer than two children.
        if (child instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) child;
            if (group.getChildCount() >= 2) {
                result = group.getChildAt(group.getChildCount() - 2);
            }
        }
        return result;
    }

    private void updateCurrentView() {
        // 得到可见的子view
        View sel = getVisibleChild();
        // Lifecycle calls fire only on a change. Example: with A current and B now visible, A
        // pauses and then B resumes; if A is visible again, nothing happens; if nothing is
        // visible, A pauses and is cleared. Children that are not IFrameworkView are tracked
        // without callbacks.
        if (sel == null) {
            if (currentView != null) {
                if (currentView instanceof IFrameworkView) {
                    ((IFrameworkView) currentView).onPause();
                }
                currentView = null;
            }
        } else {
            if (currentView == null) {
                if (sel instanceof IFrameworkView) {
                    ((IFrameworkView) sel).onResume();
                }
                currentView = sel;
            } else {
                // currentView与可见的子View不同
                if (currentView != sel) {
                    if (currentView instanceof IFrameworkView) {
                        ((IFrameworkView) currentView).onPause();
                    }
                    if (sel instanceof IFrameworkView) {
                        ((IFrameworkView) sel).onResume();
                    }
                    currentView = sel;
                }
            }
        }
    }

    private static void setViewIntent(View view, ViewIntent intent) {
        // The intent travels with the view in a keyed tag, and getViewIntent reads it back.
        view.setTag(R.id.framework_view_arguments_tag, intent);
    }

    public ViewIntent getViewIntent() {
        final Object intentTag = hostView.getTag(R.id.framework_view_arguments_tag);
        return ((intentTag instanceof ViewIntent) ? ((ViewIntent) intentTag) : null);
    }

    public void setResult(int code, Bundle bundle) {
        if (bundle == null) {
            // A null bundle is replaced so the code can always be stored; a later call replaces
            // the earlier result, which only dispatchResult reads, during stop.
            bundle = new Bundle();
        }
        bundle.putInt(RESULT_CODE_KEY, code);
        hostView.setTag(R.id.framework_view_result_args, bundle);
    }

    private void dispatchResult() {
        final Object arg = hostView.getTag(R.id.framework_view_result_args);
        // Each condition must hold or the result is dropped: a result bundle, a ViewIntent with a
        // requester tag, a positive request code, a parent, and a sibling with that tag that is an
        // IFrameworkView. Example: request code 0 sends nothing.
        if (arg instanceof Bundle) {
            final Bundle b = (Bundle) arg;
            final int code = b.getInt(RESULT_CODE_KEY, 0);
            final ViewIntent intent = getViewIntent();
            if (intent != null) {
                final Object vt = intent.getViewTag();
                if (vt != null) {
                    final int reqCode = intent.getRequestCode();
                    if (reqCode > 0) {
                        final ViewGroup group = getParentGroup(hostView);
                        if (group != null) {
                            final View view = group.findViewWithTag(vt);
                            if (view instanceof IFrameworkView) {
                                ((IFrameworkView) view).onViewResult(reqCode, code, b);
                            }
                        }
                    }
                }
            }
        }
    }

    public String getViewTag(Class<? extends IFrameworkView> view) {
        return view.getName();
    }

    public ViewGroup getParentGroup(View view) {
        final ViewParent parent = view.getParent();
        return (parent instanceof ViewGroup) ? ((ViewGroup) parent) : null;
    }

    private static <T> T instantiate(Class<T> clazz) {
        try {
            // Needs an accessible no-argument constructor; failures are printed and rethrown as
            // RuntimeException, so no null is returned.
            return clazz.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        throw new RuntimeException("Does the instantiation appear exceptions, and does it contain a nonparametric constructor ? clazz = " + clazz);
    }

    private static View findViewByTag(ViewGroup group, Object tag) {
        if (tag != null) {
            // Searches direct children only, lowest index first, comparing the plain tag with
            // equals.
            for (int i = 0; i < group.getChildCount(); i++) {
                final View child = group.getChildAt(i);
                if (child != null && tag.equals(child.getTag())) {
                    return child;
                }
            }
        }
        return null;
    }

    public boolean startViewWithMode(ViewIntent intent, int mode) {
        // The mode is used as the launch mode; the intent's request code is left as it is.
        return startView(intent, mode);
    }

    public static boolean attachView(ViewGroup root, IFrameworkView view, ViewIntent intent) {
        if (root == null || view == null || intent == null) {
            throw new IllegalArgumentException();
        }
        final View mView = (View) view;
        // The tag is written before onNewIntent or addView, so either path already sees the new
        // intent.
        setViewIntent(mView, intent);
        // 在root里面查找view是否存在
        if (root.indexOfChild(mView) >= 0) {
            // A view already in root is not added again; it only gets the new intent.
            view.onNewIntent(intent);
        } else {
            root.addView(mView);
        }
        return true;
    }

    public boolean startView(ViewIntent intent) {
        return startView(intent, intent.getLaunchMode());
    }

    private boolean startView(ViewIntent intent, int launchMode) {
        Class<? extends IFrameworkView> showTarget = intent.getTargetClass();
        // Stamps the caller's tag into the intent so dispatchResult can later find this view as
        // the requester.
        intent.setViewTag(hostView.getTag());
        ViewGroup parentLayout = getParentGroup(hostView);
        boolean result = false;
        if (parentLayout != null) {
            String targetTag = getViewTag(showTarget);
            switch (launchMode) {
                // singleTop-如果已存在目标，则关闭其他所有View并直接显示目标。否则，启动新的实例
                case 1:
                    IFrameworkView targetView = null;
                    // With several children of this class, the lowest-index one is reused.
                    final View topView = findViewByTag(parentLayout, targetTag);
                    if (topView instanceof IFrameworkView) {
                        targetView = (IFrameworkView) topView;
                    }
                    if (targetView == null) {
                        targetView = instantiate(showTarget);
                        if (targetView == null) {
                            Logger2.error(TAG, "startView failed cannot instantiate view,intent = " + intent);
                        } else {
                            result = attachView(parentLayout, targetView, intent);
                        }
                    } else {
                        final int count = parentLayout.getChildCount();
                        // Walks from the top down, so removing a child leaves the unvisited lower
                        // indexes unchanged; IFrameworkView children are asked to finishView, and
                        // others are removed directly.
                        for (int i = count - 1; i >= 0; --i) {
                            View v = parentLayout.getChildAt(i);
                            if (v == null || v == targetView) {
                                continue;
                            }
                            if (v instanceof IFrameworkView) {
                                ((IFrameworkView) v).finishView();
                            } else {
                                parentLayout.removeView(v);
                            }
                        }
                        // The reused view is not added again; attachView only hands it the new
                        // intent.
                        result = attachView(parentLayout, targetView, intent);
                    }
                    break;

                // singleTask-如果存在目标，则把目标上面的所有View全部关闭。否则，使用新的实例
                case 2:
                    targetView = null;
                    final View targetV = findViewByTag(parentLayout, targetTag);
                    if (targetV instanceof IFrameworkView) {
                        targetView = (IFrameworkView) targetV;
                    }
                    if (targetView == null) {
                        targetView = instantiate(showTarget);
                        if (targetView == null) {
                            Logger2.error(TAG, "startView failed cannot instantiate view,intent = " + intent);
                        } else {
                            result = attachView(parentLayout, targetView, intent);
                        }
                    } else {
                        final int count = parentLayout.getChildCount();
                        for (int i = count - 1; i >= 0; --i) {
                            View v = parentLayout.getChildAt(i);
                            if (v == null) {
                                continue;
                            }
                            // Stopping at the target keeps every child below it in place.
                            if (v == targetView) {
                                break;
                            }
                            if (v instanceof IFrameworkView) {
                                ((IFrameworkView) v).finishView();
                            } else {
                                parentLayout.removeView(v);
                            }
                        }
                        return attachView(parentLayout, targetView, intent);
                    }
                    break;

                // standard-默认，只管启动新的
                default:
                    // Always adds a new instance on top, even when one of the same class already
                    // exists.
                    targetView = instantiate(showTarget);
                    if (targetView == null) {
                        Logger2.error(TAG, "startView failed cannot instantiate view,intent = " + intent);
                    } else {
                        result = attachView(parentLayout, targetView, intent);
                    }
                    break;
            }
        } else {
            Logger2.error(TAG, "startView this parent is null,mView = " + hostView);
        }
        return result;
    }

    public void finish() {
        finishView(null);
    }

    public void finishView(Class<? extends IFrameworkView> showTarget) {
        Logger2.debug(TAG, "finishView mView = %s,showTarget = %s", hostView, showTarget);
        if (showTarget != null) {
            // Stores the given class's tag in the view's intent before the host is removed.
            frameworkView.getViewIntent().setTargetViewTag(getViewTag(showTarget));
        }
        final ViewGroup parent = getParentGroup(hostView);
        if (parent != null) {
            parent.removeView(hostView);
        }
    }
}
