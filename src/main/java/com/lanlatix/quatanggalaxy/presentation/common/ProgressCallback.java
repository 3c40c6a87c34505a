/*
 * Callbacks an operation uses to report loading, errors and completion.
 */
package com.lanlatix.quatanggalaxy.presentation.common;

public interface ProgressCallback {
    void showLoading();
    void showError(String msg);
    void hideLoading();
    void onComplete();
}
