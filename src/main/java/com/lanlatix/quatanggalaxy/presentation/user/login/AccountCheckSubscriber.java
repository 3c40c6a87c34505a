/*
 * A package-private RequestObserver fixed to Boolean results; it adds no behaviour of its own.
 */
package com.lanlatix.quatanggalaxy.presentation.user.login;

import com.lanlatix.quatanggalaxy.core.task.RequestObserver;

class AccountCheckSubscriber extends RequestObserver<Boolean> {
}
