package com.lanlatix.quatanggalaxylib.taikhoan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldano.android.congcu.dohoa.CongCuDoHoa;
import com.lanlatix.quatanggalaxylib.AppResources;

/**
 * The account item of the action bar (menu menuNguoiDung): the customer's avatar; a tap selects
 * the menu item, which the screen answers with the login or the account screen.
 */
public class ActionBarMenuItemTaiKhoan extends FrameLayout implements View.OnClickListener {

    private final ImageView mAnhDaiDien;
    private Menu mMenu;
    private int mItemId;

    public ActionBarMenuItemTaiKhoan(Context context) {
        this(context, null);
    }

    public ActionBarMenuItemTaiKhoan(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnhDaiDien = new ImageView(context);
        mAnhDaiDien.setId(AppResources.ViewIds.anhDaiDienMenuTaiKhoan);
        int kichThuoc = CongCuDoHoa.dipToPixels(32);
        addView(mAnhDaiDien, new LayoutParams(kichThuoc, kichThuoc, Gravity.CENTER));
        setOnClickListener(this);
    }

    public void setMenuData(Menu menu, int itemId) {
        mMenu = menu;
        mItemId = itemId;
    }

    /** Shows the avatar of the customer signed in now. */
    public void capNhatTrangThai() {
        TienIchThongTinTaiKhoan.hienThiAnhDaiDien(getContext(), mAnhDaiDien);
    }

    public void show(int visibility) {
        setVisibility(visibility);
    }

    public void onResume() {
        capNhatTrangThai();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        capNhatTrangThai();
    }

    @Override
    public void onClick(View v) {
        if (mMenu != null && getContext() instanceof Activity) {
            ((Activity) getContext()).onOptionsItemSelected(mMenu.findItem(mItemId));
        }
    }
}
