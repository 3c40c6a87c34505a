/*
 * Builds a title-less dialog from a layout, fills its title, message and buttons by view id, and
 * passes each button click to a listener that decides whether the dialog closes. Create it with
 * taoHopThoaiThongBao, which sets the content view first. After that, call the datResource
 * methods, because they look views up in that content and do nothing for an id the layout lacks.
 * Each button's action code reaches the listener, and the listener's boolean return is compared
 * with DONG_HOP_THOAI to choose whether to dismiss. With no listener set, any wired button simply
 * closes the dialog.
 */
package com.daldano.android.congcu.giaodien.hopthoai;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.daldano.android.khung.R;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;

public class MauHopThoaiThongBao extends Dialog {

	/**
	 * Passing this as the layout id to taoHopThoaiThongBao selects the built-in one-button layout
	 * instead of a caller layout.
	 */
	public static final int HOP_THOAI_MAC_DINH = -1;

	/**
	 * Return values for the listener: returning true from onXuLySuKienHopThoaiThongBao makes the
	 * clicked button dismiss the dialog, and false leaves it open.
	 */
	public static final boolean DONG_HOP_THOAI = true;
	public static final boolean KHONG_DONG_HOP_THOAI = false;

	private String mTag = null;
	
	public interface IXuLySuKienHopThoaiThongBaoListener {
		boolean onXuLySuKienHopThoaiThongBao(MauHopThoaiThongBao pHopThoai, int maAction);
	};
	
	/**
	 * Read only at click time, so it can be assigned or replaced after the buttons are wired; when
	 * null, every wired button just dismisses.
	 */
	public IXuLySuKienHopThoaiThongBaoListener mXuLySuKienHopThoaiThongBaoListener = null;
	
	protected MauHopThoaiThongBao(Context context) {
		super(context);
		
		// Window features must be requested before content is set, which is why this sits in the
		// constructor ahead of any setContentView call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
	}
	
	protected MauHopThoaiThongBao(Context context, int theme) {
		super(context, theme);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
	}
	
	public static MauHopThoaiThongBao taoHopThoaiThongBao(Context context,
			int nIdLayout, IXuLySuKienHopThoaiThongBaoListener xuLySuKienHopThoaiThongBaoListener) {
		MauHopThoaiThongBao pMauHopThoaiThongBao = new MauHopThoaiThongBao(context);
		pMauHopThoaiThongBao.khoiTaoHopThoaiMotAction(nIdLayout);
		pMauHopThoaiThongBao.mXuLySuKienHopThoaiThongBaoListener = xuLySuKienHopThoaiThongBaoListener;
		return pMauHopThoaiThongBao;
	}

	
	public void setTag(String sTag) {
		mTag = sTag;
	}
	public String getTag() {
		return mTag;
	}
	
	private void khoiTaoHopThoaiMotAction(int nIdLayout) {
		if(nIdLayout == HOP_THOAI_MAC_DINH)
			setContentView(R.layout.mau_hop_thoai_thong_bao_mot_nut);
		else
			setContentView(nIdLayout);
	}
	
	/**
	 * Applies the app font in bold and an optional left-side icon. A null or empty title keeps
	 * whatever text the layout already has.
	 */
	public void datResourceTieuDeHopThoai(int nIdTxtTieuDe, Drawable hinhTieuDe, String sTieuDe)
	{
		TextView txtTieuDe = (TextView)findViewById(nIdTxtTieuDe);
		if(txtTieuDe != null)
		{
			txtTieuDe.setTypeface(CauHinhPhanMem.layFont(),Typeface.BOLD);
			if(hinhTieuDe != null)
			{
				// setCompoundDrawables draws nothing unless the drawable has bounds, so the
				// intrinsic size is applied first.
				hinhTieuDe.setBounds(0, 0, hinhTieuDe.getIntrinsicWidth(), hinhTieuDe.getIntrinsicHeight());
				txtTieuDe.setCompoundDrawables(hinhTieuDe, null, null, null);
			}
			if(sTieuDe != null && sTieuDe.length() > 0)
			{
				txtTieuDe.setText(sTieuDe);
			}
		}
	}
	
