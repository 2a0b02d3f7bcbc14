/*
 * Shows a list of users to follow, loaded by a FocusUserPresenter that is also handed to the
 * adapter. onCreateView attaches the presenter, binds the views, disables the start, select-all
 * and count controls until showFocusUsers receives more than four items, then requests
 * placeholders and the load. The presenter reports back through FocusUserView with list data,
 * selection counts via updateSelectState, list refreshes, and error, tip and loading states that
 * swap the list for an error page or a spinner. Start collects the selected users and passes them
 * to followSelected. Navigation and the empty case go to the host through HobbyCallback, which is
 * null-checked at each use.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.splashlibrary.R;
import com.privetix.splashlibrary.entity.FocusUserBean;

import java.util.ArrayList;
import java.util.List;

public class FocusUserFragment extends BaseFragment implements View.OnClickListener, FocusUserView {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Message code that uiHandler reacts to by hiding the errorTips banner.
     */
    private static final int REQUEST_HIDE_ERROR = 1000;

    private String param1Value;
    private String param2Value;

    private View rootView;
    private RecyclerView userRecyclerView;
    private TextView backToGameButton, selectCountText, startMainButton, errorSubTitle, errorTitle, reloadButton, directEnterButton;
    private ImageView selectAllIcon, errorIcon, whiteMistView;
    /**
     * loadingView is the spinner that showLoading and hideLoading swap with the start button.
     */
    private View errorTips, netErrorView, loadingView;

    private FocusUserPresenter presenter;
    private FocusUserAdapter userAdapter;
    /**
     * Set in onAttach when the context implements HobbyCallback and cleared in onDetach; every use
     * checks it for null.
     */
    private HobbyCallback hostListener;
    /**
     * True from the start of a fade-out until its end callback, so showWhiteMist can interrupt a
     * fade while the view still reports VISIBLE.
     */
    private boolean mistFadingOut;

    /**
     * Bound to the main looper so the delayed hide can touch views; showNetTips posts to it.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_HIDE_ERROR:
                    errorTips.setVisibility(View.GONE);
                    break;
            }
        }
    };

    public static FocusUserFragment newInstance(String param1, String param2) {
        FocusUserFragment fragment = new FocusUserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_focus_user, container, false);
        Logger2.info("tanzy", "FocusUserFragment.onCreateView called");

        presenter = new FocusUserPresenter();
        // Attached before the load below, whose results return through this fragment's
        // FocusUserView methods.
        presenter.attachView(this.getPresenterManager(), this);

        initViews();

        // Starts with the spinner hidden and the start button shown.
        hideLoading();
        // These run after initViews because setOnClickListener makes a view clickable again; in
        // the opposite order the listeners would re-enable them.
        startMainButton.setClickable(false);
        selectAllIcon.setClickable(false);
        selectCountText.setClickable(false);

        presenter.showPlaceholders();
        // Results arrive through showFocusUsers, showEmpty or one of the error methods.
        presenter.loadFocusUsers();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info("tanzy", "FocusUserFragment.onResume called");
    }

    private void initViews() {
        userRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_user_list);
        backToGameButton = (TextView) rootView.findViewById(R.id.back_to_game);
        selectAllIcon = (ImageView) rootView.findViewById(R.id.img_select_all_check);
        whiteMistView = (ImageView) rootView.findViewById(R.id.iv_white_mist);
        selectCountText = (TextView) rootView.findViewById(R.id.select_count);
        startMainButton = (TextView) rootView.findViewById(R.id.start_main);
        errorTips = rootView.findViewById(R.id.error_tips);
        netErrorView = rootView.findViewById(R.id.view_net_error);
        errorIcon = (ImageView) rootView.findViewById(R.id.img_error_icon);
        errorTitle = (TextView) rootView.findViewById(R.id.network_error_title);
        errorSubTitle = (TextView) rootView.findViewById(R.id.network_error_sub_title);
        directEnterButton = (TextView) rootView.findViewById(R.id.direct_enter);
        reloadButton = (TextView) rootView.findViewById(R.id.reload);
        loadingView = rootView.findViewById(R.id.fl_btn_send_loading);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        userRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the same presenter that toggleSelectAll and followSelected go through.
        userAdapter = new FocusUserAdapter(getContext(), presenter);
        userRecyclerView.setAdapter(userAdapter);
        userRecyclerView.addItemDecoration(new SpaceItemDecoration(
            DensityUtils.dpToPx(getContext(), 2)));

        // The back, select-all, count and reload views route to onClick below until an error
        // method gives reload its own listener.
        backToGameButton.setOnClickListener(this);
        selectAllIcon.setOnClickListener(this);
        startMainButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                EventReporter.reportAppLaunchGuide(3, 15, "0", "0", 0);
                // Swaps the start button for the spinner before submitting, so the button cannot
                // be tapped again while the request runs.
                showLoading();
                submitSelectedUsers();
            }
        });
        reloadButton.setOnClickListener(this);
        selectCountText.setOnClickListener(this);
        userRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is true while more rows lie below; checked only when the
                // scroll state changes.
                if (userRecyclerView.canScrollVertically(1)) {
                    showWhiteMist();
                } else {
                    hideWhiteMist();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HobbyCallback) {
            hostListener = (HobbyCallback) context;
        } else {
            Logger2.info("tanzy", "FocusUserFragment.onAttach callback is null");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostListener = null;
    }

    /**
     * Fades the mist in. It is skipped when already visible and not fading out, and any running
     * fade is cancelled first so only one animation drives the view.
     */
    private void showWhiteMist() {
        if (whiteMistView.getVisibility() != View.VISIBLE || mistFadingOut) {
            if (whiteMistView.getAnimation() != null) {
                whiteMistView.getAnimation().cancel();
            }

            AnimParams animationSet = new AnimParams(0, 1, 500)
                .setAlpha(1);
            Animation animation = ViewAnimations.applyAnimationSet(whiteMistView, animationSet);
            if (animation != null) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Logger2.logCaller();
                        whiteMistView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Logger2.logCaller();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        Logger2.logCaller();
                    }
                });
                whiteMistView.startAnimation(animation);
            }
        }
    }

    private void hideWhiteMist() {
        // Skipped when already GONE; the view becomes GONE only in the end callback, after the
        // fade finishes.
        if (whiteMistView.getVisibility() != View.GONE) {
            if (whiteMistView.getAnimation() != null) {
                whiteMistView.getAnimation().cancel();
            }

            AnimParams animationParams = new AnimParams(1, 2, 300)
                .setAlpha(-1);
            Animation animation = ViewAnimations.applyAnimationSet(whiteMistView, animationParams);
            if (animation != null) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Logger2.logCaller();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Logger2.logCaller();
                        mistFadingOut = false;
                        whiteMistView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        Logger2.logCaller();
                    }
                });
                // Set before the animation starts so a show request arriving during the fade can
                // see it.
                mistFadingOut = true;
                whiteMistView.startAnimation(animation);
            }
        }
    }

    @Override
    public void showFocusUsers(List<FocusUserBean> data) {
        // Restores the controls that showNetworkError and showLoadError set to GONE.
        userRecyclerView.setVisibility(View.VISIBLE);
        startMainButton.setVisibility(View.VISIBLE);
        selectAllIcon.setVisibility(View.VISIBLE);
        selectCountText.setVisibility(View.VISIBLE);
        // Needs more than 4 items. With 5, start, select-all and count become clickable. With 4 or
        // fewer they are disabled, also when a later list is shorter.
        if (data.size() > 4) {
            startMainButton.setClickable(true);
            selectAllIcon.setClickable(true);
            selectCountText.setClickable(true);
        } else {
            startMainButton.setClickable(false);
            selectAllIcon.setClickable(false);
            selectCountText.setClickable(false);
        }
        userAdapter.setItems(data);
    }

    @Override
    public void updateSelectState(int selectedCount, int totalCount) {
        if (totalCount <= 0) {
            selectAllIcon.setImageResource(R.drawable.focus_game_unchecked);
            selectCountText.setText("全选（0/0）");
        } else if (selectedCount <= 0) {
            selectAllIcon.setImageResource(R.drawable.focus_game_unchecked);
            selectCountText.setText("全选（0/" + totalCount + "）");
        } else if (selectedCount >= totalCount) {
            selectAllIcon.setImageResource(R.drawable.focus_game_check);
            selectCountText.setText("全选（" + totalCount + "/" + totalCount + "）");
        } else {
            selectAllIcon.setImageResource(R.drawable.focus_game_unchecked);
            selectCountText.setText("全选（" + selectedCount + "/" + totalCount + "）");
        }
    }

    @Override
    public void refreshList() {
        // Guards calls that come before initViews has built the adapter.
        if (userAdapter != null) {
            userAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmpty() {
        // The empty state is left to the host; this fragment changes nothing.
        if (hostListener != null) {
            hostListener.showEmpty();
        }
    }

    @Override
    public void onClick(View v) {
        // The icon and the count text both toggle all, passing the adapter's current items; back
        // reports and asks the host for showLoading. Any other id does nothing.
        if (v.getId() == R.id.img_select_all_check || v.getId() == R.id.select_count) {
            EventReporter.reportAppLaunchGuide(3, 13, "0", "0", 0);
            presenter.toggleSelectAll(userAdapter.getItems());
        } else if (v.getId() == R.id.back_to_game) {
            EventReporter.reportAppLaunchGuide(3, 12, "0", "0", 0);
            if (hostListener != null) {
                hostListener.showLoading();
            }
        }
    }

    private void submitSelectedUsers() {
        ArrayList<FocusUserBean> selectedList = new ArrayList<FocusUserBean>();
        // Keeps the items flagged isSelect, in adapter order; an empty list is still passed to the
        // presenter.
        for (FocusUserBean user : userAdapter.getItems()) {
            if (user.isSelect) {
                selectedList.add(user);
            }
        }
        presenter.followSelected(selectedList);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils3.showToast(getActivity(), message);
    }

    @Override
    public void showDoubleMessage(String message1, String message2) {
        ToastUtils.showDoubleToast(getActivity(), message1, message2);
    }

    /**
     * Shows the selection tip for 2000 ms. The banner's click listener is cleared.
     */
    @Override
    public void showNetTips() {
        rootView.findViewById(R.id.img_net_bad_face).setVisibility(View.GONE);
        rootView.findViewById(R.id.img_net_bad_arrow).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.tv_tips)).setText("至少选1个，说不定有惊喜哦~");
        errorTips.setOnClickListener(null);
        errorTips.setVisibility(View.VISIBLE);
        uiHandler.removeMessages(REQUEST_HIDE_ERROR);
        uiHandler.sendEmptyMessageDelayed(REQUEST_HIDE_ERROR, 2000);
    }

    @Override
    public void showNetworkError() {
        // Hides the list and its controls; a tap on the banner reports the event and opens the
        // system network settings.
        userRecyclerView.setVisibility(View.GONE);
        startMainButton.setVisibility(View.GONE);
        selectCountText.setVisibility(View.GONE);
        selectAllIcon.setVisibility(View.GONE);
        rootView.findViewById(R.id.img_net_bad_face).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.img_net_bad_arrow).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.tv_tips)).setText("网络不给力，请检查网络设置后重试~");
        errorTips.setVisibility(View.VISIBLE);
        errorTips.setOnClickListener(v -> {
            EventReporter.reportAppLaunchGuide(3, 16, "0", "0", 0);
            NetworkUtils2.openNetworkSettings(getContext());
        });

        // errorIcon is shared with showLoadError, so each method sets its size; here it is 88 by
        // 63 dp.
        netErrorView.setVisibility(View.VISIBLE);
        SkeletonDI.getInstance().getImageLoader().loadImage(R.drawable.net_error_icon, errorIcon);
        ViewGroup.LayoutParams layoutParams = errorIcon.getLayoutParams();
        layoutParams.width = DensityUtils.dpToPx(SkeletonDI.getInstance().getAppContext(), 88);
        layoutParams.height = DensityUtils.dpToPx(SkeletonDI.getInstance().getAppContext(), 63);
        errorIcon.setLayoutParams(layoutParams);
        errorTitle.setText("网络不给力");
        errorSubTitle.setText("请检查网络设置后重试");
        // Listeners are replaced on each call; this reload clears both banner and error page
        // through hideErrors before loading again.
        reloadButton.setOnClickListener(v -> {
            EventReporter.reportAppLaunchGuide(3, 17, "0", "0", 0);
            hideErrors();
            presenter.loadFocusUsers();
        });
        directEnterButton.setOnClickListener(v -> {
            EventReporter.reportAppLaunchGuide(3, 18, "0", "0", 0);
            if (hostListener != null) {
                hostListener.loadGames();
            }
        });
    }

    @Override
    public void hideErrors() {
        errorTips.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadError(int errorCode) {
        userRecyclerView.setVisibility(View.GONE);
        startMainButton.setVisibility(View.GONE);
        selectCountText.setVisibility(View.GONE);
        selectAllIcon.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        SkeletonDI.getInstance().getImageLoader().loadImage(R.drawable.load_error_icon, errorIcon);
        ViewGroup.LayoutParams layoutParams = errorIcon.getLayoutParams();
        layoutParams.width = DensityUtils.dpToPx(SkeletonDI.getInstance().getAppContext(), 130);
        layoutParams.height = DensityUtils.dpToPx(SkeletonDI.getInstance().getAppContext(), 130);
        errorIcon.setLayoutParams(layoutParams);
        errorTitle.setText("加载失败");
        // The errorCode is appended to the subtitle, for example 500 inside full-width
        // parentheses.
        errorSubTitle.setText("请稍后再试（" + errorCode + "）");
        reloadButton.setOnClickListener(v -> {
            EventReporter.reportAppLaunchGuide(3, 19, "0", "0", 0);
            // hideLoadError hides only the error page, leaving any banner in place.
            hideLoadError();
            presenter.loadFocusUsers();
        });
        directEnterButton.setOnClickListener(v -> {
            EventReporter.reportAppLaunchGuide(3, 20, "0", "0", 0);
            if (hostListener != null) {
                hostListener.loadGames();
            }
        });
    }

    @Override
    public void hideLoadError() {
        netErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showFollowError(int errorCode) {
    }

    @Override
    public void showLoading() {
        // Each of showLoading and hideLoading sets both views, so the spinner and the start button
        // are never shown together.
        loadingView.setVisibility(View.VISIBLE);
        startMainButton.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        startMainButton.setVisibility(View.VISIBLE);
    }
}
