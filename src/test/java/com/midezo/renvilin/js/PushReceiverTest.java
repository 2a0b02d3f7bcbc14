package com.midezo.renvilin.js;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.privetix.skeleton.modules.im.entity.SystemMessageEntity;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import unnamed.SystemMessageCache;

/**
 * Job 29: a push that arrives shows its notification (the push SDK draws it) and is handed by the
 * push SDK to the app's receiver, which records it as an arrived system message; only a new-order push keeps its notify id (the ids of the
 * notifications to clear once the order is seen).
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void arrivedPushIsRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MiPushClient.receive(app, "{\"title\":\"新订单\",\"desc\":\"有新的订单\",\"notify_id\":7,"
                + "\"payload\":{\"action\":14,\"data\":\"{}\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("新订单", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("有新的订单", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(Collections.singletonList(7), SystemMessageCache.getNotifyIds(app, 14));
        assertEquals(Collections.singletonList(new SystemMessageEntity("7", 1, 2)),
                SystemMessageCache.getSystemMessages(app));

        // a chat push (as PushParamsBuilder makes one) is recorded, its id is not kept
        MiPushClient.receive(app, "{\"title\":\"Lin\",\"desc\":\"你好\",\"notify_id\":8,"
                + "\"payload\":{\"action\":5,\"data\":\"{\\\"bid\\\":\\\"10000000008\\\"}\",\"msgType\":1}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(7), SystemMessageCache.getNotifyIds(app, 14));
        assertEquals(Arrays.asList(new SystemMessageEntity("7", 1, 2), new SystemMessageEntity("8", 1, 2)),
                SystemMessageCache.getSystemMessages(app));
    }
}