	/**
	 * datResourceNoiDungHopThoai
	 * khi noi dung null hoac rong se an doi tuong di (View.GONE)
	 * @param nIdNoiDungHopThoai
	 * @param sNoiDungHopThoai
	 */
	public void datResourceNoiDungHopThoai(int nIdNoiDungHopThoai, CharSequence sNoiDungHopThoai)
	{
		TextView txtThongBao = (TextView)findViewById(nIdNoiDungHopThoai);
		if(txtThongBao != null)
		{
			txtThongBao.setGravity(Gravity.CENTER);
			txtThongBao.setTypeface(CauHinhPhanMem.layFont());
			if(sNoiDungHopThoai != null && sNoiDungHopThoai.length() > 0)
			{
				txtThongBao.setText(sNoiDungHopThoai);
				txtThongBao.setVisibility(View.VISIBLE);
			}
			else
				txtThongBao.setVisibility(View.GONE);
		}
	}
	/**
	 * An argument statically typed as Spanned selects this overload. Unlike the CharSequence one,
	 * it hides the view only on null, so an empty Spanned still shows an empty visible view.
	 */
	public void datResourceNoiDungHopThoai(int nIdNoiDungHopThoai, Spanned pTextSpanned)
	{
		TextView txtThongBao = (TextView)findViewById(nIdNoiDungHopThoai);
		if(txtThongBao != null)
		{
			txtThongBao.setGravity(Gravity.CENTER);
			txtThongBao.setTypeface(CauHinhPhanMem.layFont());
			if(pTextSpanned != null )
			{
				txtThongBao.setText(pTextSpanned);
				txtThongBao.setVisibility(View.VISIBLE);
			}
			else
				txtThongBao.setVisibility(View.GONE);
		}
	}
	
	public void datResourceNenButton(int nIdInclude, Drawable hinhNen)
	{
	}

	
	/**
	 * Thiet lap action
	 * @param nIdButton
	 * @param nActionid
	 * @param sTxt
	 * @param hinhChinh
	 * @param hinhPhu
	 */
	public void datResourceAction(int nIdButton, final int nActionid, String sTxt, Drawable hinhChinh, Drawable hinhPhu)
	{
		// A button id missing from the layout is skipped silently. nActionid is final so the click
		// handler can capture it, and it is passed back unchanged to the listener.
		Button btnSet = (Button)findViewById(nIdButton);
		if(btnSet != null)
		{
			btnSet.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mXuLySuKienHopThoaiThongBaoListener!=null)
					{
						if(mXuLySuKienHopThoaiThongBaoListener.onXuLySuKienHopThoaiThongBao(MauHopThoaiThongBao.this, nActionid) == DONG_HOP_THOAI)
						{
							// Any exception from dismiss is swallowed, so a click never throws out
							// of the handler.
							try {							
								dismiss();
							} catch (Exception e) {
							}	
						}
					}
					else
					{
						try {							
							dismiss();
						} catch (Exception e) {
						}	
					}
				}
			});
			btnSet.setText(sTxt);
			btnSet.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	
	/**
	 * Wraps the message in centred, bold HTML using the given colour text as-is. For example,
	 * ("Xin chao", "#FF0000") gives <html><body><center><strong><font color="#FF0000">Xin
	 * chao</font></strong></center></body></html>.
	 */
	public static String taoHtmlThongBao(String thongBao, String mauChuCaiThongBao){
		String sNoiDung;
		sNoiDung = "<html><body><center><strong>" +
				"<font color=\""+mauChuCaiThongBao+"\">"
				+thongBao+"</font></strong></center></body></html>";
		return sNoiDung;
	}
	
	@Override
	public void show() {
		super.show();
	}
}
