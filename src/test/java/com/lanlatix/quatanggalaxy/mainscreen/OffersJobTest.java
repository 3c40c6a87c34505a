package com.lanlatix.quatanggalaxy.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.CategoryDealListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.List;

/**
 * Browse offers: the offers tab's hot banners and its big-sale, nearby and recommended lists from
 * the server; a category icon opens that category's list, whose province menu filters it; a deal link opens the deal.
 */
public class OffersJobTest extends MainScreenJobTest {

    static final List<String> PROVIDERS = Arrays.asList("Beauty Lab", "Coffee House", "Gift Box", "Mega Mart",
            "Pho Corner", "Sky Travel", "Star Cinema", "Urban Style");

    static MainActivity openMain() {
        return open(MainActivity.class, new Intent().putExtra("extra_is_open_app", true));
    }

    static boolean shows(RecyclerView list) {
        return list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
    }

    @Test
    public void theOffersTabShowsTheServersListsAndACategoryListFilteredByProvince() {
        MainActivity main = openMain();
        RecyclerView bigSale = main.findViewById(R.id.bigSaleRecyclerView);
        RecyclerView nearby = main.findViewById(R.id.nearbyRecyclerView);
        RecyclerView recommended = main.findViewById(R.id.recommendForYouRecyclerView);
        waitFor(() -> shows(bigSale) && shows(nearby) && shows(recommended));
        ViewPager banners = main.findViewById(R.id.viewpager_hot_banner);
        assertEquals("the seed's five hot banners", 5, banners.getAdapter().getCount());
        // seed: six recommended deals, four with a store within reach of District 1
        assertEquals(6, recommended.getAdapter().getItemCount());
        assertEquals(4, nearby.getAdapter().getItemCount());
        // each row names the deal's provider
        assertTrue(texts(bigSale).toString(), texts(bigSale).stream().anyMatch(PROVIDERS::contains));
        // started again, after a located start: the nearby row keeps its four deals and their distances
        RecyclerView again = openMain().findViewById(R.id.nearbyRecyclerView);
        waitFor(() -> shows(again));
        assertEquals(4, again.getAdapter().getItemCount());
        assertTrue(texts(again).toString(), texts(again).contains("670 m"));

        main.findViewById(R.id.imgFnb).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(5, category.getIntExtra("category_deal_type", 0));
        CategoryDealListActivity list = open(CategoryDealListActivity.class, category);
        TextView count = list.findViewById(R.id.tvCount);
        RecyclerView deals = list.findViewById(R.id.rv_deals);
        // seed: three food and drink deals, in Hai Phong, Da Nang and Ho Chi Minh City
        waitFor(() -> count.getText().toString().equals("3") && deals.getAdapter().getItemCount() >= 3);
        list.findViewById(R.id.rlLocation).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.itemHCM, 0);
        waitFor(() -> count.getText().toString().equals("1"));
        assertEquals("Hồ Chí Minh", ((TextView) list.findViewById(R.id.tvLocation)).getText().toString());

        list.onRefresh();
        assertTrue(((SwipeRefreshLayout) list.findViewById(R.id.swipe_container)).isRefreshing()
                || count.getText().toString().equals("1"));
        waitFor(() -> count.getText().toString().equals("1") && deals.getAdapter().getItemCount() == 1);
    }

    @Test
    public void theViewAllLinksOpenTheFullBigSaleNearbyAndRecommendedLists() {
        MainActivity main = openMain();
        waitFor(() -> shows(main.findViewById(R.id.bigSaleRecyclerView)));
        // seed: all 24 deals, 4 of them with a store near District 1, the 6 recommended; a page holds 15
        int[][] links = {{R.id.viewAllBigSale, 24, 15}, {R.id.viewAll, 4, 4}, {R.id.viewAllForYou, 6, 6}};
        for (int[] link : links) {
            main.findViewById(link[0]).performClick();
            CategoryDealListActivity list = open(CategoryDealListActivity.class, shadowOf(main).getNextStartedActivity());
            TextView count = list.findViewById(R.id.tvCount);
            RecyclerView deals = list.findViewById(R.id.rv_deals);
            waitFor(() -> count.getText().toString().equals(String.valueOf(link[1]))
                    && deals.getAdapter() != null && deals.getAdapter().getItemCount() >= link[2]);
            if (link[0] == R.id.viewAllBigSale) {
                // scrolled to its bottom, it loads its second page under a loading row
                ((NestedScrollView) list.findViewById(R.id.nestedScrollView)).scrollTo(0, deals.getBottom());
                waitFor(() -> texts(deals).contains("Ưu đãi ứng dụng 1 - Coffee House"));
            }
        }
    }

    @Test
    public void withoutAFixTheCategoryListLoadsAllProvinces() {
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        CategoryDealListActivity list = open(CategoryDealListActivity.class,
                new Intent().putExtra("category_deal_type", 7));
        TextView count = list.findViewById(R.id.tvCount);
        // seed: three fashion deals
        waitFor(() -> count.getText().toString().equals("3"));
        assertEquals(app.getString(R.string.all), ((TextView) list.findViewById(R.id.tvLocation)).getText().toString());
    }

    @Test
    public void aDealLinkOpensTheDeal() {
        // the link as the browser hands it over: no extras
        MainActivity main = open(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://deals.example/deal_id/5")));
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !DealDetailActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals("5", next.getStringExtra("extra_deal_id"));
    }
}
