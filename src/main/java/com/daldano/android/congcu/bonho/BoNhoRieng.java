package com.daldano.android.congcu.bonho;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Xml.Encoding;

import com.daldano.android.khung.UngDungDALDANO;

/**
 * Quản lý bộ nhớ riêng
 */
public class BoNhoRieng {
	/**
	 * Log tag
	 */
	private static final String LOG_TAG = "BoNhoRieng";
	/**
	 * Các hằng
	 */
	public final static int KHONG_MA_HOA=0;
	/**
	 * Only this exact value turns on encryption; any other pMaHoa value, including KHONG_MA_HOA,
	 * reads and writes the value as plain text.
	 */
	public final static int MA_HOA=1;
	/**
	 * Giá trị
	 */
    private Context mContext=null;
    private String mTenVungNho= null;
    private SharedPreferences mSharedPreference=null;
    /**
     * One Editor is reused by every save and remove call. Each call commits on its own, so every
     * write is persisted before the method returns.
     */
    private Editor mEditor=null;
    /**
     * Hàm khởi tạo
     * @param pContext
     * @param pTenVungNho
     */
    public BoNhoRieng(Context pContext, String pTenVungNho){
    	//khởi tạo giá trị
    	this.mContext=pContext;
    	this.mTenVungNho=pTenVungNho;
    	this.khoiTaoBoNhoRieng();
    }
    /**
     * Khởi tạo bộ nhớ riêng
     */
    private void khoiTaoBoNhoRieng(){
        // The store is private to the app and keyed by mTenVungNho. Instances built with the same
        // name read and write the same data.
        mSharedPreference=this.mContext.getSharedPreferences(this.mTenVungNho,Context.MODE_PRIVATE);
        this.mEditor = this.mSharedPreference.edit();
    }
    /**
     * Lấy dữ liệu cũ kiểu int
     * @param pTenBien
     * @param pGiaTriMacDinh
     * @return
     */
    public int layDuLieuInt(String pTenBien, int pGiaTriMacDinh ){
    	int bKetQua = pGiaTriMacDinh;
    	String bKetQuaString ="";
    	bKetQuaString = this.layDuLieuBoNhoRieng( pTenBien, String.valueOf( pGiaTriMacDinh) );
    	try{
    		// Parsing as double and rounding lets this reader accept values stored as decimals.
    		// For example, "2.6" gives 3. Text that isn't numeric falls back to the default.
    		bKetQua = (int)Math.round( Double.parseDouble(bKetQuaString) );
    	}catch( Exception e){
    		bKetQua = pGiaTriMacDinh;
    	}
    	return bKetQua;
    }

    /**
     * Lấy dữ liệu kiểu int
     * @param pTenBien
     * @param pGiaTriMacDinh
     * @param pChonMaHoa
     * @return
     */
    public int layDuLieuInt(String pTenBien, int pGiaTriMacDinh, int pChonMaHoa){
        int bKetQua = pGiaTriMacDinh;
        String bKetQuaString ="";
        bKetQuaString = this.layDuLieuBoNhoRieng( pTenBien, pChonMaHoa, String.valueOf( pGiaTriMacDinh) );
        try{
            // This is a strict integer parse, so "2.6" or an empty decrypted result returns
            // pGiaTriMacDinh instead.
            bKetQua = Integer.parseInt(bKetQuaString);
        }catch( Exception e){
            bKetQua = pGiaTriMacDinh;
        }
        return bKetQua;
    }
    /**
     * Lấy dữ liệu kiểu long
     * @param pTenBien
     * @param pGiaTriMacDinh
     * @return
     */
    public long layDuLieuLong(String pTenBien, long pGiaTriMacDinh){
        long bKetQua = pGiaTriMacDinh;
        String bKetQuaString ="";
        bKetQuaString = this.layDuLieuBoNhoRieng( pTenBien, String.valueOf( pGiaTriMacDinh) );
        try{
            bKetQua = Long.parseLong( bKetQuaString );
        }catch( Exception e){
            bKetQua = pGiaTriMacDinh;
        }
        return bKetQua;
    }
    /**
     * Lấy dữ liệu kiểu long
     * @param pTenBien
     * @param pGiaTriMacDinh
     * @param pChonMaHoa
     * @return
     */
    public long layDuLieuLong(String pTenBien, long pGiaTriMacDinh, int pChonMaHoa){
        long bKetQua = pGiaTriMacDinh;
        String bKetQuaString ="";
        bKetQuaString = this.layDuLieuBoNhoRieng( pTenBien, pChonMaHoa, String.valueOf( pGiaTriMacDinh) );
        try{
            bKetQua = Long.parseLong( bKetQuaString );
        }catch( Exception e){
            bKetQua = pGiaTriMacDinh;
        }
        return bKetQua;
    }
    /**
     * Lấy dữ liệu cũ
     * @param pTenBien
     * @param pGiaTriMacDinh
     * @return
     */
    public String layDuLieuBoNhoRieng(String pTenBien, String pGiaTriMacDinh){
    	// Defaults to no encryption and UTF-8 decoding.
    	return this.layDuLieuBoNhoRieng( pTenBien , KHONG_MA_HOA, Encoding.UTF_8.name(), pGiaTriMacDinh);
    }
    /**
     * Lấy dữ liệu cũ
     * @param pTenBien
     * @param pGiaTriMacDinh
     * @return
     */
    public String layDuLieuBoNhoRieng(String pTenBien, int pMaHoa, String pGiaTriMacDinh){
    	return this.layDuLieuBoNhoRieng( pTenBien , pMaHoa, Encoding.UTF_8.name(), pGiaTriMacDinh);
    }
    
