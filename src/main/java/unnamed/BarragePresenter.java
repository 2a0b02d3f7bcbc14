/*
 * Ties the player host, the danmaku controller and the input dialog together. init must run first:
 * it stores the host and views, builds the controller with this object as its cache stuffer and
 * lifecycle listener, and routes the dialog's send to trySendMessage. A send passes a chain of
 * checks, is posted to the server, and on success is drawn locally, recorded for the repeat check,
 * and the dialog is closed. A cached track state of 1 (hidden) or 2 (shown) is toggled by
 * onTrackClick and applied on each onProgress call.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privetix.danmaku.R;
import com.privetix.skeleton.modules.danmaku.Danmaku;
import com.privetix.skeleton.modules.danmaku.entity.DanmakuEntity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class BarragePresenter implements DanmakuController, DanmakuViewCallback, DanmakuLifecycle {

    /**
     * The minimum gap in milliseconds between two sends that pass all checks.
     */
    private static final long SEND_INTERVAL_MS = 3000;
    private DanmakuHost host;
    private Context context;
    private ViewGroup container;
    private CacheManager prefs;
    private IDanmakuController danmakuController;
    private String videoCid = "";
    private BarrageDialog inputDialog;
    /**
     * Holds the texts of successful sends, used to reject repeats until clearSentMessages runs.
     */
    private List<CharSequence> sentMessages = new ArrayList<>();
    /**
     * Updated only after every check passes, before the request goes out, so a failed request
     * still starts the 3 s wait.
     */
    private long lastSendTime;

    @Override
    public void init(ViewGroup videoParent, ViewGroup inputRoot, ViewGroup danmakuContainer, DanmakuHost host) {
        this.container = danmakuContainer;
        this.context = inputRoot.getContext();
        this.host = host;
        prefs = SkeletonDI.getInstance().getCacheManager();
        initDanmakuController();
        inputDialog = new BarrageDialog();
        inputDialog.setSendListener(text -> trySendMessage(text));
    }


    @Override
    public void onProgress(int position) {
        // The position is treated as available height, minus a 5 dp margin. In state 2 the line
        // count is half of that divided by 19 dp. At density 3, a position of 615 becomes 600, and
        // 600 / 2 / 57 gives 5 lines. A state other than 1 or 2 changes nothing.
        position = position - DensityUtils.dip2px(context, 5.0F);
        int state = getBarrageTrackState(host.isBarrageVisible());
        switch (state) {
            case 1:
                danmakuController.hide();
                break;
            case 2:
                danmakuController.setMaxLinesCount(position / 2 / DensityUtils.dip2px(context, 19.0F));
                danmakuController.show();
                break;
        }

    }


    @Override
    public void pause() {
        danmakuController.pause();
    }

    @Override
    public void release() {
        danmakuController.release();
    }

    @Override
    public void destroy() {
        // Releases the controller while the context is still set, then drops the references. The
        // presenter should not be used afterwards.
        release();
        this.context = null;
        this.container = null;
    }


    @Override
    public IDanmakuController getDanmakuController() {
        return danmakuController;
    }


    private void initDanmakuController() {
        // Max lines starts at 0 and is set by onProgress. Duplicate filtering is on, and the gift
        // adapter renders the items.
        danmakuController = new DanmakuController2.Builder(context)
                .setContainer(container)
                .setOutline(false)
                .setDuplicateFilter(true)
                .setScrollMode(-1, 5.0F)
                .setMaxLines(0)
                .setTextScale(1.0f)
                .setCacheStuffer((DanmakuViewCallback) this)
                .setDanmakuListener((DanmakuLifecycle) this)
                .setDisplayer(new GiftDanmakuAdapter(context))
                .build();
    }


    @Override
    public void setVideoCid(String videoCid) {
        this.videoCid = videoCid;
    }

    /**
     * The checks run in order, and the first failure returns with a tip, or silently for a repeat.
     * Rate example: with the last send at 10000 and now at 12500, the gap of 2500 is under 3000,
     * so the send is rejected and the time is not updated.
     */
    private void trySendMessage(String text) {
        if (!SkeletonDI.getInstance().getUserInfo().isLoggedIn()) {
            host.requireLogin();
            return;
        }
        if (!SkeletonDI.getInstance().getUserInfo().isPhoneBound()) {
            showBindPhoneDialog();
            return;
        }
        if (TextUtils.isEmpty(text)) {
            host.showTip("请输入弹幕内容！");
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSendTime < SEND_INTERVAL_MS) {
            host.showTip("手速惊人呐！休息3s再来吧～");
            return;
        }
        // An already sent text is silently ignored unless the host allows repeats
        if (!host.isRepeatAllowed() && sentMessages.contains(text)) {
            return;
        }
        if (host.isAdShowing() || !host.isPlaying() || host.getPlayPosition() <= 0) {
            host.showTip("视频播放中才可以发哦～");
            return;
        }
        if (!danmakuController.isShown()) {
            host.showTip("弹幕准备中～");
            return;
        }
        lastSendTime = currentTime;

        // These are the same cache keys and defaults as the dialog's style icon.
        String textSizeString = prefs.getString("barrage_get_text_size_key", "middle");
        String textColorString = prefs.getString("barrage_get_text_color", "ffffff");
        DanmakuEntity danmakuEntity = new DanmakuEntity();
        danmakuEntity.setCid(videoCid);
        danmakuEntity.setBid(SkeletonDI.getInstance().getUserInfo().getUid());
        danmakuEntity.setFontSize(new DanmakuEntity.FontSize(textSizeString));
        danmakuEntity.setMessage(text);
        danmakuEntity.setPlayTime(host.getPlayPosition());
        danmakuEntity.setColor(textColorString);
        postDanmaku(danmakuEntity);
    }

    public void postDanmaku(DanmakuEntity danmakuEntity) {
        String json = SkeletonDI.getInstance().getJsonParser().toJson(danmakuEntity);
        String url = String.format("http://www.video-portal.example/mobile/apps/apps.php?module=danMu&func=SendDanMuRenvilin&metadata=%1$s", Uri.encode(json));
        RequestParams params = NetClient.getCommonParams();
        String uid = SkeletonDI.getInstance().getUserInfo().getUid();
        long now = System.currentTimeMillis();
        params.put("ts", now);
        // The token is the MD5 of the user id followed by the same timestamp sent as ts. For
        // example, uid "42" with ts 1000 hashes "421000".
        params.put("token", Md5Utils.md5(uid + now));
        NetClient.get(url, params, new TextResponseHandler() {
            @Override
            public void onResponse(String result) {
                SkeletonDI.getInstance().getJsonParser().parse(result, new ParseCallback<BaseEntity<DanmakuEntity>>() {
                    @Override
                    public void onSuccess(BaseEntity<DanmakuEntity> data) {
                        // On code 0, the server's font size replaces the local one and the play
                        // time is reset to the controller's current position, so the item appears
                        // immediately. It is then drawn in a fixed highlight color with type 1,
                        // the dialog is closed, and the text is recorded, which also clears the
                        // input.
                        if (data.code == 0) {
                            danmakuEntity.setFontSize(data.data.getFontSize());
                            danmakuEntity.setPlayTime(danmakuController.getCurrentPosition());
                            Danmaku danmaku = toDanmaku(danmakuEntity);
                            danmaku.textColor = Color.parseColor("#FFFE00");
                            danmaku.type = 1;
                            danmakuController.addDanmaku(danmaku);
                            hideInputDialog();
                            recordSentDanmaku(danmaku);
                        } else {
                            host.showTip(data.msg);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        host.showTip("弹幕发送失败!");
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String error) {
                host.showTip("弹幕发送失败!");
            }
        });
    }


    @Override
    public Danmaku toDanmaku(DanmakuEntity danmakuEntity) {
        return new Danmaku.Builder().setText(danmakuEntity.getMessage())
                .setTextSize(DensityUtils.dip2px(SkeletonDI.getInstance().getContext(), danmakuEntity.getFontSize().getHalf() / 2))
                .setTextColor(Color.parseColor("#" + danmakuEntity.getColor()))
                .setShadowColor(SkeletonDI.getInstance().getContext().getResources().getColor(R.color.danmaku_shadow))
                .setTime(danmakuEntity.getPlayTime())
                .setStrokeWidth(DensityUtils.dip2px(SkeletonDI.getInstance().getContext(), 4.0F))
                .build();
    }

    private void showBindPhoneDialog() {
        ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder()
                .setMessage("当前账号尚未绑定手机号,\n无法发射弹幕╮(╯▽╰)╭").setNegativeText("偏不绑定").setPositiveText("确定");
        // Confirming hands over to the host's phone-binding flow.
        SkeletonDI.getInstance().getDialogManager().show(context, confirmDialogBuilder)
                .setOnConfirmClickListener((View.OnClickListener) view -> host.onBindPhoneClick());

    }

    @Override
    public void onTrackClick(View v, int type) {
        if (!(v instanceof ImageView)) {
            return;
        }
        ImageView trackIcon = (ImageView) v;
        // Cycles the stored state 2 to 1 to 2. With nothing stored, the default 2 becomes 3, which
        // wraps to 1 (hidden). The new value is saved before the icon and the host are updated.
        int state = SkeletonDI.getInstance().getCacheManager().getInteger("sp_show_barrage_track", 2);
        state++;
        if (state > 2) {
            state = 1;
        }
        SkeletonDI.getInstance().getCacheManager().put("sp_show_barrage_track", state);

        // Type 1 uses the gold player icons, and any other type uses the detail-page icons.
        if (type == 1) {
            switch (state) {
                case 1:
                    host.showTip("关闭弹幕");
                    trackIcon.setImageResource(R.drawable.video_player_show_barrage_close_gold);
                    break;
                case 2:
                    host.showTip("显示弹幕");
                    trackIcon.setImageResource(R.drawable.video_player_show_barrage_all_gold);
                    break;
            }
        } else {
            switch (state) {
                case 1:
                    host.showTip("关闭弹幕");
                    trackIcon.setImageResource(R.drawable.ic_video_detail_barrage_closed);
                    break;
                case 2:
                    host.showTip("显示弹幕");
                    trackIcon.setImageResource(R.drawable.ic_video_detail_barrage_open);
                    break;
            }
        }
        host.onTrackChanged(state);

    }

    @Override
    public void bindTrackIcon(View trackIcon, int type) {
        // Shows the stored state without changing it. A value other than 1 or 2 leaves the icon as
        // it is.
        if (!(trackIcon instanceof ImageView)) {
            return;
        }
        ImageView icon = (ImageView) trackIcon;
        int state = SkeletonDI.getInstance().getCacheManager().getInteger("sp_show_barrage_track", 2);
        switch (state) {
            case 1:
                icon.setImageResource(type == 1 ? R.drawable.video_player_show_barrage_close_gold : R.drawable.ic_video_detail_barrage_closed);
                break;
            case 2:
                icon.setImageResource(type == 1 ? R.drawable.video_player_show_barrage_all_gold : R.drawable.ic_video_detail_barrage_open);
                break;
        }

    }

    @Override
    public int getTrackState() {
        return SkeletonDI.getInstance().getCacheManager().getInteger("sp_show_barrage_track", 2);
    }

    /**
     * Returns the same cached state as getTrackState, defaulting to 2.
     */
    public int getBarrageTrackState(boolean isAdShow) {
        return SkeletonDI.getInstance().getCacheManager().getInteger("sp_show_barrage_track", 2);
    }

    @Override
    public void hideInputDialog() {
        inputDialog.dismiss();
    }

    @Override
    public void showInputDialog() {
        // The context from init must be a FragmentActivity.
        inputDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");
    }

    @Override
    public void clearSentMessages() {
        sentMessages.clear();
    }

    /**
     * Records the text for the repeat check and empties the dialog input.
     */
    public void recordSentDanmaku(Danmaku danmaku) {
        sentMessages.add(danmaku.text);
        inputDialog.clearInput();
    }

    /**
     * Start, pause and stop are forwarded to the host. End and update are ignored.
     */
    @Override
    public void onDanmakuStart() {
        host.onDanmakuStart();
    }

    @Override
    public void onDanmakuEnd() {

    }

    @Override
    public void onDanmakuUpdate(DanmakuItem task) {

    }

    @Override
    public void onDanmakuPause() {
        host.onDanmakuPause();
    }

    @Override
    public void onDanmakuStop() {
        host.onDanmakuStop();
    }

}
