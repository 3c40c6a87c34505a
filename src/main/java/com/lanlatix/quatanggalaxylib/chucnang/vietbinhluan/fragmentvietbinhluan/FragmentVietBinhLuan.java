/*
 * Runs the screen for writing a comment on an event: the user types text, attaches up to three
 * images from the camera or gallery, and can choose to share to Facebook. The send menu item
 * checks the text and passes it to CommentSubmitter; its server reply arrives in
 * xuLyKetQuaGuiComment. When images are attached, the returned comment id starts a
 * DichVuUploadFile upload, and its per-file results arrive in xuLyKetQuaGiaoDichMang. These steps
 * share the selected-file list, the sending and sent flags and the stored comment id. Each step
 * ends in a retry dialog, a Facebook publish, or a result passed to the ChucNangVietBinhLuan
 * activity. The action codes given to that activity's dialogs match the ones handled in
 * suKienDongThongBaoKhac.
 */
package com.lanlatix.quatanggalaxylib.chucnang.vietbinhluan.fragmentvietbinhluan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemComment;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.localytics.android.Localytics;
import com.daldano.android.congcu.ThietBi;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.KieuFile;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.dichvu.DichVuUploadFile;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ui.comment.CommentFormatter;
import com.lanlatix.quatanggalaxylib.chucnang.vietbinhluan.ChucNangVietBinhLuan;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import unnamed.LocalyticsEvents;
import unnamed.PopupCloseListener;
import unnamed.CommentSubmitter;
import unnamed.ScoreImageMapper;

public class FragmentVietBinhLuan extends ViewTemplate
{
  /**
   * Cap on attached images. It is enforced only in the grid click handler, which stops offering
   * the picker once this many files are held.
   */
  public static final int SO_ANH_DUOC_UP_TOI_DA = 3;

  protected static final String TAG = "FragmentVietBinhLuan";
  /**
   * Upload status that puts a file in both the failed list and the over-limit list. If every
   * result matches it, the server's own D= message is shown instead of the retry dialog.
   */
  private final String LOI_VUOT_QUA_SO_LAN_UP_ANH_COMMENT = "C=046";
  /**
   * Request codes for startActivityForResult. onActivityResult uses them to tell the camera,
   * gallery and edited-image results apart.
   */
  private final int REQUEST_CAMERA = 300;
  private final int REQUEST_SELECT_FILE = 301;
  private final int REQUEST_CHINH_SUA_ANH = 303;

  private TextView mTextViewShareFacebook = null;
  private CheckBox mCheckBoxXacNhanShareFacebook = null;
  private EditText mEditTextVietBinhLuan = null;
  private TextView mTextViewGioiHanNoiDung = null;
  private TextView mTextViewMarskVietBinhLuan = null;
  private TextView mTextViewNoiDungCommentThamKhao = null;
  private GridView mGridViewAnhDuocChon = null;
  private ScoreImageMapper mPopupTangDiem = null;

  private String mSuKienId;
  /**
   * Trimmed comment text. It is refreshed by every call to tienKiemTraNoiDungComment, so the send
   * path always submits the text that was just checked.
   */
  protected String mNoiDungComment = "";
  /**
   * Comment id returned by the server after a successful send. It is kept so that a failed image
   * upload can be retried against the same comment without sending the text again.
   */
  private String sCommentId = "";
  private String mLinkAnhCover;
  private String mLinkLienKet;
  private String mTenSuKien;

  private ChonAnhCommentAdapter mChonAnhCommentAdapter = null;
  /**
   * Files attached to the comment, in grid order. The upload result handler pairs result i with
   * element i, so order matters while an upload is running.
   */
  private ArrayList<File> mDanhSachFileDuocChon = null;
  private ItemComment mItemCommentThamKhao;

  /**
   * Absolute path of the file created for the camera to write into. It is set by createImageFile
   * before the camera starts and read back in onActivityResult.
   */
  private String sFileImageCapturePath = "";
  /**
   * List index that the delete confirmation will remove. It is set by a grid tap and used by
   * suKienDongThongBaoKhac when the user confirms.
   */
  private int nItemChonXoa = -1;
  /**
   * Becomes true once the server accepts the comment text. It decides whether thoatForm reports
   * RESULT_OK, and whether a later send only re-uploads images.
   */
  public boolean mGuiCommentThanhCong = false;
  /**
   * Guards against sending twice while a request is running. It is cleared on every error path and
   * before the retry dialog.
   */
  private boolean bTrangThaiDangGuiComment = false;
  /**
   * First attached file, recorded when upload results arrive. If it is non-null the Facebook share
   * posts a picture; if null it posts a story.
   */
  protected File mFileAnhCanShareFacebook = null;

  /**
   * Facebook permission requested at login and looked for in the current token's granted
   * permissions.
   */
  private final List<String> PERMISSIONS = Arrays.asList("publish_actions");
  private CallbackManager mCallbackManager = null;

  public FragmentVietBinhLuan()
  {
    // An empty arguments bundle is set here so that code calling getArguments() receives a bundle
    // rather than null.
    setArguments(new Bundle());
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Required so that onOptionsItemSelected is called for the send item and the home button.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(AppResources.LayoutIds.fragmentVietBinhLuan, container, false);
    // Views are looked up and their listeners attached before the intent extras are read.
    // onKhoiTaoDuLieu below needs the grid view that this call finds.
    onKhoiTaoGiaoDien(rootView);

    mSuKienId = getActivity().getIntent().getStringExtra("keyTruyenIdSanPham");
    mLinkAnhCover = getActivity().getIntent().getStringExtra("keyIntentStringLinkAnhCover");
    mLinkLienKet = getActivity().getIntent().getStringExtra("keyIntentStringLinkLienKet");
    mTenSuKien = getActivity().getIntent().getStringExtra("keyIntentStringTenSuKien");
    // Optional comment to quote above the input. When it is null, the quote view stays hidden.
    mItemCommentThamKhao = (ItemComment) (getActivity().getIntent().getSerializableExtra("keyIntentItemCommentKhaoThao"));
    // The callback manager is created before the view is returned, so it already exists by the
    // time a share tap can call moKetNoiFacebook and register on it.
    mCallbackManager = CallbackManager.Factory.create();

    onKhoiTaoDuLieu();

    return rootView;
  }

