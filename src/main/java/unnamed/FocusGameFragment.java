/*
 * Shows a vertical list of games to follow and hands the user's picks to a FocusPresenter, which
 * reports back through the FocusView methods here. onCreateView attaches the presenter, binds the
 * views, then asks for placeholders and loads using selectedNames, so setSelectedNames has to be
 * called before the view is created. Results arrive as showFocusGames, showEmpty or showLoadError,
 * and each one toggles the shared list, finish button, close button and error views. The finish
 * button collects the selected items and passes them back to the presenter. A sourceType of 0
 * hides the close button and appends a skip row; other values show the close button once data
 * arrives.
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
import com.privetix.splashlibrary.entity.FocusGameBean;

import java.util.ArrayList;
import java.util.List;

public class FocusGameFragment extends BaseFragment implements View.OnClickListener, FocusView {
    private static final String ARG_SOURCE_TYPE = "param1";
    private static final String ARG_SOURCE_PARAM = "param2";
    /**
     * Message code that uiHandler reacts to by hiding the errorTips banner; no other code is
     * handled.
     */
    private static final int REQUEST_HIDE_ERROR = 1000;


    /**
     * Read from the arguments; the value 0 hides the close button in initViews and makes
     * showFocusGames append a skip row.
     */
    private int sourceType;
    private String sourceParam;

    private View rootView;
    private RecyclerView gameRecyclerView;
    ImageView closeButton;
    private View errorTips, networkErrorView;
    private ImageView errorIcon, whiteMistView;
    private TextView errorTitle, errorSubTitle, reloadButton, directEnterButton, finishGameButton;
    private FocusPresenter presenter;
    private FocusGameAdapter gameAdapter;
    /**
     * Set in onAttach only when the context implements HobbyCallback, and cleared in onDetach;
     * every use below checks it for null first.
     */
    private HobbyCallback hostListener;
    /**
     * Passed unchanged to the presenter on the first load and on each reload; it stays null if
     * setSelectedNames was never called.
     */
    private List<String> selectedNames;
    /**
     * Holds the list from the last showFocusGames call, including any skip row;
     * submitSelectedGames reads its flags.
     */
    private List<FocusGameBean> gameList;

    /**
     * Bound to the main looper so the delayed hide can touch views; showFollowSuccess posts to it.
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

    /**
     * The two values become the fields sourceType and sourceParam. Passing them in the arguments
     * Bundle lets them survive fragment recreation.
     */
    public static FocusGameFragment newInstance(int sourceType, String sourceParam) {
        FocusGameFragment fragment = new FocusGameFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SOURCE_TYPE, sourceType);
        args.putString(ARG_SOURCE_PARAM, sourceParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance; the fields then
        // keep 0 and null, so the close button stays hidden.
        if (getArguments() != null) {
            sourceType = getArguments().getInt(ARG_SOURCE_TYPE);
            sourceParam = getArguments().getString(ARG_SOURCE_PARAM);
        }
        Logger2.info("tanzy", "FocusGameFragment.onCreate called");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_focus_game, container, false);
        presenter = new FocusPresenter();
        // Attached before the load calls below, because their results come back through this
        // fragment's FocusView methods.
        presenter.attachView(this.getPresenterManager(), this);

        initViews();
        // Placeholders go up first; the real load then replaces them through showFocusGames or one
        // of the error methods.
        presenter.showPlaceholders();
        presenter.loadSelectedGames(this.selectedNames);

        return rootView;
    }

    private void initViews() {
        gameRecyclerView = (RecyclerView) rootView.findViewById(R.id.focus_game_list);
        errorTips = rootView.findViewById(R.id.error_tips);
        networkErrorView = rootView.findViewById(R.id.network_error_view);
        errorIcon = (ImageView) rootView.findViewById(R.id.img_error_icon);
        whiteMistView = (ImageView) rootView.findViewById(R.id.iv_white_mist);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        errorTitle = (TextView) rootView.findViewById(R.id.network_error_title);
        errorSubTitle = (TextView) rootView.findViewById(R.id.network_error_sub_title);
        reloadButton = (TextView) rootView.findViewById(R.id.reload);
        directEnterButton = (TextView) rootView.findViewById(R.id.direct_enter);
        finishGameButton = (TextView) rootView.findViewById(R.id.finish_game_focus);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gameRecyclerView.setLayoutManager(linearLayoutManager);
        gameAdapter = new FocusGameAdapter();
        gameRecyclerView.setAdapter(gameAdapter);
        // Gap of 10 dp between rows, converted to pixels for the current screen density.
        gameRecyclerView.addItemDecoration(new SpaceItemDecoration(
            DensityUtils.dpToPx(getContext(), 10)));

        // Looks up the same view held in finishGameButton and wires it to submit the current
        // selection.
        rootView.findViewById(R.id.finish_game_focus).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                submitSelectedGames();
            }
        });

        // The mist state is checked only when the scroll state changes, so it follows the user's
        // scrolling and is not set when data first loads.
        gameRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is true while content remains below the visible rows; at
                // the bottom it is false and the mist fades out.
                if (gameRecyclerView.canScrollVertically(1)) {
                    showWhiteMist();
                } else {
                    hideWhiteMist();
                }
            }
        });

        // Reports the event, then asks the host to run its showNetworkError.
        closeButton.setOnClickListener(v -> {
            EventReporter.reportAppLaunchGuide(2, 6, "0", "0", 0);
            if (hostListener != null) {
                hostListener.showNetworkError();
            }
        });

        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        if (sourceType == 0) {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HobbyCallback) {
            hostListener = (HobbyCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostListener = null;
    }

    @Override
    public void onClick(View v) {
    }

    private void showWhiteMist() {
        // Skipped when already visible; otherwise any running mist animation is cancelled so only
        // this fade drives the view.
        if (whiteMistView.getVisibility() != View.VISIBLE) {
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
                        // Visibility is switched at the start so the fade-in is actually drawn.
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
        // Skipped when already GONE; the view reports VISIBLE until the fade-out ends, so a
        // showWhiteMist call made during the fade does nothing.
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
                        whiteMistView.setVisibility(View.GONE);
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

    private void submitSelectedGames() {
        List<FocusGameBean> selectedGames = new ArrayList<>();
        // Keeps the items flagged isSelected, in list order; with three games and only the second
        // flagged, one item is sent. An empty selection is still passed to the presenter.
        for (FocusGameBean game : gameList) {
            if (game.isSelected) {
                selectedGames.add(game);
            }
        }
        presenter.followGames(selectedGames);
    }

    @Override
    public void showFocusGames(List<FocusGameBean> data) {
        // The close button appears only for a non-zero sourceType.
        if (sourceType != 0) {
            closeButton.setVisibility(View.VISIBLE);
        }
        gameRecyclerView.setVisibility(View.VISIBLE);
        finishGameButton.setVisibility(View.VISIBLE);
        // The list is kept by reference, so the skip row is appended to the very list the
        // presenter passed in.
        this.gameList = data;
        if (sourceType == 0) {
            FocusGameBean skipItem = new FocusGameBean();
            skipItem.isSkip = true;
            this.gameList.add(skipItem);
        }
        gameAdapter.setItems(this.gameList);
    }

    @Override
    public void showNames(List<String> data) {
        // Reports the event and hands the names to the host; nothing on this screen changes.
        EventReporter.reportAppLaunchGuide(2, 4, "0", "0", 0);
        if (hostListener != null) {
            hostListener.submitHobbies(data);
        }
    }

    @Override
    public void showFollowSuccess() {
        // Hides the face and arrow images and puts the tip text in the banner.
        rootView.findViewById(R.id.img_net_bad_face).setVisibility(View.GONE);
        rootView.findViewById(R.id.img_net_bad_arrow).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.tv_tips)).setText("至少选1个，说不定有惊喜哦~");
        errorTips.setVisibility(View.VISIBLE);
        // Clears the network-settings click that showEmpty may have left on the banner.
        errorTips.setOnClickListener(null);
        // Removing before sending restarts the timer: calls at 0 ms and 1500 ms hide the banner at
        // 3500 ms, not 2000 ms.
        uiHandler.removeMessages(REQUEST_HIDE_ERROR);
        uiHandler.sendEmptyMessageDelayed(REQUEST_HIDE_ERROR, 2000);
    }

    @Override
    public void showEmpty() {
        // Replaces the list with the network banner, whose tap reports the event and opens the
        // system network settings.
        closeButton.setVisibility(View.INVISIBLE);
        gameRecyclerView.setVisibility(View.GONE);
        finishGameButton.setVisibility(View.GONE);
        rootView.findViewById(R.id.img_net_bad_face).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.img_net_bad_arrow).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.tv_tips)).setText("网络不给力，请检查网络设置后重试~");
        errorTips.setVisibility(View.VISIBLE);
        errorTips.setOnClickListener(v -> {
            EventReporter.reportAppLaunchGuide(2, 7, "0", "0", 0);
            NetworkUtils2.openNetworkSettings(getContext());
        });

        // errorIcon is shared with showLoadError, so each method sets its own size; here it is 88
        // by 63 dp.
        networkErrorView.setVisibility(View.VISIBLE);
        SkeletonDI.getInstance().getImageLoader().loadImage(R.drawable.net_error_icon, errorIcon);
        ViewGroup.LayoutParams layoutParams = errorIcon.getLayoutParams();
        layoutParams.width = DensityUtils.dpToPx(SkeletonDI.getInstance().getAppContext(), 88);
        layoutParams.height = DensityUtils.dpToPx(SkeletonDI.getInstance().getAppContext(), 63);
        errorIcon.setLayoutParams(layoutParams);
        errorTitle.setText("网络不给力");
        errorSubTitle.setText("请检查网络设置后重试");
        // setOnClickListener replaces any earlier listener, so reload follows whichever error
        // method ran last; this one clears both banner and error page before loading again.
        reloadButton.setOnClickListener(v -> {
            EventReporter.reportAppLaunchGuide(2, 8, "0", "0", 0);
            showLoading();
            presenter.loadSelectedGames(selectedNames);
        });

        directEnterButton.setOnClickListener(v -> {
            EventReporter.reportAppLaunchGuide(2, 9, "0", "0", 0);
            if (hostListener != null) {
                hostListener.loadGames();
            }
        });
    }

    @Override
    public void showLoading() {
        errorTips.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
    }

    /**
     * Shows the full-page load error without touching the banner; an errorCode of 500 makes the
     * subtitle end in the code inside full-width parentheses.
     */
    @Override
    public void showLoadError(int errorCode) {
        closeButton.setVisibility(View.INVISIBLE);
        gameRecyclerView.setVisibility(View.GONE);
        finishGameButton.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.VISIBLE);
        SkeletonDI.getInstance().getImageLoader().loadImage(R.drawable.load_error_icon, errorIcon);
        ViewGroup.LayoutParams layoutParams = errorIcon.getLayoutParams();
        // 130 by 130 dp, replacing the 88 by 63 dp size that showEmpty may have set on the shared
        // icon.
        layoutParams.width = DensityUtils.dpToPx(SkeletonDI.getInstance().getAppContext(), 130);
        layoutParams.height = DensityUtils.dpToPx(SkeletonDI.getInstance().getAppContext(), 130);
        errorIcon.setLayoutParams(layoutParams);
        errorTitle.setText("加载失败");
        errorSubTitle.setText("请稍后再试（" + errorCode + "）");
        reloadButton.setOnClickListener(v -> {
            EventReporter.reportAppLaunchGuide(2, 10, "0", "0", 0);
            // hideLoading hides only the error page, so any banner stays as it was.
            hideLoading();
            presenter.loadSelectedGames(selectedNames);
        });
        directEnterButton.setOnClickListener(v -> {
            EventReporter.reportAppLaunchGuide(2, 11, "0", "0", 0);
            if (hostListener != null) {
                hostListener.loadGames();
            }
        });
    }

    @Override
    public void hideLoading() {
        networkErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showFollowError(int errorCode) {
    }

    @Override
    public void showMessage(String message) {
        // getActivity is null while detached, and the toast is then skipped.
        if (getActivity() != null) {
            ToastUtils3.showToast(getActivity(), message);
        }
    }

    /**
     * Must be called before onCreateView for the first load to use it; later calls affect only
     * reloads.
     */
    public void setSelectedNames(List<String> selectedNames) {
        this.selectedNames = selectedNames;
    }
}
