/*
 * Builds a music panel view: a bar with a rotating disc, play toggle, lyric, menu and volume
 * buttons, plus a song list with a search box and empty-state layouts. Most user actions are
 * forwarded to a MusicPanelListener set by the owner. The volume button is handled here: it opens
 * a popup with a vertical seek bar whose changes go to that listener. Player state comes in
 * through the listener returned by getPlayerEventListener, which reads the MusicManager singleton
 * to switch the toggle icon, run or stop the disc rotation and update the song name. The owner
 * chooses the visible list layout through updateEmptyState, refresh, reset and setEmptyState.
 */
package com.hh.room_music.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privetix.skeleton.modules.voicereceptionhall.entity.music.CocoMusic;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.OnPlayerEventListener;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.OnPlayerEventListenerAdapter;
import com.hh.room_music.R;

import java.util.ArrayList;

import unnamed.MusicListAdapter;
import unnamed.MusicManager;

/**
 * 音乐播放面板，自定义控件，内部可操作点击，搜索等
 */
public class MusicPanel extends RelativeLayout implements View.OnClickListener {
    public static final  String TAG               = "MusicPanel";
    /**
     * Its background switches between the list colour in updateEmptyState and transparent in
     * reset.
     */
    private              ViewGroup rootLayout;
    /**
     * Prompt layout shown by updateEmptyState when the list is empty and no empty search result is
     * reported.
     */
    private              ViewGroup addedLayout;
    private              ViewGroup barLayout;
    private              View   barShadow;
    private              ImageView  discImage;
    private              ImageView  toggleButton;
    private              ImageView  volumeButton;
    private              ImageView  lyricButton;
    private              ValueAnimator rotateAnimator;
    private              ListView listView;
    /**
     * May be null. Until it is set, every click except the volume button is ignored, and typing
     * does not search.
     */
    private              MusicPanelListener listener;
    private              TextView           displayNameView;
    private              ImageView          menuButton;
    private             View searchEmptyLayout;
    private             ViewGroup   searchLayout;
    private             EditText    searchEdit;
    private             ImageView   searchClearButton;
    private             PopupWindow volumePopup;
    private             View        volumePopupView;
    private             VerticalSeekBar volumeSeekBar;


    public MusicPanel(Context context) {
        this(context, null);
    }

