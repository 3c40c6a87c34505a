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
    protected abstract h.c_2 buildCall(Request request, h.i callback);

    // base constructor for interactors
    protected BaseInteractor(TaskExecutor source, HttpClientProvider sink) {
        // Runs on every interactor construction, before the fields are assigned.
        h.r.c_2.a();
        this.source = source;
        this.sink = sink;
    }

    // the default request execution method
    public void execute(Request request, h.i callback) {
        // buildCall must not return null here, or this chain throws NullPointerException. A null
        // source or sink does not fail; a default from the h packages is used instead.
        buildCall(request, callback)
                .b(source == null ? h.q.a_2.e() : h.q.a_2.a(source))
                .a(sink == null ? h.k.b.a_2.b() : sink.getHttpClient())
                .a(callback);
    }

}
