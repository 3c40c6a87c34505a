/*
 * Feeds a RecyclerView with ItemTrungTamBaoHanh entries, each shown as a card with an address, a
 * tappable phone number and a distance, plus an optional footer after the last row. Callers fill
 * the list with khoiTaoDanhSachDaiLy or themDanhSachDaiLy and attach a footer with setFooterView.
 * getItemCount, getItemViewType and getType together treat positions below the list size as rows
 * and the single extra position as the footer. The footer holder is built from a view the caller
 * supplies and is handed back by onCreateViewHolder, not inflated here.
 */
package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.hethongchamsockhachang;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemTrungTamBaoHanh;
import com.daldano.android.congcu.ThietBi;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.PhoneNumberFormatter;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.poputhongtinchitietsanpham.DiaChiNhaHangAdapter;

import java.util.ArrayList;

public class RecyclerAdapterTrungTam extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
private static final String TAG = "RecyclerAdapterTrungTam";
	
	private Context mContext;
	private ArrayList<ItemTrungTamBaoHanh> mDanhSachDaiLy;
	
	/**
	 * Single holder reused for the footer; being non-null is what hasFooter tests and what adds
	 * one to getItemCount.
	 */
	private RecyclerView.ViewHolder mFooterViewHolder;
	
	enum ViewType{
		TYPE_ROW,
		TYPE_FOOTER
	}
	
	public RecyclerAdapterTrungTam(Context con){
		mContext = con;
		mDanhSachDaiLy = new ArrayList<>();
	}
	
	public static class HolderViewDiaChi extends RecyclerView.ViewHolder{
		public TextView mTextViewDiaChi;
		public TextView mTextViewDienThoai;
		public TextView mTextViewKhoangCach;
		public LinearLayout mLayoutKhoangCach;
		public LinearLayout mMainLayout;
		CardView mCardView;
		
		public HolderViewDiaChi(View v, int viewType) {
			super(v);
			mCardView =  (CardView) v.findViewById(AppResources.ViewIds.cardViewDiaChiId);
			mMainLayout = (LinearLayout) v.findViewById(AppResources.ViewIds.mainLayoutId);
			mTextViewDiaChi = (TextView) v.findViewById(AppResources.ViewIds.textViewDiaChiId);
			mTextViewDienThoai = (TextView) v.findViewById(AppResources.ViewIds.textViewDienThoaiId);
			mLayoutKhoangCach = (LinearLayout) v.findViewById(AppResources.ViewIds.layoutKhoangCachId);
			mTextViewKhoangCach = (TextView) v.findViewById(AppResources.ViewIds.textViewKhoangCachId);
		}
	}
	
	public static class PFooterViewHolder extends RecyclerView.ViewHolder{
        public PFooterViewHolder(View v) {
            super(v);
        }
    }
	
	/**
	 * Wraps a new holder only when the view differs from the one already held, so setting the same
	 * view twice keeps the existing holder; unlike removeFooterView it does not notify the
	 * adapter.
	 */
	public void setFooterView(View footer){
        if(mFooterViewHolder == null || footer != mFooterViewHolder.itemView) {
        	mFooterViewHolder = new PFooterViewHolder(footer);
        }
    }
	
	public void removeFooterView(){
        if(mFooterViewHolder != null){
            mFooterViewHolder = null;
            notifyDataSetChanged();
        }
    }

    public boolean hasFooter(){
        return mFooterViewHolder != null;
    }

    /**
     * Replaces the list contents; neither this nor themDanhSachDaiLy calls a notify method, so the
     * caller must notify the adapter afterwards for rows to refresh.
     */
    public void khoiTaoDanhSachDaiLy(ArrayList<ItemTrungTamBaoHanh> listDaiLy){
		mDanhSachDaiLy.clear();
		mDanhSachDaiLy.addAll(listDaiLy);
		
		String thongBao = "khoiTaoDanhSachDaiLy: mDanhSachDaiLy.size() = "+mDanhSachDaiLy.size();
	}
	
	public void themDanhSachDaiLy(ArrayList<ItemTrungTamBaoHanh> listDaiLy){
		mDanhSachDaiLy.addAll(listDaiLy);
	}
	
	@Override
	public int getItemCount() {
		// Rows plus one when a footer is set: 5 rows with a footer gives 6, and position 5 then
		// maps to the footer.
		int i = 0;
		if(mDanhSachDaiLy!=null){
			i = mDanhSachDaiLy.size();
		}
		if(hasFooter()){
			i+=1;
		}
		
		String thongBao = "getItemCount: "+i+" "+hasFooter();
		
		return i;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh = null;
        View v;
        
        // viewType is what getItemViewType returned (0 for rows, 1 for the footer), which getType
        // maps back to the enum.
        if(getType(viewType)==ViewType.TYPE_ROW){
			String thongBao = "onCreateViewHolder: return row view: i"+viewType;
        	v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.itemTrungTamLayout, parent, false);
        	vh = new HolderViewDiaChi(v, viewType);
        }else if(mFooterViewHolder != null){
        	String thongBao = "onCreateViewHolder: return footerView: i = "+viewType;
			vh = mFooterViewHolder;
        }
		
		return vh;
	}
	
	@Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only row positions are bound; the footer position fails this check and is left
		// untouched, which also keeps the HolderViewDiaChi casts below valid.
		if(position < mDanhSachDaiLy.size() && holder!=null){
			((HolderViewDiaChi)holder).mTextViewDiaChi.setText(mDanhSachDaiLy.get(position).mDiaChiText);
			((HolderViewDiaChi)holder).mTextViewDienThoai.setText(mDanhSachDaiLy.get(position).mSoDienThoai);
			
			((HolderViewDiaChi)holder).mTextViewDienThoai.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Dialing is offered only on devices reporting telephony; the stored number
					// goes through PhoneNumberFormatter.chuanHoaSoDienThoai before being put in a
					// tel: URI for ACTION_DIAL, which opens the dialer without placing the call.
					if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
						String thongBao = "onClick: position = "+position;
				    	String sSoDienThoai = mDanhSachDaiLy.get(position).mSoDienThoai;
				    	sSoDienThoai = PhoneNumberFormatter.chuanHoaSoDienThoai(sSoDienThoai);
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ sSoDienThoai ));
						mContext.startActivity(intent);					
                }
				}
			});
			
			// The distance is computed only when ThietBi holds a current location; otherwise the
			// row shows the format string filled with "__".
			if(ThietBi.mThongTinDiaLy.getLocation()!=null){
    			try {
    				// mKinhDo is parsed as longitude and mViDo as latitude; a non-numeric value
    				// throws and lands in the catch, which shows "__" instead.
    				double longitude = Double.parseDouble(mDanhSachDaiLy.get(position).mKinhDo);
        			double latitude = Double.parseDouble(mDanhSachDaiLy.get(position).mViDo);
        			Location mLocation = new Location(mDanhSachDaiLy.get(position).mDiaChiText);
        			mLocation.setLatitude(latitude);
        			mLocation.setLongitude(longitude);
        			float distance = DiaChiNhaHangAdapter.getDistance(latitude, longitude, ThietBi.mThongTinDiaLy.getLocation().getLatitude(), ThietBi.mThongTinDiaLy.getLocation().getLongitude());
        			// The getDistance result is divided by 1000 and printed with two decimals, so
        			// 1234 becomes 1.234 and shows as "1.23".
        			distance/=1000;
        			
        			((HolderViewDiaChi)holder).mTextViewKhoangCach.setText(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.khoangCachKmFormat, String.format("%.2f", distance)));
    				((HolderViewDiaChi)holder).mLayoutKhoangCach.setVisibility(View.VISIBLE);
    				
				}  catch (Exception e) {
					e.printStackTrace();
					((HolderViewDiaChi)holder).mTextViewKhoangCach.setText(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.khoangCachKmFormat, "__"));
				}
        		
    		}else{
    			((HolderViewDiaChi)holder).mLayoutKhoangCach.setVisibility(View.VISIBLE);
    			((HolderViewDiaChi)holder).mTextViewKhoangCach.setText(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.khoangCachKmFormat,  "__"));
    		}
			
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		// Type 0 marks a row and 1 the footer; any position at or beyond the list size counts as
		// the footer.
		return (position < mDanhSachDaiLy.size()) ? 0 :1 ;
	}
	
	public Object getItem(int position){
			// Returns null for the footer position instead of throwing.
			return (position < mDanhSachDaiLy.size()) ? mDanhSachDaiLy.get(position):null;
	}
	
	private ViewType getType(int position){
    	return (position == 0) ? ViewType.TYPE_ROW : ViewType.TYPE_FOOTER;
    }
	
}
