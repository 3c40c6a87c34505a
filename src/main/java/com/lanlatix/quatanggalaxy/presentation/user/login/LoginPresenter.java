/*
 * Drives the login screen. Each public method builds a UserInteractor request from a UserProfile
 * or plain arguments and runs it on the one UserInteractor made at construction. An observer then
 * routes the asynchronous outcome back to the LoginView. loginUser, registerUser and signIn share
 * a session setup: an AuthInfo whose access key is the device identifier from
 * Utility.getDeviceImei and whose token is Build.MODEL. Those three also check
 * Utility.isNetworkConnected first and send nothing when offline. The view must be set, through
 * the two-argument constructor or setView, before any offline branch or result callback runs,
 * since each of them calls it.
 */
package com.lanlatix.quatanggalaxy.presentation.user.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.core.task.UserInteractor;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.model.session.AuthInfo;
import com.lanlatix.quatanggalaxy.network.error.ServerCodeException;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

public class LoginPresenter implements Marker {
    /**
     * Used for the network check, the device identifier and the fallback error string in
     * SignInSubscriber.
     */
    private Context context;
    private LoginView view;
    /**
     * One interactor serves every request from this presenter, and both constructors build it the
     * same way.
     */
    private UserInteractor loginUseCase;


    /**
     * Leaves view null, so setView has to be called before any request whose outcome reaches the
     * view.
     */
    public LoginPresenter(Activity activity) {
        context = activity;
        this.loginUseCase = new UserInteractor(activity, null, null);
    }

    public LoginPresenter(Activity activity, LoginView view) {
        context = activity;
        this.loginUseCase = new UserInteractor(activity, null, null);
        this.view = view;
    }

