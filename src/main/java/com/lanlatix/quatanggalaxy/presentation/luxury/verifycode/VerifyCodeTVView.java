/*
 * Callbacks the verify presenter uses to report a result or error text.
 */
package com.lanlatix.quatanggalaxy.presentation.luxury.verifycode;

public interface VerifyCodeTVView {
    void onVerifyResult(boolean isSuccessful);
    void onVerifyError(String errortext);
}
