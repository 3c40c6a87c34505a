/*
 * Signs in through Google Play services with the Plus API and returns email, OAuth token and
 * profile image link to the starting activity. onCreate builds the GoogleApiClient, onStart
 * connects it, and onStop clears the default account and disconnects. A failed connection that
 * needs sign-in or a service update starts the library's resolution under RC_SIGN_IN, with
 * mIsResolving preventing a second one, and onActivityResult reconnects when that resolution
 * succeeds. Once connected, GetIdTokenTask fetches the token off the main thread, and
 * onPostExecute finishes with RESULT_OK and four extras. Other failures finish with code 0, and
 * back finishes with code 5.
 */
package com.daldano.android.khung.giaodien;

import android.accounts.Account;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.khung.R;

import java.io.IOException;

import com.google.android.gms.plus.Plus;

public class GiaoDienDangNhapGooglePlus extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, MauHopThoaiThongBao.IXuLySuKienHopThoaiThongBaoListener
{

    /**
     * TAG cua lop
     */
    protected static final String TAG = "GiaoDienDangNhapGooglePlus";
    /**
     * Sent as the "keyIntentStringMaMangXaHoi" extra on success.
     */
    public static final String GOOGLEPLUS = "2";
    /**
     * Request code for both startResolutionForResult and the error dialog, so their results land
     * in the RC_SIGN_IN branch of onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Only this id gets its own case in onXuLySuKienHopThoaiThongBao, and that case still ends
     * with code 0.
     */
    public static final int ACTION_ID_DONG_THONG_BAO_LOI_SERVICE_MISSING = 100;
    public static final int ACTION_ID_DONG_THONG_BAO_LOI = 101;

    /* Keys for persisting instance variables in savedInstanceState */
    private static final String KEY_IS_RESOLVING = "is_resolving";

    /* Client for accessing Google APIs */
    private GoogleApiClient mGoogleApiClient;

