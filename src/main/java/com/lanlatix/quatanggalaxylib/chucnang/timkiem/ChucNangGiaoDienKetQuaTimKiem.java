/*
 * Runs the search results screen. On start it builds the toolbar, finds the results fragment
 * declared in the layout, reads the account tier from the intent (the ordinary account state when
 * absent) and searches the keyword the intent carries, if any. Later keywords arrive in three
 * ways, all passed to timKiem: a search intent delivered to onNewIntent, a suggestion picked in
 * the action-bar SearchView, and a query submitted there. timKiem keeps the trimmed keyword, adds
 * it to the shared suggestion dictionary, shows it as the title and hands keyword, tier and empty
 * filters to the fragment.
 */
package com.lanlatix.quatanggalaxylib.chucnang.timkiem;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.daldano.android.khung.cauhinhdichvu.ItemCauHinhDichVu;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;

/**
 * Offer search (screen 800): the search box of the action bar, with the words searched before as
 * its suggestions (DictionaryProvider), and FragmentDanhSachKetQuaTimKiem's results for the
 * keyword typed or handed in (keyStringIntentTuKhoaTimKiem, for the tier keyStringIntentKieuPremium).
 */
public class ChucNangGiaoDienKetQuaTimKiem extends ChucNangTemplate {

    private FragmentDanhSachKetQuaTimKiem mFragmentKetQua;
    private int mKieuPremium;
    /**
     * Starts empty so the menu opens the search box when nothing has been searched yet; only
     * timKiem changes it, and only to a non-blank trimmed value.
     */
    private String mChuoiTimKiem = "";

    @Override
    protected void onKhoiTaoGiaoDien() {
        super.onKhoiTaoGiaoDien();
        setContentView(R.layout.chuc_nang_ket_qua_tim_kiem);
        khoiTaoActionBar(R.id.toolbarId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.goiYTimKiem);
        mFragmentKetQua = (FragmentDanhSachKetQuaTimKiem) getSupportFragmentManager().findFragmentById(R.id.fragmentDanhSachKetQuaTimKiem);
        mKieuPremium = getIntent().getIntExtra("keyStringIntentKieuPremium", ItemCauHinhDichVu.TRANG_THAI_TAI_KHOAN_THUONG());
        // Runs after the fragment lookup and the tier read because timKiem hands both to the
        // fragment; a missing extra gives null, which timKiem ignores, leaving the screen waiting
        // for input.
        timKiem(getIntent().getStringExtra("keyStringIntentTuKhoaTimKiem"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only search intents are acted on; a new intent with any other action leaves the current
        // results and title as they are.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // a picked suggestion hands its word as its data's last segment (searchSuggestIntentData + the row's data id)
            timKiem(intent.getData() != null ? intent.getData().getLastPathSegment() : intent.getStringExtra(SearchManager.QUERY));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        khoiTaoMenuItemNguoiDung(menu);
        getMenuInflater().inflate(R.menu.menu_tim_kiem, menu);
        MenuItem searchItem = menu.findItem(R.id.menuItemTimKiem);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Binding this component's searchable info is what lets the SearchView list the saved
        // words as suggestions and deliver a picked one as an ACTION_SEARCH intent to onNewIntent.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.goiYTimKiem));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                timKiem(query);
                // Clearing focus takes the cursor and keyboard away after a submit; returning true
                // marks the submit handled, so the SearchView launches no search intent of its
                // own.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling; nothing is
                // searched per keystroke.
                return false;
            }
        });
        // With no keyword searched yet, for example when the intent carried none, the search box
        // opens expanded so the user can type at once.
        if (mChuoiTimKiem.length() == 0) {
            MenuItemCompat.expandActionView(searchItem);
        }
        return true;
    }

    /** Searches the keyword (trimmed; nothing for an empty one) and keeps it for the suggestions. */
    public void timKiem(String chuoiTimKiem) {
        // Null, "" and whitespace-only input such as "   " return here, keeping the previous
        // results, title and stored keyword.
        if (chuoiTimKiem == null || chuoiTimKiem.trim().length() == 0) {
            return;
        }
        mChuoiTimKiem = chuoiTimKiem.trim();
        // The trimmed form is what gets stored and shown, so "  pizza " is saved and displayed as
        // "pizza".
        QuaTangGalaxy.dictionarySuggestion.addWord(mChuoiTimKiem);
        getSupportActionBar().setTitle(mChuoiTimKiem);
        mFragmentKetQua.setChuoiTimKiem(mChuoiTimKiem);
        mFragmentKetQua.setTrangThaiTaiKhoan(mKieuPremium);
        // Called last, after keyword and tier are set on the fragment, with all three filter
        // values null.
        mFragmentKetQua.setFilterLayDuLieu(null, null, null);
    }

    @Override
    protected void onTienXuLyChuyenGiaoDien(int idGiaoDienTruoc, int idGiaoDienChuyenToi, Intent intent) {
        // The fragment gets the transition first; the base screen's handling runs only when the
        // fragment returns false.
        if (!mFragmentKetQua.onTienXuLyChuyenGiaoDien(idGiaoDienTruoc, idGiaoDienChuyenToi, intent)) {
            super.onTienXuLyChuyenGiaoDien(idGiaoDienTruoc, idGiaoDienChuyenToi, intent);
        }
    }
}
