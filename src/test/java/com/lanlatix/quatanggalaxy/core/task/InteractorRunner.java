package com.lanlatix.quatanggalaxy.core.task;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanlatix.quatanggalaxy.core.threading.HttpClientProvider;
import com.lanlatix.quatanggalaxy.core.threading.TaskExecutor;

import java.util.concurrent.atomic.AtomicReference;

import rx.schedulers.Schedulers;

/**
 * Test helper: one request run through an interactor until its observer hears an item or an
 * error. The replacement server is the job tests' (their base class starts it once per JVM).
 */
public final class InteractorRunner {

    private InteractorRunner() {
    }

    /**
     * Both threads of the interactor are the caller's; Volley answers on the main looper, which
     * is idled until the result comes. Returns the item, the error, or null after 10 s.
     */
    public static Object run(BaseInteractor interactor, Request request) {
        AtomicReference<Object> result = new AtomicReference<>();
        interactor.execute(request, new RequestObserver<Object>() {
            @Override
            public void onNext(Object item) {
                result.set(item == null ? "null" : item);
            }

            @Override
            public void onError(Throwable e) {
                result.set(e);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return result.get();
    }

    public static TaskExecutor callerThread() {
        return Runnable::run;
    }

    public static HttpClientProvider callerScheduler() {
        return Schedulers::immediate;
    }
}
