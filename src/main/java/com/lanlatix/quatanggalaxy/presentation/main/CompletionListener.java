/*
 * Single no-argument callback fired when an asynchronous operation finishes.
 */
package com.lanlatix.quatanggalaxy.presentation.main;

public interface CompletionListener {
    void onComplete();
}