    public MusicPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 动画监听
     */
    private ValueAnimator.AnimatorUpdateListener rotateListener                = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator runs from 0 to 360 on each cycle, and the value is used directly as the
            // disc's rotation in degrees.
            float degrees = (float) animation.getAnimatedValue();
            discImage.setRotation(degrees);
        }
    };

    /**
     * ----------------------------------搜索相关事件
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

        // Runs on every edit, including the setText(null) calls in onClick and reset. The clear
        // button is shown only while there is text.
        @Override public void afterTextChanged(Editable s) {
            String content = searchEdit.getText().toString();
            if (content.length() == 0) {
                searchClearButton.setVisibility(GONE);
            }
            else {
                searchClearButton.setVisibility(VISIBLE);
            }
            applySearch();
        }
    };

    /**
     * Reacts to play-state changes, track changes and queue changes; the queue-change callback
     * does nothing.
     */
    private OnPlayerEventListener playerListener               = new OnPlayerEventListenerAdapter() {
        @Override public void onLazyPlayStateChange() {
            // The icon shows the action a tap would take: pause while playing, play while stopped.
            if (MusicManager.getInstance().isPlaying()) {
                startAnimation();
                toggleButton.setImageResource(R.drawable.selector_btn_music_panel_pause);
            }
            else {
                pauseAnimation();
                toggleButton.setImageResource(R.drawable.selector_btn_music_panel_play);
            }
        }

        @Override public void onPlayMusicChange(int position) {
            String content;
            // An empty queue gets a placeholder. Otherwise the current track's name is used, or an
            // unknown-music placeholder when MusicManager returns null.
            if (MusicManager.getInstance().getQueueSize() == 0) {
                content = "暂无添加任何歌曲";
            }
            else {
                content = "未知音乐";
                CocoMusic music = MusicManager.getInstance().currentMusic();
                if (music != null) {
                    content = music.getDisplayName();
                }
            }
            setDisplayName(content);
        }

        @Override public void onPlayQueueChange(ArrayList musics) {}
    };

    @Override public void onClick(View v) {
        if (v.getId() == R.id.music_panel_volume) {
            // Centres the popup under the button, e.g. a 40 px button and a 60 px popup give an x
            // offset of (40 - 60) / 2 = -10.
            int xoffInPixels = (volumeButton.getMeasuredWidth() - volumePopup.getWidth()) / 2;
            volumePopup.showAsDropDown(v, xoffInPixels, 0);
            int volume = MusicManager.getInstance().getVolume();
            // Clamped so a manager volume above the bar's maximum fills the bar. Setting progress
            // also fires the seek bar listener, so opening the popup reports the current volume to
            // the panel listener.
            volumeSeekBar.setProgress(Math.min(volume, volumeSeekBar.getMax()));
            volumeSeekBar.refreshLayout();
        }
        else if (listener != null) {
            int id = v.getId();
            // The disc and the toggle button both trigger the same play/pause callback.
            if (id == R.id.music_panel_animation) {
                listener.onPlayToggleClick(v);
            }
            else if (id == R.id.music_panel_toggle) {
                listener.onPlayToggleClick(v);
            }
            else if (id == R.id.music_panel_menu) {
                listener.onMenuClick(v);
            }
            else if (id == R.id.music_panel_lyric) {
                listener.onLyricClick(v);
            }
            else if (id == R.id.music_panel_added) {
                listener.onAddClick(v);
            }
            else if (id == R.id.music_panel_add_music_text) {
                // Clears the search so the add action starts from an unfiltered list.
                searchEdit.setText(null);
                applySearch();
                listener.onAddClick(v);
            }
            else if (id == R.id.music_panel_search_clean) {
                searchEdit.setText(null);
                applySearch();
            }
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.voice_room_music_layout, this, true);
        rootLayout = (ViewGroup) findViewById(R.id.music_panel_root_layout);
        barLayout = (ViewGroup) findViewById(R.id.music_panel_bar_layout);
        barShadow = findViewById(R.id.music_panel_bar_shadow);

        menuButton = (ImageView) findViewById(R.id.music_panel_menu);
        displayNameView = (TextView) findViewById(R.id.music_panel_display_name);
        discImage = (ImageView) findViewById(R.id.music_panel_animation);
        toggleButton = (ImageView) findViewById(R.id.music_panel_toggle);
        lyricButton = (ImageView) findViewById(R.id.music_panel_lyric);
        volumeButton = (ImageView) findViewById(R.id.music_panel_volume);
        addedLayout = (ViewGroup) findViewById(R.id.music_panel_added_layout);
        // Consumes every touch so touches on the prompt do not reach the views behind it.
        addedLayout.setOnTouchListener(new OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        listView = (ListView) findViewById(R.id.music_panel_list_view);
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick2(parent, view, position, id);
                }
            }
        });
        searchLayout = (ViewGroup) findViewById(R.id.music_panel_search_layout);
        searchEdit = (EditText) findViewById(R.id.music_panel_search_edit);
        searchEdit.addTextChangedListener(searchWatcher);
        searchEdit.setOnKeyListener(new OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the press and the release of Enter reach this listener, and each one runs
                // applySearch and consumes the event.
                boolean ret = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    applySearch();
                    ret = true;
                }
                return ret;
            }
        });
        searchEmptyLayout = findViewById(R.id.music_panel_search_empty_layout);
        searchClearButton = (ImageView) findViewById(R.id.music_panel_search_clean);
        lyricButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        discImage.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        findViewById(R.id.music_panel_added).setOnClickListener(this);
        findViewById(R.id.music_panel_add_music_text).setOnClickListener(this);
        searchClearButton.setOnClickListener(this);
        // One linear turn every 3000 ms, restarting from 0 for up to Integer.MAX_VALUE repeats.
        rotateAnimator = ValueAnimator.ofFloat(0, 360);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(Integer.MAX_VALUE);
        rotateAnimator.setDuration(3000);
        rotateAnimator.addUpdateListener(rotateListener);
        initVolumePopup();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added again on attach, and rotation resumes if music is playing.
        rotateAnimator.removeUpdateListener(rotateListener);
        rotateAnimator.addUpdateListener(rotateListener);
        // The isStarted check keeps a running spin from jumping back to 0 degrees.
        if (getVisibility() == VISIBLE && MusicManager.getInstance().isPlaying() && !rotateAnimator.isStarted()) {
            startAnimation();
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Rotation stops after detach. onAttachedToWindow brings the listener back.
        rotateAnimator.cancel();
        rotateAnimator.removeAllUpdateListeners();
    }

    private void initVolumePopup() {
        volumePopupView = LayoutInflater.from(getContext()).inflate(R.layout.window_music_panel_adjust_volume, null, false);
        volumeSeekBar = (VerticalSeekBar) volumePopupView.findViewById(R.id.music_panel_window_volume_seekbar);
        volumePopup = new PopupWindow(getContext());
        volumePopup.setContentView(volumePopupView);
        // Being focusable and outside-touchable, with a background set, lets an outside touch or
        // the back key dismiss the popup.
        volumePopup.setFocusable(true);
        volumePopup.setOutsideTouchable(true);
        volumePopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        volumePopup.setWidth(getResources().getDimensionPixelSize(R.dimen.music_panel_volume_popup_window_width));
        volumePopup.setHeight(getResources().getDimensionPixelSize(R.dimen.music_panel_volume_popup_window_height));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // fromUser is not checked, so progress set in code is reported as well as drags.
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onVolumeChanged(seekBar, progress, seekBar.getMax());
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    public void setMusicListAdapter(MusicListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setClickEventListener(MusicPanelListener listener) {
        this.listener = listener;
    }

    /**
     * The text is replaced only when it differs or is empty, so repeated track callbacks with the
     * same name leave the view untouched.
     */
    public void setDisplayName(CharSequence name) {
        CharSequence currentName = displayNameView.getText();
        boolean same = true;
        if (TextUtils.isEmpty(currentName)) {
            same = false;
        }
        else {
            same = currentName.equals(name);
        }
        if (!same) {
            displayNameView.setText(name);
            displayNameView.requestFocus();
        }
    }

    public void setVolumeOff(boolean off) {
        if (off) {
            volumeButton.setImageResource(R.drawable.selector_btn_music_panel_volumn_mute);
        }
        else {
            volumeButton.setImageResource(R.drawable.selector_btn_music_panel_volume);
        }
    }

    public void refresh() {
        // Updates layouts only while the list is visible, so it does not reopen a panel that reset
        // has hidden.
        if (isListShowing()) {
            updateEmptyState();
        }
    }

    /**
     * 显示歌曲列表，并按列表数据切换各布局的显示状态
     */
    public void updateEmptyState() {
        // Four outcomes: with items, show search and hide the prompt. With no adapter, show the
        // add prompt. With an adapter reporting an empty search, show search plus the no-result
        // layout. With an empty adapter and no search, show the add prompt.
        rootLayout.setBackgroundColor(getResources().getColor(R.color.new_c11));
        listView.setVisibility(VISIBLE);
        MusicListAdapter adapter = (MusicListAdapter) listView.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 0) {
            addedLayout.setVisibility(GONE);
            searchLayout.setVisibility(VISIBLE);
            searchEmptyLayout.setVisibility(GONE);
        }
        else if (adapter == null) {
            addedLayout.setVisibility(VISIBLE);
            searchLayout.setVisibility(GONE);
            searchEmptyLayout.setVisibility(GONE);
        }
        else if (adapter.isSearchEmpty()) {
            searchLayout.setVisibility(VISIBLE);
            addedLayout.setVisibility(GONE);
            searchEmptyLayout.setVisibility(VISIBLE);
        }
        else {
            addedLayout.setVisibility(VISIBLE);
            searchLayout.setVisibility(GONE);
            searchEmptyLayout.setVisibility(GONE);
        }
    }

    public void reset() {
        // Hides the list and every state layout, then clears the search so the listener is told
        // about an empty query.
        rootLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        listView.setVisibility(GONE);
        addedLayout.setVisibility(GONE);
        searchLayout.setVisibility(GONE);
        searchEmptyLayout.setVisibility(GONE);
        searchEdit.setText(null);
        applySearch();
    }

    public boolean isListShowing() {
        return listView.getVisibility() == VISIBLE;
    }

    @Override public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding stops the spin. Showing again does not restart it here; that waits for the next
        // play-state callback or the next attach.
        if (visibility == GONE || visibility == INVISIBLE) {
            stopAnimation();
        }
    }

    private void applySearch() {
        if (listener != null) {
            // onSearch 返回 false 时隐藏搜索无结果提示
            String content = searchEdit.getText().toString();
            if (listener.onSearch(content) == false) {
                searchEmptyLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Posted so the change runs on the UI thread after work already queued there. A size of zero
     * or less shows the no-result layout.
     */
    public void setEmptyState(final int Size) {
        post(new Runnable() {
            @Override public void run() {
                if (Size <= 0) {
                    searchEmptyLayout.setVisibility(VISIBLE);
                }
                else {
                    searchEmptyLayout.setVisibility(GONE);
                }
            }
        });
    }

    private void startAnimation() {
        // Switches to the playing artwork before the spin starts.
        discImage.setImageResource(R.drawable.bofangzhong);
        rotateAnimator.start();
    }

    private void pauseAnimation() {
        stopAnimation();
    }

    private void stopAnimation() {
        // The rotation is reset to 0 after cancel, so a stopped disc is always drawn upright.
        rotateAnimator.cancel();
        discImage.setRotation(0);
        discImage.setImageResource(R.drawable.zantingzhong);
    }

    public OnPlayerEventListener getPlayerEventListener() {
        return playerListener;
    }


    /**
     * Callbacks the owner implements. onSearch's result controls the no-result layout, and
     * onVolumeChanged receives the bar's maximum so progress can be scaled.
     */
    public interface MusicPanelListener {
        void onPlayToggleClick(View v);

        void onPanelClick(View v);

        void onMenuClick(View v);

        void onLyricClick(View v);

        void onAddClick(View v);

        void onItemClick2(AdapterView<?> parent, View view, int position, long id);

        boolean onSearch(String content);

        void onVolumeChanged(SeekBar seekBar, int progress, int maxProgress);
    }
}
