/*
 * Runs one Facebook post as a title-less activity with a loading layout, using the mode and
 * content extras sent by ChiaSeFacebook. onKhoiTaoDuLieu picks publishStory (Graph "me/feed") or
 * publishPicture ("me/photos"). Each first makes sure a current access token holds the publish
 * permission; if not, it starts a login through LoginManager whose success callback re-runs
 * onKhoiTaoDuLieu. Login results reach that callback only because onActivityResult forwards them
 * to mCallbackManager. The Graph callback and every failure path end in ketThucChiaSeFacebook,
 * which sets RESULT_OK or RESULT_CANCELED and finishes. bTrangThaiDangChiaSe and the login attempt
 * counter are the state shared across these re-entries.
 */
package com.daldano.android.congcu.mang.mangxahoi.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Window;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.daldano.android.khung.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class ChucNangChiaSeQuaFacebook extends Activity {

	protected static final String TAG = "ChucNangChiaSeQuaFacebook";

	public static final int CHIA_SE_TEXT = 1;
	public static final int CHIA_SE_PICTURE = 2;

	public static final String KEY_INTENT_BUNDLE_DU_LIEU_CHIA_SE = "keyIntentBundleDuLieuChiaSe";
	public static final String KEY_INTENT_SERIALIZABLE_TRANG_THAI_PUBLIC = "keyIntentSerializableTrangThaiPublic";
	public static final String KEY_INTENT_INT_KIEU_CHIA_SE = "keyIntentIntKieuChiaSe";
	public static final String KEY_BUNDLE_STRING_DUONG_DAN_FILE_ANH_CAN_SHARE = "duongDanFileAnhCanShare";

	public static final String KEY_BUNDLE_STRING_SHARE_BITMAP = "bitmap";
	public static final String KEY_BUNDLE_STRING_SHARE_PHOTO = "photo";
	public static final String KEY_BUNDLE_STRING_SHARE_MESSAGE = "message";

	public static final String KEY_BUNDLE_STRING_SHARE_NAME = "name";
	public static final String KEY_BUNDLE_STRING_SHARE_CAPTION = "caption";
	public static final String KEY_BUNDLE_STRING_SHARE_DESCRIPTION = "description";
	public static final String KEY_BUNDLE_STRING_SHARE_LINK = "link";
	public static final String KEY_BUNDLE_STRING_SHARE_LINK_ANH_MINH_HOA = "picture";
	public static final String KEY_BUNDLE_STRING_SHARE_DANH_SACH_THONG_TIN_THEM = "properties";
	public static final String KEY_BUNDLE_STRING_SHARE_PLACE = "place";

	/**
	 * Login is retried while the counter is at most this value, so with a start of 0 up to three
	 * logins can be started before the activity gives up.
	 */
	private static int SO_LAN_TOI_DA_THU_REUQEST_YEU_CAU_QUYEN_CHIA_SE = 2;
	private int mKieuChiaSe = CHIA_SE_TEXT; // Gia tri mac dinh = 1 ----> chia
											// se noi dung

	/*
	 * 1. CHIA_SE_TEXT 2. CHIA_SE_PICTURE
	 */
	// Quyen can de dang bai len Facebook
	protected final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	protected boolean pendingPublishReauthorization = false;
	private int mSoLanRequestYeuCauQuyenChiaSe = 0;
	/**
	 * Set just before a POST is sent, so a re-run of onKhoiTaoDuLieu after a login never sends a
	 * second request from the same activity.
	 */
	private boolean bTrangThaiDangChiaSe = false;
	private CallbackManager mCallbackManager = null;

	@Override
	protected void onCreate(Bundle inSavedInstanceState) {
		super.onCreate(inSavedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		bTrangThaiDangChiaSe = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Keeps a touch outside the window from closing the activity mid-share on API 11 and
			// later.
			this.setFinishOnTouchOutside(false);
		}

		mKieuChiaSe = getIntent().getIntExtra(KEY_INTENT_INT_KIEU_CHIA_SE,
				CHIA_SE_TEXT);
		// Must exist before onKhoiTaoDuLieu, because the login path registers its callback on this
		// manager.
		mCallbackManager = CallbackManager.Factory.create();

		onKhoiTaoDuLieu();
	}

	private void onKhoiTaoDuLieu() {
		// A mode other than the two constants starts neither post, and the activity stays on the
		// loading layout.
		switch (mKieuChiaSe) {
		case CHIA_SE_TEXT:
			publishStory();
			break;
		case CHIA_SE_PICTURE:
			publishPicture();
			break;
		}
	}

	/**
	 * Back is ignored so the user cannot leave while a login or post is pending; in this class the
	 * activity closes only through ketThucChiaSeFacebook.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onActivityResult(int inRequestCode, int inResultCode,
			Intent inData) {
		super.onActivityResult(inRequestCode, inResultCode, inData);

		String sLog = "onActivityResult():requestCode: " + inRequestCode;
		sLog = "onActivityResult():ResultCode: " + inResultCode;

		// Without this forwarding the LoginManager callback registered in moKetNoiFacebook would
		// never fire.
		mCallbackManager.onActivityResult(inRequestCode, inResultCode, inData);

	}

	private void ketThucChiaSeFacebook(boolean inThanhCong) {
		if (inThanhCong) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}

		finish();
	}

	/**
	 * Returns true as soon as any one element of subset is found in superset, and false for an
	 * empty subset. With the one-element PERMISSIONS list this is the same as checking that
	 * "publish_actions" is granted, e.g. {"public_profile","publish_actions"} gives true.
	 */
	protected boolean isSubsetOf(Collection<String> subset,
			Collection<String> superset) {
		for (String string : subset) {
			if (superset.contains(string)) {
				return true;
			}
		}
		return false;
	}

	private GraphRequest.Callback suKienPostFacebookCallback = new GraphRequest.Callback() {
		@Override
		public void onCompleted(GraphResponse response) {
			FacebookRequestError error = response.getError();
			// Any Graph error ends the activity with RESULT_CANCELED; the error text is not passed
			// back.
			if (error != null) {
				String sThongBaoLoi = "suKienPostFacebookCallback.onCompleted(response):error: "
						+ error.getErrorMessage();
				ketThucChiaSeFacebook(false);
			} else {
				ketThucChiaSeFacebook(true);
			}
		}
	};

	/**
	 * Builds the Graph POST parameters from the intent; an empty result makes both publish methods
	 * finish with failure.
	 */
	private Bundle khoiTaoThongTinChiaSe() {
		Bundle bundleDuLieuChieSe = new Bundle();
		// The place id is read from the top-level extras in both modes.
		String diaDiemId = getIntent().getStringExtra(
				KEY_BUNDLE_STRING_SHARE_PLACE);
		if ((diaDiemId != null) && (diaDiemId.length() > 0)) {
			bundleDuLieuChieSe.putString(KEY_BUNDLE_STRING_SHARE_PLACE,
					diaDiemId);
		}

		if (mKieuChiaSe == CHIA_SE_TEXT) {
			String sName = getIntent().getStringExtra(KEY_BUNDLE_STRING_SHARE_NAME);
			String sCaption = getIntent().getStringExtra(
					KEY_BUNDLE_STRING_SHARE_CAPTION);
			String sDescription = getIntent().getStringExtra(
					KEY_BUNDLE_STRING_SHARE_DESCRIPTION);
			String sLink = getIntent().getStringExtra(KEY_BUNDLE_STRING_SHARE_LINK);
			String sLinkAnhMinhHoa = getIntent().getStringExtra(
					KEY_BUNDLE_STRING_SHARE_LINK_ANH_MINH_HOA);
			ArrayList<String> arrayDanhSachThongTinThem = getIntent()
					.getStringArrayListExtra(
							KEY_BUNDLE_STRING_SHARE_DANH_SACH_THONG_TIN_THEM);
			String sNoiDung = getIntent().getStringExtra(
					KEY_BUNDLE_STRING_SHARE_MESSAGE);

			if ((sName != null) && (sName.length() > 0)) {
				bundleDuLieuChieSe.putString(KEY_BUNDLE_STRING_SHARE_NAME, sName);
			}
			if ((sDescription != null) && (sDescription.length() > 0)) {
				bundleDuLieuChieSe.putString(KEY_BUNDLE_STRING_SHARE_DESCRIPTION,
						sDescription);
			}
			if ((sLink != null) && (sLink.length() > 0)) {
				bundleDuLieuChieSe.putString(KEY_BUNDLE_STRING_SHARE_LINK, sLink);
			}
			if ((sCaption != null) && (sCaption.length() > 0)) {
				bundleDuLieuChieSe.putString(KEY_BUNDLE_STRING_SHARE_CAPTION,
						sCaption);
			}
			if ((sLinkAnhMinhHoa != null) && (sLinkAnhMinhHoa.length() > 0)) {
				bundleDuLieuChieSe.putString(
						KEY_BUNDLE_STRING_SHARE_LINK_ANH_MINH_HOA, sLinkAnhMinhHoa);
			}
			if (arrayDanhSachThongTinThem != null) {
				for (String node : arrayDanhSachThongTinThem) {
					bundleDuLieuChieSe.putString(
							KEY_BUNDLE_STRING_SHARE_DANH_SACH_THONG_TIN_THEM,
							node);
				}
			}
			if ((sNoiDung != null) && (sNoiDung.length() > 0)) {
				bundleDuLieuChieSe.putString(KEY_BUNDLE_STRING_SHARE_MESSAGE,
						sNoiDung);
			}

			String sLog = "onKhoiTaoDuLieu():Name: " + sName;
			sLog = "onKhoiTaoDuLieu():Caption: " + sCaption;
			sLog = "onKhoiTaoDuLieu():Description: " + sDescription;
			sLog = "onKhoiTaoDuLieu():Link: " + sLink;
			sLog = "onKhoiTaoDuLieu():LinkAnhMinhHoa: " + sLinkAnhMinhHoa;
		} else if (mKieuChiaSe == CHIA_SE_PICTURE) {
			// Without the nested bundle, picture mode yields at most the place id.
			Bundle bundleChiaSePicture = getIntent().getBundleExtra(
					KEY_INTENT_BUNDLE_DU_LIEU_CHIA_SE);
			if (bundleChiaSePicture != null) {
				String sNoiDungChiaSe = bundleChiaSePicture
						.getString(KEY_BUNDLE_STRING_SHARE_MESSAGE);
				byte[] anhChiaSe = bundleChiaSePicture
						.getByteArray(KEY_BUNDLE_STRING_SHARE_PHOTO);
				Bitmap bmAnhChiaSe = bundleChiaSePicture
						.getParcelable(KEY_BUNDLE_STRING_SHARE_BITMAP);
				String sDuongDanFile = bundleChiaSePicture
						.getString(KEY_BUNDLE_STRING_DUONG_DAN_FILE_ANH_CAN_SHARE);

				if (sNoiDungChiaSe != null && sNoiDungChiaSe.length() > 0) {
					String sLog = "khoiTaoThongTinChiaSe: sNoiDung: "
							+ sNoiDungChiaSe;
					bundleDuLieuChieSe.putString(KEY_BUNDLE_STRING_SHARE_MESSAGE,
							sNoiDungChiaSe);
				}
				// Anh gui len Graph API deu dat duoi khoa "picture"
				if (anhChiaSe != null && anhChiaSe.length > 0) {
					bundleDuLieuChieSe.putByteArray(
							KEY_BUNDLE_STRING_SHARE_LINK_ANH_MINH_HOA, anhChiaSe);
				}
				if (bmAnhChiaSe != null) {
					bundleDuLieuChieSe.putParcelable(
							KEY_BUNDLE_STRING_SHARE_LINK_ANH_MINH_HOA, bmAnhChiaSe);
				}
				if (sDuongDanFile != null && sDuongDanFile.length() > 0) {
					String sLog = "khoiTaoThongTinChiaSe: sDuongDanFile: "
							+ sDuongDanFile;
					File fileAnh = new File(sDuongDanFile);
					if ((fileAnh != null) && (fileAnh.exists())) {
						ParcelFileDescriptor parcelFileDescriptor;
						try {
							parcelFileDescriptor = ParcelFileDescriptor
									.open(fileAnh,
											ParcelFileDescriptor.MODE_READ_ONLY);
							bundleDuLieuChieSe.putParcelable(
									KEY_BUNDLE_STRING_SHARE_LINK_ANH_MINH_HOA,
									parcelFileDescriptor);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}

				String sLink = getIntent().getStringExtra(
						KEY_BUNDLE_STRING_SHARE_LINK);
				if ((sLink != null) && (sLink.length() > 0)) {
					bundleDuLieuChieSe.putString(
							KEY_BUNDLE_STRING_SHARE_LINK,
							sLink);
				}
			}
		}

		return bundleDuLieuChieSe;
	}

	/**
	 * Returns true only when an unexpired current token holds the publish permission. Otherwise it
	 * returns false and, when asked, either starts a login or, once the counter is past its limit,
	 * finishes with RESULT_CANCELED, so a false result means the next step is already under way.
	 */
	private boolean kiemTraQuyenChiaSe(boolean mYeuCauMoKetNoiNeuCan) {
		boolean bVeVang = false;

		if ((AccessToken.getCurrentAccessToken() != null)
				&& !AccessToken.getCurrentAccessToken().isExpired()) {
			Set<String> hasPermissionList = AccessToken.getCurrentAccessToken()
					.getPermissions();
			if (isSubsetOf(PERMISSIONS, hasPermissionList)) {
				return true;
			}
		}

		// Chua co quyen: yeu cau mo ket noi neu con luot thu
		if (mYeuCauMoKetNoiNeuCan) {
			if (mSoLanRequestYeuCauQuyenChiaSe <= SO_LAN_TOI_DA_THU_REUQEST_YEU_CAU_QUYEN_CHIA_SE) {
				moKetNoiFacebook();
			} else {
				ketThucChiaSeFacebook(false);
			}
		}

		return bVeVang;
	}

	private void moKetNoiFacebook() {
		// The login always asks for the EVERYONE audience.
		LoginManager.getInstance().setDefaultAudience(
				DefaultAudience.EVERYONE);
		LoginManager.getInstance().setLoginBehavior(
				LoginBehavior.NATIVE_WITH_FALLBACK);
		LoginManager.getInstance().logInWithPublishPermissions(this, PERMISSIONS);

		// Success and error both count an attempt, and success restarts the whole flow. Example:
		// after three successful logins without the permission the counter is 3, so the next check
		// finishes instead. Cancel ends the activity without counting.
		LoginManager.getInstance().registerCallback(mCallbackManager,
				new FacebookCallback<LoginResult>() {

					@Override
					public void onSuccess(LoginResult inLoginResult) {
						mSoLanRequestYeuCauQuyenChiaSe++;
						onKhoiTaoDuLieu();
					}

					@Override
					public void onError(FacebookException error) {
						String sThongBaoLoi = "onError: error: "
								+ error.getMessage();
						mSoLanRequestYeuCauQuyenChiaSe++;
						ketThucChiaSeFacebook(false);
					}

					@Override
					public void onCancel() {
						ketThucChiaSeFacebook(false);
					}
				});
	}

	private void publishStory() {
		if (AccessToken.getCurrentAccessToken() != null) {

			String sLogToken = "publishStory: token: "
					+ AccessToken.getCurrentAccessToken().getToken();

			// Parameters are built before the permission check here, so they are ready even when
			// the check starts a login and this call ends.
			Bundle params = khoiTaoThongTinChiaSe();

			boolean shouldContinue = kiemTraQuyenChiaSe(true);
			// A false result needs no action here, because kiemTraQuyenChiaSe has already started
			// a login or finished the activity.
			if (!shouldContinue) {

				String sLogKiemTra = "publishStory:kiemTraQuyenChiaSe: "
						+ shouldContinue;
			} else if (!params.isEmpty()) {
				if (!bTrangThaiDangChiaSe) {
					bTrangThaiDangChiaSe = true;
					GraphRequest request = new GraphRequest(AccessToken
							.getCurrentAccessToken(), "me/feed", params,
							HttpMethod.POST, suKienPostFacebookCallback);
					request.executeAsync();
				}
			} else {
				ketThucChiaSeFacebook(false);
			}

		} else {
			// With no token at all the login starts without counting against the retry limit until
			// its callback runs.
			moKetNoiFacebook();
		}
	}

	/**
	 * Same flow as publishStory, but the parameters are built only once the check passes and
	 * the post goes to me/photos.
	 */
	private void publishPicture() {

		if (AccessToken.getCurrentAccessToken() != null) {
			boolean shouldContinue = kiemTraQuyenChiaSe(true);
			// When the check fails, params stays null but is never read, because the first branch
			// below is taken; no file descriptor is opened while a login is pending.
			Bundle params = shouldContinue ? khoiTaoThongTinChiaSe() : null;
			if (!shouldContinue) {
				String sLogKiemTra = "publishStory:kiemTraQuyenChiaSe: "
						+ shouldContinue;
			} else if (!params.isEmpty()) {
				if (!bTrangThaiDangChiaSe) {
					bTrangThaiDangChiaSe = true;

					GraphRequest request = new GraphRequest(AccessToken
							.getCurrentAccessToken(), "me/photos", params,
							HttpMethod.POST, suKienPostFacebookCallback);
					request.executeAsync();
				}
			} else {
				ketThucChiaSeFacebook(false);
			}
		} else {
			moKetNoiFacebook();
		}
	}
}
