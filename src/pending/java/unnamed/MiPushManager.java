/*
 * Implements IPushManager by forwarding registration, aliases, topics and notification settings to
 * MiPushClient with the application context. register needs a PushConfig from setConfig with a
 * non-empty app id and key, and the registered flag it sets is what lets unregister act. Most
 * methods catch and print exceptions instead of throwing; subscribeTopics and unsubscribeAll run
 * their SDK calls on the RxJava io scheduler, so they return before that work is done.
 */
package unnamed;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.privetix.skeleton.modules.pushlibrary.IPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

public class MiPushManager implements IPushManager {
    private static final String TAG = "Push-XM";
    private Context context;
    /**
     * Set only by register and cleared only by unregister, so it reflects calls made here rather
     * than the SDK's own state.
     */
    private boolean registered;

    public MiPushManager(Application application) {
        this.context = application;
    }
    private PushConfig config;

    @Override
    public void setConfig(PushOptions config) {
        // Throws ClassCastException for any PushOptions that is not a PushConfig.
        this.config = (PushConfig) config;
    }

    @Override
    public void setAlias(String userId) {
        log("alias = " + userId);
        // Null or empty ids are ignored.
        if (!TextUtils.isEmpty(userId)) {
            MiPushClient.setAlias(context, userId, null);
        }
    }

    @Override
    public void setNotificationType(int style) {
        // Style 0 and any value outside 0 to 3 both pass 4 to the SDK.
        switch (style) {
            case 0:
                MiPushClient.setLocalNotificationType(context, 4);
                break;
            case 1:
                MiPushClient.setLocalNotificationType(context, 2);
                break;
            case 2:
                MiPushClient.setLocalNotificationType(context, 1);
                break;
            case 3:
                MiPushClient.setLocalNotificationType(context, -1);
                break;
            default:
                MiPushClient.setLocalNotificationType(context, 4);
                break;
        }
    }

    @Override
    public boolean isSubscribed(String topic) {
        try {
            List<String> topicList = MiPushClient.getAllTopic(context);
            // A null or empty topic list, or an SDK exception, gives false.
            if (topicList != null && topicList.size() > 0) {
                return topicList.contains(topic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void subscribe(String topic) {
        log("topic = " + topic);
        try {
            if (!TextUtils.isEmpty(topic)) {
                MiPushClient.subscribe(context, topic, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void subscribeTopics(final List<String> topics) {
        // This catch only sees failures while setting up the subscription; an exception inside the
        // emitter body goes to RxJava's global error handler, since subscribe is called without an
        // error consumer.
        try {
            // Topics are subscribed on the Schedulers.io() scheduler, not the caller's thread. Unlike
            // subscribe, empty topic names are not filtered here.
            Observable.create(new ObservableOnSubscribe() {
                @Override
                public void subscribe(ObservableEmitter emitter) throws Exception {
                    if(topics!=null&&topics.size()>0){
                        log("topicList = " + topics.toString());
                        for (String topic : topics) {
                            MiPushClient.subscribe(context, topic, null);
                        }
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unsubscribe(String topic) {
        log("topic = " + topic);
        try {
            if (!TextUtils.isEmpty(topic)) {
                MiPushClient.unsubscribe(context, topic, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unsubscribeTopics(List<String> topicList) {
        try {
            // Unlike unsubscribeAll, this runs on the caller's thread and skips empty names.
            if (topicList != null && topicList.size() > 0) {
                log("topicList = " + topicList.toString());
                for (String topic : topicList) {
                    if (!TextUtils.isEmpty(topic)) {
                        MiPushClient.unsubscribe(context, topic, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unsubscribeAll() {
        try {
            // Reads the current topics on an io thread and unsubscribes each one; the caller gets
            // no signal when it finishes.
            Observable.create(new ObservableOnSubscribe() {
                @Override
                public void subscribe(ObservableEmitter emitter) throws Exception {
                    List<String> topics = MiPushClient.getAllTopic(context);
                    if (topics != null && topics.size() > 0) {
                        for (String topic : topics) {
                            MiPushClient.unsubscribe(context, topic, null);
                        }
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearAliases() {
        // Unsets each non-empty alias in turn, logging the SDK's alias list before and after.
        log("clear Before Alias = "+MiPushClient.getAllAlias(context).toString());
        List<String> list = MiPushClient.getAllAlias(context);
        if (list != null && list.size() > 0) {
            for (String userSn : list) {
                if (!TextUtils.isEmpty(userSn)) {
                    MiPushClient.unsetAlias(context, userSn, null);
                }
            }
        }
        log("clear After Alias = "+MiPushClient.getAllAlias(context).toString());
    }

    private void unsubscribeExcept(List<String> list) {
        List<String> topics = MiPushClient.getAllTopic(context);
        if (topics != null && topics.size() > 0) {
            for (String topic : topics) {
                // A null list unsubscribes nothing; otherwise every current topic missing from it
                // is unsubscribed, logging the kept list once per removal.
                if (list != null && !list.contains(topic)) {
                    log("topicList = " + list.toString());
                    MiPushClient.unsubscribe(context, topic, null);
                }
            }
        }
    }

    @Override
    public Flowable<List<String>> getAliases() {
        // Emits one snapshot taken at call time; later alias changes are not reflected.
        List<String> alias = MiPushClient.getAllAlias(context);
        log("alias = "+alias.toString());
        return Flowable.just(alias);
    }

    @Override
    public void unsetAlias(String userId) {
        log("alias = " + userId);
        if (!TextUtils.isEmpty(userId)) {
            MiPushClient.unsetAlias(context, userId,null);
        }
    }

    @Override
    public void unregister() {
        try {
            // Does nothing unless register set the flag; the flag is cleared before the SDK call,
            // so a failing unregisterPush still leaves it false.
            if (registered) {
                registered = false;
                MiPushClient.unregisterPush(context);
            log("alias = "+MiPushClient.getAllAlias(context).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void register() {
        try {
            if (config != null) {
                if (!TextUtils.isEmpty(config.getAppId()) && !TextUtils.isEmpty(config.getAppKey())) {
                    log("appId = "+config.getAppId());
                    // The flag is set before registerPush, so it stays true even if that call
                    // throws.
                    registered = true;
                    MiPushClient.registerPush(context,config.getAppId(), config.getAppKey());
                    log("alias = "+MiPushClient.getAllAlias(context).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<String> getAllTopics() {
        try {
            return MiPushClient.getAllTopic(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; otherwise whatever the SDK returned, null included, is
        // passed through.
        return new ArrayList<String>();
    }

    @Override
    public void clearNotification(int id) {
        MiPushClient.clearNotification(context, id);
    }

    private void log(String message) {
        Throwable ex = new Throwable();
        StackTraceElement[] elements = ex.fillInStackTrace().getStackTrace();
        // Index 0 is log itself, so index 1 names the caller; from the emitter body in
        // subscribeTopics that name is subscribe, not subscribeTopics.
        String methodName = elements[1].getMethodName();
        LogHelper.debug(TAG, methodName + " -> " + message);
    }


}
