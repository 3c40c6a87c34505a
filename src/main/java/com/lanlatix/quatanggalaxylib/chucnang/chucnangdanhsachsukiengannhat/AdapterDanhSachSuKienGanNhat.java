package com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachsukiengannhat;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDanhSachUuDai;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDiaChiNhaHang;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.daldano.android.congcu.ThietBi;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.adapters.AdapterDanhSachSuKien;
import com.lanlatix.quatanggalaxylib.adapters.AdapterViewTypes;
import com.lanlatix.quatanggalaxylib.adapters.ViewHolderItemSuKien;
import com.lanlatix.quatanggalaxylib.chucnang.ui.mapcardview.MapCardView;

import java.util.ArrayList;

/**
 * The header row holds a map card. Other rows are event items. When the map loads, stores within
 * 10 km of the device are plotted as markers.
 */
public class AdapterDanhSachSuKienGanNhat extends AdapterDanhSachSuKien implements ViewHolderMapView.OnLoadedMapViewListener {
	
	protected static final String TAG = "AdapterDanhSachSuKienGanNhat";

	// khoang cach toi da de lay dia chi cua hang gan nhat.
	public static final float KHOANG_CACH_TOI_DA_LOC_DIA_CHI_CUA_HANG_GAN_NHAT = 10000.0f; // met (10km).
	
	// list de loc cach marker khong bi bang nhau.
	private ArrayList<String> mDanhSachMarkerDaAdded = null;
	
	// ban do ma cac key trong mDanhSachMarkerDaAdded thuoc ve.
	private GoogleMap mMapDaAddedMarker = null;
	
	// listener ghi nhan mapcardview
	private MapCardView.OnMovedOnMapListener mListenerMovedOnMap;
	
	protected AdapterDanhSachSuKienGanNhat() {
	}

	/**
	 * Each adapter starts with an empty marker-key list, so dedup applies only within this
	 * instance.
	 */
	protected AdapterDanhSachSuKienGanNhat(Builder builder) {
        // them header, item map trong ban do.
        mIsShowHeaderView = builder.showHeader;

        // danh sach chua cac item hien thi trong RecyclerView.
        mDataSet = new ArrayList<ItemDanhSachUuDai>(); 
        
        // khoi tao
        mDanhSachMarkerDaAdded = new ArrayList<String>();
        
        // gan cac bien lang nghe trong builder.
        mListenerMovedOnMap = builder.mapListener;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getTypeOfRow(position) == ViewType.TYPE_HEADER) {
            ViewHolderMapView mapViewHolder = (ViewHolderMapView) holder;
            mapViewHolder.onBindViewHolder(mListenerXemChiTietSuKien);
        } else {
        	super.onBindViewHolder(holder, position); // day qua super xu ly.
        }
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		
		RecyclerView.ViewHolder vh = null;
		if (getTypeOfRow(viewType) == ViewType.TYPE_HEADER) {
            // V item header, chua ban do.
            MapCardView view = (MapCardView) LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.LayoutIds.item_map_card_view, parent, false);
            // gan cac listener vao view.
            view.setOnMovedOnMapLisener(mListenerMovedOnMap);
            
