/*
 * Reacts to a city chosen from a popup menu: each known item writes a display label into the
 * activity's locationText and an upper-case province key into provinceNameEn, then reloads the
 * deal list from the first page. It keeps no state of its own and works directly on the activity's
 * package-visible fields.
 */
package com.lanlatix.quatanggalaxy.presentation.main.offer.deal;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.lanlatix.quatanggalaxy.R;

class CityMenuListener implements PopupMenu.OnMenuItemClickListener {
    final CategoryDealListActivity activity;

    CityMenuListener(CategoryDealListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            // The all-cities item clears the key to null, and that null is passed on to loadDeals
            // unchanged.
            case R.id.itemAll:
                activity.locationText.setText(R.string.all);
                activity.provinceNameEn = null;
                break;

            case R.id.itemHP:
                activity.locationText.setText( "Hải Phòng");
                activity.provinceNameEn = "HAI PHONG";
                break;

            case R.id.itemDN:
                activity.locationText.setText( "Đà Nẵng");
                activity.provinceNameEn = "DA NANG";
                break;

            case R.id.itemHN:
                activity.locationText.setText("Hà Nội" );
                activity.provinceNameEn = "HA NOI";
                break;

            case R.id.itemHCM:
                activity.locationText.setText( "Hồ Chí Minh");
                activity.provinceNameEn = "HO CHI MINH";
                break;
            case R.id.itemCT:
                activity.locationText.setText("Cần Thơ");
                activity.provinceNameEn = "CAN THO";
                break;
            // An unknown id leaves the label and key as they were but still falls through to the
            // reload below.
            default:
                break;
        }
        // The list is hidden behind the progress bar and pageNum is reset to 0, so the reload asks
        // for the first page with the activity's current sortType and the new province.
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.recyclerView.setVisibility(View.GONE);
        activity.pageNum = 0;
        activity.loadDeals(activity.pageNum, activity.sortType, activity.provinceNameEn);
        return true;
    }

}
