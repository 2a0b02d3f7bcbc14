/*
 * Runs the search entry screen: a text box with a suggestion fragment, a clear button and a finish
 * button. Typing shows the match fragment and feeds it the full current text, while a keyboard
 * search or enter action, accepted at most once per second, runs doSearch. An empty box falls back
 * to the cached default keyword, which either opens its link through the router or is searched. A
 * searched keyword is first sent as a possible coupon password, and only when no live coupon comes
 * back is the result page opened, the history saved and a RecentSearchEvent posted. The activity
 * listens for KeywordEvent between onCreate and onDestroy to refresh the default hint.
 */
package com.privetix.searchlibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.base.view.BaseActivity;
import com.privetix.searchlibrary.R;
import com.privetix.searchlibrary.fragment.SearchMatchFragment;
import com.privetix.skeleton.modules.search.entity.CouponEntity;
import com.privetix.skeleton.modules.search.entity.SearchDefaultKeywordEntity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.KeywordEvent;
import unnamed.RecentSearchEvent;
import unnamed.SearchCacheHelper;
import unnamed.SearchKeywordListener;
import unnamed.SearchMiscApi;
import unnamed.SkeletonDI;
import unnamed.SoftKeyboardUtils;
import unnamed.DebouncedClickListener;
import unnamed.StatusBarUtils;
import unnamed.EventBusHelper;
import io.reactivex.disposables.Disposable;
import unnamed.EventReporter;

public class SearchEntryActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener, SearchKeywordListener {

    private ImageView clearButton;
    private EditText searchInput;
    private SearchMatchFragment matchFragment;
    /**
     * Time of the last accepted submit in milliseconds; it starts at 0, so the first submit always
     * passes the one-second gate.
     */
    private long lastSearchTime;
    /**
     * Not null after initData: a missing or blank cached value is replaced by an entity with empty
     * text, and KeywordEvent only replaces it with non-blank text.
     */
    private SearchDefaultKeywordEntity defaultKeyword;
    /**
     * saveAndOpenResult reads this field when the coupon response arrives, so it holds whatever
     * the latest doSearch or onKeywordSelected assigned.
     */
    private String keyword;
    /**
     * Holds only the most recent coupon request; onDestroy disposes it if it is still running.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, since Android requires window features
        // to be requested before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_entry);
        // On API 19 and above, a reported status bar height of 0 switches the action bar status to
        // black; any exception there is only printed.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusbarHeightPix = StatusBarUtils.getStatusBarHeight(this);
            if (statusbarHeightPix == 0) {
                try {
                    this.setActionBarStatus(R.color.black);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Views must be looked up before initData sets the hint and initListeners attaches to
        // them.
        initViews();
        initData();
        initListeners();
        EventBusHelper.register(this);
    }

    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    protected void initViews() {
        matchFragment = (SearchMatchFragment) getSupportFragmentManager().findFragmentById(R.id.fg_search_match);
        // The suggestion list starts hidden and is shown only while the input holds text.
        matchFragment.getView().setVisibility(View.GONE);
        clearButton = findViewById(R.id.ibtn_clear_text);
        searchInput = findViewById(R.id.et_search);
        setupInput(searchInput);
    }

    public void setupInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Together with the focus request, this opens the soft keyboard as soon as the screen
        // appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    protected void initData() {
        showDefaultHint();
    }

    private void showDefaultHint() {
        defaultKeyword = SearchCacheHelper.loadDefaultKeyword();
        if (defaultKeyword == null || TextUtils.isEmpty(defaultKeyword.defaultText)) {
            defaultKeyword = new SearchDefaultKeywordEntity();
            defaultKeyword.defaultText = "";
            // The fallback hint depends on the app version code: 1 gets one text, any other value
            // the other. The empty defaultText leaves an empty submit with no keyword to search.
            searchInput.setHint(SkeletonDI.getInstance().getAppConfig().getVersionCode() == 1 ? "想搜什么动态呢" : "搜猎人、服务、语音房间");
        } else {
            // Longer hints keep 12 characters plus "...", so 20 characters become 15. Only the
            // hint is shortened; defaultKeyword keeps the full text, which doSearch uses as the
            // keyword for empty input.
            searchInput.setHint(shortHint(defaultKeyword.defaultText));
        }
    }

    /** Longer hints keep 12 characters plus "...". */
    private static String shortHint(String text) {
        // Example: a 13-character text becomes 12 characters plus "...", or 15; a text of exactly
        // 12 is kept unchanged.
        return text.length() > 12 ? text.substring(0, 12) + "..." : text;
    }

    private void reportSearch(String keyword) {
        EventReporter.reportSearchClick(keyword, "0", "0", "1", "1-10");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeywordEvent keywordEvent) {
        // Events with blank text are ignored, leaving the current default and hint; a non-blank
        // one replaces both, and the full text is kept for doSearch.
        if (!TextUtils.isEmpty(keywordEvent.getDefaultKeyword().defaultText)) {
            defaultKeyword = keywordEvent.getDefaultKeyword();
            searchInput.setHint(shortHint(defaultKeyword.defaultText));
        }
    }

