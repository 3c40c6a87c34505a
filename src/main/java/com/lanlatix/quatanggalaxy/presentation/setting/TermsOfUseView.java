/*
 * Callbacks a terms screen implements to receive loaded text or an error.
 */
package com.lanlatix.quatanggalaxy.presentation.setting;

public interface TermsOfUseView {
    void showTermsOfUse(String termsOfUse);

    void showError(Throwable throwable);
}
