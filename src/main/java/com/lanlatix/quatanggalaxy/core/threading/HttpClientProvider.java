/*
 * Supplies an rx Scheduler, handed with the executor into each task.
 */
package com.lanlatix.quatanggalaxy.core.threading;

import rx.Scheduler;

public interface HttpClientProvider {
    Scheduler getHttpClient();
}