    /**
     * Sends a SubmitRequest for the id and profile; the Boolean delivered to onNext is passed
     * straight to onAccountChecked as the registered flag.
     */
    public void checkAccount(int id, final UserProfile data) {
        loginUseCase.execute(new UserInteractor.SubmitRequest(id, data), new RequestObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                // Each override calls super first so the base observer's handling still runs
                // before the view is updated.
                super.onNext(aBoolean);
                view.onAccountChecked(aBoolean);
                AppLogger.debugGalaxyGift("checkAccount : onNext => isRegistered = " + aBoolean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showLoading();
                view.showLoginError();
                AppLogger.debugGalaxyGift("checkAccount : onError => Throwable = " + e);
            }
        });
    }

    public void linkSamsungAccount(int id, String username) {
        // The request returns an Integer status, not an exception, for the failures checked below.
        loginUseCase.execute(new UserInteractor.ByIdRequest(id, username), new RequestObserver<Integer>() {
            @Override
            public void onNext(Integer aInteger) {
                super.onNext(aInteger);
                AppLogger.debugGalaxyGift("linkSamsungAccount : onNext: ");
                // Only 5002, 5003 and 5004 become failures, wrapped in ServerCodeException so the
                // view gets a Throwable; any other value, such as 0 or 5001, counts as a
                // successful link.
                if (aInteger == 5002 || aInteger == 5003 || aInteger == 5004) {
                    ServerCodeException e = new ServerCodeException(aInteger);
                    view.showLinkError(e);
                } else view.showLinkSuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("linkSamsungAccount : onError => Throwable = " + e);
                // Transport or interactor errors go to the same showLinkError as the status codes
                // above, so the view handles both kinds alike.
                view.showLinkError(e);
            }
        });
    }

    public void setView(LoginView view) {
        this.view = view;
    }

    /**
     * Suppresses the MissingPermission lint check for this method, which reads the device
     * identifier through Utility.
     */
    @SuppressLint({"MissingPermission"})
    public void loginUser(UserProfile userInfo) {
        AppLogger.debug("USER_DATA", "loginUserInfo");

        // When offline no request is built and no observer is created, so only the loading calls
        // reach the view.
        if (!Utility.isNetworkConnected(context)) {
            view.showLoading();
            view.hideLoading();
        } else {
            UserInteractor.LoginTypeRequest request = new UserInteractor.LoginTypeRequest();
            // The UserProfile fields are reused as carriers. phoneNumber is the username, wardVi
            // the password, and addressDetail the token that FacebookSignIn and GoogleSignIn store
            // there.
            request.setUsername(userInfo.getPhoneNumber());
            request.setPassword(userInfo.getWardVi());
            request.setToken(userInfo.getAddressDetail());
            // The profile's type string is sent as the login type, and the backend uses it to tell
            // the login methods apart.
            request.setLoginType(userInfo.getType());

            // Builds a new AuthInfo for each call, so the device identifier and model are read
            // again every time.
            AuthInfo session = new AuthInfo();
            session.setAccessKey(Utility.getDeviceImei(context));
            session.setToken(Build.MODEL);
            request.setSession(session);

            AppLogger.debug("USER_DATA", "current device:" + session.getAccessKey());
            AppLogger.debug("USER_DATA", "login UserInfo token send");
            // LoginUserSubscriber reports through the same onLoginSuccess/showLoginError pair as
            // registration.
            loginUseCase.execute(request, new LoginUserSubscriber());
        }
    }

    @SuppressLint({"MissingPermission"})
    public void registerUser(UserProfile userInfo) {

        if (!Utility.isNetworkConnected(context)) {
            view.showLoading();
            view.hideLoading();
        } else {
            UserInteractor.ProfileUpdateRequest request = new UserInteractor.ProfileUpdateRequest();
            request.setFirstName(userInfo.getFirstName());
            request.setLastName(userInfo.getLastName());
            request.setEmailAddress(userInfo.getEmailAddress());
            request.setAvatar(userInfo.getAvatar());
            request.setPhoneNumber(userInfo.getPhoneNumber());
            request.setToken(userInfo.getAddressDetail());
            request.setLoginType(userInfo.getType());

            AuthInfo session = new AuthInfo();
            session.setAccessKey(Utility.getDeviceImei(context));
            session.setToken(Build.MODEL);
            request.setSession(session);

            AppLogger.debug("USER_DATA", "current device:" + session.getAccessKey());
            AppLogger.debug("USER_DATA", "UserLoginPresenter.registerUserInfo token send with type "+userInfo.getType());

            loginUseCase.execute(request, new RegisterUserSubscriber());
        }
    }

    @SuppressLint({"MissingPermission"})
    public void signIn(UserProfile userInfo) {

        if (!Utility.isNetworkConnected(context)) {
            view.hideLoading();
        } else {
            UserInteractor.LoginTypeRequest request = new UserInteractor.LoginTypeRequest();
            request.setUsername(userInfo.getPhoneNumber());
            request.setPassword(userInfo.getWardVi());
            request.setLoginType(userInfo.getType());

            AuthInfo session = new AuthInfo();
            session.setAccessKey(Utility.getDeviceImei(context));
            session.setToken(Build.MODEL);
            request.setSession(session);

            // onComplete is called before the request is queued, so the view hears it before any
            // success or error arrives.
            view.onComplete();
            loginUseCase.execute(request, new SignInSubscriber());
        }
    }

    /**
     * Turns the server's error message into a specific view call, and on success hands the
     * returned profile to the view.
     */
    private class SignInSubscriber extends RequestObserver<UserProfile> {
        @Override
        public void onNext(UserProfile user) {
            super.onNext(user);
            AppLogger.debug("GalaxyGift","user = " + user);
            view.showLoading();
            view.onLoginSuccess(user);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            String msg = e.getMessage();
            AppLogger.debug("GalaxyGift","J Roe: Message = " + msg);
            view.showLoading();
            // The constant goes on the left of each equals, so a null message falls through to the
            // generic can_not_sign_in text. For example, "NOT_EXISTS" leads to
            // showAccountNotExists.
            if ("WRONG_INFO".equals(msg)) {
                view.showWrongInfo();
            } else if ("NOT_EXISTS".equals(msg)) {
                view.showAccountNotExists();
            } else if("NOT_VERIFY".equals(msg)) {
                view.showNotVerified();
            } else {
                view.showError(context.getString(R.string.can_not_sign_in));
            }

        }
    }

    /**
     * Registration results: success goes to onLoginSuccess like a login, and any error gets the
     * generic showLoginError with no message mapping.
     */
    private class RegisterUserSubscriber extends RequestObserver<UserProfile> {
        @Override
        public void onNext(UserProfile user) {
            super.onNext(user);
            AppLogger.debug("GalaxyGift", "RegisterUserInfoSubscriber user = " + user);
            view.showLoading();
            view.onLoginSuccess(user);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            AppLogger.debug("GalaxyGift", "RegisterUserInfoSubscriber onError e = " + e);
            view.showLoading();
            view.showLoginError();
        }
    }

    /**
     * Observer for loginUser; it logs the error message and shows the generic login error,
     * whatever the cause.
     */
    private class LoginUserSubscriber extends RequestObserver<UserProfile> {
        @Override
        public void onNext(UserProfile user) {
            super.onNext(user);
            AppLogger.debug("GalaxyGift","login user success");
            view.showLoading();
            view.onLoginSuccess(user);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            AppLogger.debug("GalaxyGift","login failed! + " + e.getMessage());
            view.showLoading();
            view.showLoginError();
        }
    }

}
