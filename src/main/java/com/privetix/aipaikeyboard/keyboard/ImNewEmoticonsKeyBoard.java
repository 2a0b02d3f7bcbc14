/*
 * Builds a chat input bar on top of EmoticonsKeyBoard: a text field, a send button and a row of
 * tool icons. The voice, call, profession, gift, emoji, photo and quick reply controls go through
 * switchToFunc with a TAB_ constant or the literal key 10. The constructor registers three panel
 * views and may attach the voice, gift and quick reply fragments before initViews binds the views,
 * so view fields are still null while initTabs runs. A click passes an optional intercept listener
 * before a panel is toggled or the keyboard is reset, and every reset restores the tab icons and
 * the quick reply row. Two lazily built popup windows are placed above the input row and share one
 * showing flag.
 */
package com.privetix.aipaikeyboard.keyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.aipaikeyboard.R;
import com.privetix.aipaikeyboard.emotion.EmoticonsKeyBoard;
import com.privetix.aipaikeyboard.emotion.widget.EmoticonsEditText;
import com.privetix.ui.view.flowlayout.FlowLayout;
import com.privetix.aipaikeyboard.keyboard.fragment.TabVoiceFragment;
import com.privetix.skeleton.modules.im.entity.LoveMatchMessage;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.GiftManageView;
import unnamed.GiftSender;
import unnamed.ResultCallback3;
import unnamed.QuickReplyView2;
import unnamed.IndexListener;
import unnamed.SkeletonDI;
import unnamed.SoftKeyboardUtils;
import unnamed.DensityUtils;
import unnamed.MatchTagAdapter;
import unnamed.OnEtChatTouchListener;
import unnamed.RecordCallback;
import unnamed.OnTabChangeInterceptListener;
import unnamed.OnTabChangeListener;

