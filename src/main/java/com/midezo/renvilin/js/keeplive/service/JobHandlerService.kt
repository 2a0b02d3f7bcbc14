package com.midezo.renvilin.js.keeplive.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.Log
import unnamed.KpCoreGuard

@RequiresApi(21)
class JobHandlerService : JobService() {

    var jobId = 0
    var scheduler : JobScheduler? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        scheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        scheduleJob(buildJobInfo())
        return START_STICKY
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        return false;
    }

    override fun onStartJob(params: JobParameters?): Boolean {

        // The next job is scheduled before this one finishes, chaining runs about 30 s apart.
        scheduleJob(buildJobInfo())

        KpCoreGuard.initOnStart(this.application)

        // The work is synchronous, so the job is finished here without asking for a retry.
        jobFinished(params, false);
        return false;
    }

    private fun scheduleJob(jobInfo: JobInfo?) {

        if (jobInfo == null || scheduler == null) {
            return
        }

        // Each build uses a new id, so cancelling first leaves only one pending job.
        scheduler?.cancelAll()
        val result = scheduler?.schedule(jobInfo) ?: -1

        if (result < 0) {
            Log.d(JobHandlerService::class.java.name, "调度任务失败")
        }
    }

    private fun buildJobInfo() : JobInfo? {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null
        }

        // Wraps the id to 0 before jobId++ could overflow.
        if (jobId >= Int.MAX_VALUE) {
            jobId = 0
        }

        val builder = JobInfo.Builder(jobId++, ComponentName(this.packageName, JobHandlerService::class.java.name))

        // From Android N, periodic jobs cannot run more often than every 15 minutes. Instead, a
        // one-shot job with a 30 s latency and deadline is used and rescheduled on each run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMinimumLatency(30L * 1000L)
            builder.setOverrideDeadline(30L * 1000L)
            builder.setMinimumLatency(30L * 1000L)
            builder.setBackoffCriteria(30L * 1000L, JobInfo.BACKOFF_POLICY_LINEAR)
        } else {
            builder.setPeriodic(30L * 1000L)
        }

        builder.setRequiresCharging(false)
        builder.setRequiresDeviceIdle(false)
        builder.setPersisted(true)

        return builder.build()
    }
}
