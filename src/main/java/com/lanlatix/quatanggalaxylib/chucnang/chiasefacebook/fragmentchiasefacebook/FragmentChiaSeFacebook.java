package com.lanlatix.quatanggalaxylib.chucnang.chiasefacebook.fragmentchiasefacebook;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.daldano.android.congcu.ThietBi;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.chiasefacebook.ChucNangChiaSeFacebook;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.Glide;

/**
 * Lop xu ly giao dien va logic cho chuc nang {@link com.lanlatix.quatanggalaxylib.chucnang.chiasefacebook.ChucNangChiaSeFacebook}
 */
public class FragmentChiaSeFacebook extends ViewTemplate {

    /**
     * Ma tu dung cho request den {@link PickerActivity} de lay thong tin dia diem
     */
    private final int REQUEST_CODE_PICK_PLACE = 1038;

    /**
     * Bien luu kieu chon anh
     */
    private int nKieuChonAnh = -1;

    /**
     * Check chon anh May anh cho {@link ChucNangChiaSeFacebook}
     */
    private final int REQUEST_CAMERA = 1000;

    /**
     * Check chon anh trong thu vien cho {@link ChucNangChiaSeFacebook}
     */
    private final int SELECT_FILE = 1001;

    /**
     * FacebookLoginPurpose chua thong tin muc dich de su dung facebook
     */
    private enum FacebookLoginPurpose {
        MO_KHI_LAY_DIA_DIEM,
        MO_KHI_CHIA_SE
    }

    /**
     * View hien thi anh de chia se
     */
    private ImageView mImageChonAnhShare = null;

    /**
     * View nhap van ban hien thi khi share
     */
    protected EditText mEdtNoiDungChiaSe = null;

    /**
     * View hien thi ten dia chi de share
     */
    private TextView mTextViewLayDanhSachDiaChi = null;

    /**
     * Bien file luu anh can share
     */
    protected File mFileAnhCanShare = null;

    /**
     * Bien luu duong dan anh chup tu camera
     */
    private String mFileImageCapturePath = "";

    /**
     * Bien luu muc dich su dung facebook
     */
    private FacebookLoginPurpose mKieuMoKetNoiFacebook = null;

    /**
     * Bien luu danh sac permission co the duoc cap quyen
     */
    private final List<String> PERMISSIONS =  Arrays.asList("publish_actions");

    /**
     * Bien quan ly callback khi lien ket voi facebook
     */
    private CallbackManager mCallbackManager = null;

    /**
     * Bien chua id place
     */
    private String mPlaceId = "";

    /**
     * Bien chua ten place
     */
    private String mPlaceName = "";

