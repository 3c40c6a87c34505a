package com.lanlatix.quatanggalaxy.core.task;

/**
 * The data object passed to an interactor.
 */
public abstract class Request {
}
