/*
 * A result callback with an error path that carries a code and a cause. The success value is a
 * boxed Integer.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

public interface DealDetailResultListener {
    void onError(int errorCode, Throwable e);

    void onResult(Integer alreadyInfo);
}