    /**
     * Khoi tao doi tuong fragment cho chuc nang {@link ChucNangChiaSeFacebook}
     */
    public FragmentChiaSeFacebook() {
        // An empty Bundle is set so getArguments() is never null. setArguments must happen before
        // the fragment is attached.
        setArguments(new Bundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onOptionsItemSelected would never receive menuChiaSe.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        /*
            Doan code nay dung de lay view layout cho fragment
            Goi den ham onKhoiTaoGiaoDien() de thiet lap giao dien cho fragment
         */
        final View mViewLayout = inflater.inflate(AppResources.LayoutIds.fragmentChiaSeFacebook, container, false);
        onKhoiTaoGiaoDien(mViewLayout);

        /*
            Khoi tao cac thong tin can dung cho chia se facebook
         */
        mLinkAnhCover = getActivity().getIntent().getStringExtra("keyIntentStringLinkAnhCover");
        mLinkLienKet = getActivity().getIntent().getStringExtra("keyIntentStringLinkLienKet");
        mTenSuKien = getActivity().getIntent().getStringExtra("keyIntentStringTenSuKien");
        mTenNhaCungCap = getActivity().getIntent().getStringExtra("keyIntentStringTenNhaCungCap");

        /*
            Khoi tao doi tuong CallbackManger de quan ly thong tin trong dang nhap vua share facebook
         */
        mCallbackManager = CallbackManager.Factory.create();

        return mViewLayout;
    }

    /**
     * Ham khoi tao cac view giao dien cho fragment {@link FragmentChiaSeFacebook}
     *
     * @param mViewLayout view layout cua chuc nang
     */
    private void onKhoiTaoGiaoDien(View mViewLayout) {

        /*
            Doan code nay dung de khoi tao view edittext viet mo ta noi dung can share
         */
        if (mEdtNoiDungChiaSe == null) {
            mEdtNoiDungChiaSe = (EditText) mViewLayout.findViewById(AppResources.ViewIds.edtNoiDungChiaSe);
        }

        /*
            Doan code khoi tao view hien thi anh can share
         */
        khoiTaoImageAnhDuocChon(mViewLayout);

        /*
            Doan code khoi tao view hien thi ten dia diem share
         */
        khoiTaoTextViewChonDiaDiem(mViewLayout);
    }

    /**
     * Ham khoi tao cac du lieu cho fragment {@link FragmentChiaSeFacebook}
     */
    private void onKhoiTaoDuLieu() {

    }

    /**
     * Ham khoi tao av thiet lap cac tinh nang lien quan den view quyet dinh chon anh tu album/thu vien
     * nhu bat, tap su kien click
     *
     * @param vLayout view layout cua chuc nang
     */
    private void khoiTaoImageAnhDuocChon(View vLayout) {

        /*
            Doan code nay khoi tao cac luc khi vao fragment lan dau
         */
        if (mImageChonAnhShare == null) {
            mImageChonAnhShare = (ImageView) vLayout.findViewById(AppResources.ViewIds.imageChonAnhShare);
            // A light grey background and padding frame the default placeholder. Padding is
            // cleared when a gallery image is shown.
            mImageChonAnhShare.setBackgroundColor(Color.rgb(245, 245, 245));
            mImageChonAnhShare.setImageResource(AppResources.DrawableResources.anhChonAnhMacDinh);
            // The resource integer is used directly as pixels on all four sides.
            int paddingImageOptions = UngDungDALDANO.mUngDungDALDANO.getResources().getInteger(AppResources.DimenResources.paddingAnhChonAnh);
            mImageChonAnhShare.setPadding(paddingImageOptions, paddingImageOptions, paddingImageOptions, paddingImageOptions);
        }

        /*
            Doan code xu ly khi click vao anh -> hien thi mang lua chon den Camera/Thư viện
         */
        if (mImageChonAnhShare != null) {
            mImageChonAnhShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CharSequence[] items;
                    // "Delete photo" is offered only while an image is selected.
                    if (mFileAnhCanShare == null) {
                        items = new CharSequence[]{UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.luaChonChupAnh),
                                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.luaChonThuVien),
                                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.luaChonHuy)};
                    }
                    else {
                        items = new CharSequence[]{UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.luaChonChupAnh),
                                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.luaChonThuVien),
                                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.luaChonXoaAnh),
                                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.luaChonHuy)};
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.tieuDeChonAnh));
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            // Choices are matched by label text, not by index, because the list
                            // has 3 or 4 entries depending on whether an image is selected. The
                            // labels must stay distinct.
                            if (items[item].equals(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.luaChonChupAnh))) {
                                // When either permission check fails, the tap does nothing and
                                // gives no message.
                                if (ThietBi.kiemTraPermissionHoTro(Manifest.permission.CAMERA)
                                        && ThietBi.kiemTraPermissionHoTro(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // With no app able to handle ACTION_IMAGE_CAPTURE, nothing is
                                    // launched.
                                    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                        File photoFile = null;
                                        try {
                                            photoFile = createImageFile();
                                        } catch (IOException ex) {
                                            ex.printStackTrace();
                                            // Error occurred while creating the File
                                        }

                                        // Continue only if the File was successfully created
                                        if (photoFile != null) {
                                            // With EXTRA_OUTPUT, the camera writes to this file
                                            // and the result intent carries no image. The path
                                            // kept in mFileImageCapturePath is read back when the
                                            // result arrives.
                                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                                            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                                        }
                                    }
                                }
                            }
                            else if (items[item].equals(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.luaChonThuVien))) {
                                Intent intent = new Intent(
                                        Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                startActivityForResult(
                                        Intent.createChooser(intent, "Select File"),
                                        SELECT_FILE);
                            }
                            else if (items[item].equals(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.luaChonXoaAnh))) {
                                // The file is deleted only when nKieuChonAnh equals
                                // REQUEST_CAMERA, so a gallery picture is never removed from the
                                // device. Other choices only drop the reference.
                                if (nKieuChonAnh == REQUEST_CAMERA) {
                                    mFileAnhCanShare.delete();
                                }
                                mFileAnhCanShare = null;

                                // These lines restore the same placeholder look set up on first
                                // creation: grey background, default drawable and padding.
                                mImageChonAnhShare.setBackgroundColor(Color.rgb(245, 245, 245));
                                mImageChonAnhShare.setImageResource(AppResources.DrawableResources.anhChonAnhMacDinh);
                                int iPaddingImageOption = UngDungDALDANO.mUngDungDALDANO.getResources().getInteger(AppResources.DimenResources.paddingAnhChonAnh);
                                mImageChonAnhShare.setPadding(iPaddingImageOption, iPaddingImageOption, iPaddingImageOption, iPaddingImageOption);

                                dialog.dismiss();
                            }
                            else if (items[item].equals(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.luaChonHuy))) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.show();
                }
            });
        }
    }

    /**
     * Khoi tao va thiet lap tap su kien click cho text view chon vi tri
     *
     * @param vLayout view layout cua chuc nang
     */
    private void khoiTaoTextViewChonDiaDiem(View vLayout) {

        /*
           Doan nay khoi tao cho textviewLayDanhSachDiaChi view cho chuc nang
         */
        if (mTextViewLayDanhSachDiaChi == null) {
            mTextViewLayDanhSachDiaChi = (TextView) vLayout.findViewById(AppResources.ViewIds.textViewLayDanhSachDiaChi);
        }

        /*
            Doan code thiet lap tap su kien click cho textviewLayDanhSachDiaChi
         */
        mTextViewLayDanhSachDiaChi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purpose is set before the permission check so that a login started by that
                // check reopens the place picker on success.
                mKieuMoKetNoiFacebook = FacebookLoginPurpose.MO_KHI_LAY_DIA_DIEM;

                // The location test runs first and short-circuits, so no login is started when
                // there is no location. When the permission check fails, the toast is shown even
                // though a login may already be under way.
                if (ThietBi.mThongTinDiaLy.getLocation() == null || !kiemTraQuyenShareFacebook(true)) {
                    Toast.makeText(getActivity(),
                            UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoKhongLayDuocDiaDiem),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

               startPickerActivity();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Facebook login result arrives through onActivityResult, so it must be forwarded to
        // mCallbackManager first. Without this, the callback registered in moKetNoiFacebook never
        // fires and the share or place pick never resumes after login.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) { // thao tac xac nhan anh chup tu camera
                String TAG = "onActivityResult: sFileImageCapturePath: " + mFileImageCapturePath;
                // An empty path means createImageFile never succeeded, so the result is ignored.
                if (mFileImageCapturePath.length() > 0) {

                    File file = new File(mFileImageCapturePath);
                    if (file.exists() && file.isFile()) {
                        mFileAnhCanShare = new File(mFileImageCapturePath);
                        nKieuChonAnh = REQUEST_CAMERA;

                        Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext()).load(file).into(mImageChonAnhShare);
                    }
                }
            }
        }
        else if (requestCode == SELECT_FILE) {
            String TAG = "onActivityResult:ResultCode: " + resultCode;
            if (resultCode == Activity.RESULT_OK) {  // thao tac xac nhan anh lay tu thu vien(album)
                try {
                    // A null cursor, an empty result or a null data intent throws here. The catch
                    // below then swallows it and the selection is silently ignored.
                    String tempPath = getPathImageFromGallery(data.getData());
                    TAG = "onActivityResult: tempPath: " + tempPath;
                    if (tempPath != null) {
                        File file = new File(tempPath);
                        TAG = "onActivityResult: file: " + file;
                        TAG = "onActivityResult: file.length: " + file.length();
                        // 5242880L is 5 * 1024 * 1024 bytes, which is 5 MiB. A picked file that is
                        // larger than this, missing, or not a regular file is rejected with a
                        // toast and the previous selection is kept.
                        if (!file.exists() || !file.isFile() || file.length() > 5242880L) { // loi khong ro, lay anh rac, chi la de phong ngua


                            Toast.makeText(getActivity(), UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoAnhKhongHopLe), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        mFileAnhCanShare = file;
                        nKieuChonAnh = SELECT_FILE;

                        mImageChonAnhShare.setPadding(0, 0, 0, 0);
                        Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext()).load(file).into(mImageChonAnhShare);
                    }
                    else {

                        Toast.makeText(getActivity(), UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoAnhKhongHopLe), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == REQUEST_CODE_PICK_PLACE) {
            if (resultCode == Activity.RESULT_OK) {
                // Lay thong tin dia diem da chon tu PickerActivity
                JSONObject mThongTinJson = ((QuaTangGalaxy) getActivity().getApplication()).getJsonInfo();
                if (mThongTinJson != null) {
                    try {
                        // Get place info
                        mPlaceId = mThongTinJson.getString(ID);
                        mPlaceName = mThongTinJson.getString(NAME);

                        // Hien thi ten dia chi tren giao dien
                        mTextViewLayDanhSachDiaChi.setText(mPlaceName);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == AppResources.ViewIds.menuChiaSe) {
            // A return of 0 from kiemTraTrangThaiMang is treated as no network. The dialog is
            // shown and no share or login is attempted.
            if (!(UngDungDALDANO.mUngDungDALDANO.mThietBi.kiemTraTrangThaiMang() != 0)) {
//        Set false nhằm ngăn không cho hộp thoại tắt khi user click ra vùng không thuộc giao diện hộp thoại
                ((ChucNangChiaSeFacebook) getActivity()).hienThiThongBaoMotNutBam(
                        UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                        UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoKhongCoKetNoiMang),
                        DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                        UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)
                ).setCanceledOnTouchOutside(false);

                // The share item is handled here, but the super result is still returned.
                return super.onOptionsItemSelected(item);
            }
            // The purpose is set before the check, so a login triggered here continues into
            // kieuShareFacebook on success.
            mKieuMoKetNoiFacebook = FacebookLoginPurpose.MO_KHI_CHIA_SE;
            if (!kiemTraQuyenShareFacebook(true)){
                return super.onOptionsItemSelected(item);
            }
            kieuShareFacebook();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Ham tao ten anh luu vao sdcard bang cach lay thoi gian hien tai
     *
     * @return ten anh luu vao sdcard
     * @throws IOException loi tao thu muc luu anh
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        SimpleDateFormat mSimpleTimeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date mDate = new Date();
        String timeStamp = mSimpleTimeFormat.format(mDate);
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The image goes under the public Pictures directory in "sharephotos". The mkdirs result
        // is ignored. If the directory is still missing, createTempFile throws IOException, which
        // the caller catches and then skips the camera.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "sharephotos");
        if (!storageDir.exists())
            storageDir.mkdirs();
        // The name is "JPEG_" plus a yyyyMMdd_HHmmss stamp and "_", followed by unique characters
        // added by createTempFile and ".jpg". Two captures in the same second therefore do not
        // collide.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // The file is removed only if the VM exits normally.
        image.deleteOnExit();

        /*
            Luu duong dan hinh chup
         */
        mFileImageCapturePath = image.getAbsolutePath();

        String TAG = "createImageFile: sFileImageCapturePath: " + mFileImageCapturePath;

        return image;
    }

    /**
     * Ham lay duong dan anh dang duoc chon tu thu vien
     *
     * @param uri uri anh duoc chon tu thu vien
     * @return duong dan file anh
     */
    private String getPathImageFromGallery(Uri uri) {
        // Only the DATA column is queried to get a file system path. A null value is handled by
        // the caller with an "invalid image" toast.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();
        String imagePath;
        try {
            int columnIndex = cursor.getColumnIndex(projection[0]);
            imagePath = cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
        return imagePath;
    }

    /**
     * Phuong thuc start picker activity de lay thong tin place
     */
    private void startPickerActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PickerActivity.class);
        startActivityForResult(intent, REQUEST_CODE_PICK_PLACE);
    }

    /**
     * Kiem tra quyen share anh voi Facebook
     *
     * @param cancelOrCreateNewToken co mo ket noi facebook khi chua du quyen hay khong
     * @return true neu quyen cho phep, false neu khong
     */
    private boolean kiemTraQuyenShareFacebook(boolean cancelOrCreateNewToken){
        // With no token or an expired one, this returns false and, when requested, starts a login.
        // The caller's action then resumes from the login callback's onSuccess, not from this
        // return value.
        if ((AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired())) {
            if (cancelOrCreateNewToken){
                moKetNoiFacebook();
            }
            return false;
        }

        Set<String> mFacebookPermissions = AccessToken.getCurrentAccessToken().getPermissions();

        if (!isSubsetOf(PERMISSIONS, mFacebookPermissions)){
            if (cancelOrCreateNewToken){
                moKetNoiFacebook();
            }
            return false;
        }

        return true;
    }

    /**
     * This returns true as soon as any one element of dsPermission is found in
     * dsPermissionKiemTra, and false for an empty dsPermission. With the single-entry PERMISSIONS
     * list, that means "publish_actions" is granted.
     */
    protected boolean isSubsetOf(Collection<String> dsPermission, Collection<String> dsPermissionKiemTra) {
        for (String string : dsPermission) {
            if (dsPermissionKiemTra.contains(string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mo ket noi facebook
     */
    private void moKetNoiFacebook() {
        // Audience and login behavior are set on the shared LoginManager before the login starts,
        // so they apply to this request.
        LoginManager.getInstance().setDefaultAudience(DefaultAudience.EVERYONE);
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        LoginManager.getInstance().logInWithPublishPermissions(this, PERMISSIONS);

        // The callback is registered after the login call. The result only arrives later through
        // onActivityResult, so it is still delivered.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object object) {
                // onSuccess chooses what to resume from mKieuMoKetNoiFacebook. Every caller must
                // therefore set that purpose before calling kiemTraQuyenShareFacebook, or a
                // successful login does nothing.
                if (mKieuMoKetNoiFacebook == FacebookLoginPurpose.MO_KHI_LAY_DIA_DIEM) {
                    startPickerActivity();
                }
                else if (mKieuMoKetNoiFacebook == FacebookLoginPurpose.MO_KHI_CHIA_SE) {
                    kieuShareFacebook();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                String TAG = "onError: error: " + error.getMessage();
            }
        });
    }

    /**
     * Thong qua dang nhap facebook va chon che do share hinh se kich hoat ham nay
     */
    protected void kieuShareFacebook() {
        mNoiDungChiaSe = mEdtNoiDungChiaSe.getText().toString();
        // The host activity may rewrite the typed text, for example by combining it with the event
        // and provider names. Its return value replaces mNoiDungChiaSe before sharing.
        mNoiDungChiaSe = ((ChucNangChiaSeFacebook) getActivity()).kieuShareFacebook(mNoiDungChiaSe, mTenSuKien, mTenNhaCungCap, mFileAnhCanShare);
        shareFacebook();
    }

    /**
     * share thong tin/hinh anh qua facebook
     */
    protected void shareFacebook(){
        // A selected image always wins and is posted with the message. Text alone is posted only
        // when it is not blank, and otherwise nothing is shared.
        if (mFileAnhCanShare != null) {
            publishPicture(mNoiDungChiaSe);
        } else if (mNoiDungChiaSe.trim().length() > 0){
            publishStory(mNoiDungChiaSe);
        }

    }
    /**
     * Goi ham publishPicture o chuc nang cha
     *
     * @param sMessage noi dung chia se
     */
    private void publishPicture(String sMessage) {
        ((ChucNangChiaSeFacebook) getActivity()).publishPicture(sMessage, mPlaceId, mFileAnhCanShare);
    }

    /**
     * Goi ham publishStory ham o chuc nang cha
     *
     * @param sDescription noi dung mo ta do nguoi dung them
     */
    private void publishStory(String sDescription) {
        ((ChucNangChiaSeFacebook) getActivity()).publishStory(mTenSuKien, mTenNhaCungCap, sDescription, mLinkAnhCover, mLinkLienKet, mPlaceId);
    }

    /**
     * Ham tra ve thong tin giam gia
     *
     * @return thong tin giam gia
     */
    public String layThongTinGiamGia() {
        String sPhanTramGiamGia, sGiaTienDuocGiam;
        sPhanTramGiamGia = getActivity().getIntent().getStringExtra("keyIntentStringPhanTramGiamGia");

        int iPhanTramGiamGia = 0;
        try {
            iPhanTramGiamGia = Integer.parseInt(sPhanTramGiamGia);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // A positive percentage takes priority and the amount extra is never read. A missing or
        // non-numeric percentage makes parseInt throw, which leaves 0 and falls through to the
        // amount.
        if (iPhanTramGiamGia > 0) {
            return sPhanTramGiamGia + "%";
        }

        sGiaTienDuocGiam = getActivity().getIntent().getStringExtra("keyIntentStringGiaTienGiam");

        long lGiaTienDuocGiam = 0;
        try {
            lGiaTienDuocGiam = Long.parseLong(sGiaTienDuocGiam);
        }
        catch (Exception e) {
            final String TAG = "layThongTinGiamGia():Loi phan tich gia tien giam: " + sGiaTienDuocGiam;
        }

        // A missing, unparseable or zero amount yields an empty string.
        if (lGiaTienDuocGiam == 0) {
            return "";
        }

        // Integer division by 1000 drops the remainder. For example, 150000 gives "150K" and 1500
        // gives "1K".
        return (lGiaTienDuocGiam / 1000) + "K";
    }

    /**
     * Json key id
     */
    private static final String ID = "id";

    /**
     * Json key name
     */
    private static final String NAME = "name";

    /**
     * Chua TAG cho class
     */
    protected static final String TAG = "FragmentChiaSeFacebook";

    /**
     * Chua link anh cover
     */
    private String mLinkAnhCover;

    /**
     * Chua link thong tin su kien
     */
    private String mLinkLienKet;

    /**
     * Chua ten su kien
     */
    private String mTenSuKien;

    /**
     * Cho ten nha cung cap
     */
    private String mTenNhaCungCap;

    /**
     * Chua noi dung share
     */
    private String mNoiDungChiaSe;
}