public class ImNewEmoticonsKeyBoard extends EmoticonsKeyBoard implements
        TextWatcher, View.OnClickListener, EmoticonsKeyBoard.ToolLineListener {

    /**
     * setFuncEnabled applies this alpha to a disabled control; an enabled control gets 1f.
     */
    public static final float ALPHA_DISABLED = 0.4f;
    /**
     * Panel keys passed to addFuncView, switchToFunc, setFuncEnabled and onTabChanged. The emoji
     * panel uses the literal key 10 instead of a constant. Only TAB_VOICE, TAB_GIFT and
     * TAB_QUICK_REPLY get a view registered in initTabs.
     */
    public static final int TAB_VOICE = 0x00b;
    public static final int TAB_CALL = 0x00c;
    public static final int TAB_PHOTO = 0x00d;
    public static final int TAB_PROFESSION = 0x00e;
    public static final int TAB_GIFT = 0x00f;
    public static final int TAB_QUICK_REPLY = 0x010;

    /** Told each time the keyboard is reset (its panels closed). */
    public interface OnResetListener {
        void onReset();
    }

    /**
     * Called at the end of each resetKeyBoardState; only one listener is held, and
     * setOnResetListener replaces it.
     */
    private OnResetListener resetListener;
    private EmoticonsEditText mEtChat;
    private RelativeLayout mInputLayout;
    private ImageView mIvSpeak;
    private ImageView mIvCall;
    private ImageView mIvProfession;
    private ImageView mIvGift;
    private ImageView mIvEmoji;
    private TextView mTvSend;
    private ImageView mIvOrder;
    private ImageView mIvGiftRed;
    private FrameLayout mFlQuickReply;
    private LinearLayout mLlTools;
    private LinearLayout mLlPhoto;
    private ImageView mIvPhoto;
    private ImageView mIvMore;
    private LinearLayout mLlDiceQuestion;
    private ImageView mIvDiceQuestion;
    private LinearLayout mLlDiceAdventure;
    private ImageView mIvDiceAdventure;
    private View mViewOrder;
    private LinearLayout mllGameAccount;
    /**
     * The three panel fields are set only by bindFragmentManager. Methods using mGiftFragment
     * check it for null, while the voice tab methods below do not.
     */
    private TabVoiceFragment mTabVoiceFragment;
    private QuickReplyView2 mQuickReplyFragment;
    private GiftManageView mGiftFragment;
    private ConstraintLayout mToolLine2Layout;

    /**
     * Receives send clicks forwarded from onClick, with mTvSend as the view; while it is null the
     * send button does nothing.
     */
    private View.OnClickListener sendClickListener;
    /**
     * When set, it can block a tab change in switchToFunc by returning true.
     */
    private OnTabChangeInterceptListener mTabChangeInterceptListener;
    private OnTabChangeListener mTabChangeListener;
    private OnEtChatTouchListener mEtChatTouchListener;

    /**
     * Each popup is created on its first show and then reused; every show installs freshly built
     * content.
     */
    private PopupWindow mMatchPopup = null;
    private PopupWindow mMiniGamePopup = null;
    /**
     * Set true by either show method and set false by either popup's dismiss listener, so it
     * tracks the last show or dismiss across both popups.
     */
    private volatile boolean mPopupShowing = false;
    /**
     * Receives a fixed index for each tool click in onClick, even when the intercept listener
     * blocks the tab change.
     */
    private IndexListener mFuncListener;

    /**
     * Order matters: initTabs uses only the inflater and the fragment manager, initViews then
     * binds the views, and last the keyboard passes itself to setOnCloseViewClickListener.
     */
    public ImNewEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabs();
        initViews();
        setOnCloseViewClickListener(this);
    }

    @Override
    protected View getKeyBoardLayout() {
        return mInflater.inflate(R.layout.keyboard_im_new, null);
    }

    private void initTabs() {
        // Each panel view is inflated without a parent and registered under its key.
        addFuncView(TAB_VOICE, mInflater.inflate(R.layout.view_tab_voice, null));
        addFuncView(TAB_GIFT, mInflater.inflate(R.layout.keyboard_view_tab_gift, null));
        addFuncView(TAB_QUICK_REPLY, mInflater.inflate(R.layout.view_tab_quick_reply, null));
        // Fragments are attached only when hosted in a FragmentActivity (or, for a keyboard that
        // attachesToActivity() refuses, once bindFragmentManager is called). Until then the voice,
        // gift and quick reply fields stay null.
        if (attachesToActivity() && getContext() instanceof FragmentActivity) {
            bindFragmentManager(((FragmentActivity) getContext()).getSupportFragmentManager());
        }
    }

    /** Whether the constructor attaches the panel fragments to the host activity's manager. */
    protected boolean attachesToActivity() {
        return true;
    }

    /** Attaches the voice, gift and quick reply panel fragments through fm. */
    public void bindFragmentManager(FragmentManager fm) {
        {
            // The voice fragment is looked up, not added, so it must already exist under
            // fl_tab_voice. If it does not, mTabVoiceFragment is null and the voice tab methods
            // below throw NullPointerException.
            mTabVoiceFragment = (TabVoiceFragment) fm.findFragmentById(R.id.fl_tab_voice);
            Fragment giftFragment = SkeletonDI.getInstance().getGiftModule().getGiftFragment();
            addFragment(fm, R.id.fl_gift_tab, giftFragment);
            // The gift fragment must also implement GiftManageView, or this cast throws
            // ClassCastException.
            mGiftFragment = (GiftManageView) giftFragment;
            // With quick reply disabled, mQuickReplyFragment stays null and setFuncListener skips
            // setBid.
            if (SkeletonDI.getInstance().getConfigModule().isQuickReplyEnabled()) {
                mQuickReplyFragment = SkeletonDI.getInstance().getOrderModule().createQuickReplyView();
                // When a reply is chosen, it replaces the input text and the soft keyboard is
                // shown on the field. The quick reply entry and the tool row that the quick reply
                // click hid are then shown again.
                mQuickReplyFragment.setResultCallback(new ResultCallback3() {
                    @Override
                    public void onResult(@NotNull String result) {
                        focusInput();
                        mEtChat.setText(result);
                        SoftKeyboardUtils.focusAndShowKeyboard(mEtChat);
                        setQuickReplyVisible(true);
                    }
                });
                addFragment(fm, R.id.fl_tab_quick_reply, (Fragment) mQuickReplyFragment);
            }
        }
    }

    public void addFragment(FragmentManager fragmentManager,
                            int resId, Fragment fragment) {
        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // at the cost that the fragment can be missing once that state is restored. The commit is
        // scheduled rather than run at once.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(resId, fragment);
        ft.commitAllowingStateLoss();
    }

    private void initViews() {
        // Views come from the inflated keyboard layout, and the tool controls send their clicks to
        // onClick. The quick reply entry is made visible only when the feature is enabled;
        // otherwise it keeps its visibility from the layout. The order row starts hidden.
        mInputLayout = (RelativeLayout) findViewById(R.id.layout_input);
        mViewOrder = findViewById(R.id.view_oder);
        mIvOrder = (ImageView) findViewById(R.id.iv_order);
        mIvSpeak = (ImageView) findViewById(R.id.iv_speak);
        mIvCall = (ImageView) findViewById(R.id.iv_call);
        mIvProfession = (ImageView) findViewById(R.id.iv_profession);
        mIvGift = (ImageView) findViewById(R.id.iv_gift);
        mIvEmoji = (ImageView) findViewById(R.id.iv_emoji);
        mTvSend = (TextView) findViewById(R.id.tv_send);
        mIvGiftRed = (ImageView) findViewById(R.id.iv_gift_red);
        mFlQuickReply = (FrameLayout) findViewById(R.id.fl_quick_reply);
        mLlTools = (LinearLayout) findViewById(R.id.ll_tools);
        mLlPhoto = (LinearLayout) findViewById(R.id.ll_photo);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mIvMore = (ImageView) findViewById(R.id.iv_more);
        mLlDiceQuestion = (LinearLayout) findViewById(R.id.ll_dice_question);
        mIvDiceQuestion = (ImageView) findViewById(R.id.iv_dice_question);

        mLlDiceAdventure = (LinearLayout) findViewById(R.id.ll_dice_adventure);
        mllGameAccount = (LinearLayout) findViewById(R.id.llGameAccount);
        mIvDiceAdventure = (ImageView) findViewById(R.id.iv_dice_adventure);

        mToolLine2Layout = (ConstraintLayout) findViewById(R.id.ll_tools_2);

        mIvMore.setOnClickListener(this);
        mIvSpeak.setOnClickListener(this);
        mIvCall.setOnClickListener(this);
        mIvProfession.setOnClickListener(this);
        mIvGift.setOnClickListener(this);
        mIvEmoji.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        mFlQuickReply.setOnClickListener(this);
        mLlPhoto.setOnClickListener(this);

        // mEtChat must be bound before bindInputListeners, which attaches to it.
        mEtChat = (EmoticonsEditText) findViewById(R.id.et_input_msg);
        if (SkeletonDI.getInstance().getConfigModule().isQuickReplyEnabled()) {
            mFlQuickReply.setVisibility(VISIBLE);
        }

        bindInputListeners();
        hideOrder();
    }

    private void bindInputListeners() {
        mEtChat.addTextChangedListener(this);
        // Runs for every touch event on the field, not only taps. Returning false leaves the event
        // to the field itself, so cursor placement and text selection still work.
        mEtChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (null != mEtChatTouchListener) {
                    mEtChatTouchListener.onTouch(motionEvent);
                }
                // Each touch dismisses the match popup, hides the second tool line and focuses the
                // field.
                dismissMatchPopup();
                setToolLine2Visibility(false);
                focusInput();
                // Brings back the quick reply entry and tool row when a quick reply panel click
                // had hidden them.
                if(SkeletonDI.getInstance().getConfigModule().isQuickReplyEnabled() && mFlQuickReply.getVisibility() == GONE) {
                    setQuickReplyVisible(true);
                }
                return false;
            }
        });
    }

    public void focusInput() {
        // Acts only when the field lacks focus, so repeated touches do not request focus again.
        if (!mEtChat.isFocused()){
            mEtChat.setFocusable(true);
            mEtChat.setFocusableInTouchMode(true);
            mEtChat.requestFocus();
            mEtChat.findFocus();
        }
    }

    protected void showFuncView(int key) {
        // The panel takes mKeyboardHeight before it is toggled. The gift branch of onClick and
        // setQuickReplyVisible later replace that height with WRAP_CONTENT.
        setFuncViewHeight(mKeyboardHeight);
        mFuncLayout.toggleFuncView(key, isSoftKeyboardShown(), mEtChat);
    }

    protected void setFuncViewHeight(int height) {
        // The cast requires mFuncLayout's parent to be a LinearLayout; any other layout params
        // type throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFuncLayout.getLayoutParams();
        params.height = height;
        mFuncLayout.setLayoutParams(params);
    }

    @Override
    public void onTabChanged(int operationCode) {
        super.onTabChanged(operationCode);
        switch (operationCode) {
            case 10:
                mIvSpeak.setImageResource(R.drawable.
                        keyboard_selector_tab_icon_voice);
                mIvEmoji.setImageResource(R.drawable.
                        keyboard_tab_icon_emoji_pressed);
                setToolLine2Visibility(false);
                break;
            case TAB_VOICE:
                mIvSpeak.setImageResource(R.drawable.
                        keyboard_tab_icon_voice_pressed);
                mIvEmoji.setImageResource(R.drawable.
                        keyboard_selector_tab_icon_emoji);
                setToolLine2Visibility(false);
                break;
            case TAB_GIFT:
                mIvSpeak.setImageResource(R.drawable.
                        keyboard_selector_tab_icon_voice);
                mIvEmoji.setImageResource(R.drawable.
                        keyboard_selector_tab_icon_emoji);
                setToolLine2Visibility(false);
                break;
            default:
                mIvSpeak.setImageResource(R.drawable.
                        keyboard_selector_tab_icon_voice);
                mIvEmoji.setImageResource(R.drawable.
                        keyboard_selector_tab_icon_emoji);
                break;
        }
    }

    public void setOnResetListener(OnResetListener listener) {
        this.resetListener = listener;
    }

    /** Closes any open panel, as resetKeyBoardState does. */
    public void reset() {
        resetKeyBoardState();
    }

    @Override
    public void resetKeyBoardState() {
        // The superclass reset runs first, then the icons and quick reply row are restored. The
        // reset listener is called last, so it sees the final state.
        super.resetKeyBoardState();
        mIvSpeak.setImageResource(R.drawable.
                keyboard_selector_tab_icon_voice);
        mIvEmoji.setImageResource(R.drawable.
                keyboard_selector_tab_icon_emoji);
        if (SkeletonDI.getInstance().getConfigModule().isQuickReplyEnabled()) {
            setQuickReplyVisible(true);
        }
        if (resetListener != null) {
            resetListener.onReset();
        }
    }

    @Override
    public void onClick(View v) {
        // Every tool branch calls switchToFunc first and then reports its own fixed index to
        // mFuncListener, whether or not the change was intercepted.
        int i = v.getId();
        if (i == R.id.iv_speak) {
            switchToFunc(TAB_VOICE);
            if (null != mFuncListener) {
                mFuncListener.onIndexSelected(1);
            }
        } else if (i == R.id.iv_call) {
            switchToFunc(TAB_CALL);
            if (null != mFuncListener) {
                mFuncListener.onIndexSelected(2);
            }
        } else if (i == R.id.iv_profession) {
            switchToFunc(TAB_PROFESSION);
            if (null != mFuncListener) {
                mFuncListener.onIndexSelected(5);
            }
        } else if (i == R.id.iv_gift) {
            switchToFunc(TAB_GIFT);
            if (null != mFuncListener) {
                // Only in the gift branch is the panel height switched to WRAP_CONTENT after
                // switchToFunc set it to mKeyboardHeight, and only when mFuncListener is set.
                setFuncViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                mFuncListener.onIndexSelected(3);
            }
        } else if (i == R.id.iv_emoji) {
            switchToFunc(10);
            if (null != mFuncListener) {
                mFuncListener.onIndexSelected(8);
            }
        } else if (i == R.id.tv_send) {
            if (null != sendClickListener) {
                sendClickListener.onClick(mTvSend);
            }
        } else if (i == R.id.fl_quick_reply) {
            switchToFunc(TAB_QUICK_REPLY);
            // While the quick reply panel is open, its entry, the tool row and the second tool
            // line are hidden. resetKeyBoardState or the reply callback shows the entry and the
            // tool row again.
            setQuickReplyVisible(false);
            if (null != mFuncListener) {
                mFuncListener.onIndexSelected(7);
            }
        } else if (i == R.id.iv_more) {
            // The more button toggles the second tool line. Opening it first resets the keyboard,
            // so any open panel closes and the quick reply row returns before the line appears.
            if (mToolLine2Layout.getVisibility() == GONE) {
                resetKeyBoardState();
                setToolLine2Visibility(true);
            } else {
                setToolLine2Visibility(false);
            }
        } else if (i == R.id.ll_photo) {
            switchToFunc(TAB_PHOTO);
            if (null != mFuncListener) {
                mFuncListener.onIndexSelected(6);
            }
        }
    }

    private void switchToFunc(int key) {
        // Despite its name, intercept means "go ahead". It starts true and becomes false only when
        // the intercept listener returns true; then nothing happens, not even onTabChange.
        boolean intercept = true;
        if (null != mTabChangeInterceptListener) {
            intercept = !mTabChangeInterceptListener.interceptTabChange(key);
        }

        if (intercept) {
            // When mFuncLayout.shouldShowFuncView rejects the key, the whole keyboard is reset
            // instead. The tab change listener is told the key in both cases.
            if (mFuncLayout.shouldShowFuncView(key)) {
                showFuncView(key);
            } else {
                resetKeyBoardState();
            }
            if(null != mTabChangeListener) {
                mTabChangeListener.onTabChange(key);
            }
        }
    }

    /**
     * 发送按钮点击事件监听器
     *
     * @param listener 事件监听器
     */
    public void setBtnSendOnClickListener(View.OnClickListener listener) {
        sendClickListener = listener;
    }

    /**
     * 获取输入框
     *
     * @return 输入框
     */
    public EmoticonsEditText getEtChat() {
        return mEtChat;
    }

    public void clickGiftDelayed() {
        if (null != mIvGift) {
            // After 500 ms the click goes through onClick like a tap, so the intercept listener
            // and mFuncListener apply. The null check covers calls made before initViews has bound
            // mIvGift.
            mIvGift.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIvGift.performClick();
                }
            }, 500);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Reads the field's full text rather than the callback arguments and trims it, so text of
        // only whitespace keeps send disabled. Example: "  " disables send, while " hi " enables
        // it. Until the first change, the button keeps its state from the layout.
        if (TextUtils.isEmpty(mEtChat.getText().toString().trim())) {
            mTvSend.setEnabled(false);
        } else {
            mTvSend.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * A disabled control ignores clicks and is drawn at ALPHA_DISABLED. For TAB_PHOTO both the
     * container and the icon are disabled, because the click listener sits on mLlPhoto. Keys
     * without a case, such as TAB_QUICK_REPLY, are ignored.
     */
    public void setFuncEnabled(int key, boolean enabled) {
        switch (key) {
            case TAB_VOICE:
                mIvSpeak.setEnabled(enabled);
                mIvSpeak.setAlpha(enabled ? 1f : ALPHA_DISABLED);
                break;
            case TAB_CALL:
                mIvCall.setEnabled(enabled);
                mIvCall.setAlpha(enabled ? 1f : ALPHA_DISABLED);
                break;
            case TAB_PHOTO:
                mLlPhoto.setEnabled(enabled);
                mIvPhoto.setEnabled(enabled);
                mIvPhoto.setAlpha(enabled ? 1f : ALPHA_DISABLED);
                break;
            case TAB_GIFT:
                mIvGift.setEnabled(enabled);
                mIvGift.setAlpha(enabled ? 1f : ALPHA_DISABLED);
                break;
            case TAB_PROFESSION:
                mIvProfession.setEnabled(enabled);
                mIvProfession.setAlpha(enabled ? 1f : ALPHA_DISABLED);
                break;
            case 10:
                mIvEmoji.setEnabled(enabled);
                mIvEmoji.setAlpha(enabled ? 1f : ALPHA_DISABLED);
            default:
                break;
        }
    }

    public int getCurrentFuncKey() {
        return mFuncLayout.getCurrentFuncKey();
    }

    public void setGiftRedVisibility(boolean visibility) {
        mIvGiftRed.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Deprecated
    public void setOrderImKeyboard(boolean showOrderImKeyboard) {

    }

    public void setProfessionVisibility(boolean visibility) {
        if (visibility) {
            mIvProfession.setVisibility(VISIBLE);
            // view_split1 is looked up on each call and shown or hidden together with the
            // profession icon.
            findViewById(R.id.view_split1).setVisibility(VISIBLE);
        } else {
            mIvProfession.setVisibility(GONE);
            findViewById(R.id.view_split1).setVisibility(GONE);
        }
    }

    public void setDiceQuestionVisibility(boolean visibility) {
        if (visibility) {
            mLlDiceQuestion.setVisibility(VISIBLE);
        } else {
            mLlDiceQuestion.setVisibility(GONE);
        }
    }

    public void setDiceAdventureVisibility(boolean visibility) {
        if (visibility) {
            mLlDiceAdventure.setVisibility(VISIBLE);
        } else {
            mLlDiceAdventure.setVisibility(GONE);
        }
    }

    public void showGameAccount(){
        mllGameAccount.setVisibility(VISIBLE);
    }

    public void hideGameAccount(){
        mllGameAccount.setVisibility(GONE);
    }

    public void loadGiftIcon(String url) {
        // The loaded image replaces the icon's drawable. onTabChanged and resetKeyBoardState never
        // set mIvGift or mIvProfession, so a loaded icon stays in place.
        SkeletonDI.getInstance().getImageLoader().load(url, mIvGift);
    }

    public void loadProfessionIcon(String url) {
        SkeletonDI.getInstance().getImageLoader().load(url, mIvProfession);
    }

    public void setMaxProgress(long max) {
        // The voice tab methods need bindFragmentManager to have found a TabVoiceFragment; while
        // mTabVoiceFragment is null they throw NullPointerException.
        mTabVoiceFragment.setMaxProgress(max);
    }

    public void setCurrentProgress(long progress) {
        mTabVoiceFragment.updateProgress(progress);
    }

    public void resetVoiceTab() {
        mTabVoiceFragment.reset();
    }

    public void setOnRecordTouchListener(RecordCallback callback) {
        mTabVoiceFragment.setRecordCallback(callback);
    }

    public void setOnTabChangeInterceptListener(OnTabChangeInterceptListener listener) {
        this.mTabChangeInterceptListener = listener;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.mTabChangeListener = listener;
    }

    public void setOnEtChatTouchListener(OnEtChatTouchListener listener) {
        this.mEtChatTouchListener = listener;
    }

    public void setGiftToBid(String bid) {
        // The gift setters do nothing until bindFragmentManager has run, and a value passed
        // earlier is not kept for later.
        if (null != mGiftFragment) {
            mGiftFragment.setPageToBid(bid);
        }
    }

    public void setGiftScene(int scene) {
        if (null != mGiftFragment) {
            mGiftFragment.setSceneType(scene);
        }
    }

    public void setGiftSendLisetener(GiftSender sender) {
        if (null != mGiftFragment) {
            mGiftFragment.bindGiftSender(sender);
        }
    }

    public void refreshGift() {
        if (null != mGiftFragment) {
            mGiftFragment.reloadGiftList();
        }
    }

    public void setUserIntimateRelation(boolean showRelation) {
        if (null != mGiftFragment) {
            mGiftFragment.setLotteryMode(showRelation);
        }
    }

    public void setVoiceRoomTags(List<VoiceRoomTagEntity> tags) {
        if (null != mGiftFragment) {
            mGiftFragment.showRoomTags(tags);
        }
    }

    public void setQuickReplyVisible(boolean visible) {
        // Showing restores the entry and the first tool row but not the second tool line; hiding
        // removes all three.
        if (visible) {
            mFlQuickReply.setVisibility(VISIBLE);
            mLlTools.setVisibility(VISIBLE);
        } else {
            mFlQuickReply.setVisibility(GONE);
            mLlTools.setVisibility(GONE);
            mToolLine2Layout.setVisibility(GONE);
        }
        // Both branches reset the panel height to WRAP_CONTENT, replacing any mKeyboardHeight set
        // by showFuncView.
        setFuncViewHeight(LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onKeyBoardHidden() {
        super.onKeyBoardHidden();
        // A reset happens only when quick reply is enabled, its entry is visible and the quick
        // reply panel is still current. After a click that entry is hidden, so this case arises
        // once the reply callback has shown the row again.
        if (SkeletonDI.getInstance().getConfigModule().isQuickReplyEnabled() && mFlQuickReply.getVisibility() == VISIBLE) {
            if (getCurrentFuncKey() == TAB_QUICK_REPLY) {
                resetKeyBoardState();
            }
        }
    }

    public void setFuncListener(IndexListener listener, String matching) {
        mFuncListener = listener;
        // The listener is replaced even by null. The bid is forwarded only when the quick reply
        // fragment exists and matching is non-null.
        if (mQuickReplyFragment != null && matching != null) {
            mQuickReplyFragment.setBid(matching);
        }
    }

    public void showOrder() {
        // The order divider and icon are always shown or hidden together.
        mViewOrder.setVisibility(View.VISIBLE);
        mIvOrder.setVisibility(View.VISIBLE);
    }

    public void hideOrder() {
        mViewOrder.setVisibility(View.GONE);
        mIvOrder.setVisibility(View.GONE);
    }

    public void setOrderClickListener(OnClickListener listener) {
        // Clicks on the order icon, the dice rows and the game account row go only to the listener
        // given here, never through onClick.
        mIvOrder.setOnClickListener(listener);
    }

    public void setDiceQuestionClickListener(OnClickListener l) {
        mLlDiceQuestion.setOnClickListener(l);
    }

    public void setDiceAdventureClickListener(OnClickListener l) {
        mLlDiceAdventure.setOnClickListener(l);
    }

    public void setOnGameAccountClickListener(OnClickListener l){
        mllGameAccount.setOnClickListener(l);
    }

    public void setToolLine2Visibility(boolean isVisible) {
        // Visibility is changed only when it differs from the requested state, so repeated calls
        // change nothing.
        if(isVisible){
            if(mToolLine2Layout.getVisibility() != VISIBLE){
                mToolLine2Layout.setVisibility(View.VISIBLE);
            }
        } else {
            if(mToolLine2Layout.getVisibility() != GONE){
                mToolLine2Layout.setVisibility(View.GONE);
            }
        }
    }

    public boolean isToolLine2Visible() {
        return mToolLine2Layout.getVisibility() == View.VISIBLE;
    }

    public void dismissMatchPopup() {
        // Does nothing before the first showMatchPopup.
        if (mMatchPopup != null) {
            mMatchPopup.dismiss();
        }
    }

    public void showMatchPopup(LoveMatchMessage message) {
        // The flag is set before the popup is built, and its dismiss listener clears it again.
        mPopupShowing = true;
        if (mMatchPopup == null) {
            mMatchPopup = new PopupWindow(mContext);
            mMatchPopup.setWidth(LayoutParams.WRAP_CONTENT);
            mMatchPopup.setHeight(LayoutParams.WRAP_CONTENT);
            mMatchPopup.setOutsideTouchable(true);
            // Transparent background, wrap-content size and outside touches enabled; all are set
            // once, on creation.
            mMatchPopup.setBackgroundDrawable(new ColorDrawable(0));
            mMatchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPopupShowing = false;
                }
            });
        }
        View view = buildMatchView(message);
        mMatchPopup.setContentView(view);
        int inputOffset[] = new int[2];
        mInputLayout.getLocationOnScreen(inputOffset);
        // Measuring with an unspecified spec gives the content's own height, which is needed to
        // place the popup above the row.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int marginBottom = DensityUtils.dip2px(mContext, 5);
        // The y offset is the input row's screen top minus the popup height plus 5dp. Example: top
        // 1500px, height 300px and dip2px returning 15 give y = 1215, so the popup's bottom lies
        // 15px below the row's top.
        mMatchPopup.showAtLocation(mInputLayout, Gravity.TOP, 0, inputOffset[1]
                - view.getMeasuredHeight() + marginBottom);
    }

    private View buildMatchView(LoveMatchMessage message) {
        View view = mInflater.inflate(R.layout.order_im_pop_matching, null);
        TextView tvPercent = (TextView) view.findViewById(R.id.tv_percent);
        // Example: suitability 87 gives "87%", and the whole string is set bold italic.
        String percentageString = message.suitability + "%";
        SpannableString spanText = new SpannableString(percentageString);
        StyleSpan span = new StyleSpan(Typeface.BOLD_ITALIC);
        spanText.setSpan(span, 0, percentageString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPercent.setText(spanText);
        FlowLayout flGameTag = (FlowLayout) view.findViewById(R.id.fl_game_tag);
        // Both tag lists use the same item layout and differ in the boolean passed to the adapter.
        // Game tags come from gameFile and topic tags from topic.
        new MatchTagAdapter(mContext, R.layout.order_item_im_match_tag, false)
                .bindTags(flGameTag, message.gameFile);
        FlowLayout flTopTag = (FlowLayout) view.findViewById(R.id.fl_top_tag);
        new MatchTagAdapter(mContext, R.layout.order_item_im_match_tag, true)
                .bindTags(flTopTag, message.topic);
        View llClose = view.findViewById(R.id.ll_close);
        // The close control dismisses the popup, which clears mPopupShowing through the dismiss
        // listener.
        llClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissMatchPopup();
            }
        });
        return view;
    }

    public void showMiniGamePopup() {
        mPopupShowing = true;

        // Set up the same way as the match popup, but as a separate instance, so both popups can
        // exist at once.
        if (mMiniGamePopup == null) {
            mMiniGamePopup = new PopupWindow(mContext);
            mMiniGamePopup.setWidth(LayoutParams.WRAP_CONTENT);
            mMiniGamePopup.setHeight(LayoutParams.WRAP_CONTENT);
            mMiniGamePopup.setOutsideTouchable(true);
            mMiniGamePopup.setBackgroundDrawable(new ColorDrawable(0));
            mMiniGamePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPopupShowing = false;
                }
            });
        }

        View view = buildMiniGameView();
        mMiniGamePopup.setContentView(view);

        int inputOffset[] = new int[2];
        mInputLayout.getLocationOnScreen(inputOffset);
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int marginBottom = DensityUtils.dip2px(mContext, 15);
        // Right-aligned. The popup's bottom sits 15dp above the input row's top. Example: top
        // 1500px, height 300px, 15dp at density 3 = 45px, giving y = 1155.
        mMiniGamePopup.showAtLocation(mInputLayout, Gravity.RIGHT | Gravity.TOP, 0, inputOffset[1]
                - view.getMeasuredHeight() - marginBottom);
    }

    private View buildMiniGameView() {
        View view = mInflater.inflate(R.layout.order_im_pop_mini_game, null);
        // The close icon dismisses only this popup.
        view.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissMiniGamePopup();
            }
        });
        return view;
    }

    public void dismissMiniGamePopup() {
        if (mMiniGamePopup != null) {
            mMiniGamePopup.dismiss();
        }
    }

    public boolean isPopupShowing() {
        // Reports the flag shared by both popups.
        return mPopupShowing;
    }

    @Override
    public void hideToolLine2() {
        mToolLine2Layout.setVisibility(GONE);
    }
}
