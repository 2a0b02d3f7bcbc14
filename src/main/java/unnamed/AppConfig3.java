/*
 * Holds app-wide feature switches and numeric settings fetched from two remote endpoints and
 * exposes them through SettingsProvider getters. reset fills most fields from the common
 * app-config response, while setOnChangeListener fills buffTime and buffMessage and then calls
 * back to show or hide. Until a response arrives each getter returns the Java default for its
 * field. getInstance gives the shared object, built with the context from SkeletonDI; the public
 * constructor makes a separate object that getInstance never returns.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class AppConfig3 implements SettingsProvider {
    /**
     * Scanned only by isLocked, and only while appStoreCheck is true.
     */
    private static final String[] CHANNELS = new String[]{"goapk", "oppo", "vivo"};
    /**
     * volatile so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private static volatile AppConfig3 instance;
    private boolean appStoreCheck;
    /**
     * Written only by setOverride and read back by isEnabledForAll.
     */
    private boolean overrideFlag = false;
    private boolean koPlugin;
    private boolean highVideoQuality;
    private boolean videoShareRedPacket;
    private boolean videoShareRedPacketRecord;
    private boolean showFlower;
    private int nicknameLimit;
    private int heartbeatLoop;
    private int messageLoop;
    private int buffStatus;
    private String reportWriting;
    private boolean buffTime = false;
    private String buffMessage;
    private Context context;

    public AppConfig3(Context context) {
        this.context = context;
    }

    private AppConfig3() {
        this.context = SkeletonDI.getInstance().getContext();
    }

    /**
     * Double-checked locking: the unlocked check skips synchronisation once the object exists, and
     * the second check inside the lock stops two first callers from each building one.
     */
    public static AppConfig3 getInstance() {
        if (instance == null) {
            synchronized (AppConfig3.class) {
                if (instance == null) {
                    instance = new AppConfig3();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the app config asynchronously; fields change only inside the callbacks, so getters
     * called right after reset still return the old values.
     */
    @Override
    public void reset() {
        String url = "https://m.sample-app.example/mobile/apps/apps.php?module=common&func=app";
        NetClient.get(url, new TextResponseHandler() {
            @Override
            public void onFailure(int errorCode, String message) {
                // A network failure turns on appStoreCheck and leaves every other field as it was.
                AppConfig3.this.appStoreCheck = true;
            }

            @Override
            public void onResponse(String response) {
                try {
                    Logger2.logCallerMessage(response);
                    JSONObject json = new JSONObject(response);
                    // A missing code reads as -1, so anything but an explicit 0 leaves all fields
                    // untouched.
                    int code = json.optInt("code", -1);
                    if (code == 0) {
                        // Throws when data is absent; the catch below swallows it before any field
                        // is written.
                        JSONObject appObj = json.getJSONObject("data");
                        // Each switch is true only for exactly 1, for example appStoreCheck 2 or a
                        // missing key gives false.
                        AppConfig3.this.appStoreCheck = appObj.optInt("appStoreCheck", 0) == 1;
                        AppConfig3.this.koPlugin = appObj.optInt("KOPlugin", 0) == 1;
                        AppConfig3.this.highVideoQuality = appObj.optInt("highVideoQuality", 0) == 1;
                        AppConfig3.this.videoShareRedPacket = appObj.optInt("VideoShareRedPacket", 0) == 1;
                        AppConfig3.this.videoShareRedPacketRecord = appObj.optInt("VideoShareRedPacketRecord", 0) == 1;
                        AppConfig3.this.showFlower = appObj.optInt("showFlower", 0) == 1;
                        AppConfig3.this.nicknameLimit = appObj.optInt("nicknameLimit", 0);
                        // No default is given, so a missing or non-numeric heartbeatLoop or
                        // messageLoop becomes 0.
                        AppConfig3.this.heartbeatLoop = appObj.optInt("heartbeatLoop");
                        AppConfig3.this.messageLoop = appObj.optInt("messageLoop");
                        // isAutoPlay is true only when this is 1.
                        AppConfig3.this.buffStatus = appObj.optInt("buffStatus", 0);
                        AppConfig3.this.reportWriting = appObj.optString("reportWriting");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Asks the isBuffTime endpoint and records the answer in buffTime and buffMessage before
     * calling back.
     */
    @Override
    public void setOnChangeListener(final VisibilityCallback callback) {
        String url = "https://recommend-ticket.sample-app.example/summerStar/isBuffTime";
        NetClient.get(url, new TextResponseHandler() {
            @Override
            public void onFailure(int errorCode, String message) {
                // On network failure buffTime is cleared and onHide is the only callback made.
                AppConfig3.this.buffTime = false;
                callback.onHide();
            }

            @Override
            public void onResponse(String response) {
                try {
                    Logger2.logCallerMessage(response);
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("code", -1);
                    if (code == 0) {
                        // The result is unused; the call only makes a response without a data
                        // object throw, which the catch turns into buffTime false.
                        json.getJSONObject("data");
                        AppConfig3.this.buffTime = true;
                        // buffMessage is written only here, so after a later non-zero code it
                        // keeps the previous message.
                        AppConfig3.this.buffMessage = json.optString("msg");
                    } else {
                        AppConfig3.this.buffTime = false;
                    }
                } catch (Exception e) {
                    AppConfig3.this.buffTime = false;
                    e.printStackTrace();
                }
                // Reached after every response, parsed or not, so onShow also fires when buffTime
                // ended up false.
                callback.onShow();
            }
        });
    }

    @Override
    public boolean isAutoPlay() {
        return this.buffStatus == 1;
    }

    @Override
    public boolean isMuted() {
        return this.koPlugin;
    }

    @Override
    public boolean isLooping() {
        Logger2.logCallerFlag(this.highVideoQuality);
        return this.highVideoQuality;
    }

    @Override
    public void setAutoPlay(boolean videoShareRedPacket) {
        // Logs the value held before the update, not the new argument.
        Logger2.logCallerFlag(this.videoShareRedPacket);
        if (videoShareRedPacket) {
            this.videoShareRedPacket = true;
        } else {
            this.videoShareRedPacket = false;
        }
    }

    @Override
    public int getPriority() {
        return this.nicknameLimit;
    }

    @Override
    public boolean isFullscreen() {
        return this.videoShareRedPacketRecord;
    }

    /**
     * With appStoreCheck false the loop is skipped and the result is false.
     */
    @Override
    public boolean isLocked() {
        if (this.appStoreCheck) {
            for (String channel : CHANNELS) {
                if ("".equals(channel)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean isHidden() {
        return this.videoShareRedPacket;
    }

    @Override
    public boolean isSilent() {
        return this.showFlower;
    }

    @Override
    public boolean isOffline() {
        return this.buffTime;
    }

    @Override
    public String getSource() {
        return this.buffMessage;
    }

    @Override
    public boolean isEnabledForAll() {
        return this.overrideFlag;
    }

    public void setOverride(boolean videoShareRedPacketRecord) {
        this.overrideFlag = videoShareRedPacketRecord;
    }

    @Override
    public String getLabel() {
        return this.reportWriting;
    }

    @Override
    public int getWidth() {
        return this.heartbeatLoop;
    }

    @Override
    public int getHeight() {
        return this.messageLoop;
    }
}
