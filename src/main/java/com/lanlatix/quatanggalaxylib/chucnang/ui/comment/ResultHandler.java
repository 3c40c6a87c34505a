package com.lanlatix.quatanggalaxylib.chucnang.ui.comment;

import android.content.Intent;

/**
 * A view or screen of a comment list that takes its share of the host's callbacks: network results,
 * the closing of a message and the moment before another screen opens. Each answers whether it
 * handled the call; by default it did not.
 */
public interface ResultHandler {

    default boolean onTransactionResult(String taskKey, String resultData) {
        return false;
    }

    default boolean handleDialogResult(int dialogMode) {
        return false;
    }

    default boolean prepareResultIntent(Intent intent, int idGiaoDienKeTiep) {
        return false;
    }
}
