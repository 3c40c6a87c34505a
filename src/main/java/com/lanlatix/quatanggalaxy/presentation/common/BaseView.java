package com.lanlatix.quatanggalaxy.presentation.common;

/**
 * Base of the presenters' view contracts: the presenter hides the screen's loading state when a
 * request fails for lack of connection.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();
}
