/*
 * Reports a tapped deal with its type and list position.
 */
package com.lanlatix.quatanggalaxy.presentation.main;

import com.lanlatix.quatanggalaxy.data.model.Deal;

public interface ItemClickListener {
    void onItemClick(Deal deal, int type, int position);
}
