/*
 * Binds shop addresses to RecyclerView rows that show the address, the contact phone and the
 * estimated distance from the device. Rows are inflated from item_dia_chi_nha_hang, and their
 * views are cached in the holder. onBindViewHolder hides the address or phone line when its text
 * is blank, and sends taps to the DiaChiNhaHangListener given in the constructor. Distance uses
 * the device position in ThietBi.mThongTinDiaLy and the shop's coordinate strings; when either is
 * unusable, the row shows "__" in place of a number. Tapping the distance acts the same as tapping
 * the address.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.poputhongtinchitietsanpham;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDiaChiNhaHang;
import com.daldano.android.congcu.ThietBi;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;

import java.util.ArrayList;

public class DiaChiNhaHangAdapter extends RecyclerView.Adapter<DiaChiNhaHangAdapter.DiaChiNhaHangHolder>
{
    protected static final String TAG = "DiaChiNhaHangAdapter";
    private ArrayList<ItemDiaChiNhaHang> mDanhSachDiaChiNhaHang = null;
    private DiaChiNhaHangListener mListenerDiaChiNhaHangAdapter = null;
    
    public static interface DiaChiNhaHangListener
    {
        /**
         * onAddressClick receives the adapter position, which getItem turns back into the entry;
         * onPhoneClick receives the number text exactly as shown.
         */
        public abstract void onAddressClick(final int pos); 
        public abstract void onPhoneClick(final String numberPhone);
    }

    public static class DiaChiNhaHangHolder extends RecyclerView.ViewHolder
    {
        private LinearLayout mLayoutMain;
        private TextView mTextViewDiaChiNhaHang;
        private TextView mTextViewSoDienThoai;
        private LinearLayout mLayoutKhoangCachCuaHang;
        private TextView mTextViewKhoangCachDenCuaHang;
        
        public DiaChiNhaHangHolder(final View itemView) 
        {
            super(itemView);
            
            mLayoutMain = (LinearLayout)itemView.findViewById(AppResources.ViewIds.layout_main); 
            mTextViewDiaChiNhaHang = (TextView)itemView.findViewById(AppResources.ViewIds.text_view_dia_chi_nha_hang); 
            mTextViewSoDienThoai = (TextView)itemView.findViewById(AppResources.ViewIds.text_view_so_dien_thoai); 

            mLayoutKhoangCachCuaHang = (LinearLayout)itemView.findViewById(AppResources.ViewIds.layout_khoang_cach_cua_hang); 
            mTextViewKhoangCachDenCuaHang = (TextView)itemView.findViewById(AppResources.ViewIds.text_view_khoang_cach_den_cua_hang); 
        }
    }
   
    public DiaChiNhaHangAdapter(final ArrayList<ItemDiaChiNhaHang> danhSachDiaChiNhaHang, final DiaChiNhaHangListener listener) 
    {
        mDanhSachDiaChiNhaHang = danhSachDiaChiNhaHang;
        mListenerDiaChiNhaHangAdapter = listener;
    }
    
    @Override
    public int getItemCount() 
    {
        // The list passed to the constructor must not be null.
        return mDanhSachDiaChiNhaHang.size();
    }
    
    public ItemDiaChiNhaHang getItem(final int position) {
        ItemDiaChiNhaHang item = null;
        // Returns null for any position outside 0..size-1 instead of throwing.
        if (position >= 0 && position < mDanhSachDiaChiNhaHang.size()) {
            item = mDanhSachDiaChiNhaHang.get(position);
        }
        
        return item;
    }

    @Override
    public void onBindViewHolder(final DiaChiNhaHangHolder diaChiNhaHangHolder, final int position) 
    {
        // Sets the row's weight sum to 10 on every bind, so the weights of its children are shares
        // of 10.
        diaChiNhaHangHolder.mLayoutMain.setWeightSum(10.0f);
        // mDiaChiText must not be null; an address made only of spaces counts as empty and hides
        // the line.
        if (mDanhSachDiaChiNhaHang.get(position).mDiaChiText.trim().length() > 0)
        {
        	diaChiNhaHangHolder.mTextViewDiaChiNhaHang.setVisibility(View.VISIBLE);
        	diaChiNhaHangHolder.mTextViewDiaChiNhaHang.setText(mDanhSachDiaChiNhaHang.get(position).mDiaChiText);
        	diaChiNhaHangHolder.mTextViewDiaChiNhaHang.setOnClickListener(new View.OnClickListener() 
        	{
					@Override
					public void onClick(View v)
					{
						if (mListenerDiaChiNhaHangAdapter != null)
			        	{
							// The listener receives the index captured at bind time.
							mListenerDiaChiNhaHangAdapter.onAddressClick(position);
			        	}
					}
			});
        }
        else
        {
        	diaChiNhaHangHolder.mTextViewDiaChiNhaHang.setVisibility(View.GONE);
        }
        
        
        // The phone follows the same rule: if it is blank after trimming it is hidden, otherwise
        // the untrimmed text is shown and passed on tap.
        if (mDanhSachDiaChiNhaHang.get(position).mDienThoaiLienHe.trim().length() > 0)
        {
            diaChiNhaHangHolder.mTextViewSoDienThoai.setVisibility(View.VISIBLE);
            diaChiNhaHangHolder.mTextViewSoDienThoai.setText(mDanhSachDiaChiNhaHang.get(position).mDienThoaiLienHe);
            diaChiNhaHangHolder.mTextViewSoDienThoai.setOnClickListener(new View.OnClickListener() 
    		{
					@Override
					public void onClick(View v)
					{
						if (mListenerDiaChiNhaHangAdapter != null)
			        	{
							mListenerDiaChiNhaHangAdapter.onPhoneClick(mDanhSachDiaChiNhaHang.get(position).mDienThoaiLienHe);
			        	}
					}
			});
        }
        else
        {
        	diaChiNhaHangHolder.mTextViewSoDienThoai.setVisibility(View.GONE);
        }

        {
            // A distance number is computed only when the device location is known; otherwise the
            // else branch shows the placeholder.
            if (ThietBi.mThongTinDiaLy.getLocation() != null) 
            {
                try {
                    // mKinhDo is read as longitude and mViDo as latitude. A null or non-numeric
                    // value throws and lands in the catch below.
                    double x1 = Double.parseDouble(mDanhSachDiaChiNhaHang.get(position).mKinhDo);
                    double y1 = Double.parseDouble(mDanhSachDiaChiNhaHang.get(position).mViDo);
                    final Location cuaHang = new Location(mDanhSachDiaChiNhaHang.get(position).mDiaChiText);
                    cuaHang.setLatitude(y1);
                    cuaHang.setLongitude(x1);
                    
                    {
                        // The shop is passed first and the device second; the result is in metres.
                        float khoangCachMet = getDistance(y1, x1, ThietBi.mThongTinDiaLy.getLocation().getLatitude(), ThietBi.mThongTinDiaLy.getLocation().getLongitude());
                        float khoangCachKmFloat = khoangCachMet/1000.0f;
                        // Example: 2345 m becomes 2.345 km and is shown as "2.3". String.format
                        // uses the default locale, so the decimal mark may be a comma.
                        String khoangCachKm = String.format("%.1f", khoangCachKmFloat);
                        diaChiNhaHangHolder.mTextViewKhoangCachDenCuaHang.setText(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.uoc_tinh_khoang_cach_cua_hang, khoangCachKm));
                        
                        diaChiNhaHangHolder.mLayoutKhoangCachCuaHang.setVisibility(View.VISIBLE);
                        diaChiNhaHangHolder.mTextViewKhoangCachDenCuaHang.setOnClickListener(new View.OnClickListener() 
                		{
        					@Override
        					public void onClick(View v)
        					{
        						if (mListenerDiaChiNhaHangAdapter != null)
        			        	{
        							mListenerDiaChiNhaHangAdapter.onAddressClick(position);
        			        	}
        					}
        			    });
                    }
                    
                } catch (final Exception e) 
                {
                    e.printStackTrace();
                    // A coordinate that cannot be parsed still shows the distance row, with "__"
                    // in place of the distance.
                    diaChiNhaHangHolder.mLayoutKhoangCachCuaHang.setVisibility(View.VISIBLE);
                    diaChiNhaHangHolder.mTextViewKhoangCachDenCuaHang.setText(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.uoc_tinh_khoang_cach_cua_hang, "__"));
                    diaChiNhaHangHolder.mTextViewKhoangCachDenCuaHang.setOnClickListener(new View.OnClickListener() 
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (mListenerDiaChiNhaHangAdapter != null)
                            {
                                mListenerDiaChiNhaHangAdapter.onAddressClick(position);
                            }
                        }
                    });
                }
            }
            else
            {
                // No device location yet, so the same placeholder row is shown. Visibility and
                // text are set in every branch, so a recycled row never keeps another row's
                // distance.
                diaChiNhaHangHolder.mLayoutKhoangCachCuaHang.setVisibility(View.VISIBLE);
                diaChiNhaHangHolder.mTextViewKhoangCachDenCuaHang.setText(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.uoc_tinh_khoang_cach_cua_hang, "__"));
                diaChiNhaHangHolder.mTextViewKhoangCachDenCuaHang.setOnClickListener(new View.OnClickListener() 
        		{
					@Override
					public void onClick(View v)
					{
						if (mListenerDiaChiNhaHangAdapter != null)
			        	{
							mListenerDiaChiNhaHangAdapter.onAddressClick(position);
			        	}
					}
			    });
            }
        }
    }
    
    
    /**
     * Wraps Location.distanceBetween, which writes the distance in metres to index 0 and, when the
     * array is long enough, the initial and final bearings to indexes 1 and 2. Only index 0 is
     * returned, so the array needs at least one element.
     */
    public static float getDistance(final double startLatitude, final double startLongitude, final double endLatitude, final double endLongitude)
    {
        final float[] mKetQua = new float[99];
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, mKetQua);
        return mKetQua[0];
    } /* getDistance */
    


    @Override
    public DiaChiNhaHangHolder onCreateViewHolder(final ViewGroup parent, final int position)
    {
        // attachToRoot is false because RecyclerView adds the row view itself.
        final View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.item_dia_chi_nha_hang, parent, false);                
        return new DiaChiNhaHangHolder(v);        
    }
}
