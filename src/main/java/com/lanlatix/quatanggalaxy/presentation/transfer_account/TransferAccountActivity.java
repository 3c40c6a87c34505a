/*
 * Lets a user link an account through one of three sign-ins: provider 1, a Facebook login button
 * (provider 2), or a phone-and-password popup. The provider paths first show a non-cancelable
 * loading dialog through onComplete and then pass the returned profile's address detail to the
 * presenter's link method. The phone path calls presenter.signIn, and its link starts from
 * onLoginSuccess. The link result comes back to showLinkSuccess or showLinkError. Both of these
 * close the dialog through showLoading and sign out of provider 1. Success then restarts
 * UserLoginActivity in a cleared task, and failure shows a message chosen by error code. The
 * screen also shows start and end dates and a guide link read from prefs.
 */
package com.lanlatix.quatanggalaxy.presentation.transfer_account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.widget.LoginButton;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.network.error.ServerCodeException;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.user.login.LoginPresenter;
import com.lanlatix.quatanggalaxy.presentation.user.login.LoginView;
import com.lanlatix.quatanggalaxy.presentation.user.login.UserLoginActivity;
import com.lanlatix.quatanggalaxy.presentation.user.login.signin.FacebookSignIn;
import com.lanlatix.quatanggalaxy.presentation.user.login.signin.LoginProvider;
import com.lanlatix.quatanggalaxy.presentation.user.login.signin.SocialLoginFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class TransferAccountActivity extends BaseActivity implements LoginView {
    private RelativeLayout btLoginGoogle;
    private RelativeLayout btLoginFacebook;
    private TextView btLoginByPhone;
    private TextView tvNoticeStart;
    private TextView tvNoticeEnd;
    private TextView tvNoticeLink;
    /**
     * The one loading dialog shared by every sign-in path. onComplete creates and shows it, and
     * showLoading dismisses it. It stays null until the first sign-in attempt.
     */
    private Dialog loadingDialog3;
    /**
     * Built in onCreate with this activity as both context and view, so its results come back
     * through the LoginView methods below.
     */
    private LoginPresenter loginPresenter;
    /**
     * Kept on the activity, not on the popup; each new phone popup resets it to false so it
     * matches the hidden password field.
     */
    private boolean isShowPwd = false;


    /**
     * Runs the sign-in wired to btLoginGoogle. With no network it only shows a connection notice.
     * Otherwise it shows the loading dialog, then asks the factory for provider 1 and starts its
     * signIn.
     */
    private void stopLocationUpdates() {
        if (!Utility.isNetworkConnected(TransferAccountActivity.this)) {
            UiUtils.showMessageDialog(TransferAccountActivity.this,
                    R.string.connection_error_for_getting_deal, R.string.notice);
        } else {
            onComplete();
            // Provider id 1 is the one whose callbacks log Google results. The same id is used
            // again to sign out after every link attempt.
            LoginProvider googleLoginProvider = SocialLoginFactory.getProvider(TransferAccountActivity.this, 1);
            if (googleLoginProvider != null) {
                // On success the loading dialog is left up until the link result arrives. The
                // error and cancel callbacks dismiss it right away.
                googleLoginProvider.signIn(TransferAccountActivity.this, new LoginProvider.LoginCallback() {
                    @Override
                    public void onSuccess(UserProfile userProfile) {
                        AppLogger.debug("GalaxyGift", "Google login success!");
                        // The type is set on the profile object, but only its address detail goes
                        // to the presenter, with link type 1.
                        userProfile.setType("GOOGLEPLUS");
                        loginPresenter.linkSamsungAccount(1, userProfile.getAddressDetail());
                    }

                    @Override
                    public void onError(String error) {
                        AppLogger.debug("GalaxyGift", "Google login failed " + error);
                        // showLoading dismisses the dialog opened before signIn. It then shows the
                        // retry notice.
                        showLoading();
                        UiUtils.showMessageDialog(TransferAccountActivity.this,
                                R.string.error_and_try_again, R.string.notice);
                    }

                    @Override
                    public void onCancel() {
                        AppLogger.debug("GalaxyGift", "Google login cancel");
                        // Cancel only closes the loading dialog and shows no message.
                        showLoading();
                    }
                });
            }
        }
    }

    /**
     * Same network check and loading dialog as the provider-1 path. It then attaches the layout's
     * LoginButton to provider 2 before calling signIn. The view argument is not read.
     */
    private void loginWithFacebook(View view) {
        if (!Utility.isNetworkConnected(TransferAccountActivity.this)) {
            UiUtils.showMessageDialog(TransferAccountActivity.this,
                    R.string.connection_error_for_getting_deal, R.string.notice);
        } else {
            onComplete();
            final LoginProvider facebookLoginProvider = SocialLoginFactory.getProvider(TransferAccountActivity.this, 2);
            // The provider must be non-null past this point, because it is cast to FacebookSignIn
            // below.
            if (facebookLoginProvider == null) {
                return;
            }
            LoginButton facebookButton = (LoginButton) findViewById(R.id.login_facebook_button);
            // Forces the web-view login flow. The button is given to the provider before signIn
            // runs.
            facebookButton.setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
            ((FacebookSignIn) facebookLoginProvider).setLoginButton(facebookButton);
            // The SDK is initialized with this activity just before signIn starts the login.
            FacebookSdk.sdkInitialize(this);

            facebookLoginProvider.signIn(TransferAccountActivity.this, new LoginProvider.LoginCallback() {
                @Override
                public void onSuccess(UserProfile userProfile) {
                    AppLogger.debugGalaxyGift("signInFacebook onSuccess");
                    userProfile.setType("FACEBOOK");
                    // Link type 0 for this path. As with provider 1, only the address detail is
                    // sent and the loading dialog stays up until the link result.
                    loginPresenter.linkSamsungAccount(0, userProfile.getAddressDetail());
                }

                @Override
                public void onError(String errorString) {
                    AppLogger.debugGalaxyGift("signInFacebook onError reason = " + errorString);
                    UiUtils.showMessageDialog(TransferAccountActivity.this,
                            R.string.error_and_try_again, R.string.notice);
                    showLoading();
                }

                @Override
                public void onCancel() {
                    AppLogger.debugGalaxyGift("signInFacebook onCancel");
                    showLoading();
                }
            });
        }
    }

    @Override
    public void showLoading() {
        // Dismisses the loading dialog rather than showing one. Because of the early return,
        // calling it when no dialog is up does nothing, so the several callers can call it freely.
        if (loadingDialog3 == null || !loadingDialog3.isShowing()) return;
        try {
            if (loadingDialog3 != null && loadingDialog3.isShowing()) {
                loadingDialog3.dismiss();
            }
        } catch (IllegalArgumentException ex) {
            AppLogger.debugGalaxyGift("IllegalArgumentException");
        }
    }

    /**
     * Left empty. The loading dialog is closed only through showLoading.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String message) {
        // The message argument is not used. A fixed retry notice is shown.
        UiUtils.showMessageDialog(TransferAccountActivity.this,
                R.string.error_and_try_again, R.string.notice);
    }

    @Override
    public void showLoginError() {
    }

    @Override
    public void showNotVerified() {
        UiUtils.showMessageDialog(TransferAccountActivity.this,
                R.string.error_and_try_again, R.string.notice);
    }

    @Override
    public void onAccountChecked(boolean isExisting) {
    }

    @Override
    public void onLoginSuccess(UserProfile userProfile) {
        AppLogger.debugGalaxyGift("TransferAccountActivity: showUserPointActivity");
        // Phone sign-in succeeded, so the link runs with type 2 and the user key. Its outcome
        // arrives at showLinkSuccess or showLinkError.
        loginPresenter.linkSamsungAccount(2, userProfile.getUserKey());
    }

    @Override
    public void onComplete() {
        AppLogger.debugGalaxyGift("User : ProfileFragment: showLoading");
        if (loadingDialog3 == null || !loadingDialog3.isShowing()) {
            loadingDialog3 = new Dialog(this);
            // requestFeature has to run before setContentView, or the window throws. Keep this
            // order.
            loadingDialog3.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            loadingDialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
            loadingDialog3.setContentView(view);
            // Not cancelable, so the back key cannot close it. Only showLoading dismisses it.
            loadingDialog3.setCancelable(false);
            loadingDialog3.show();
        }
    }

    @Override
    public void showLinkSuccess() {

        // sign out after success

        showLoading();
        // Signs out of provider 1 no matter which path did the link. A null activity is passed,
        // and the result is only logged.
        LoginProvider googleLoginProvider = SocialLoginFactory.getProvider(TransferAccountActivity.this, 1);
        googleLoginProvider.signOut((Activity) null, new LoginProvider.LoginCallback() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                AppLogger.debugGalaxyGift("KA : sign out successfully");
            }

            @Override
            public void onError(String errorString) {
                AppLogger.debugGalaxyGift("KA : sign out unsuccessfully, reason : " + errorString);
            }

            @Override
            public void onCancel() {
                AppLogger.debugGalaxyGift("KA : cancel sign out");
            }
        });


        // show to user login activity
        Intent mainIntent = new Intent(this, UserLoginActivity.class);
        // Boolean extra that tells UserLoginActivity it was opened after a transfer.
        mainIntent.putExtra("trans_account_type_case", true);
        // NEW_TASK together with CLEAR_TASK removes this activity and the rest of the task, so
        // back cannot return here after linking.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
    }

    @Override
    public void showLinkError(Throwable error) {

        // Same dismiss and provider-1 sign-out as the success path. After that, the error is
        // turned into a code.
        showLoading();
        LoginProvider googleLoginProvider = SocialLoginFactory.getProvider(TransferAccountActivity.this, 1);
        googleLoginProvider.signOut((Activity) null, new LoginProvider.LoginCallback() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                AppLogger.debugGalaxyGift("KA : sign out successfully");
            }

            @Override
            public void onError(String errorString) {
                AppLogger.debugGalaxyGift("KA : sign out unsuccessfully, reason : " + errorString);
            }

            @Override
            public void onCancel() {
                AppLogger.debugGalaxyGift("KA : cancel sign out");
            }
        });


        // Stays 0 when the error is neither type, or when a VolleyError has no networkResponse, as
        // with a timeout that got no reply. A code of 0 leads to the generic retry notice.
        int errorCode = 0;
        // Server errors carry their own code, and Volley errors contribute the HTTP status of
        // their response.
        if (error instanceof ServerCodeException) {
            ServerCodeException serverException = (ServerCodeException) error;
            errorCode = serverException.getCode();
        } else if (error instanceof VolleyError) {
            VolleyError apiException = (VolleyError) error;
            NetworkResponse errorResponse = apiException.networkResponse;
            if (errorResponse != null) {
                errorCode = errorResponse.statusCode;
            }
        }

        AppLogger.debugGalaxyGift("KienAn: TransferAccount: onError errorCode = " + errorCode);
        // Example: code 405 or 5003 from either source shows the account-does-not-exist notice.
        // Code 500, or 0, shows the retry notice.
        if (errorCode == 405) {
            UiUtils.showMessageDialog(this, R.string.the_account_does_not_exist, R.string.notice);
        } else if (errorCode == 5003) {
            UiUtils.showMessageDialog(this, R.string.the_account_does_not_exist, R.string.notice);
        } else {
            UiUtils.showMessageDialog(this, R.string.error_and_try_again, R.string.notice);
        }
    }

    @Override
    public void showAccountNotExists() {
        UiUtils.showMessageDialog(this, R.string.the_account_does_not_exist, R.string.notice);
    }

    @Override
    public void showWrongInfo() {
        UiUtils.showMessageDialog(this, R.string.wrong_infomation, R.string.notice);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_account);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Must run before getSupportActionBar, which returns null until a toolbar is set.
        setSupportActionBar(toolbar);
        Resources res = getResources();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(res.getString(R.string.transfer_account));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_gg_ic_back);
        }
        // The up arrow just finishes this activity.
        toolbar.setNavigationOnClickListener(v -> finish());

        // Created before any listener is attached, so every click handler below can use it.
        loginPresenter = new LoginPresenter(this, this);
        btLoginGoogle = findViewById(R.id.btLoginGoogle);
        btLoginGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopLocationUpdates();
            }
        });

        btLoginFacebook = findViewById(R.id.btLoginFacebook);
        btLoginFacebook.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   loginWithFacebook(v);
                                               }
                                           }
        );

        btLoginByPhone = findViewById(R.id.btLoginByPhone);
        btLoginByPhone.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  // Each tap builds a new popup, so every open starts
                                                  // with empty fields and hidden error labels.
                                                  final Dialog popupDialog = new Dialog(
                                                          TransferAccountActivity.this,
                                                          R.style.CustomDialog);
                                                  popupDialog.setContentView(R.layout.login_by_phone_number_popup);
                                                  isShowPwd = false;

                                                  TextView tvOkAction = popupDialog.findViewById(R.id.tvOkAction);
                                                  final EditText edtPhoneNum = popupDialog.findViewById(R.id.etPhoneNum);
                                                  final EditText edtPassword = popupDialog.findViewById(R.id.etPass);
                                                  final TextView tvErrorPhoneNumber = popupDialog.findViewById(R.id.tvErrorPhoneNumber);
                                                  final TextView tvErrorPwd = popupDialog.findViewById(R.id.tvErrorPwd);
                                                  final ImageView imgShowPassword = popupDialog.findViewById(R.id.imgShowPassword);

                                                  imgShowPassword.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          // Toggles between plain text (a null transformation)
                                                          // and masked input. isShowPwd records which icon and
                                                          // mode are current.
                                                          if (!isShowPwd) {
                                                              imgShowPassword.setImageDrawable(getResources().getDrawable(R.drawable.gg_login_ic_show_pw));
                                                              edtPassword.setTransformationMethod(null);
                                                              isShowPwd = true;
                                                          } else {
                                                              imgShowPassword.setImageDrawable(getResources().getDrawable(R.drawable.gg_login_ic_hidden_pw));
                                                              edtPassword.setTransformationMethod(new PasswordTransformationMethod());
                                                              isShowPwd = false;
                                                          }
                                                      }
                                                  });

                                                  edtPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                      @Override
                                                      public void onFocusChange(View v, boolean hasFocus) {
                                                          // Leaving an empty phone field shows the
                                                          // empty-number message. Any other focus change hides
                                                          // the label, including gaining focus with invalid
                                                          // text still in the field.
                                                          if(!hasFocus && TextUtils.isEmpty(edtPhoneNum.getText().toString())){
                                                              tvErrorPhoneNumber.setVisibility(View.VISIBLE);
                                                              tvErrorPhoneNumber.setText(getString(R.string.empty_phone_number));
                                                          }else{
                                                              tvErrorPhoneNumber.setVisibility(View.GONE);
                                                          }
                                                      }
                                                  });

                                                  edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                      @Override
                                                      public void onFocusChange(View v, boolean hasFocus) {
                                                          // Only visibility changes here. tvErrorPwd keeps the
                                                          // text set in its layout.
                                                          if(!hasFocus && TextUtils.isEmpty(edtPassword.getText().toString())){
                                                              tvErrorPwd.setVisibility(View.VISIBLE);
                                                          }else{
                                                              tvErrorPwd.setVisibility(View.GONE);
                                                          }
                                                      }
                                                  });

                                                  edtPhoneNum.addTextChangedListener(new TextWatcher() {
                                                      @Override
                                                      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                      }

                                                      @Override
                                                      public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                          AppLogger.debugGalaxyGift("login by phone edt phone change  " + s);
                                                          // Clears any earlier error first. The checks below
                                                          // show it again if the text is still invalid, so a
                                                          // valid number ends with the label hidden.
                                                          if (!TextUtils.isEmpty(s)) {
                                                              tvErrorPhoneNumber.setVisibility(View.GONE);
                                                          }
                                                          if (!TextUtils.isEmpty(s)) {
                                                              // Checked in this order: phone pattern, prefix 0 or
                                                              // 84, length 10–11, then exact length for the
                                                              // prefix. For example, 0912345678 and 84912345678
                                                              // pass, and 123456789 fails the prefix check. 09123
                                                              // gets the length message. 01234567890 is within
                                                              // 10–11 but a 0 prefix needs exactly 10, so it is
                                                              // invalid.
                                                              if (Patterns.PHONE.matcher(s).matches()) {
                                                                  String phoneNumber = s.toString();
                                                                  if (!phoneNumber.startsWith("0") && !phoneNumber.startsWith("84")) {
                                                                      tvErrorPhoneNumber.setVisibility(View.VISIBLE);
                                                                      tvErrorPhoneNumber.setText(getString(R.string.invalid_phone_number));
                                                                  } else if (s.length() < 10 || s.length() > 11) {
                                                                      tvErrorPhoneNumber.setVisibility(View.VISIBLE);
                                                                      tvErrorPhoneNumber.setText(getString(R.string.phone_number_length_invalid));
                                                                  } else if ((phoneNumber.startsWith("0") && phoneNumber.length() != 10)
                                                                          || (phoneNumber.startsWith("84") && phoneNumber.length() != 11)) {
                                                                      tvErrorPhoneNumber.setVisibility(View.VISIBLE);
                                                                      tvErrorPhoneNumber.setText(getString(R.string.invalid_phone_number));
                                                                  }
                                                              } else {
                                                                  // Text that Patterns.PHONE rejects, such as letters,
                                                                  // gets the invalid-number message.
                                                                  tvErrorPhoneNumber.setVisibility(View.VISIBLE);
                                                                  tvErrorPhoneNumber.setText(getString(R.string.invalid_phone_number));
                                                              }
                                                          }
                                                      }

                                                      @Override
                                                      public void afterTextChanged(Editable s) {
                                                      }
                                                  });
                                                  edtPassword.addTextChangedListener(new TextWatcher() {
                                                      @Override
                                                      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                      }

                                                      @Override
                                                      public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                          AppLogger.debugGalaxyGift("login by phone edt phone change");
                                                          // Typing only clears the password error. The
                                                          // password is never checked beyond being empty.
                                                          if (!TextUtils.isEmpty(s)) {
                                                              tvErrorPwd.setVisibility(View.GONE);
                                                          }
                                                      }

                                                      @Override
                                                      public void afterTextChanged(Editable s) {
                                                      }
                                                  });
                                                  tvOkAction.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          String phoneNumber = edtPhoneNum.getText().toString();
                                                          String password = edtPassword.getText().toString();

                                                          // An empty phone number is reported before an empty
                                                          // password, so each tap shows at most one of these
                                                          // errors.
                                                          if (TextUtils.isEmpty(phoneNumber)) {
                                                              tvErrorPhoneNumber.setVisibility(View.VISIBLE);
                                                              tvErrorPhoneNumber.setText(getString(R.string.empty_phone_number));
                                                          } else if (TextUtils.isEmpty(password)) {
                                                              tvErrorPwd.setVisibility(View.VISIBLE);
                                                          } else {
                                                              if (Patterns.PHONE.matcher(phoneNumber).matches()) {
                                                                  // Prefix and exact length are checked together: a
                                                                  // number starting with 0 must be 10 characters, and
                                                                  // one starting with 84 must be 11. For example,
                                                                  // 091234567 (9 characters) shows the invalid
                                                                  // message, not the length message.
                                                                  if ((!phoneNumber.startsWith("0") && !phoneNumber.startsWith("84"))
                                                                          || (phoneNumber.startsWith("0") && phoneNumber.length() != 10)
                                                                          || (phoneNumber.startsWith("84") && phoneNumber.length() != 11)) {
                                                                      tvErrorPhoneNumber.setVisibility(View.VISIBLE);
                                                                      tvErrorPhoneNumber.setText(getString(R.string.invalid_phone_number));
                                                                  } else if (phoneNumber.length() < 10 || phoneNumber.length() > 11) {
                                                                      tvErrorPhoneNumber.setVisibility(View.VISIBLE);
                                                                      tvErrorPhoneNumber.setText(getString(R.string.phone_number_length_invalid));
                                                                  } else {
                                                                      if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password)) {
                                                                          // With no network, the notice is shown and the popup
                                                                          // still closes below without signing in.
                                                                          if (!Utility.isNetworkConnected(TransferAccountActivity.this)) {
                                                                              UiUtils.showMessageDialog(TransferAccountActivity.this,
                                                                                      R.string.connection_error_for_getting_deal, R.string.notice);

                                                                          } else {
                                                                              // Phone and password go into a new UserProfile of
                                                                              // type ME. The result comes back through
                                                                              // onLoginSuccess or the error callbacks.
                                                                              UserProfile userProfile = new UserProfile();
                                                                              userProfile.setPhoneNumber(phoneNumber);
                                                                              userProfile.setWardVi(password);
                                                                              userProfile.setType("ME");
                                                                              loginPresenter.signIn(userProfile);
                                                                          }
                                                                      }

                                                                      // Runs for every number that passes validation,
                                                                      // whether signIn ran or not. Invalid input keeps the
                                                                      // popup open so the user can correct it.
                                                                      popupDialog.dismiss();
                                                                  }
                                                              } else {
                                                                  tvErrorPhoneNumber.setVisibility(View.VISIBLE);
                                                                  tvErrorPhoneNumber.setText(getString(R.string.invalid_phone_number));
                                                              }
                                                          }
                                                      }
                                                  });

                                                  popupDialog.show();
                                              }
                                          }
        );

        // Both values are read as longs from the share_pre_transfer prefs and formatted as
        // dd/MM/yyyy into the notice strings.
        final long date_start = PrefsStore.getLongPref(this, "share_pre_transfer", "share_pre_transfer_start_day");
        final long date_end = PrefsStore.getLongPref(this, "share_pre_transfer", "share_pre_transfer_end_day");

        tvNoticeStart = findViewById(R.id.TvNoticeStart);
        tvNoticeStart.setText(getResources().getString(R.string.transfer_account_message_start, AppUtils.formatMillis(date_start, "dd/MM/yyyy")));
        tvNoticeEnd = findViewById(R.id.tvNoticeEnd);
        tvNoticeEnd.setText(getResources().getString(R.string.transfer_account_message_end, AppUtils.formatMillis(date_end, "dd/MM/yyyy")));

        tvNoticeLink = findViewById(R.id.tvNoticeLink);
        String notice = getResources().getString(R.string.transfer_account_message_link);

        // A language index of 1 picks the _en guide key, and any other index picks _vi.
        String link = PrefsStore.getStringPref(this, "share_pre_transfer",
                AppUtils.getLanguageIndex() == 1 ? "share_pre_transfer_link_guide_en" : "share_pre_transfer_link_guide_vi");
        // The space joining notice and link is why the span below starts at notice.length() + 1.
        String finalContent = notice + " " + link;

        SpannableString spannableStringgLink = new SpannableString(finalContent);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppLogger.debugGalaxyGift("Open link");
                // Opens the stored link with ACTION_VIEW in whichever app handles it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(browserIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        // The span covers only the link. For example, a 20-character notice and a 30-character
        // link give a 51-character string and a span from 21 to 51.
        spannableStringgLink.setSpan(clickableSpan, notice.length() + 1,
                finalContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNoticeLink.setText(spannableStringgLink);
        // The ClickableSpan only receives taps with LinkMovementMethod set. Without it the text
        // shows but cannot be clicked.
        tvNoticeLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debugGalaxyGift("onActivityResult resultCode = " + resultCode);
        // A result code of 1991 skips everything below: there is no permission check and nothing
        // is forwarded to SocialLoginFactory.
        if (resultCode != 1991) {
            // If this check does not return PERMISSION_GRANTED, the phone-state permission is
            // requested with code 100. The result is passed to SocialLoginFactory either way.
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                Utility.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
            }
            SocialLoginFactory.onActivityResult(requestCode, resultCode, data);
        }

    }
}
