/*
 * Binds a list of image identifiers to a RecyclerView of thumbnails, each loaded through Glide
 * from the URL that DialogUtils.getImageUrl builds for it. onCreateViewHolder inflates
 * item_anh_mo_ta, and the holder caches its ImageView. onBindViewHolder loads the image and, if a
 * listener was set beforehand, makes a tap report the tapped position together with the whole
 * list.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.poputhongtinchitietsanpham;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

public class AnhMoTaAdapter extends RecyclerView.Adapter<AnhMoTaAdapter.AnhMoTaHolder>
{
    protected static final String TAG = "AnhMoTaAdapter";
    private ArrayList<String> mDanhSachAnhMoTa = null;
    
    

    public static class AnhMoTaHolder extends RecyclerView.ViewHolder
    {
    	private ImageView 
			mImageViewAnhMoTa = null;
        
        public AnhMoTaHolder(final View itemView) 
        {
            super(itemView);
            
            mImageViewAnhMoTa = (ImageView)itemView.findViewById(AppResources.ViewIds.image_view_anh_mo_ta); 
        }
    }
   
    // Su kien khi chon anh mo ta
    private OnItemClickListener mListener;
    public interface OnItemClickListener 
    {
        public void onItemClick(int position, ArrayList<String> item);
    }
    
    public AnhMoTaAdapter(final ArrayList<String> danhSachAnhMoTa) 
    {
        mDanhSachAnhMoTa = danhSachAnhMoTa;
    }
    
    public void setOnSuKienAnhMoTaAdapter(final OnItemClickListener listener)
    {
        mListener = listener;
    }
    
    @Override
    public int getItemCount() 
    {
        // The list given to the constructor must not be null; it is kept by reference, not copied.
        return mDanhSachAnhMoTa.size();
    }

    @Override
    public void onBindViewHolder(final AnhMoTaHolder anhMoTaHolder, final int i) 
    {
        String thongBao = "onBindViewHolder: i: " + i + " --- " + mDanhSachAnhMoTa.get(i);
        // Glide is tied to the application context, so loads are not cancelled along with the
        // hosting screen's lifecycle.
        Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext()).load(DialogUtils.getImageUrl(mDanhSachAnhMoTa.get(i))).into(anhMoTaHolder.mImageViewAnhMoTa);
        
        if (mListener != null)
        {
        	anhMoTaHolder.mImageViewAnhMoTa.setOnClickListener(new View.OnClickListener()
        	{
				@Override
				public void onClick(View v) 
				{
					// i is the position at bind time, and the whole list is passed so the receiver
					// can open any image in it.
					mListener.onItemClick(i, mDanhSachAnhMoTa);
				}
        	});
        }
    }

    @Override
    public AnhMoTaHolder onCreateViewHolder(final ViewGroup parent, final int i)
    {
        final View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.item_anh_mo_ta, parent, false);                
        return new AnhMoTaHolder(v);        
    }
}
