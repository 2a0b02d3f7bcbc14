package com.midezo.renvilin.js.keeplive.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import unnamed.AppComponent;
import unnamed.ComponentHolder;

/**
 * Job 30: the app's start starts the keep-alive service, which schedules its next run through
 * JobScheduler, 30 s later; each run schedules the one after it, and sets the app up again when
 * its main process is gone (nothing while it runs).
 */
@RunWith(RobolectricTestRunner.class)
public class JobHandlerServiceTest {

    @Test
    public void startSchedulesNextJobAndEachRunReschedules() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(JobHandlerService.class.getName(), started.getComponent().getClassName());
        JobHandlerService service = Robolectric.buildService(JobHandlerService.class, started).create().startCommand(0, 1).get();

        JobScheduler scheduler = (JobScheduler) service.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> pending = scheduler.getAllPendingJobs();
        assertEquals(1, pending.size());
        JobInfo first = pending.get(0);
        assertEquals(JobHandlerService.class.getName(), first.getService().getClassName());
        assertEquals(30_000L, first.getMinLatencyMillis());

        AppComponent component = ComponentHolder.getInstance().getComponent();
        service.onStartJob(null);

        pending = scheduler.getAllPendingJobs();
        assertEquals(1, pending.size());
        assertNotEquals(first.getId(), pending.get(0).getId());
        assertSame(component, ComponentHolder.getInstance().getComponent());

        // only the keep-alive process is left: the run sets the app up again
        ActivityManager.RunningAppProcessInfo keepAlive = new ActivityManager.RunningAppProcessInfo();
        keepAlive.processName = app.getPackageName() + ":kpcoreservice";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(keepAlive));
        service.onStartJob(null);
        assertNotSame(component, ComponentHolder.getInstance().getComponent());
    }
}
