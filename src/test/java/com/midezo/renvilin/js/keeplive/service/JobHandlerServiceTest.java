package com.midezo.renvilin.js.keeplive.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/**
 * Job 30: the keep-alive service schedules its next run through JobScheduler when started, and
 * each run schedules the one after it, 30 s later.
 */
@RunWith(RobolectricTestRunner.class)
public class JobHandlerServiceTest {

    @Test
    public void startSchedulesNextJobAndEachRunReschedules() {
        ServiceController<JobHandlerService> controller = Robolectric.buildService(JobHandlerService.class, new Intent());
        JobHandlerService service = controller.create().startCommand(0, 1).get();

        JobScheduler scheduler = (JobScheduler) service.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> pending = scheduler.getAllPendingJobs();
        assertEquals(1, pending.size());
        JobInfo first = pending.get(0);
        assertEquals(JobHandlerService.class.getName(), first.getService().getClassName());
        assertEquals(30_000L, first.getMinLatencyMillis());

        service.onStartJob(null);

        pending = scheduler.getAllPendingJobs();
        assertEquals(1, pending.size());
        assertNotEquals(first.getId(), pending.get(0).getId());
    }
}
