package com.daldano.android.congcu.bonho;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * File helpers: listing, deleting, copying, and reading whole files into memory. Failures are
 * mostly printed and turned into null, false or "" instead of being thrown.
 */
public class FileTools {
    /**
     * Constants
     */
    private final static String LOG_TAG="FileTools";
    /**
     * Buffer size used for each read and write chunk. A fresh buffer of this size is allocated on
     * every copyFile and readFileAndCloseInput call.
     */
    public final static int READ_WRITE_BLOCK_SIZE =1024*1024; //1Mb, dem bytes
    public final static int MB =1024*1024; //1mb, dem bytes
    public final static int KB =1024; //1kb, dem bytes
    
    /**
     * Values for kieuDuyet. Any other value leaves the returned list empty.
     */
    public final static int KIEU_DUYET_FILE =1;
    public final static int KIEU_DUYET_THU_MUC =2;
    public final static int KIEU_DUYET_FILE_VA_THU_MUC =3;
    /**
     * Kiểm tra tên file
     * @param pSouce
     * @param pFind
     * @return
     */
    public static boolean kiemTraFileName(String pSouce, String pFind){
    	// A null or empty filter matches every name. Otherwise the check is a case-insensitive
    	// substring search using the default locale, and pSouce must not be null.
    	boolean bLoc=true;
    	//kiem tra loc
    	if( (pFind != null) && (pFind.length()>0) ){
    		String bFind = pFind.toLowerCase(Locale.getDefault());
    		//kiem tra source
    		if( pSouce.toLowerCase(Locale.getDefault()).indexOf( bFind ) ==-1 ){
    			bLoc=false;
    		}
    	}
    	return bLoc;
    }
    /**
     * trích danh sách file trong thư mục pDirectory
     * 
     * @param pDirectory
     */
    public static ArrayList<File> layFileFolderInDirectory(String pDirectory, final String sTuKhoa,
            final String sExtensions,int kieuDuyet) {
    	//tao doi tuong danh sach ket qua
    	ArrayList<File> alFiles = null;
    	//kiem tra tham so
    	if( (pDirectory == null) || (pDirectory.length()<=0) ){
    		// Returns null, not an empty list, when the path is empty, does not exist, or cannot
    		// be listed.
    		return alFiles;
    	}
        //tao bo loc
        FileFilter filter = new FileFilter() {
            // Directories pass on the keyword alone. Files without a dot pass only when no
            // extension list is given. Files with a dot pass when the list is empty, or when the
            // text after the dot, or the dot plus that text, occurs anywhere in the lowercased
            // list. For example, "a.mp3" passes with "mp3,jpg".
            public boolean accept(File file) {
            	//bien ket qua loc
            	boolean bLocFile = false;
            	//lay ten file
                String bFilename = file.getName();
                //kiem tra la thu muc
                if (file.isDirectory()) {
                    //kiem tra loc
                	bLocFile = kiemTraFileName( bFilename, sTuKhoa);
                //kiem tra la file
                } else if (file.isFile()) {
                	//kiem tra dinh dang file
                	if (bFilename.lastIndexOf(".") == -1) {
                		//file khong co dinh dang
                		//kiem tra mang dinh dang file
                		if( (sExtensions == null) || (sExtensions.length()==0) ){
                			//khong co yeu cau dinh dang doi voi file khong co dinh dang
                			//kiem tra loc
                			bLocFile = kiemTraFileName( bFilename, sTuKhoa);
                		}
                    } else {
                        //tao mang loc
                        String bTen = bFilename.substring(bFilename.lastIndexOf(".")+1).toLowerCase(Locale.getDefault());
                        // bExt keeps the leading dot, so lists written as ".mp3" also match.
                        String bExt = bFilename.substring(bFilename.lastIndexOf(".")).toLowerCase(Locale.getDefault());
                        if( (sExtensions!=null) && (sExtensions.length()>0) ){
                	        //kiem tra trong danh sach
                	        if( ( sExtensions.toLowerCase(Locale.getDefault()).indexOf( bTen ) !=-1) ||
                	        		(sExtensions.toLowerCase(Locale.getDefault()).indexOf( bExt ) !=-1) ){
                    			//kiem tra tu khoa loc
                    			bLocFile = kiemTraFileName( bFilename, sTuKhoa);
                	        }
                        }else{
                        	//khong nap danh sach cho file co dinh dang
                			//kiem tra loc
                			bLocFile = kiemTraFileName( bFilename, sTuKhoa );
                        }
                        
                    }
                }
                return bLocFile;
            }
        };
        //khai báo các biến
        File[] bFiles;
        File bDir = new File(pDirectory); 
        //kiem tra chung qua
        if( bDir.exists() ){
            // chon file
            bFiles = bDir.listFiles(filter);
            // listFiles returns null when the path is not a directory or cannot be read.
            if (bFiles != null) {
                //tao danh sach file
            	alFiles = new ArrayList<File>();
                // chep files
                for (int i=0;i<bFiles.length;i++){
                	//kiem tra kieu chon
                	if(kieuDuyet == KIEU_DUYET_FILE_VA_THU_MUC){
                		File bDuyet = bFiles[i];
                		// In mixed mode, a directory is listed only when it has at least one
                		// entry. Empty folders are left out.
                		if( bDuyet.isDirectory() ){
                			//duyet tiep thu muc co
                			String[] bFileTiep = bDuyet.list();
                			if( (bFileTiep != null) && (bFileTiep.length >0) ){
            	    			//them thu muc vao
    	                		 alFiles.add(bFiles[i]);
                			}
                		}else{
	    			//them file vao
	                		 alFiles.add(bFiles[i]);
                		}
                	}else if(kieuDuyet == KIEU_DUYET_FILE){
                		//kiem tra la file
                		if( bFiles[i].isFile() ){
                			//chon
                			 alFiles.add(bFiles[i]);
                		}
                	}else if(kieuDuyet == KIEU_DUYET_THU_MUC){
	                	//kiem tra la thu muc
	                	if( bFiles[i].isDirectory() ){
	                		//chon
	                		 alFiles.add(bFiles[i]);
	                	}
                	}
                    
                }
                //sap xep
                Collections.sort(alFiles, new SapXep());
            }
        }
        // The list comes back ordered by SapXep.
        return alFiles;
    }
    /**
     * chuan hoa duong dan
     * @param pDuongDan
     * @return
     */
	public static String chuanHoaDuongDan(String pDuongDan){
		//khai bao bien
		String bKetQua=pDuongDan;
		//kiem tra tham so
		if( (bKetQua==null) || (bKetQua.length() == 0) ){
			bKetQua=null;
		}else{
			//thay the "//" bang "/"
			try{
				// This is a single left-to-right pass, so "a///b" becomes "a//b".
				bKetQua = bKetQua.replaceAll("//", "/");
			}catch(Exception eError){
				eError.printStackTrace();
			}
			//kiem tra ket thuc bang "/"
			if(bKetQua.endsWith( File.separator) ){
				//loai bo phan cuoi
				bKetQua = bKetQua.substring(0, bKetQua.length() -1 );
			}
		}
		// Only one trailing separator is removed, so "/" becomes "".
		return bKetQua;
	}
    /**
     * Chuan hoa ten hien thi
     * @param pName
     * @return
     */
    public static String chuanHoaTenHienThi(String pName){
    	// Returns the name unchanged.
    	return pName;
    }
    /**
     * tao thu muc
     * 
     * @param pThuMuc
     */
    public static void taoThuMuc(String pThuMuc) {
        if (pThuMuc!= null) {
        	String bThuMuc = pThuMuc;
            // The trailing separator is added before mkdirs, which also creates missing parent
            // folders. The mkdirs result is not returned to the caller.
            if (! bThuMuc.endsWith(File.separator)) {
            	bThuMuc += File.separator;
            }
            File bDirectory = new File(bThuMuc);
        	try {
        		String bLog="taoThuMuc():KetQuaTaoThuMuc("+bThuMuc+"): "+bDirectory.mkdirs();
            } catch (Exception e) {
                // bắt lỗi
                e.printStackTrace();
            }
        }
    }
    /**
     * Xóa thư mục
     * @param pThuMuc
     * @param pDeQuy
     */
    public static void xoaThuMuc(String pThuMuc, boolean pDeQuy){
    	// Recursive mode deletes children depth-first, then the folder. Non-recursive mode calls
    	// File.delete, which only succeeds on an empty directory.
    	String bLog="xoaThuMuc():DuongDanThuMuc: "+pThuMuc;
    	//kiem tra de quy
		if(pDeQuy){
			File bThuMuc =  new File(pThuMuc);
			//kiem tra la thu muc
			if( (bThuMuc.isDirectory()) && (bThuMuc.exists()) ){
				File[] bFileDuyet = bThuMuc.listFiles();
				for (File bFile : bFileDuyet) {
					//kiem tra la thu muc
					if(bFile.isDirectory()){
						// The recursive call already deletes the subfolder, so the delete that
						// follows returns false without effect.
						xoaThuMuc(bFile.getAbsolutePath(), pDeQuy);
					}
					//xoa
					bFile.delete();
				}
				//xoa thu muc
				bThuMuc.delete();
			}
		}else{
			try{
				File bThuMuc = new File(pThuMuc);
				//kiem tra la thu muc va exist
				if( (bThuMuc.isDirectory()) && (bThuMuc.exists()) ){
					//xoa thu muc
					bThuMuc.delete();
				}
			}catch(Exception eError){
				eError.printStackTrace();
			}
		}
    }
    /**
     * xoa file 
     * @param pFile
     * @return
     */
    public static boolean xoaFile(String pFile){
    	String bLog="xoaFile():File: "+pFile;
    	try{
    	    File bFile = new File(pFile);
    	    //kiem tra ton tai
    	    if(bFile.exists()){
                // False when the file does not exist, when delete fails, or when any exception
                // occurs.
                return bFile.delete();
    	    }
    	}catch(Exception eError){
    		//bat loi
    	}
    	return false;
    }
    /**
     * Doi kich thuoc byte sang KB hoac MB
     * @param pKichThuocByte
     * @param pDonViDungLuong
     * @return
     */
    public static float doiDungLuong(long pKichThuocByte, long pDonViDungLuong){
    	//bien ket qua
    	float bKetQua=pKichThuocByte;
    	//kiem tra kich thuoc
		if (pKichThuocByte > 0) {
			//kiem tra don vi dung luong
			if(pDonViDungLuong == KB){
				// Example: 1536 bytes with KB gives 1.5. Sizes of zero or below give 0. Any unit
				// other than KB or MB returns the byte count unchanged.
				bKetQua = pKichThuocByte/ (float) KB;
			}else if(pDonViDungLuong == MB){
				bKetQua = pKichThuocByte / (float) MB;
			}else{
				//giu nguyen gia tri kich thuoc, khong quy doi
			}
		} else {
			bKetQua=0;
		}
		return bKetQua;
    }
    /**
     * trích duoi mo rong cua file
     * @param pFilePath
     * @return
     */
    public static String layDuoiMoRongCuaFile(String pFilePath){
    	//bien ket qua
    	String bKetQua="";
    	//bien tam
    	String bLog="";
    	//file path
    	String bFilePath=pFilePath;
    	// The directory part is dropped first so a dot in a folder name is not taken. "/a.b/c"
    	// gives "", and "x.tar.gz" gives "gz".
    	bLog="layDuoiMoRongCuaFile():FilePath: "+bFilePath;
    	//kiem tra co gia tri
    	if( (bFilePath!=null) && (bFilePath.length()>0) ){
        	//trich ten file
            int pos = bFilePath.lastIndexOf(File.separator);
            if(pos!=-1){
            	//cat ten file
            	bFilePath = bFilePath.substring(pos+1);
            }
        	//tim ket qua
            pos = bFilePath.lastIndexOf(".");
            if(pos!=-1){
            	bKetQua = bFilePath.substring(pos+1);
            }
    	}
    	return bKetQua;
    }
    /**
     * Chuyen file
     * @param pNguon
     * @param pDich
     * @return
     */
    public static boolean moveFile(File pNguon, File pDich ){
    	//khai báo các biến
    	boolean bKetQua=true;
    	// The destination is deleted before copying, recursively if it is a folder, so a failed
    	// copy leaves no destination. The source is deleted only after a successful copy, and the
    	// result of that delete does not affect the return value.
    	String bNguon="";
    	String bDich="";
    	//kiem tra tham số
    	if( (pNguon!=null) && (pDich!=null) ){
    	  	//kiem tra co gia tri ko?
    		bNguon =  pNguon.getAbsolutePath();
    		//ghi log
    		if(bNguon!=null){
	    		bNguon="moveFile():source: "+bNguon;
    		}
    		//kiem tra co gia tri ko?
    		bDich =  pDich.getAbsolutePath();
    		//ghi log
    		if(bDich!=null){
	    		bDich="moveFile():dest: "+bDich;
    		}
        	//kiem tra dich
        	if( pDich.exists() ){
        		//kiem tra la thu muc
        		if(pDich.isDirectory()){
        			//xoa thu muc
        			FileTools.xoaThuMuc(pDich.getAbsolutePath(), true);
        		}else if(pDich.isFile()){
        			//xoa file
        			FileTools.xoaFile(pDich.getAbsolutePath() );
        		}
        	}
    		//copy file
    		if( FileTools.copyFile(pNguon, pDich) ){
    			//xoa nguon
    			pNguon.delete();
    		}else{
    			bKetQua=false;
    		}
    	}else{
    		bKetQua=false;
    	}
    	return bKetQua;
    }
    /**
     * Sao chep file
     * @param pNguon
     * @param pDich
     * @return
     */
    public static boolean copyFile(File pNguon, File pDich){
		//khai báo các biến
    	boolean bKetQua=false;
		// True only when both streams opened and the copy loop finished without an exception. Both
		// streams are closed in finally.
		try{
			//ghi log
			String bNguon = "copyFile():source: "+pNguon.getAbsolutePath();
			//ghi log
			String bDich = "copyFile():dest: "+pDich.getAbsolutePath();
	        //khai báo các biến
            FileInputStream bIn = new FileInputStream(pNguon);
            FileOutputStream bOut = null;
            //khai báo các biến
            Exception bException=null;
            //copy tep tin
            try {
            	bOut = new FileOutputStream(pDich);
                byte[] bTemp = new byte[READ_WRITE_BLOCK_SIZE];
                // Khai báo các thuoc tinh
                int bRead=0;
                // Only bRead bytes of each chunk are written, so a short final read is not padded.
                while ((bRead=bIn.read(bTemp)) != -1) {
                    bOut.write(bTemp, 0, bRead);
                }
            } catch (Exception e) {
            	//bắt ngoại lệ
            	bException =e;
            	e.printStackTrace();
            } finally {
            	try {
            		//đóng đầu ra
            		bOut.close();
            	} finally {
            		//đóng đầu vào
            		bIn.close();
            	}
            }
            //kiem tra loi
            if(bException==null){
        		bKetQua=true;
            }
		}catch(Exception eError){
			//bắt lỗi
			eError.printStackTrace();
		}
    	return bKetQua;
    }
	/**
	 * Doc file text
	 * @param pFileName
	 * @return
	 */
	public static String readFileTextFromSDCard(String pFileName){
		//khai báo các biến
		String bKetQua="";
		byte[] bByteTextFile=null;
		//kiểm tra tên file
		if( (pFileName != null) && (pFileName.length() >0) ){
			//doc noi dung file
			bByteTextFile =	FileTools.readFileFromSDCard(pFileName);
			//kiểm tra ket qua
			if(bByteTextFile != null){
				try{
					// Decoded as UTF-8. A missing, empty or unreadable file gives "".
					bKetQua=(new String(bByteTextFile, CongCuNgonNgu.UTF8ENCODING));
				}catch(UnsupportedEncodingException eError){
					//bat loi
					eError.printStackTrace();
				}			
			}			
		}
		return bKetQua;		
	}	
    /**
     * doc file
     * 
     * @param pFileName
     * @return
     */
    public static byte[] readFileFromSDCard(String pFileName) {
        byte[] bKetQua = null;
        // doc file
    	if( (pFileName != null) && (pFileName.length()>0) ){
            File file = new File(pFileName);
            // The file length is passed as the expected size, so an empty file yields null.
            if (file.exists()) {
                try {
                    //mo luong doc file
                    InputStream bInput = new BufferedInputStream(new FileInputStream(file));
                    //doc file
                    bKetQua = FileTools.readFileAndCloseInput(bInput, file.length());
                    ///////ghi log
                    String bLog="readFileFromSDCard: bKetQua.lenght: "+( bKetQua !=null ? bKetQua.length:null);
                } catch (FileNotFoundException eFile) {
                    //ghi log
                    eFile.printStackTrace();
                } catch (Exception eError) {
                    //ghi log
                    eError.printStackTrace();
                }
            }
    	}
        return bKetQua;
    }
    /**
     * Doc file
     * @param pInput
     * @return
     */
    public static byte[] readFileAndCloseInput(InputStream pInput, long pLenghtFile){
        byte[] bKetQua=null;
        //tao log
        String bLog="";
        //kiem tra co gia tri
        if(pInput != null){
        	//doc do lon neu ko co
        	long bLenghtFile = pLenghtFile;
        	//kiem tra tham so
        	if(bLenghtFile==0) {
				try {
					// A length of 0 means the size is unknown, so available() is used as the
					// estimate.
					bLenghtFile = pInput.available();
				} catch (Exception eError) {
					//ghi log
					eError.printStackTrace();
				}
        	}
        	//ghi log
        	bLog="readFile():DoLonFile: "+bLenghtFile;
        	//kiem tra length
        	if(bLenghtFile >0){
        		//tao mang byte
        		bKetQua = new byte[(int)bLenghtFile];
        		//doc file
        		byte[] bTemp = new byte[READ_WRITE_BLOCK_SIZE];
                //chiều dài dữ liệu mỗi lần copy
                int bRead = 0;
                //vi tri copy
                int bViTri=0;
                //read
                try {
					// Each chunk is appended at bViTri. The result array starts at bLenghtFile
					// and grows when the stream holds more bytes.
					while( (bRead = pInput.read(bTemp)) != -1  ){
					    if (bViTri + bRead > bKetQua.length) {
					        bKetQua = Arrays.copyOf(bKetQua, bViTri + bRead);
					    }
					    System.arraycopy(bTemp, 0, bKetQua, bViTri, bRead);
					    bViTri+=bRead;
					}
				} catch (Exception eError) {
					//bat loi
					eError.printStackTrace();
				} 
        	}
        	//dong luong doc file
			try {
				// The stream is always closed here, even after a read error, so callers must not
				// use it again.
				pInput.close();
			} catch (Exception eError) {
				//bat loi
				eError.printStackTrace();
			}
        }
        return bKetQua;
    }
	/**
	 * Doc file
	 * @param pAssetManager
	 * @param pFileName
	 * @return
	 */
	public static byte[] readFileFromAssets(AssetManager pAssetManager, String pFileName){
		byte[] bFileMoTa=null;
		try{
			//khai báo các biến
			java.io.InputStream bAssetsInputStream = pAssetManager.open( pFileName );
			//doc do lon file
			long bSize=0;
			try{
				// openFd throws for assets stored compressed. bSize then stays 0 and the size
				// comes from available().
				AssetFileDescriptor bFd = pAssetManager.openFd(pFileName);
				bSize = bFd.getLength();
				bFd.close();
			}catch(Exception eError){
				//ghi log
				String bLog="khoiTaoTextViewMoTaPhanMem():Ko lay duoc do lon file mota ("+pFileName+")";
			}
			//doc file
			bFileMoTa = FileTools.readFileAndCloseInput(bAssetsInputStream, bSize);
			//kiem tra co gia tri
			if( bFileMoTa == null ){
				// The bytes of "none" stand in for a missing or unreadable asset, so callers can't
				// tell that apart from an asset whose content is "none".
				bFileMoTa = "none".getBytes();
			}
		}catch (Exception eError) {
			//bat loi
			eError.printStackTrace();
			bFileMoTa = "none".getBytes();
		}
		return bFileMoTa;
	}
    /**
     * Lớp sắp xếp danh sách file
     */
    public static class SapXep implements Comparator<File>{
        public int compare(File pDocument, File pDocument2) {
            // Returns 1 when either file is null.
            int bRanking = 1; // 1: document 1 heigher than document 2, 0:
            // document 1 equals document2; -1: document 1
            // lower than 2
            // kiem tra tinh hop le
            if ((pDocument != null) && (pDocument2 != null)) {
                // lay ten file
            	String bDocument=pDocument.getName().toLowerCase(Locale.getDefault());
            	String bDocument2=pDocument2.getName().toLowerCase(Locale.getDefault());
            	//kiem tra la file
            	if(pDocument.isFile()){
            		// The "|" prefix (code 124) puts files after directories whose lowercased
            		// names start with a character below 124, such as letters and digits.
            		bDocument = "|" + bDocument;
            	}
            	//kiem tra la file
            	if(pDocument2.isFile()){
            		bDocument2 = "|" + bDocument2;
            	}
                // ghep sapxep kieu toan hoc (Math order)
            	bRanking = bDocument.compareTo(bDocument2);
            } else {
                // ko xep thu tu
                bRanking = 1;
            }
            // tra ve ket qua
            return bRanking;
        }
    }
    /**
     * Lớp theo doi xử lý trước khi đọc dòng dữ liệu từ tập tin rawSource
     */
    public interface OnReadLineListener {
    	/**
    	 * Called once per line, without its line terminator, before the line is appended.
    	 */
    	public void onReadLine(String line);
    }
    /**
     * Doc file text tu rawSource
     * @param pContext
     * @param fileResourceId
     * @return
     */
    public static String readTextFileFromRawResource(Context pContext,
            int fileResourceId, OnReadLineListener pCallback) {
    	//khai báo các biến
        String readLine=null;
        InputStream inScript = pContext.getResources().openRawResource(fileResourceId);
        InputStreamReader inReader = new InputStreamReader(inScript);
        BufferedReader reader = new BufferedReader(inReader);
        StringBuilder stringBuilder = new StringBuilder();
        try {
        	//kiểm tra ket quả dòng
            while (((readLine = reader.readLine()) != null)) {
            	//kiểm tra callback
            	if(pCallback != null){
            		//xử lý callback
            		pCallback.onReadLine(readLine);
            	}
            	//add chuỗi
                stringBuilder.append(readLine);
                // Every line, including the last, ends with '\n', so "a\r\nb" becomes "a\nb\n".
                stringBuilder.append('\n');
                
            }
            readLine = stringBuilder.toString();
        } catch (IOException e) {
            // An IOException while reading gives null rather than the partial text.
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return readLine;
    }    
}
