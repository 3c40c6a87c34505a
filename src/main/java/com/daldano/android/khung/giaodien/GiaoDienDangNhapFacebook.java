/*
 * Runs a Facebook login from a transparent, untitled screen and returns the outcome to whatever
 * started it as an activity result. onCreate creates the CallbackManager and calls
 * yeuCauKetNoiFacebook, which registers the callback and launches login, and the login outcome
 * comes back through onActivityResult into that CallbackManager. On success, an asynchronous Graph
 * /me request fetches the email, and its callback finishes with RESULT_OK and four string extras.
 * Cancel finishes with code 5, while an error shows a one-button dialog whose button finishes with
 * code 0.
 */
package com.daldano.android.khung.giaodien;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.khung.R;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class GiaoDienDangNhapFacebook extends Activity implements MauHopThoaiThongBao.IXuLySuKienHopThoaiThongBaoListener
{
    /**
     * TAG cua lop
     */
    protected static final String TAG = GiaoDienDangNhapFacebook.class.getName();
    /**
     * Stored under the "keyIntentStringMaMangXaHoi" extra on success so the caller can tell which
     * network produced the result.
     */
    public static final String FACEBOOK = "2";
    private CallbackManager mCallbackManager = null;
    /**
     * Action id given to the error dialog's only button; onXuLySuKienHopThoaiThongBao finishes
     * with code 0 without checking it.
     */
    public static final int ACTION_ID_DONG_THONG_BAO = 1;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.giao_dien_ket_noi_mang_xa_hoi);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // setFinishOnTouchOutside exists only from API 11, hence the version check; keeping it
            // false stops a touch outside from closing the screen before any result is set.
            setFinishOnTouchOutside(false);
        }

        mCallbackManager = CallbackManager.Factory.create();

        yeuCauKetNoiFacebook();
    }

    private void yeuCauKetNoiFacebook()
    {
        LoginManager.getInstance().setDefaultAudience(DefaultAudience.EVERYONE);
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);

        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(final LoginResult loginResult)
            {
                // The /me request uses the newly granted token, and its callback runs only after
                // executeAsync completes, so the screen stays open until then.
                GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback()
                {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse)
                    {
                        if (jsonObject != null)
                        {
                            Log.d(TAG, "onCompleted: jsonObject: " + jsonObject.toString());
                        }
                        if (graphResponse != null)
                        {
                            Log.d(TAG, "onCompleted: response: " + graphResponse.getRawResponse());
                        }
                        else
                        {
                            Log.d(TAG, "onCompleted: graphResponse is null");
                        }

                        AccessToken accessToken = loginResult.getAccessToken();

                        // email stays empty when jsonObject is null or has no "email" key
                        // (getString then throws JSONException), and the empty value is replaced
                        // below.
                        String email = "";
                        try
                        {
                            if (jsonObject != null)
                            {
                                email = jsonObject.getString("email");
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        String linkAnhAvatar = "http://graph.facebook.com/" + accessToken.getUserId() + "/picture?type=large";
                        String token = accessToken.getToken();
                        if (email == null || email.length() == 0)
                        {
                            email = accessToken.getUserId().trim() + "@mangxahoi.example";
                        }

                        xuLySauKhiKetNoiFacebookThanhCong(email, token, linkAnhAvatar);
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "email"); // Parameters that you need.
                graphRequest.setParameters(parameters);
                graphRequest.executeAsync();
            }

            @Override
            public void onError(FacebookException error)
            {
                Log.d(TAG, "onError: error: " + error.getMessage() );
                // Errors do not finish the screen here; it finishes with code 0 once the dialog's
                // button is pressed.
                hienThiThongBaoMotNutBam(getString(R.string.thong_bao), getString(R.string.loi_ket_noi_den_server), ACTION_ID_DONG_THONG_BAO, getString(R.string.dong));
            }

            @Override
            public void onCancel()
            {
                xuLySauKhiKetNoiFacebookThatBai(5);
            }
        });

        // Asks for the email and public_profile read permissions with this activity as host, so
        // the outcome arrives in onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile" ));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the callback registered in yeuCauKetNoiFacebook never runs and
        // the screen never finishes.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a non-cancelable one-button dialog with this activity as listener, so pressing the
     * button is the only way out and reaches onXuLySuKienHopThoaiThongBao; a failing show() is
     * only printed, and the dialog is still returned.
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

    /**
     * Success path: the caller reads email, token and avatar link from the extras named here, with
     * RESULT_OK as the code.
     */
    private void xuLySauKhiKetNoiFacebookThanhCong(String email, String accessToken, String linkAnhAvatar)
    {
        Intent data = new Intent();
        data.putExtra("keyIntentStringMaMangXaHoi", FACEBOOK);
        data.putExtra("keyIntentStringThuDienTu", email);
        data.putExtra("keyIntentStringAccesstoken", accessToken);
        data.putExtra("keyIntentStringLinkAnhAvatar", linkAnhAvatar);

        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void xuLySauKhiKetNoiFacebookThatBai(int maNguyenNhan)
    {
        // Failure codes carry no data; callers here use 5 for cancel or back and 0 for errors.
        setResult(maNguyenNhan);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        xuLySauKhiKetNoiFacebookThatBai(5);
        super.onBackPressed();
    }

    @Override
    public boolean onXuLySuKienHopThoaiThongBao(MauHopThoaiThongBao mauHopThoaiThongBao, int id)
    {
        try
        {
            mauHopThoaiThongBao.dismiss();
            // Every button id ends the screen the same way, with code 0.
            xuLySauKhiKetNoiFacebookThatBai(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
}
