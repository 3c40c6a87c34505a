/*
 * Marker type over Executor that adds no methods, passed into each task.
 */
package com.lanlatix.quatanggalaxy.core.threading;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