    /* Is there a ConnectionResult resolution in progress? */
    private boolean mIsResolving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restoring the flag after recreation keeps an already showing resolution from being
        // started a second time when onStart reconnects and the connection fails again.
        if (savedInstanceState != null)
        {
            mIsResolving = savedInstanceState.getBoolean(KEY_IS_RESOLVING);
        }

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.giao_dien_ket_noi_mang_xa_hoi);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // setFinishOnTouchOutside needs API 11; false keeps outside touches from closing the
            // screen without a result.
            setFinishOnTouchOutside(false);
        }

        // Build GoogleApiClient with access to basic profile
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .addScope(new Scope("https://www.googleapis.com/auth/plus.login"))
                .addScope(new Scope("https://www.googleapis.com/auth/plus.me"))
                .build();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Connects each time the screen starts; the outcome arrives in onConnected or
        // onConnectionFailed.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // clearDefaultAccount needs a connected client, hence the check; clearing it makes the
        // next connect ask which account to use instead of reusing this one.
        if (mGoogleApiClient.isConnected())
        {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore it; see the check there.
        outState.putBoolean(KEY_IS_RESOLVING, mIsResolving);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);
        // Only RC_SIGN_IN is handled; results for other request codes are ignored.
        if (requestCode == RC_SIGN_IN)
        {
            if (resultCode == RESULT_OK)
            {
                // If the error resolution was successful we should continue
                // processing errors.
                mIsResolving = false;

                // If Google Play services resolved the issue with a dialog then
                // onStart is not called so we need to re-attempt connection here.
                mGoogleApiClient.connect();
            }
            else
            {
                // If the error resolution was not successful or the user canceled,
                // we should stop processing errors.
                xuLySauKhiDangNhapGooglePlusThatBai(0);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);

        Log.d(TAG, "onConnectionFailed: error code: " + connectionResult.getErrorCode());
        // Only SIGN_IN_REQUIRED and SERVICE_VERSION_UPDATE_REQUIRED get a resolution attempt, and
        // both are handled the same way; every other code finishes with code 0.
        switch (connectionResult.getErrorCode())
        {
            case ConnectionResult.SIGN_IN_REQUIRED:
            {
                // While a resolution is in flight, further failures are ignored, so only one
                // resolution screen is shown at a time.
                if (!mIsResolving)
                {
                    // Could not resolve the connection result, show the user an
                    // error dialog.
                    if (connectionResult.hasResolution())
                    {
                        // Show the default Google Play dialog which may allow the user to resolve the error.
                        try
                        {
                            connectionResult.startResolutionForResult(this, RC_SIGN_IN);
                            // Set only after startResolutionForResult returns; if sending the
                            // intent throws, the flag is cleared and a new connect is tried, which
                            // can bring the flow back here.
                            mIsResolving = true;
                        }
                        catch (IntentSender.SendIntentException e)
                        {
                            mIsResolving = false;
                            mGoogleApiClient.connect();
                        }
                    }
                    else
                    {
                        showErrorDialog(connectionResult);
                    }
                }
                break;
            }
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            {
                //TODO: Add layout thong so co the tuong tac voi nguoi dung trong truong hop nay
                if (!mIsResolving)
                {
                    // Could not resolve the connection result, show the user an
                    // error dialog.
                    if (connectionResult.hasResolution())
                    {
                        // Show the default Google Play dialog which may allow the user to resolve the error.
                        try
                        {
                            connectionResult.startResolutionForResult(this, RC_SIGN_IN);
                            // Same as the SIGN_IN_REQUIRED case: the flag is set after the
                            // resolution starts, and cleared with a reconnect if sending fails.
                            mIsResolving = true;
                        }
                        catch (IntentSender.SendIntentException e)
                        {
                            mIsResolving = false;
                            mGoogleApiClient.connect();
                        }
                    }
                    else
                    {
                        showErrorDialog(connectionResult);
                    }
                }
                break;
            }
            default:
            {
                {
                    xuLySauKhiDangNhapGooglePlusThatBai(0);
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        try
        {
            // Get account information
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null)
            {
                // getToken blocks and may not run on the main thread, so the token is fetched in
                // GetIdTokenTask.
                new GetIdTokenTask().execute();
            }
            else
            {
                // A toast is shown on this path and the screen ends with code 0.
                Toast.makeText(getApplicationContext(), "Person information is null", Toast.LENGTH_LONG).show();
                xuLySauKhiDangNhapGooglePlusThatBai(0);
            }
        }
        catch (Exception e)
        {
            // An exception here is only printed; no result is set and the screen stays open.
            e.printStackTrace();
        }
    }

    /**
     * Suspension is ignored; no result is set and the screen stays open.
     */
    @Override
    public void onConnectionSuspended(int i)
    {

    }

    private void showErrorDialog(ConnectionResult connectionResult)
    {
        int errorCode = connectionResult.getErrorCode();
        // When isUserRecoverableError accepts the code, the dialog from getErrorDialog is shown, and cancelling it ends with
        // code 0. A code it rejects ends with code 0 straight away.
        if (GooglePlayServicesUtil.isUserRecoverableError(errorCode))
        {
            // Results from this dialog also use RC_SIGN_IN, so they come back through
            // onActivityResult.
            GooglePlayServicesUtil.getErrorDialog(errorCode, this, RC_SIGN_IN, new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    xuLySauKhiDangNhapGooglePlusThatBai(0);
                }
            }).show();
        }
        else
        {
            xuLySauKhiDangNhapGooglePlusThatBai(0);
        }
    }

    /**
     * The caller reads email, token and image link from these extras, with RESULT_OK as the code.
     */
    private void xuLySauKhiKetNoiGooglePlusThanhCong(String email, String accessToken, String linkAnhAvatar)
    {
        Intent data = new Intent();
        data.putExtra("keyIntentStringMaMangXaHoi", GOOGLEPLUS);
        data.putExtra("keyIntentStringThuDienTu", email);
        data.putExtra("keyIntentStringAccesstoken", accessToken);
        data.putExtra("keyIntentStringLinkAnhAvatar", linkAnhAvatar);

        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void xuLySauKhiDangNhapGooglePlusThatBai(int maNguyenNhan)
    {
        // Failure codes carry no data; 5 is used for back and 0 for every error path.
        setResult(maNguyenNhan);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        xuLySauKhiDangNhapGooglePlusThatBai(5);
        super.onBackPressed();
    }

    /**
     * Same non-cancelable one-button dialog as the Facebook screen: its button press reaches
     * onXuLySuKienHopThoaiThongBao, and a failing show() is only printed.
     */
    public MauHopThoaiThongBao hienThiThongBaoMotNutBam(String tieuDeThongBao, CharSequence noiDungThongBao, int actionId, String tieuDeNutActionId)
    {
        MauHopThoaiThongBao mauHopThoaiThongBao = MauHopThoaiThongBao.taoHopThoaiThongBao(this, R.layout.mau_hop_thoai_thong_bao_mot_nut, this);
        mauHopThoaiThongBao.getWindow().setBackgroundDrawableResource(R.drawable.background_hop_thoai_thong_bao);

        mauHopThoaiThongBao.datResourceTieuDeHopThoai(R.id.mau_hopthoai_thongbao_tieude, null, tieuDeThongBao);
        mauHopThoaiThongBao.datResourceNoiDungHopThoai(R.id.mau_hopthoai_thongbao_noidung, noiDungThongBao);
        mauHopThoaiThongBao.datResourceAction(R.id.mau_hopthoai_thongbao_action1, actionId, tieuDeNutActionId, null, null);

        mauHopThoaiThongBao.setCanceledOnTouchOutside(false);
        mauHopThoaiThongBao.setCancelable(false);

        try
        {
            mauHopThoaiThongBao.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return mauHopThoaiThongBao;
    }

    @Override
    public boolean onXuLySuKienHopThoaiThongBao(MauHopThoaiThongBao mauHopThoaiThongBao, int id)
    {
        mauHopThoaiThongBao.dismiss();
        // Both branches finish with code 0, so the id makes no difference to the result.
        switch (id)
        {
            case ACTION_ID_DONG_THONG_BAO_LOI_SERVICE_MISSING:
            {
                xuLySauKhiDangNhapGooglePlusThatBai(0);
                break;
            }
            default:
            {
                xuLySauKhiDangNhapGooglePlusThatBai(0);
            }
        }

        return false;
    }

    /**
     * Runs on a background thread and reads the outer mGoogleApiClient, which is connected by the
     * time onConnected starts it.
     */
    private class GetIdTokenTask extends AsyncTask<Void, Void, String>
    {
        @Override
        protected String doInBackground(Void... voids)
        {
            // The signed-in account name is an email address and becomes the Account name used to
            // ask for the token.
            String email = Plus.AccountApi.getAccountName(mGoogleApiClient);

            Account account = new Account(email, "com.google");
            // The "oauth2:" prefix followed by space-separated scopes makes getToken return an
            // OAuth 2.0 access token for those two scopes.
            String scope = "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.me";
            String idToken = null;

            try
            {
                // Every caught exception leaves idToken null, so onPostExecute takes the failure
                // path; the consent intent carried by UserRecoverableAuthException is not started
                // here.
                idToken = GoogleAuthUtil.getToken(getApplicationContext(), account, scope);
            }
            catch (IOException e)
            {
                Log.e(TAG, "Error retrieving ID token." + e);
            }
            catch (UserRecoverableAuthException e)
            {
                Log.d(TAG, "onPostExecute: e: " + e);
            }
            catch (GoogleAuthException e)
            {
                e.printStackTrace();
            }

            return idToken;
        }

        @Override
        protected void onPostExecute(String idToken)
        {
            // Logs only whether a token arrived, not the token itself.
            Log.i(TAG, "ID token: " + (idToken != null ? "received" : "null"));
            if (idToken != null)
            {
                // Successfully retrieved ID Token
                String url = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient).getImage().getUrl();
                String accessToken = idToken;

                String email = Plus.AccountApi.getAccountName(mGoogleApiClient);

                xuLySauKhiKetNoiGooglePlusThanhCong(email, accessToken, url);
            }
            else
            {
                // There was some error getting the ID Token
                xuLySauKhiDangNhapGooglePlusThatBai(0);
            }
        }
    }
}
