package unnamed;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.R;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A scene is a root ViewGroup plus an optional layout resource or view and optional enter and exit
 * actions. The current scene of each root is stored as a tag on that root.
 */
public class TransitionScene {

    private ViewGroup mSceneRoot;

    /**
     * -1 means no layout resource. Only ids above 0 are treated as resources.
     */
    private int mLayoutId = -1;
    private Context mContext;

    private View mLayoutView;

    private Runnable mEnterAction;

    private Runnable mExitAction;

    /**
     * Constructs a Scene consisting of the given ViewGroup, with an empty layout.
     * @param sceneRoot The ViewGroup which acts as the scene container.
     */
    public TransitionScene(@NonNull ViewGroup sceneRoot) {
        mSceneRoot = sceneRoot;
    }

    /**
     * Internal constructor used to store information about the given layoutId
     * so that the layout is inflated only when the scene is entered.
     */
    private TransitionScene(ViewGroup sceneRoot, int layoutId, Context context) {
        // The context is kept only to inflate mLayoutId later, in enter.
        mContext = context;
        mSceneRoot = sceneRoot;
        mLayoutId = layoutId;
    }

    /**
     * Constructs a Scene consisting of the given ViewGroup and the given view,
     * which is added to that ViewGroup when the scene is entered.
     *
     * @param sceneRoot The ViewGroup which acts as the scene container.
     * @param layout The view hierarchy of this scene.
     */
    public TransitionScene(@NonNull ViewGroup sceneRoot, @NonNull View layout) {
        mSceneRoot = sceneRoot;
        mLayoutView = layout;
    }

    /**
     * Obtains a Scene, given a hierarchy resource ID. Scenes are cached per scene root
     * and layout id.
     *
     * @param sceneRoot The scene root that acts as the parent of the scene that will be
     * returned.
     * @param layoutId The id of the layout resource of the scene
     * @param context The context used in {@link LayoutInflater#inflate(int, ViewGroup)}
     * @return Scene The scene constructed from the resource provided in the layoutId parameter
     */
    @NonNull
    public static TransitionScene getSceneForLayout(@NonNull ViewGroup sceneRoot, @LayoutRes int layoutId,
                                       @NonNull Context context) {

        // The cache is a tag on sceneRoot, so it exists per root. Within it, scenes are keyed by
        // layoutId.
        SparseArray<TransitionScene> scenes = (SparseArray<TransitionScene>) sceneRoot
                .getTag(R.id.transition_scene_layoutid_cache);
        if (scenes == null) {
            scenes = new SparseArray<TransitionScene>();
            sceneRoot.setTag(R.id.transition_scene_layoutid_cache, scenes);
        }

        // Repeated calls return the same instance, which keeps the context from the first call.
        TransitionScene scene = scenes.get(layoutId);
        if (scene == null) {
            scene = new TransitionScene(sceneRoot, layoutId, context);
            scenes.put(layoutId, scene);
        }

        return scene;
    }


    /**
     * This returns the scene root for the scene.
     *
     * @return ViewGroup The scene root for the scene.
     */
    @NonNull
    public ViewGroup getSceneRoot() {
        return mSceneRoot;
    }

    /**
     * Runs the exit action if this scene is the current scene of its scene root.
     *
     * @see #setExitAction(Runnable)
     */
    public void exit() {
      // This does nothing unless this scene was the last one entered on its root. It does not
      // clear the current scene.
      if (getCurrentScene(mSceneRoot) == this) {
        if (mExitAction != null) {
          mExitAction.run();
        }
      }
    }

    /**
     * Applies the layout of this scene, if any, runs the enter action and makes
     * this scene the current scene of its scene root.
     *
     * @see #setEnterAction(Runnable)
     */
    public void enter() {
        // Apply layout change, if any
        if (mLayoutId > 0 || mLayoutView != null) {
            // empty current contents and then inflate or add the layout in its place
            getSceneRoot().removeAllViews();
            // Clearing the root first also detaches mLayoutView if a previous enter put it there,
            // so adding it again does not fail for already having a parent.
            if (mLayoutId > 0) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                inflater.inflate(mLayoutId, mSceneRoot);
            } else {
                mSceneRoot.addView(mLayoutView);
            }
        }
        // The enter action runs after the layout is in place, so it can find the new views.
        if (mEnterAction != null) {
            mEnterAction.run();
        }

        // Set last, so while the enter action runs getCurrentScene still returns the previous
        // scene.
        setCurrentScene(mSceneRoot, this);
    }

    /**
     * Set the current scene for the view hierarchy. This is used by the enter()
     * method above.
     *
     * @param sceneRoot The root of the hierarchy in which the scene applies
     * @param scene The scene being entered, which becomes the current scene at the end of
     * the enter() method
     * @see #getCurrentScene(View)
     */
    static void setCurrentScene(View sceneRoot, TransitionScene scene) {
        sceneRoot.setTag(R.id.transition_current_scene, scene);
    }

    /**
     * Retrieve the current scene for the view hierarchy represented by the sceneRoot
     * parameter. This is the last scene to be entered by the {@link #enter()} method
     * for this sceneRoot.
     *
     * @param sceneRoot The root of the hierarchy from which to get the current scene.
     * @return The current scene for the scene root. May return null if there is no
     * current scene defined.
     */
    static TransitionScene getCurrentScene(View sceneRoot) {
        return (TransitionScene) sceneRoot.getTag(R.id.transition_current_scene);
    }

    /**
     * Sets the Runnable to be called when {@link #enter()} is called on this scene.
     *
     * @param action Runnable to be called when {@link #enter()} is called on this scene.
     */
    public void setEnterAction(@Nullable Runnable action) {
        mEnterAction = action;
    }

    /**
     * Sets the Runnable to be called when {@link #exit()} is called on this scene.
     *
     * @param action Runnable to be called when {@link #exit()} is called on this scene.
     */
    public void setExitAction(@Nullable Runnable action) {
        mExitAction = action;
    }

    /**
     * True only for scenes that were given a positive layout id through getSceneForLayout.
     */
    boolean isLayoutResource() {
        return mLayoutId > 0;
    }
}
