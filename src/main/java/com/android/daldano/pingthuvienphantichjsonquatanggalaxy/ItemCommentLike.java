/*
 * Declares a native parser that turns server JSON, a page and a customer ID into strings.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.util.ArrayList;

public class ItemCommentLike {
	
	public static native ArrayList<String> itemCommentLikeLayDanhSachCommentDaLikeTuServer(String pDuLieuJson, int pMaTrang, String pIDKhachHang); 
}