    /**
     * Lấy dữ liệu cũ
     * @param pTenBien
     * @param pMaHoa
     * @param pEncoding
     * @param pGiaTriMacDinh
     * @return
     * 
     */
    public String layDuLieuBoNhoRieng(String pTenBien, int pMaHoa, String pEncoding, String pGiaTriMacDinh){
    	String bKetQua = "";
    	//kiểm tra tên biến có giá trị ko?
    	if( (pTenBien!=null) && (pTenBien.length()>0) ){
    		//kiểm tra bộ nhớ riêng được tạo ?
    		if(this.mSharedPreference==null){
    			this.khoiTaoBoNhoRieng();
    		}
    		// When the key is absent, the default is returned. With MA_HOA, that default also goes
    		// through decoding. A plain default such as "0" that fails to decode becomes "", and
    		// the int and long readers then fall back to their own default through the parse
    		// error.
    		bKetQua = this.mSharedPreference.getString(pTenBien, pGiaTriMacDinh);
    		//kiểm tra có mã hóa ko?
    		if(pMaHoa == MA_HOA){
    			//kiểm tra biến có giá trị ko?
    			if(bKetQua.length()>0){
        			//khai báo các biến
        			byte[] bKetQuaHeThong = null;
        			byte[] bKetQuaHex = null;
            		//try lấy dữ liệu
            		try{
            			// This reverses the save path: hex text back to bytes first, then
            			// decryption of those bytes.
            			bKetQuaHex = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaHEX(bKetQua);
            			bKetQuaHeThong = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaKetQuaCongViecCuaNguoiDung(bKetQuaHex);
            			//kiểm tra ket qua giải mã đã thành công
            			if( (bKetQuaHeThong!=null) && (bKetQuaHeThong.length>0) ){
            				//chép kết quả
            				bKetQua = new String(bKetQuaHeThong, pEncoding);
            			}else{
            				// A null or empty decryption result yields "", never the stored hex
            				// text.
            				bKetQua = "";
            			}
            		}catch(Exception eError){
            			//bắt lỗi
            			eError.printStackTrace();
            			bKetQua = "";
            		}
    			}
    		}
    	}
    	// A null or empty key returns "", not pGiaTriMacDinh.
    	return bKetQua;
    }
    /**
     * Lưu dữ liệu kiểu long
     * @param pTenBien
     * @param pGiaTri
     */
    public void luuDuLieuLong(String pTenBien, long pGiaTri){
        // Values are stored as decimal text so the long readers can parse them back with
        // Long.parseLong.
        this.luuDuLieuBoNhoRieng( pTenBien, String.valueOf( pGiaTri ) );
    }
    /**
     * Lưu dữ liệu kiểu long kèm mã hóa
     * @param pTenBien
     * @param pGiaTri
     */
    public void luuDuLieuLong(String pTenBien, long pGiaTri, int pMaHoa){
    	this.luuDuLieuBoNhoRieng( pTenBien, String.valueOf( pGiaTri), pMaHoa, Encoding.UTF_8.name());
    }
    /**
     * Lưu dữ liệu kiểu int
     * @param pTenBien
     * @param pGiaTri
     */
    public void luuDuLieuInt(String pTenBien, int pGiaTri){
        this.luuDuLieuBoNhoRieng( pTenBien, String.valueOf( pGiaTri ) );
    }
    /**
     * Lưu dữ liệu kiểu int kèm mã hóa
     * @param pTenBien
     * @param pGiaTri
     */
    public void luuDuLieuInt(String pTenBien, int pGiaTri, int pMaHoa){
    	this.luuDuLieuBoNhoRieng( pTenBien, String.valueOf( pGiaTri), pMaHoa, Encoding.UTF_8.name());
    }
    /**
     * Lưu dữ liệu
     * @param pTenBien
     * @param pGiaTri
     */
    public void luuDuLieuBoNhoRieng(String pTenBien, String pGiaTri){
    	//gọi hàm khác
    	this.luuDuLieuBoNhoRieng( pTenBien, pGiaTri, KHONG_MA_HOA, Encoding.UTF_8.name() );
    }
    /**
     * Lưu dữ liệu
     * @param pTenBien
     * @param pGiaTri
     * @param pMaHoa
     */
    public void luuDuLieuBoNhoRieng(String pTenBien, String pGiaTri, int pMaHoa, String...pEncoding){
    	//kiểm tra tên biến có giá trị ko?
    	if( (pTenBien != null) && (pTenBien.length()>0) ){
    		//kiểm tra bộ nhớ riêng được tạo ?
    		if(this.mSharedPreference==null){
    			this.khoiTaoBoNhoRieng();
    		}
    		//kiểm tra mã hóa
    		if( pMaHoa == MA_HOA ){
    			//mã hóa dữ liệu 
    			String bKetQua = Encoding.US_ASCII.name();
    			String bLog="";
    			//kiểm tra mã hóa
    			if( (pEncoding != null) && (pEncoding.length >0)){
    				// Only "UTF-8", compared without regard to case, is honoured. Any other value,
    				// or no value, encodes the text as US-ASCII before encryption.
    				if(pEncoding[0].equalsIgnoreCase(Encoding.UTF_8.name())){
    					bKetQua = Encoding.UTF_8.name();
    				}
    			}
    			//ghi log
    			bLog="layDuLieuBoNhoRieng():Encoding: "+bKetQua;
    			//chuẩn bị mã hóa
    			byte[] bKetQuaHeThong = null;
    			String bKetQuaHex =null;
        		try{
	        		// Order is encrypt, then hex-encode, then store. If encryption gives null or
	        		// empty bytes, nothing is written and any earlier value for the key stays.
	        		bKetQuaHeThong =  UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeMaHoaKetQuaCongViecCuaNguoiDung(pGiaTri.getBytes( bKetQua) );
	        		//kiểm tra byte da mã hóa có giá trị ?
	        		if( (bKetQuaHeThong != null) && (bKetQuaHeThong.length>0) ){
		        		//trích dữ liệu trong hex
		        		bKetQuaHex = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaHEX(bKetQuaHeThong);
		        		//lưu dữ liệu field
		        		this.mEditor.putString(pTenBien, bKetQuaHex);
		        		//commit thay đổi
		        		this.mEditor.commit();
	        		}
        		}catch( Exception e){
        			e.printStackTrace();
        		}
    		}else{
				//lưu dữ liệu field
				this.mEditor.putString(pTenBien, pGiaTri);
				//commit thay đổi
				this.mEditor.commit();
    		}
    	}
    }
    /**
     * Xóa dữ liệu đã lưu
     * @param pTenBien
     */
    public void xoaDuLieuBoNhoRieng(String pTenBien){
    	//kiểm tra tên biến có giá trị ko?
    	if( (pTenBien != null) && (pTenBien.length()>0) ){
    		//kiểm tra bộ nhớ riêng được tạo ?
    		if(this.mSharedPreference==null){
    			this.khoiTaoBoNhoRieng();
    		}
			// Removing a key that is absent is harmless and still commits.
			this.mEditor.remove(pTenBien);
			//commit thay đổi
			this.mEditor.commit();
    	}
    }
    /**
     * dọn dẹp toàn bộ dữ liệu không cần thiết
     */
    public void donDepBoNhoRieng(){
    	// This clears every key in the store named mTenVungNho, not only keys written through this
    	// instance.
    	this.mEditor.clear();
    	this.mEditor.commit();
    }
}
