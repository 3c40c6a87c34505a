/*
 * Clicks each of the five category icons on the main screen, opens the list screen that click
 * starts, waits for a count of 3 and at least three rows, then checks which provider names appear
 * among the rows' texts.
 */
package com.lanlatix.quatanggalaxy.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.CategoryDealListActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/** Each category icon of the offers tab lists its own category's deals only (seed: three each, one provider a category). */
public class CategoryIconsJobTest extends MainScreenJobTest {

    @Test
    public void eachIconListsItsOwnCategory() {
        MainActivity main = OffersJobTest.openMain();
        Object[][] icons = {{R.id.imgFnb, "Pho Corner"}, {R.id.imgFashion, "Urban Style"}, {R.id.imgBeauty, "Beauty Lab"},
                {R.id.imgEntertainment, "Star Cinema"}, {R.id.imgOther, "Gift Box"}};
        for (Object[] icon : icons) {
            main.findViewById((int) icon[0]).performClick();
            CategoryDealListActivity list = open(CategoryDealListActivity.class, shadowOf(main).getNextStartedActivity());
            TextView count = list.findViewById(R.id.tvCount);
            RecyclerView deals = list.findViewById(R.id.rv_deals);
            // Waits for three child rows, not just the count, because texts reads only views that
            // exist and are shown.
            waitFor(() -> count.getText().toString().equals("3") && deals.getChildCount() >= 3);
            Set<String> providers = new TreeSet<>(texts(deals));
            // Intersecting with the known provider names drops every other text, so the set must
            // hold this icon's provider alone.
            providers.retainAll(OffersJobTest.PROVIDERS);
            assertEquals(Collections.singleton(icon[1]), providers);
        }
    }
}
