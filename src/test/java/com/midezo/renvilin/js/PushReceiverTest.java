package com.midezo.renvilin.js;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.privetix.skeleton.modules.im.entity.SystemMessageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import unnamed.SystemMessageCache;

/**
 * Job 29: a push that arrives is dispatched by the app's receiver, which keeps its notify id and
 * records it as an arrived system message.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void arrivedPushIsRecorded() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.midezo.renvilin.push_message_arrived_action")
                .setPackage(app.getPackageName())
                .putExtra("action", 14)
                .putExtra("data", "{}")
                .putExtra("notifyId", 7);
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(7), SystemMessageCache.getNotifyIds(app, 14));
        assertEquals(Collections.singletonList(new SystemMessageEntity("7", 1, 2)),
                SystemMessageCache.getSystemMessages(app));
    }
}
