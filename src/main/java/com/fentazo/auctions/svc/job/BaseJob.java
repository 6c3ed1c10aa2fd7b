package com.fentazo.auctions.svc.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

/**
 * Base of the app's background jobs: each runs one server call and reports it through EventBus
 * events; subclasses post their error event in shouldReRunOnThrowable and are not retried.
 */
public abstract class BaseJob extends Job {

    protected BaseJob(Params params) {
        super(params);
    }
}
