package com.lanlatix.quatanggalaxy.presentation.common;

/**
 * Base of the presenters' view contracts: the screen's loading state, which the presenter hides
 * when a request fails for lack of connection.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void onComplete();
}
