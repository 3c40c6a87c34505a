package com.lanlatix.quatanggalaxy.core.task;

import com.lanlatix.quatanggalaxy.core.threading.HttpClientProvider;
import com.lanlatix.quatanggalaxy.core.threading.TaskExecutor;

/**
 * Base class of the interactors.
 * It utilizes a TaskExecutor and an HttpClientProvider to run the call built for a request.
 */
public abstract class BaseInteractor {

    /**
     * Carries no data. Each interactor decides what an EmptyRequest means.
     */
    public static class EmptyRequest extends Request {
    }

    private final TaskExecutor source;

    private final HttpClientProvider sink;

    // this method must be overridden by child classes
    protected abstract rx.Observable buildCall(Request request, rx.Subscriber callback);

    // base constructor for interactors
    protected BaseInteractor(TaskExecutor source, HttpClientProvider sink) {
        // Runs on every interactor construction, before the fields are assigned.
        rx.subscriptions.Subscriptions.empty();
        this.source = source;
        this.sink = sink;
    }

    // the default request execution method
    public void execute(Request request, rx.Subscriber callback) {
        // buildCall must not return null here, or this chain throws NullPointerException. A null
        // source or sink does not fail; a default from RxJava is used instead.
        buildCall(request, callback)
                .subscribeOn(source == null ? rx.schedulers.Schedulers.io() : rx.schedulers.Schedulers.from(source))
                .observeOn(sink == null ? rx.android.schedulers.AndroidSchedulers.mainThread() : sink.getHttpClient())
                .subscribe(callback);
    }

}