  private void onKhoiTaoGiaoDien(View rootView)
  {
    // Each view is found only when its field is still null, so views that were already found are
    // reused.
    if (mTextViewMarskVietBinhLuan == null)
      mTextViewMarskVietBinhLuan = (TextView) rootView.findViewById(AppResources.ViewIds.textViewMarskVietBinhLuan);
    mTextViewMarskVietBinhLuan.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        batDauVietComment();
      }
    });
    if (mTextViewShareFacebook == null)
      mTextViewShareFacebook = (TextView) rootView.findViewById(AppResources.ViewIds.textViewShareFacebook);
    mTextViewShareFacebook.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Unchecking always works. Checking succeeds at once only if the token already has the
        // publish permission. Otherwise a Facebook login starts, the box stays unchecked, and the
        // login's onSuccess callback checks it later.
        if (mCheckBoxXacNhanShareFacebook.isChecked()) {
          mCheckBoxXacNhanShareFacebook.setChecked(false);
        }
        else {
          mCheckBoxXacNhanShareFacebook.setChecked(kiemTraQuyenShareFacebook(true));
        }
      }
    });
    if (mCheckBoxXacNhanShareFacebook == null) {
      mCheckBoxXacNhanShareFacebook = (CheckBox) rootView.findViewById(AppResources.ViewIds.checkBoxXacNhanShareFacebook);
    }
    if (mEditTextVietBinhLuan == null)
      mEditTextVietBinhLuan = (EditText) rootView.findViewById(AppResources.ViewIds.editTextVietBinhLuan);
    // Every keystroke recomputes the byte counter through hienThiGioiHanKyTu.
    mEditTextVietBinhLuan.addTextChangedListener(mTextWatcherVietNoiDung);
    mEditTextVietBinhLuan.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      @Override
      public void onFocusChange(View view, boolean hasFocus)
      {
        String msg = "onFocusChange():hasFocus: " + hasFocus;
      }
    });

    if (mTextViewGioiHanNoiDung == null)
      mTextViewGioiHanNoiDung = (TextView) rootView.findViewById(AppResources.ViewIds.textViewGioiHanNoiDung);
    // Draws the counter once at start-up, showing zero bytes in red because empty text is not
    // valid.
    hienThiGioiHanKyTu();
    mTextViewGioiHanNoiDung.setFocusable(true);

    if (mGridViewAnhDuocChon == null)
      mGridViewAnhDuocChon = (GridView) rootView.findViewById(AppResources.ViewIds.gridViewAnhDuocChon);
    mGridViewAnhDuocChon.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        hideKeyboard();
        // Position 0 acts as the add tile while fewer than three files are held. Other positions
        // map to list index position - 1; for example, with two files a tap on position 2 selects
        // index 1 for removal.
        if (position == 0)
        {
          // When the cap is reached, tapping position 0 asks to delete index 0 instead of opening
          // the picker.
          if (mDanhSachFileDuocChon.size() >= SO_ANH_DUOC_UP_TOI_DA)
          {
            nItemChonXoa = position;
            ((ChucNangVietBinhLuan) (getActivity())).hienThiThongBaoHaiNutBam(
                    UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                    UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoXoaAnh),
                    DialogUtils.DialogAction.ACTION_XOA_ANH.getValue(),
                    UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutXoa),
                    DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                    UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutKhong));
          }
          else
          {
            final CharSequence[] items = {UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textChupAnh),
                    UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textChonAnhTuThuVien),
                    UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutHuy)};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleChonAnh));
            builder.setItems(items, new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialog, int item)
              {
                // The chosen row is identified by comparing its label with the same string
                // resources used to build the items array.
                if (items[item].equals(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textChupAnh)))
                {
                  // ThietBi.kiemTraPermissionHoTro must pass for both camera and storage. If
                  // either fails, the dialog row does nothing.
                  if (ThietBi.kiemTraPermissionHoTro("android.permission.CAMERA") && ThietBi.kiemTraPermissionHoTro("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The intent is only started when some activity can handle image capture.
                    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null)
                    {
                      File pictureFile = null;
                      try
                      {
                        // Besides creating the file, this records its path in
                        // sFileImageCapturePath, which the camera result branch reads later.
                        pictureFile = createImageFile();
                      }
                      catch (IOException ex)
                      {
                        ex.printStackTrace();
                      }

                      if (pictureFile != null)
                      {
                        // A file URI is passed as EXTRA_OUTPUT so the camera writes the full image
                        // to the prepared file; the result intent is not used for this.
                        Uri photoURI = Uri.fromFile(pictureFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                      }
                    }
                  }
                  else {
                    return;
                  }
                }
                else
                {
                  if (items[item].equals(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textChonAnhTuThuVien)))
                  {
                    // Picks from the external image store. The returned content URI is turned into
                    // a file path by getPathImageFromGallery.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_SELECT_FILE);
                  }
                  else if (items[item].equals(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutHuy)))
                  {
                    dialog.dismiss();
                  }
                }
              }
            });
            builder.show();
          }
        }
        else
        {
          // The offset of one skips the add tile at position 0.
          nItemChonXoa = position - 1;
          ((ChucNangVietBinhLuan) (getActivity())).hienThiThongBaoHaiNutBam(
                  UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                  UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoXoaAnh),
                  DialogUtils.DialogAction.ACTION_XOA_ANH.getValue(),
                  UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutXoa),
                  DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                  UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutKhong));
        }
      }
    });

    if (mTextViewNoiDungCommentThamKhao == null)
      mTextViewNoiDungCommentThamKhao = (TextView) rootView.findViewById(AppResources.ViewIds.textViewNoiDungCommentThamKhao);
    mTextViewNoiDungCommentThamKhao.setVisibility(View.GONE);

    if (mPopupTangDiem == null) {
      // Built once. Its close listener exits the form through thoatForm, which reports the sent
      // flag to the activity.
      mPopupTangDiem = new ScoreImageMapper(getContext());
    }
    mPopupTangDiem.setOnCloseListener(new PopupCloseListener()
    {
      @Override
      public void onClose()
      {
        thoatForm();
      }
    });
  }

  private void onKhoiTaoDuLieu()
  {
    if (mDanhSachFileDuocChon == null) {
      mDanhSachFileDuocChon = new ArrayList<File>();
    }

    if (mChonAnhCommentAdapter == null) {
      mChonAnhCommentAdapter = new ChonAnhCommentAdapter(getActivity());
    }
    // The adapter is given the same list object that is later changed in place, so
    // notifyDataSetChanged is enough to refresh the grid.
    mChonAnhCommentAdapter.datDanhSachFile(mDanhSachFileDuocChon);
    mGridViewAnhDuocChon.setAdapter(mChonAnhCommentAdapter);

    // The quote is shown only when the activity passed a reference comment.
    if (mItemCommentThamKhao != null)
    {
      mTextViewNoiDungCommentThamKhao.setVisibility(View.VISIBLE);
      setGiaTriChoTextViewThamKhao();
    }
  }

  private void batDauVietComment()
  {
    // Hides the placeholder mask and reveals the real input in its place.
    if (mTextViewMarskVietBinhLuan != null) {
      mTextViewMarskVietBinhLuan.setVisibility(View.GONE);
    }
    if (mEditTextVietBinhLuan != null)
    {
      mEditTextVietBinhLuan.setVisibility(View.VISIBLE);
      mEditTextVietBinhLuan.setFocusable(true);
      mEditTextVietBinhLuan.requestFocus();
      // The keyboard is requested 200 ms later so the EditText has focus and is visible when
      // showSoftInput runs.
      mEditTextVietBinhLuan.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          InputMethodManager lInputMethodManager = (InputMethodManager) (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
          lInputMethodManager.showSoftInput(mEditTextVietBinhLuan, InputMethodManager.SHOW_IMPLICIT);
        }
      }, 200);
    }
  }

  private void hideKeyboard()
  {
    // Hiding is also delayed 200 ms and uses the EditText's window token. This means
    // mEditTextVietBinhLuan must already be set before this is called.
    mEditTextVietBinhLuan.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        InputMethodManager lInputMethodManager = (InputMethodManager) (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        lInputMethodManager.hideSoftInputFromWindow(mEditTextVietBinhLuan.getWindowToken(), 0);
      }
    }, 200);
  }

  private boolean kiemTraQuyenShareFacebook(boolean moKetNoi)
  {
    // True only for a current, unexpired token whose permissions pass isSubsetOf against
    // PERMISSIONS.
    if ((AccessToken.getCurrentAccessToken() != null) && !AccessToken.getCurrentAccessToken().isExpired())
    {
      Set<String> set = AccessToken.getCurrentAccessToken().getPermissions();
      if (isSubsetOf(PERMISSIONS, set)) {
        return true;
      }
    }
    // When moKetNoi is true, a login is started but false is still returned. The box is then
    // checked later by the login callback.
    if (moKetNoi) {
      moKetNoiFacebook();
    }
    return false;
  }

  // Returns true as soon as any element of the first collection is found in the second
  protected boolean isSubsetOf(Collection<String> subset, Collection<String> superset)
  {
    // Stops at the first permission that the granted set contains, and returns false for an empty
    // subset.
    for (String perm : subset) {
      if (superset.contains(perm)) {
        return true;
      }
    }
    return false;
  }

  private void moKetNoiFacebook()
  {
    LoginManager.getInstance().setDefaultAudience(DefaultAudience.EVERYONE);
    LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
    // The login result comes back through onActivityResult, which forwards it to mCallbackManager.
    // That delivers it to the callback registered just below.
    LoginManager.getInstance().logInWithPublishPermissions(FragmentVietBinhLuan.this, PERMISSIONS);
    LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback()
    {
      @Override
      public void onSuccess(Object object)
      {
        // Marks the share box as checked once Facebook login with publish permission succeeds.
        mCheckBoxXacNhanShareFacebook.setChecked(true);
      }

      @Override
      public void onCancel()
      {

      }

      @Override
      public void onError(FacebookException e)
      {
        String msg = "onError: error: " + e.getMessage();
      }
    });
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode)
  {
    // Every outgoing activity, including the camera, gallery and Facebook login, hides the
    // keyboard before starting.
    hideKeyboard();
    super.startActivityForResult(intent, requestCode);
  }

  @Override
  public void onActivityResult(final int requestCode, int resultCode, final Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarded first and for every request code, so Facebook login results reach the callback
    // registered in moKetNoiFacebook.
    mCallbackManager.onActivityResult(requestCode, resultCode, data);
    try
    {
      // Moves focus off the text input so the keyboard does not reappear on return. Any exception
      // here is caught so the result handling below still runs.
      mGridViewAnhDuocChon.setFocusable(true);
      mGridViewAnhDuocChon.requestFocus();
      hideKeyboard();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (requestCode == REQUEST_CAMERA)
    {
      if (resultCode == Activity.RESULT_OK)
      {
        String msg = "onActivityResult: sFileImageCapturePath: " + sFileImageCapturePath;
        // An empty path means no capture file was prepared, so nothing is added.
        if (sFileImageCapturePath.length() > 0)
        {
          File imgFile = new File(sFileImageCapturePath);
          if (imgFile.exists() && imgFile.isFile())
          {
            tienKiemTraChonAnh(imgFile);
          }
        }
      }
    }
    else if (requestCode == REQUEST_CHINH_SUA_ANH)
    {
      // Handled in the same way as a camera result: the file at the stored capture path is checked
      // and added.
      if (resultCode == Activity.RESULT_OK)
      {
        if (sFileImageCapturePath.length() > 0)
        {
          File imgFile = new File(sFileImageCapturePath);
          if (imgFile.exists() && imgFile.isFile())
          {
            tienKiemTraChonAnh(imgFile);
          }
        }
      }
    }
    else if (requestCode == REQUEST_SELECT_FILE)
    {
      if (resultCode == Activity.RESULT_OK)
      {
        // A gallery result is read only when RESULT_OK is set. A null URI is ignored without a
        // message.
        Uri selectedImage = data.getData();
        if (selectedImage != null)
        {
          String imgFileUri = getPathImageFromGallery(selectedImage);
          String msg = "onActivityResult: tempPath: " + imgFileUri;
          // A null path means the media store row or its DATA column could not be read, and the
          // user sees the invalid-image toast.
          if (imgFileUri != null)
          {
            File tempFile = new File(imgFileUri);
            String msg2 = "onActivityResult: file: " + tempFile;
            String msg3 = "onActivityResult: file.length: " + tempFile.length();
            tienKiemTraChonAnh(tempFile);
          }
          else
          {
            Toast.makeText(getActivity(), UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoAnhKhongHopLe), Toast.LENGTH_SHORT).show();
          }
        }
      }
    }
  }

  private void tienKiemTraChonAnh(File imgFile)
  {
    // Rejects missing files, non-files and anything over 5 * 1024 * 1024 = 5,242,880 bytes. It
    // does not check the three-file cap.
    if (imgFile == null || !imgFile.exists() || !imgFile.isFile() || imgFile.length() > 5 * 1024 * 1024)
    {
      Toast.makeText(getActivity(), UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoAnhKhongHopLe), Toast.LENGTH_SHORT).show();
    }
    else
    {
      // Adding to the list the adapter holds and then notifying it is what makes the new image
      // appear in the grid.
      mDanhSachFileDuocChon.add(imgFile);
      mChonAnhCommentAdapter.notifyDataSetChanged();
    }
  }

  public void hienThiGioiHanKyTu()
  {
    try
    {
      final String noiDung1024 = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.dinhDangGioiHanKyTu);
      int noiDungLength = 0;
      try
      {
        if (mEditTextVietBinhLuan != null) {
          // The counter measures UTF-8 bytes, not characters. For example, "Xin chào" has 8
          // characters but counts as 9 bytes, because à takes two bytes.
          noiDungLength = mEditTextVietBinhLuan.getText().toString().getBytes(CongCuNgonNgu.UTF8ENCODING).length;
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      // The format string receives the untrimmed byte count and the fixed limit of 1024.
      String textGioiHan = String.format(noiDung1024, noiDungLength, 1024);
      if (mTextViewGioiHanNoiDung != null)
      {
        // The colour follows the trimmed check, so text made only of spaces shows a non-zero count
        // in red.
        if (!tienKiemTraNoiDungComment()) {
          mTextViewGioiHanNoiDung.setTextColor(Color.RED);
        }
        else {
          mTextViewGioiHanNoiDung.setTextColor(Color.BLACK);
        }
        mTextViewGioiHanNoiDung.setText(textGioiHan);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private boolean tienKiemTraNoiDungComment()
  {
    if (mEditTextVietBinhLuan != null) {
      // Side effect: this refreshes mNoiDungComment, which khoiTaoKetNoiGuiComment sends.
      mNoiDungComment = mEditTextVietBinhLuan.getText().toString().trim();
    }
    String noiDungComment = mNoiDungComment;
    int noiDung1024Length = 0;
    try
    {
      noiDung1024Length = noiDungComment.getBytes(CongCuNgonNgu.UTF8ENCODING).length;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // Valid means 1 to 1024 UTF-8 bytes after trimming. Empty text and text over the limit both
    // fail.
    if ((noiDung1024Length > 0) && (noiDung1024Length <= 1024)) {
      return true;
    }
    return false;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == AppResources.ViewIds.menuGuiBinhLuan)
    {
      if (tienKiemTraNoiDungComment())
      {
        // A send already in progress makes further taps do nothing.
        if (!bTrangThaiDangGuiComment)
        {
          bTrangThaiDangGuiComment = true;
          // On the first send the text is submitted. Once the server has accepted it, a new tap
          // only re-uploads the remaining images against the stored comment id.
          if (!mGuiCommentThanhCong)
          {
            khoiTaoKetNoiGuiComment();
          }
          else
          {
            if ((sCommentId != null) && (sCommentId.length() > 0) && (mDanhSachFileDuocChon.size() > 0)) {
              yeuCauGuiAnhLenServer(sCommentId);
            }
          }
        }
      }
      else
      {
        ((ChucNangVietBinhLuan) (getActivity())).hienThiThongBaoMotNutBam(
                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoNoiDungKhongHopLe),
                DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)).setCanceledOnTouchOutside(false);
      }

      // The send item is always reported as handled, whether or not anything was sent.
      return true;
    }
    else if (item.getItemId() == android.R.id.home)
    {
      // The home button runs the same confirm-on-discard logic as back.
      return suKienAnNutBack();
    }
    return super.onOptionsItemSelected(item);
  }

  private File createImageFile() throws IOException
  {
    // The timestamp prefix, together with the random part that createTempFile adds, gives each
    // capture its own file in the exampleapp folder under the public Pictures directory.
    String timeStamp = (String) DateFormat.format("yyyyMMdd_HHmmss", new Date());
    String imageFileName = "JPEG_" + timeStamp + "_";
    File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "exampleapp");

    if (!storageDir.exists()) {
      storageDir.mkdirs();
    }
    File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
    // The capture file is registered for deletion when the VM exits.
    imageFile.deleteOnExit();
    // The path is stored in a field because the camera result intent does not carry the file
    // location.
    sFileImageCapturePath = imageFile.getAbsolutePath();
    String fileImgPath = "createImageFile: sFileImageCapturePath: " + sFileImageCapturePath;
    return imageFile;
  }

  private void setGiaTriChoTextViewThamKhao()
  {
    // The quote is shown only when the reference comment has non-blank text.
    String noiDungComment = mItemCommentThamKhao.mNoiDungComment;
    if ((noiDungComment != null) && (noiDungComment.trim().length() > 0))
    {
      String thuDienTu = mItemCommentThamKhao.mTenKhachHang;
      // Uses the customer name when present and falls back to the primary email. Either one is
      // masked by chuanHoaThuDienTuHienThi before display.
      if ((thuDienTu == null) || (thuDienTu.trim().length() == 0)) {
        thuDienTu = mItemCommentThamKhao.mThuDienTuChinh;
      }
      thuDienTu = chuanHoaThuDienTuHienThi(thuDienTu);

      String noiDungHienThi = "\"";
      // The author line and the localized "commented" label are added only when a masked name
      // remains. Otherwise only the quoted text is shown.
      if ((thuDienTu != null) && (thuDienTu.trim().length() > 0)) {
        noiDungHienThi += thuDienTu;

        noiDungHienThi += " ";
        noiDungHienThi += UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textDaBinhLuan);
        noiDungHienThi += ":\n";
      }
      // The text is passed through CommentFormatter.prepare and then format, and wrapped in double
      // quotes.
      noiDungHienThi += CommentFormatter.format(CommentFormatter.prepare(noiDungComment));
      noiDungHienThi += "\"";

      mTextViewNoiDungCommentThamKhao.setText(noiDungHienThi);
      mTextViewNoiDungCommentThamKhao.setVisibility(View.VISIBLE);
      mTextViewNoiDungCommentThamKhao.setTypeface(CauHinhPhanMem.layFont());
    }
  }

  // Masks the part before "@" (or the first three characters) for display
  protected String chuanHoaThuDienTuHienThi(String sThuDienTu)
  {
    if (sThuDienTu == null) {
      return null;
    }
    // Worked example: "abcdefgh@host" gives index 8 and name part "abcdefgh". Dropping three
    // characters leaves "defgh", keeping the last three gives "fgh", and the result is
    // "*****fgh@host".
    int nDauAt = sThuDienTu.indexOf("@");
    if (nDauAt == -1) {
      // Without "@", the split is at index 3. For example, "abcdefg" gives name part "abc", which
      // is masked to "*****", and the result is "*****defg".
      nDauAt = 3;
    }
    if (nDauAt != -1)
    {
      try
      {
        // Strings shorter than three characters are fully replaced, which also keeps substring(0,
        // 3) from throwing.
        if (sThuDienTu.length() < 3)
        {
          sThuDienTu = "*****";
          return sThuDienTu;
        }
        // Part before the split point is masked; the part from the split point on is kept as it
        // is.
        String sTenTaiKhoan = sThuDienTu.substring(0, nDauAt);

        String sTenHienThi = sThuDienTu.substring(nDauAt);
        if (sTenTaiKhoan.length() > 3)
        {
          sTenTaiKhoan = sTenTaiKhoan.substring(3);
          if (sTenTaiKhoan.length() > 3)
          {
            sTenTaiKhoan = sTenTaiKhoan.substring(sTenTaiKhoan.length() - 3);
            sTenTaiKhoan = "*****" + sTenTaiKhoan;
          }
          else
          {
            sTenTaiKhoan = "*****" + sTenTaiKhoan;
          }
        }
        else
        {
          sTenTaiKhoan = "*****";
        }
        sThuDienTu = sTenTaiKhoan + sTenHienThi;
      }
      catch (Exception ex)
      {
        String msg = "chuanHoaThuDienTuHienThi(sThuDienTu):Loi chuan hoa thu dien tu: " + sThuDienTu;
        ex.printStackTrace();
      }
    }
    return sThuDienTu;
  }

  private String getPathImageFromGallery(Uri uri)
  {
    // Reads the DATA column of the media store row. The result is null when the query returns no
    // cursor or no rows.
    String[] projection = {MediaStore.Images.Media.DATA};
    Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
    if (cursor == null) {
      return null;
    }
    String imgFilePath = null;
    if (cursor.moveToFirst()) {
      imgFilePath = cursor.getString(cursor.getColumnIndex(projection[0]));
    }
    cursor.close();
    return imgFilePath;
  }

  protected void thoatForm()
  {
    // Reports RESULT_OK only after the server has accepted the comment. Otherwise RESULT_CANCELED
    // is reported, with 100 passed to the activity in both cases.
    if (mGuiCommentThanhCong) {
      ((ChucNangVietBinhLuan) (getActivity())).chuyenGiaoDienResult(100, Activity.RESULT_OK);
    }
    else {
      ((ChucNangVietBinhLuan) (getActivity())).chuyenGiaoDienResult(100, Activity.RESULT_CANCELED);
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  private TextWatcher mTextWatcherVietNoiDung = new TextWatcher()
  {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
      // Recomputes the counter and its colour on every change to the text.
      hienThiGioiHanKyTu();
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }
  };

  @Override
  public void xuLyKetQuaGiaoDichMang(String sTenGiaoDich, String[] pKetQua)
  {
    if (sTenGiaoDich.equalsIgnoreCase("dinhDanhDichVuUploadFile"))
    {
      // The upload returns one result per file, in the same order as mDanhSachFileDuocChon. Each
      // result is sorted into these lists by the status found under the key C=.
      List<String> danhSachKetQuaKhongco = new ArrayList<String>();
      List<String> danhSachKetQuaVuotQuaSoLan = new ArrayList<String>();
      List<String> danhSachKetQuaLoi = new ArrayList<String>();
      List<String> danhSachFileLoi = new ArrayList<String>();
      // The first attached file is recorded here for a later picture share, before any failed
      // files are removed from the list.
      mFileAnhCanShareFacebook = mDanhSachFileDuocChon.get(0);
      for (int i = 0; i < pKetQua.length; i++)
      {
        String msg = "xuLyKetQuaGiaoDichMang: i: " + i + " --- ketqua: " + pKetQua[i];

        String trangThaiVaThongTin = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", pKetQua[i]);
        if ((trangThaiVaThongTin != null) && (trangThaiVaThongTin.length() > 0))
        {
          // Each check uses indexOf on the literal, so a status that occurs anywhere inside the
          // literal also matches. A result matching none of the three checks is treated as a file
          // that uploaded.
          if ("C=001".indexOf(trangThaiVaThongTin) != -1)
          {
            danhSachFileLoi.add(mDanhSachFileDuocChon.get(i).getAbsolutePath().trim());
          }
          else if (trangThaiVaThongTin.indexOf("LOCAL") != -1)
          {
            danhSachKetQuaLoi.add(trangThaiVaThongTin);
          }
          else if (LOI_VUOT_QUA_SO_LAN_UP_ANH_COMMENT.indexOf(trangThaiVaThongTin) != -1)
          {
            danhSachFileLoi.add(mDanhSachFileDuocChon.get(i).getAbsolutePath().trim());
            danhSachKetQuaVuotQuaSoLan.add(trangThaiVaThongTin);
          }
        }
        else
        {
          // Results with no C= status at all are counted here; the whole batch is treated as a
          // network failure only if every result lands here.
          danhSachKetQuaKhongco.add(trangThaiVaThongTin);
        }
      }

      // The three all-of-one-kind cases end the handler early: network failure, client-side
      // failure, or over the limit with the server's decoded D= message. In every one of them the
      // sending flag is cleared and the file list is left unchanged.
      if (danhSachKetQuaKhongco.size() == pKetQua.length)
      {
        bTrangThaiDangGuiComment = false;
        onXuLyGiaoDichMangLoiKetNoiMang(sTenGiaoDich, pKetQua[0]);
        return;
      }
      else if (danhSachKetQuaLoi.size() == pKetQua.length)
      {
        bTrangThaiDangGuiComment = false;
        onXuLyGiaoDichMangLoiPhatSinhTrenClient(sTenGiaoDich, pKetQua[0]);
        return;
      }
      else if (danhSachKetQuaVuotQuaSoLan.size() == pKetQua.length)
      {
        String thongTinLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", pKetQua[0]);
        bTrangThaiDangGuiComment = false;
        if ((thongTinLoi != null) && (thongTinLoi.trim().length() > 0))
        {
          try
          {
            String sThongBaoLoi = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(thongTinLoi), CongCuNgonNgu.UTF8ENCODING);
            bTrangThaiDangGuiComment = false;
            MauHopThoaiThongBao hopThoai = ((ChucNangVietBinhLuan) getActivity()).hienThiThongBaoMotNutBam(
                    UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                    sThongBaoLoi,
                    DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                    UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong));
            hopThoai.setCancelable(false);
            hopThoai.setCanceledOnTouchOutside(false);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
        else
        {
          hienThongBaoLoi(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoLoiGuiBinhLuan));
        }
        return;
      }

      // Each failed path removes the first matching file, compared ignoring case, and then stops.
      // For example, with three files where the first and second fail, two are removed and one is
      // left for the retry dialog.
      for (int i = 0; i < danhSachFileLoi.size(); i++)
      {
        String msg2 = "xuLyKetQuaGiaoDichMang: i: " + i + " --- " + danhSachFileLoi.get(i);

        for (int j = 0; j < mDanhSachFileDuocChon.size(); j++)
        {
          String msg3 = "xuLyKetQuaGiaoDichMang: j: " + j + " --- " + mDanhSachFileDuocChon.get(j).getAbsolutePath().trim();

          if (danhSachFileLoi.get(i).equalsIgnoreCase(mDanhSachFileDuocChon.get(j).getAbsolutePath().trim()))
          {
            mDanhSachFileDuocChon.remove(j);
            break;
          }
        }
      }

      // If any files are left, the retry dialog is shown. Its buttons come back to
      // suKienDongThongBaoKhac as the resend or do-not-resend actions.
      if (mDanhSachFileDuocChon.size() > 0)
      {
        mChonAnhCommentAdapter.notifyDataSetChanged();
        bTrangThaiDangGuiComment = false;
        MauHopThoaiThongBao hopThoai = ((ChucNangVietBinhLuan) (getContext())).hienThiThongBaoHaiNutBam(
                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoGuiLaiAnh),
                DialogUtils.DialogAction.ACTION_GUI_LAI_FILE_ANH.getValue(),
                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDongY),
                DialogUtils.DialogAction.ACTION_KHONG_GUI_LAI_FILE.getValue(),
                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutKhong));
        hopThoai.setCancelable(false);
        hopThoai.setCanceledOnTouchOutside(false);
      }
      else
      {
        // When every file has uploaded, the form ends either with a picture share of the first
        // file or with RESULT_OK.
        if (mCheckBoxXacNhanShareFacebook.isChecked())
        {
          publishPicture();
        }
        else
        {
          ((ChucNangVietBinhLuan) getContext()).chuyenGiaoDienResult(100, Activity.RESULT_OK);
        }
      }
    }
    else
    {
      super.xuLyKetQuaGiaoDichMang(sTenGiaoDich, pKetQua);
    }
  }

  @Override
  protected void onXuLyKetQuaGiaoDichMangKhac(String sTenGiaoDich, String sKetQua)
  {
    // Only the comment-send reply is handled here; every other transaction is passed to the parent
    // class.
    if (sTenGiaoDich.equalsIgnoreCase("dinhDanhDichVuGuiComment"))
    {
      xuLyKetQuaGuiComment(sTenGiaoDich, sKetQua);
    }
    else
    {
      super.onXuLyKetQuaGiaoDichMangKhac(sTenGiaoDich, sKetQua);
    }
  }

  private void khoiTaoKetNoiGuiComment()
  {
    // Sends the trimmed text and the event id read from the intent, plus the reference comment
    // when there is one. The reply arrives through onXuLyKetQuaGiaoDichMangKhac.
    CommentSubmitter submitter = new CommentSubmitter(getActivity(), this).datNoiDung(mNoiDungComment).datSuKienId(mSuKienId);

    if (mItemCommentThamKhao != null) {
      submitter.datCommentThamKhao(mItemCommentThamKhao);
    }
    submitter.ketNoiServer();
  }

  private void xuLyKetQuaGuiComment(String mDinhDanhGiaoDich, String sKetQua) {
    String sTrangThaiVaThongTin = null;
    final String sNhanDangEncode = "C=";
    String sDuLieuQuaTang = null;
    if (sKetQua == null)
    {
      return;
    }
    sTrangThaiVaThongTin = TienIchGiaoDichMang.timKiemKetQuaTraVe(sNhanDangEncode, sKetQua);

    // The D= section is decoded from Base64 as UTF-8 and used as the message text in the 999
    // branch.
    sDuLieuQuaTang = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", sKetQua);
    if ((sDuLieuQuaTang != null) && (sDuLieuQuaTang.length() > 0)) {
      try
      {
        sDuLieuQuaTang = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sDuLieuQuaTang), CongCuNgonNgu.UTF8ENCODING);
      }
      catch (UnsupportedEncodingException ex) {
        ex.printStackTrace();
      }

    }

    if ("001".equals(sTrangThaiVaThongTin))
    {
      final String sNhanDangEncodeLayJsonThongTinTaiKhoan = "E=";
      String isNhanDangEncodeLayJsonThongTinTaiKhoan = TienIchGiaoDichMang.timKiemKetQuaTraVe(sNhanDangEncodeLayJsonThongTinTaiKhoan, sKetQua);
      // Success is acted on only when the E= account section is present. Without it, no further
      // step runs and the sending flag stays set.
      if ((isNhanDangEncodeLayJsonThongTinTaiKhoan != null) && (isNhanDangEncodeLayJsonThongTinTaiKhoan.length() > 0))
      {
        try
        {
          // Set before decoding, so even if a later step throws, the comment counts as sent and a
          // later send tap only re-uploads images.
          mGuiCommentThanhCong = true;
          String sThongTinTaiKhoan = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(isNhanDangEncodeLayJsonThongTinTaiKhoan), CongCuNgonNgu.UTF8ENCODING);
          // The decoded account JSON is parsed in native code. A return value of 1 causes the
          // parsed points to be stored under the key rmsA14.
          int nKetQua = ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan(sThongTinTaiKhoan, sThongTinTaiKhoan.getBytes(CongCuNgonNgu.UTF8ENCODING).length, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
          if (nKetQua == 1)
          {
            UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA14", String.valueOf(ThongTinTaiKhoan.nativeLayDiem()));
          }

          // With no images, the form ends here with a share or with RESULT_OK. A story is posted
          // when no picture file has been recorded.
          if (mDanhSachFileDuocChon.size() == 0)
          {
            if (mCheckBoxXacNhanShareFacebook.isChecked())
            {
              if (mFileAnhCanShareFacebook == null)
              {
                publishStory();
              }
              else
              {
                publishPicture();
              }
            }
            else
            {
              ((ChucNangVietBinhLuan) getActivity()).chuyenGiaoDienResult(100, Activity.RESULT_OK);
            }
          }
          else
          {
            // The local variable hides the field. The trimmed id is copied into the field so that
            // later image retries can use it.
            String sCommentId = TienIchGiaoDichMang.timKiemKetQuaTraVe("P=", sKetQua);
            String msg = "xuLyKetQuaGuiComment: P: " + sCommentId;
            if ((sCommentId != null) && (sCommentId.length() > 0))
            {
              sCommentId = sCommentId.trim();
              this.sCommentId = sCommentId;
              yeuCauGuiAnhLenServer(sCommentId);
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

        // The analytics event is tagged after any success reply that carried the E= section, even
        // if the steps inside the try threw.
        Localytics.tagEvent(LocalyticsEvents.EventType.COMMENT_SU_KIEN.layTen(), ((ChucNangVietBinhLuan) getActivity()).getValueLocalytics());
      }
    }
    else if ("999".equals(sTrangThaiVaThongTin))
    {
      // On 999 the server's decoded D= text is shown as the message.
      mGuiCommentThanhCong = false;
      bTrangThaiDangGuiComment = false;
      String msg = "onXuLyKetQuaGiaoDichMangKhac: Loi Khong Xac Dinh: " + sDuLieuQuaTang;
      hienThongBaoLoi(sDuLieuQuaTang);
    }
    else
    {
      mGuiCommentThanhCong = false;
      bTrangThaiDangGuiComment = false;
      hienThongBaoLoi(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoLoiGuiBinhLuan));
    }
  }

  // Shows a send error in a one-button dialog that a touch outside does not close
  private void hienThongBaoLoi(String sNoiDung)
  {
    ((ChucNangVietBinhLuan) getActivity()).hienThiThongBaoMotNutBam(
            UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
            sNoiDung,
            DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
            UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)).setCanceledOnTouchOutside(false);
  }

  private void yeuCauGuiAnhLenServer(String sCommentId) {
    final DichVuUploadFile dichVu = new DichVuUploadFile(getActivity(), this);
    // Uploads the whole current file list against the given comment id. The per-file results are
    // matched by index to this list, so it must not change while the upload runs.
    dichVu.datDoiTuongThaoTac(2, sCommentId).
            themNhieuFileCanUpload(mDanhSachFileDuocChon, KieuFile.FILE_ANH).ketNoiServer();
  }

  private void publishPicture()
  {
    ((ChucNangVietBinhLuan) (getActivity())).publishPicture(mNoiDungComment, mFileAnhCanShareFacebook);
  }

  private void publishStory()
  {
    ((ChucNangVietBinhLuan) (getActivity())).publishStory(mTenSuKien, mNoiDungComment, mLinkAnhCover, mLinkLienKet);
  }

  public boolean suKienDongThongBaoKhac(int nMaHanhDong)
  {
    // Only the delete action returns true. The other handled actions and any unknown code return
    // false.
    if (nMaHanhDong == DialogUtils.DialogAction.ACTION_XOA_ANH.getValue()) {
      // Removes the index that the last grid tap stored in nItemChonXoa.
      mDanhSachFileDuocChon.remove(nItemChonXoa);
      mChonAnhCommentAdapter.notifyDataSetChanged();
      return true;
    }
    else if (nMaHanhDong == DialogUtils.DialogAction.ACTION_HUY_COMMENT.getValue()) {
      // Clears the sent flag so that thoatForm reports RESULT_CANCELED.
      mGuiCommentThanhCong = false;
      thoatForm();
    }
    else if (nMaHanhDong == DialogUtils.DialogAction.ACTION_GUI_LAI_FILE_ANH.getValue()) {
      // Resends the files still in the list, which the result handler has already trimmed of
      // failures, against the stored comment id.
      yeuCauGuiAnhLenServer(sCommentId);
    }
    else if (nMaHanhDong == DialogUtils.DialogAction.ACTION_KHONG_GUI_LAI_FILE.getValue()) {
      // Declining the retry finishes in the same way as a full success: share if the box is
      // checked, otherwise RESULT_OK.
      if (mCheckBoxXacNhanShareFacebook.isChecked())
      {
        if (mFileAnhCanShareFacebook == null)
        {
          publishStory();
        }
        else
        {
          publishPicture();
        }
      }
      else
      {
        ((ChucNangVietBinhLuan) getActivity()).chuyenGiaoDienResult(100, Activity.RESULT_OK);
      }
    }

    return false;
  }

  public String layThongTinGiamGia()
  {
    String tempPhanTramGiamGia = getActivity().getIntent().getStringExtra("keyIntentStringPhanTramGiamGia");
    int tempPhanTramGiamGiaNumber = 0;
    try
    {
      // A missing or non-numeric extra makes parseInt throw. The exception is caught and the value
      // stays 0, which falls through to the money amount.
      tempPhanTramGiamGiaNumber = Integer.parseInt(tempPhanTramGiamGia);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // A positive percentage wins. For example, "15" returns "15%".
    if (tempPhanTramGiamGiaNumber > 0)
    {
      return tempPhanTramGiamGia + "%";
    }
    else
    {
      String tempGiaTienGiam = getActivity().getIntent().getStringExtra("keyIntentStringGiaTienGiam");
      long tempGiaTienGiamNumber = 0;
      try
      {
        tempGiaTienGiamNumber = Long.parseLong(tempGiaTienGiam);
      }
      catch (Exception ex)
      {
        String msg = "layThongTinGiamGia():Loi phan tich gia tien giam: " + tempGiaTienGiam;
      }
      if (tempGiaTienGiamNumber == 0)
      {
        return "";
      }
      else
      {
        // Integer division to thousands. For example, 50000 returns "50K" and 2500 returns "2K";
        // an amount of 0 or one that cannot be parsed returns an empty string.
        tempGiaTienGiamNumber /= 1000;
        return tempGiaTienGiamNumber + "K";
      }
    }
  }

  public boolean suKienAnNutBack()
  {
    // Confirmation is needed if the trimmed text is non-empty or any image is attached. Confirming
    // sends ACTION_HUY_COMMENT to suKienDongThongBaoKhac.
    if (((mEditTextVietBinhLuan != null) && (mEditTextVietBinhLuan.getText().toString().trim().length() > 0)) || (mDanhSachFileDuocChon.size() > 0))
    {
      if (getActivity() != null)
      {
        ((ChucNangVietBinhLuan) getActivity()).hienThiThongBaoHaiNutBam(
                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoHuyBinhLuan),
                DialogUtils.DialogAction.ACTION_HUY_COMMENT.getValue(),
                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDongY),
                DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutHuy));

        // True marks the back press as handled while the dialog is shown. False, including when
        // the fragment has no activity, lets the caller handle the press normally.
        return true;
      }
    }
    return false;
  }
}