            // Passing this adapter makes onLoadedMapView the callback used when the header's map
            // is ready.
            vh = new ViewHolderMapView(view, this);
        } else {
            // V item con la cac su kien, cua hang.
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.item_su_kien_gan_nhat, parent, false);
			vh = new ViewHolderItemSuKien(viewItem, AdapterViewTypes.VIEW_ITEM_SU_KIEN_GAN_NHAT_BAN_DO);
		}
		return vh;
	}
	
	
	/**
	 * This can run on every map load. Keys already in mDanhSachMarkerDaAdded are skipped, so the
	 * same store is never added twice to the same map. A new map starts with an empty key list.
	 */
	@Override
	public void onLoadedMapView(GoogleMap map) {
		
		/*
		 	- lay cac cua hang xung quanh trong ban kinh toi da (check bang location).
		 	- ve marker len ban do  
		 */
		
		if (map != null && mDataSet != null) {
			if (map != mMapDaAddedMarker) {
				mDanhSachMarkerDaAdded.clear();
				mMapDaAddedMarker = map;
			}
			// lap qua tung ITEM DANH SACH UU DAI, voi moi item, lay len danh sach dia chi, tiep tuc dem khoang cach.
			for (ItemDanhSachUuDai item : mDataSet) {
				if (item != null) {
					int nSizeDanhSachCuaHang = item.mDanhSachDiaChiNhaHang.size();
					for (int j = 0; j < nSizeDanhSachCuaHang; j++) {
						ItemDiaChiNhaHang diaChiCuaHang = item.mDanhSachDiaChiNhaHang.get(j);
						// ma phan biet = ma su kien + vi do + kinh do.
						String maNhanDienCuaHang = item.mSuKienID + diaChiCuaHang.mViDo + diaChiCuaHang.mKinhDo;
						// indexOf is a linear scan, so cost grows with the number of markers
						// already added.
						if (mDanhSachMarkerDaAdded.indexOf(maNhanDienCuaHang) == -1) {
							float kqDistanceCuaHangDenNguoiDung[] = new float[1];
							// Distance is in metres from the device's current coordinates. Store
							// coordinates must parse as numbers.
							Location.distanceBetween(ThietBi.mThongTinDiaLy.layViDo(), ThietBi.mThongTinDiaLy.layKinhDo(), 
									Float.parseFloat(diaChiCuaHang.mViDo), Float.parseFloat(diaChiCuaHang.mKinhDo), 
									kqDistanceCuaHangDenNguoiDung);
							// neu khoang cach thoa man, them vo danh sach MARKER, kem them thong tin su kien, dia chi.
							if (kqDistanceCuaHangDenNguoiDung.length > 0 
									&& kqDistanceCuaHangDenNguoiDung[0] <= KHOANG_CACH_TOI_DA_LOC_DIA_CHI_CUA_HANG_GAN_NHAT) {
								LatLng option = new LatLng(Double.parseDouble(diaChiCuaHang.mViDo.trim()), Double.parseDouble(diaChiCuaHang.mKinhDo.trim())); 
								// thong tin su kien: "SuKienID##TenSuKien##TenNhaCungCap", thong tin cua hang: "DiaChiCuaHang##KhoangCach"
								MarkerOptions mo = new MarkerOptions().position(option)
										.title(item.mSuKienID + "##" + item.mTenSuKien 
												+ "##" + item.mTenNhaCungCap)
										.icon(BitmapDescriptorFactory.fromResource(AppResources.DrawableResources.public_white_marker))
										.snippet(diaChiCuaHang.mDiaChiText + "##" 
						    					+ String.valueOf(kqDistanceCuaHangDenNguoiDung[0]));
								
								map.addMarker(mo);
								// A key is stored only after its marker is added. Out-of-range
								// stores are measured again on the next load and may be added
								// then.
								mDanhSachMarkerDaAdded.add(maNhanDienCuaHang);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Defaults are no header and no map listener.
	 */
	public static final class Builder {
        private boolean showHeader = false;
        private MapCardView.OnMovedOnMapListener mapListener;
        
        public Builder() {
            // khong lam gi ca
        }
        
        public Builder setMapListener(MapCardView.OnMovedOnMapListener listener) {
        	this.mapListener = listener;
            return this;
        }
        
        /**
         * neu muon hien thi header, ban can truyen lang nghe qua khi khoi tao view cho header.
         * ban goi builder truoc khi goi build.
         * @param moiHienThiHeader co hien thi header hay khong
         */
        public Builder setShowHeader(boolean moiHienThiHeader) {
            this.showHeader = moiHienThiHeader;
            return this;
        }
        
        public AdapterDanhSachSuKienGanNhat build() {
            return new AdapterDanhSachSuKienGanNhat(this);
        }
    }
}