    protected void initListeners() {
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        // Clearing also fires afterTextChanged with length 0, which hides the button and the match
        // list as well.
        clearButton.setOnClickListener(v -> {
            searchInput.getText().clear();
            clearButton.setVisibility(View.GONE);
        });
        findViewById(R.id.tv_finish).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                SearchEntryActivity.this.finish();
            }
        });
    }

    private void doSearch() {
        String input = searchInput.getText().toString();
        // schema stays null for typed input, so the router branch below is reachable only from an
        // empty box.
        String schema = null;
        if (!TextUtils.isEmpty(input)) {
            keyword = input;
        } else {
            keyword = defaultKeyword.defaultText;
            // Example: an empty box with default text "abc" and no openValue gives schema "" and
            // searches "abc"; with an openValue URL, that link is opened instead.
            schema = defaultKeyword.openValue == null ? "" : defaultKeyword.openValue.getUrl();
        }
        // The search stops with a toast, before the keyboard is hidden, only when both the link
        // and the keyword are empty.
        if (TextUtils.isEmpty(schema) && TextUtils.isEmpty(keyword)) {
            SkeletonDI.getInstance().getToastHelper().show("请输入搜索关键词");
            return;
        }
        SoftKeyboardUtils.hideKeyboardDelayed(getWindow());
        if (!TextUtils.isEmpty(schema) && TextUtils.isEmpty(input)) {
            SkeletonDI.getInstance().getRouter().openUrl(this, schema);
        } else {
            // The keyword may be a coupon password; otherwise fall back to a normal search
            disposable = new SearchMiscApi().sendPasswordCoupon(keyword).subscribe(response -> {
                // A non-zero code, empty data or a request error each fall through to the normal
                // result page.
                if (response.code == 0) {
                    String info = response.data;
                    if (!info.isEmpty()) {
                        CouponEntity couponEntity = SkeletonDI.getInstance().getJsonHelper().fromJson(info, CouponEntity.class);
                        // Status above 0 shows the coupon dialog and skips the result page and
                        // history; status 0 shows the server's toast and then searches; a negative
                        // status searches silently.
                        if (couponEntity.getStatus() > 0) {
                            SkeletonDI.getInstance().getDialogManagerHolder().getDialogManager().showWordCouponDialog(getSupportFragmentManager(), couponEntity.getCouponPassword().getId(), couponEntity.getCouponPassword().getCover(), couponEntity.getCouponPassword().getOpenValue());
                        } else {
                            if (couponEntity.getStatus() == 0) {
                                SkeletonDI.getInstance().getToastHelper().show(couponEntity.getToast());
                            }
                            saveAndOpenResult();
                        }
                    } else {
                        saveAndOpenResult();
                    }
                } else {
                    saveAndOpenResult();
                }
            }, throwable -> saveAndOpenResult());
        }
    }

    /**
     * Opens the results, adds the keyword to recent history under "key_recent_search" and notifies
     * subscribers; it runs only after the coupon check.
     */
    private void saveAndOpenResult() {
        SkeletonDI.getInstance().getSearchModule().startSearchResult(this, keyword);
        SearchCacheHelper.addSearchHistory("key_recent_search", keyword);
        EventBusHelper.post(new RecentSearchEvent(keyword));
    }

    @Override
    public void onKeywordSelected(String keyword) {
        // Picking a suggestion opens results directly, skipping the coupon check, the history and
        // RecentSearchEvent.
        this.keyword = keyword;
        SkeletonDI.getInstance().getSearchModule().startSearchResult(this, keyword);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the search result request with result code 0 closes this screen as well;
        // otherwise RESULT_OK from any request clears the input, which also hides the match list.
        if (requestCode == SearchResultActivity.REQUEST_CODE_SEARCH && resultCode == 0) {
            finish();
        } else if (resultCode == Activity.RESULT_OK) {
            searchInput.setText("");
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Example: after a search accepted at 1000 ms, a submit at 1500 ms gives 500, not above
        // 1000, so it is ignored and returns false, leaving the action unconsumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_NULL && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (System.currentTimeMillis() - lastSearchTime > 1000) {
                lastSearchTime = System.currentTimeMillis();
                doSearch();
                return true;
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on every edit, including setText and clear, and each time re-matches the whole
        // text, not just the changed part.
        if (editable.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
            matchFragment.getView().setVisibility(View.VISIBLE);
            matchFragment.matchKeyword(searchInput.getText().toString());
        } else {
            clearButton.setVisibility(View.GONE);
            matchFragment.getView().setVisibility(View.GONE);
        }
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SearchEntryActivity.class);
        // Only a non-Activity context adds this flag; an Activity context launches the intent
        // without it.
        if (!(context instanceof Activity)) {
            intent.setFlags(268435456);
        }
        return intent;
    }
}
