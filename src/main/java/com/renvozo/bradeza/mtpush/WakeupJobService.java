/*
 * Runs the push wake-up work when the system starts a scheduled job. It initializes MTPushManager
 * with the application context and calls WakeupService.goMTPush, using a source tag built from the
 * job id.
 */
package com.renvozo.bradeza.mtpush;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

import com.renvozo.bradeza.mtpush.sdk.MTPushManager;

import app.push.core.PushCoreHelper;
import app.util.StringHelper;

@TargetApi(21)
public class WakeupJobService extends JobService {
    public static final int UNUSED_FLAGS = 0;

    public WakeupJobService() {
        super();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        MTPushManager.getInstance().initContext(getApplicationContext());
        final String jName = StringHelper.newBuilderFromString("mtpush.jobService_").append(jobParameters.getJobId()).toString();
        WakeupService.goMTPush(getApplicationContext(), jName);
        // Returning false tells the system that no work is still running for this job, because
        // goMTPush has already returned by this point.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        PushCoreHelper.getLogger().debug(StringHelper.newBuilderFromString("mtpush.jobService onStopJob() jobId=").append(jobParameters.getJobId()).toString());
        // Returning false asks the system not to reschedule the stopped job.
        return false;
    }
}
