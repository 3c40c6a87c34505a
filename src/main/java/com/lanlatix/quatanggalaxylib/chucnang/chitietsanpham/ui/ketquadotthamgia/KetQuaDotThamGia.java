/*
 * Shows participation results as a full-screen set of swipeable scratch cards over a transparent
 * window, and tells the launching activity which card the user picked. launch puts the result list
 * into the intent and starts this activity for a result. onCreate reads the list back, gives it to
 * the pager adapter and registers itself as the card listener. Each exit calls finishWithResult: a
 * chosen card returns RESULT_OK with the codes, while the close button or leaving the app returns
 * RESULT_CANCELED with no data.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.ketquadotthamgia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemKetQuaDotThamGia;
import com.lanlatix.quatanggalaxylib.AppResources;

import java.util.ArrayList;

public class KetQuaDotThamGia extends Activity implements ScratchCardView.TheCaoSelectListener {
	private ArrayList<ItemKetQuaDotThamGia> danhSachKetQua;
	
	private ImageView 
					closeButton = null;
	private ViewPager 
					viewPager = null;
	private KetQuaDotThamGiaViewAdapter 
					adapter = null;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		setContentView(AppResources.LayoutIds.activity_ket_qua_dot_tham_gia);
        
        // Nền trong suốt cho cửa sổ
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
       
        
        // Nhận danh sach các ket qua de hien thi popup
        Intent data = getIntent();
        // This may be null if the extra is missing; the adapter treats a null list as zero pages.
        danhSachKetQua = data.getParcelableArrayListExtra("keyNhanDanhSachKetQuaDotThamGia");
		
		
		closeButton = (ImageView) findViewById(AppResources.ViewIds.image_view_close);
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				finishWithResult(Activity.RESULT_CANCELED, null);
			}
		});
		
		viewPager = (ViewPager)findViewById(AppResources.ViewIds.view_pager_ket_qua);
		adapter = new KetQuaDotThamGiaViewAdapter(this, danhSachKetQua);
		// Set before setAdapter, because the adapter gives the listener only to pages it creates
		// after this call.
		adapter.setOnSuKienChonButtonTheCao(this);
		viewPager.setAdapter(adapter);
		// Opens on the last result that is left after filtering.
		viewPager.setCurrentItem(adapter.getCount() - 1);
	}
	
	
	final void finishWithResult(final int resultCode, final Intent data)
	{
		// The result is stored before finish so the caller's onActivityResult receives it under
		// request code 1007.
		setResult(resultCode, data);
		finish();
	}
	
	public static void launch(final Activity activity, final ArrayList<ItemKetQuaDotThamGia> danhSachKetQua, int style)
	{
		
		Intent data = new Intent(activity, KetQuaDotThamGia.class);
		data.putParcelableArrayListExtra("keyNhanDanhSachKetQuaDotThamGia", danhSachKetQua);
		activity.startActivityForResult(data, 1007);
	}

	@Override
	public void onSelectTheCao(int viTriThe, String maDot, String maKetQua) 
	{
		Intent intent = new Intent();
		intent.putExtra("keyIntentStringTruyenMaDot", maKetQua);
		intent.putExtra("keyIntentStringTruyenMaGiai", maDot);
		
		finishWithResult(Activity.RESULT_OK, intent);
	}
	
	@Override
	protected void onUserLeaveHint()
	{
		super.onUserLeaveHint();
		
		// Going to Home or another app ends this screen as cancelled instead of leaving it in the
		// background.
		finishWithResult(Activity.RESULT_CANCELED, null);
	}
}
