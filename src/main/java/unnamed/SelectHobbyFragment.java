/*
 * Screen where the user picks a gender, one or more game categories loaded by HobbyPresenter, and
 * agreement to a protocol, then taps a jump button. The presenter is attached in onCreateView and
 * asked for categories in onViewCreated; results arrive through showCategories, setLoading or
 * showMessage. Every selection change writes to the view's selected state and, for categories, to
 * the entity's selected field, then updateJumpButton recomputes whether jumping is allowed. After
 * a failed load, requestFailed makes the jump button skip validation and upload and simply call
 * the jump listener.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity;
import com.privetix.splashlibrary.R;

import java.util.ArrayList;
import java.util.Random;

public class SelectHobbyFragment extends BaseFragment implements HobbyView {

    private View rootView;
    private TextView jumpButton;
    private HobbyPresenter hobbyPresenter;
    private TextView hintView;
    private TextView subtitleView;
    private LinearLayout gameListLayout;
    private LinearLayout gameLineOneLayout;
    private LinearLayout gameLineTwoLayout;
    private LinearLayout gameLineThreeLayout;
    private LinearLayout maleLayout;
    private LinearLayout femaleLayout;
    /**
     * 0 means no gender chosen, 1 male, 2 female; this value is what uploadHobby receives.
     */
    private int selectedGender = 0;

    // loading layout
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private TextView errorTitleView;
    private TextView retryButton;

    // agree layout
    private TextView protocolText;
    private ImageView agreeIcon;
    /**
     * Starts true to match the agree icon, which onCreateView pre-selects.
     */
    private boolean agreed = true;

    private View.OnClickListener genderClickListener;
    private View.OnClickListener jumpListener;

    /**
     * Set by showMessage and cleared by showCategories. While true, the jump button stays enabled
     * and bypasses validation and upload.
     */
    private boolean requestFailed = false;

    /**
     * The listener runs after each jump tap that passes validation, and after every tap while
     * requestFailed is set. It does not run when the missing-choice toast is shown.
     */
    public void setJumpListener(View.OnClickListener listener) {
        jumpListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_hobby, container, false);
        hobbyPresenter = new HobbyPresenter();
        // The view must be attached here, before onViewCreated calls loadCategories, so the
        // results have somewhere to go.
        hobbyPresenter.attachView(this.getLifecycleDispatcher(), this);

        jumpButton = (TextView) rootView.findViewById(R.id.tv_jump_renvilin);
        gameListLayout = (LinearLayout) rootView.findViewById(R.id.ll_game_list);
        gameLineOneLayout = (LinearLayout) rootView.findViewById(R.id.ll_game_line_1);
        gameLineTwoLayout = (LinearLayout) rootView.findViewById(R.id.ll_game_line_2);
        gameLineThreeLayout = (LinearLayout) rootView.findViewById(R.id.ll_game_line_3);
        maleLayout = (LinearLayout) rootView.findViewById(R.id.ll_sex_male);
        femaleLayout = (LinearLayout) rootView.findViewById(R.id.ll_sex_female);

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.ll_error);
        errorTitleView = (TextView) rootView.findViewById(R.id.tv_error_title);
        retryButton = (TextView) rootView.findViewById(R.id.tv_retry_btn);

        protocolText = (TextView) rootView.findViewById(R.id.tv_agree_protocol);
        agreeIcon = (ImageView) rootView.findViewById(R.id.iv_agree_icon);
        agreeIcon.setSelected(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListeners();
        // Listeners are bound before loading starts, so the gender and jump views are already
        // wired when categories arrive.
        hobbyPresenter.loadCategories();
    }

    private void initListeners() {
        genderClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the already-chosen gender keeps it chosen; a gender can be switched but
                // not cleared.
                if (view.getId() == R.id.ll_sex_male) {
                    maleLayout.setSelected(true);
                    femaleLayout.setSelected(false);
                    selectedGender = 1;
                } else if (view.getId() == R.id.ll_sex_female) {
                    maleLayout.setSelected(false);
                    femaleLayout.setSelected(true);
                    selectedGender = 2;
                }
                updateJumpButton();
            }
        };
        maleLayout.setOnClickListener(genderClickListener);
        femaleLayout.setOnClickListener(genderClickListener);
        jumpButton.setOnClickListener(v -> {
            if (!requestFailed) {
                String gameIds = hobbyPresenter.getSelectedIds();
                Logger2.info("dev_user", "SelectHobbyFragment.initListener hobby list == " + gameIds);
                // The toast asks for at least one gender and one game. Example: a category picked
                // but gender still 0 gives the toast and no jump.
                if (selectedGender == 0 || TextUtils.isEmpty(gameIds)) {
                    ToastUtils.showShortToast(context, "至少选择一个性别和一个游戏");
                    return;
                }
                hobbyPresenter.uploadHobby(selectedGender, gameIds);
            }

            if (jumpListener != null) {
                jumpListener.onClick(v);
            }
        });
        agreeIcon.setOnClickListener(view -> {
            // Unticking disables the jump button through updateJumpButton, unless requestFailed
            // keeps it enabled.
            agreed = !agreed;
            agreeIcon.setSelected(agreed);
            updateJumpButton();
        });
        protocolText.setOnClickListener(v -> SkeletonDI.getInstance().getRouter().openUrl(context, WebUrls.protocolUrl));
    }

    @Override
    public void showCategories(ArrayList<HunterSystemCategoryEntity> entities) {
        requestFailed = false;
        gameLineOneLayout.removeAllViews();
        gameLineTwoLayout.removeAllViews();
        gameLineThreeLayout.removeAllViews();
        // Seeded with the current time, so styles after the fifth item differ from one run to the
        // next.
        Random random = new Random(System.currentTimeMillis());
        for (int index = 0; index < entities.size(); index++) {
            int drawable = R.drawable.selector_bg_hobby_game_1;
            int color = R.color.selector_color_hobby_game_text_1;
            LinearLayout parentLayout = null;
            // Rows fill in the order one, three, two. Example: index 4 gives 4 % 3 = 1, so that
            // item goes to line three.
            switch (index % 3) {
                case 0:
                    parentLayout = gameLineOneLayout;
                    break;
                case 1:
                    parentLayout = gameLineThreeLayout;
                    break;
                case 2:
                    parentLayout = gameLineTwoLayout;
                    break;
            }
            // the first five items take the five styles in order, later ones a random style
            int random2 = -1;
            if (index < 5) {
                random2 = index;
            } else {
                random2 = random.nextInt(5);
            }
            // Maps a style number 0 to 4 onto a matching background and text-colour pair; for
            // instance index 7 draws random2 from 0 to 4.
            if (random2 == 0) {
                drawable = R.drawable.selector_bg_hobby_game_1;
                color = R.color.selector_color_hobby_game_text_1;
            } else if (random2 == 1) {
                drawable = R.drawable.selector_bg_hobby_game_2;
                color = R.color.selector_color_hobby_game_text_2;
            } else if (random2 == 2) {
                drawable = R.drawable.selector_bg_hobby_game_3;
                color = R.color.selector_color_hobby_game_text_3;
            } else if (random2 == 3) {
                drawable = R.drawable.selector_bg_hobby_game_4;
                color = R.color.selector_color_hobby_game_text_4;
            } else if (random2 == 4) {
                drawable = R.drawable.selector_bg_hobby_game_5;
                color = R.color.selector_color_hobby_game_text_5;
            }

            final View childView = LayoutInflater.from(context).inflate(R.layout.item_hobby_game, parentLayout, false);
            ((TextView) childView.findViewById(R.id.tv_game_item)).setText(entities.get(index).categoryName);
            ((TextView) childView.findViewById(R.id.tv_game_item)).setBackgroundResource(drawable);
            ((TextView) childView.findViewById(R.id.tv_game_item)).setTextColor(getResources().getColorStateList(color));
            // Items 0 and 1 keep no left margin; every later item, including index 2, which is the
            // first in line two, gets a 40 dp left margin.
            if (index != 0 && index != 1) {
                ((LinearLayout.LayoutParams) childView.getLayoutParams()).setMargins(DensityUtils.dip2px(context, 40.0F), 0, 0, 0);
            }
            final int finalIndex = index;
            // Toggles the view's selected state and the entity's selected field together, so what
            // is drawn and what the presenter reads stay in step.
            childView.setOnClickListener(v -> {
                if (childView.isSelected()) {
                    childView.setSelected(false);
                    entities.get(finalIndex).selected = false;
                } else {
                    childView.setSelected(true);
                    entities.get(finalIndex).selected = true;
                }
                updateJumpButton();
            });
            parentLayout.addView(childView);
        }
        // Runs once after rebuilding so that the button reflects the selections present in the new
        // list.
        updateJumpButton();
    }

    private void updateJumpButton() {
        String selectedIds = hobbyPresenter.getSelectedIds();
        // Disabled only while the load has not failed and the gender, the selected ids or the
        // agreement is missing. Example: gender 1, ids present, agreed false gives disabled; any
        // state with requestFailed true gives enabled.
        if (!requestFailed && (selectedGender == 0 || TextUtils.isEmpty(selectedIds) || !agreed)) {
            jumpButton.setEnabled(false);
        } else {
            jumpButton.setEnabled(true);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Returns without effect if the layouts have not been bound yet.
        if (loadingLayout == null || errorLayout == null || gameListLayout == null) {
            return;
        }
        if (isLoading) {
            gameListLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            gameListLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String msg) {
        if (loadingLayout == null ||
                errorTitleView == null ||
                retryButton == null ||
                gameListLayout == null) {
            return;
        }
        gameListLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // The text says loading failed, asks the user to try later, and appends the message in
        // brackets.
        errorTitleView.setText("加载失败，请稍后再试(" + msg + ")");
        // Retry repeats the category load; a successful result clears requestFailed through
        // showCategories.
        retryButton.setOnClickListener(view -> hobbyPresenter.loadCategories());
        requestFailed = true;
    }
}
