/*
 * Reports which store row was chosen, by adapter position, to the screen that shows the map.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.location;

import android.view.View;

public interface StoreClickListener {
  void onItemClick(View v, int position);
}
