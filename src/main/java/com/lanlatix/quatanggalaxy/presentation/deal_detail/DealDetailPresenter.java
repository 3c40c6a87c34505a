/*
 * Turns deal-detail screen actions into network requests and passes their results, or mapped error
 * codes and messages, back to a view. Requests go through two interactors built in the
 * constructor: userClient for the current user, and apiClient for deal detail, gift codes and
 * bank-installment registration. Each constructor sets only one view field. loadUserInfo,
 * loadDealDetail and loadGiftCode need the DealDetailListener constructor, and
 * registerBankInstallment needs the BankInstallmentView one. Failures reach the view as a numeric
 * type plus a Throwable: 2 when the deal cannot be shown, 101 for any other detail-load failure, 0
 * for most gift-code failures, and 401 or 506 with the original exception.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.network.error.ResultCodeException;
import com.lanlatix.quatanggalaxy.network.error.StatusCodeException;
import com.lanlatix.quatanggalaxy.data.response.LocalizedMessage;
import com.lanlatix.quatanggalaxy.data.model.DealSummary;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.event.model.AwardResult;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.core.task.BaseInteractor;
import com.lanlatix.quatanggalaxy.core.task.UserInteractor;
import com.lanlatix.quatanggalaxy.presentation.bank_installment.BankInstallmentView;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

import java.net.ConnectException;
import java.net.UnknownHostException;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;

/**
 * DealDetailPresenter
 */
public class DealDetailPresenter implements Marker {

    private Context context;
    /**
     * Both interactors are created once per presenter and reused by every request it sends.
     */
    private BaseInteractor apiClient;
    private BaseInteractor userClient;
    /**
     * Set only by the first constructor; it stays null when the BankInstallmentView constructor is
     * used.
     */
    private DealDetailListener view;
    /**
     * Set only by the second constructor, and read only by registerBankInstallment.
     */
    private BankInstallmentView bankInstallmentView;

    /**
     * Constructor
     *
     * @param context context
     * @param view    view
     */
    public DealDetailPresenter(Context context, DealDetailListener view) {
        this.context = context;
        this.view = view;
        // The fields are assigned before the checks, but the exception stops construction, so a
        // presenter never exists with a null context or listener.
        if (this.context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        if (this.view == null) {
            throw new IllegalArgumentException("view must not be null");
        }

        apiClient = new DataRequestHandler(this.context, null, null);
        userClient = new UserInteractor(this.context, null, null);
    }

    /**
     * Unlike the first constructor, this one does not check its view for null and leaves the view
     * field unset.
     */
    public DealDetailPresenter(Context context, BankInstallmentView bankInstallmentView) {
        this.context = context;
        this.bankInstallmentView = bankInstallmentView;
        if (this.context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        apiClient = new DataRequestHandler(this.context, null, null);
        userClient = new UserInteractor(this.context, null, null);
    }

    public void loadUserInfo() {
        // UserInteractor's current-user call (authorization/me) goes under LogoutRequest, as
        // ProfilePresenter.loadUser sends it; its EmptyRequest clears the session.
        UserInteractor.LogoutRequest getUserRequest = new UserInteractor.LogoutRequest();
        // The observer answers the view in both outcomes: the profile on success and null on
        // error, so the view hears back either way.
        userClient.execute(getUserRequest, new RequestObserver<UserProfile>() {
            @Override
            public void onNext(UserProfile profile) {
                super.onNext(profile);
                view.onUserProfileLoaded(profile);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onUserProfileLoaded(null);
                AppLogger.debugGalaxyGift("error " + e);
            }
        });
    }

    /**
     * Sends the summary as a DataRequestHandler.ProductRequest; a successful LocalizedMessage goes
     * straight to showInstallments.
     */
    public void registerBankInstallment(DealSummary postInfoRegisterBankInstallmentEventRequest) {
        apiClient.execute(new DataRequestHandler.ProductRequest(postInfoRegisterBankInstallmentEventRequest),
                new RequestObserver<LocalizedMessage>() {
            @Override
            public void onNext(LocalizedMessage resultEvent) {
                super.onNext(resultEvent);
                AppLogger.debugGalaxyGift("postInfoRegisterBankInstallmentEvent : onNext = " + resultEvent.getMessageEn());
                bankInstallmentView.showInstallments(resultEvent);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("postInfoRegisterBankInstallmentEvent : onError = "
                        + e + " ,message = " + e.getMessage());
                // The status code is read from the exception message text. A message of "2003"
                // gives 2003, while a null or non-numeric message throws NumberFormatException and
                // gives -1.
                int statusCode;
                try {
                    statusCode = Integer.parseInt(e.getMessage());
                } catch (NumberFormatException nfe) {
                    AppLogger.debugGalaxyGift("postInfoRegisterBankInstallmentEvent : NumberFormatException");
                    statusCode = -1;
                }

                // Connection failures only hide the progress indicator; the parsed code is not
                // used on this path.
                if (e instanceof ConnectException
                        || e instanceof NoConnectionError
                        || e instanceof UnknownHostException
                        || e instanceof TimeoutError) {
                    bankInstallmentView.hideProgress();
                } else {
                    // Only codes 2001 to 2004 reach showErrorCode; any other code, including -1
                    // from an unparseable message, calls showInstallments with null.
                    if (statusCode == 2001 || statusCode == 2002 || statusCode == 2003 || statusCode == 2004) {
                        bankInstallmentView.showErrorCode(statusCode);
                    } else {
                        bankInstallmentView.showInstallments(null);
                    }
                }
            }
        });
    }

    /**
     * Load deal info
     *
     * @param eventId  : event id
     * @param dealType : deal type
     */
    public void loadDealDetail(String eventId, String dealType) {
        // error type 2: the deal cannot be shown
        if (TextUtils.isEmpty(eventId)) {
            // An empty or null id is rejected before any request is sent, with the same type-2
            // message that a not-found server reply gives.
            view.onDetailError(2, new Throwable(context.getString(R.string.event_not_found)));
            return;
        }

        // The request carries both eventId and dealType; dealType is passed as given, even if null
        // or empty.
        apiClient.execute(new DataRequestHandler.AccountRequest(eventId, dealType), new RequestObserver<Deal>() {
            @Override
            public void onNext(Deal event) {
                super.onNext(event);
                view.onDetailLoaded(event);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A null error is reported as not found instead of being dereferenced below.
                if (e == null) {
                    AppLogger.debugGalaxyGift("getDealDetail => Throwable = null");
                    view.onDetailError(2, new Throwable(context.getString(R.string.event_not_found)));
                    return;
                }

                AppLogger.debugGalaxyGift("getDealDetail e = " + e);
                // This message is kept for any ResultCodeException code that is not listed below.
                String errorMessage = context.getString(R.string.cannot_load_deal);
                if (e instanceof ResultCodeException) {
                    ResultCodeException error = (ResultCodeException) e;
                    AppLogger.debug("GalaxyGift", "getDealDetail: error code = " + error.getCode());
                    switch (error.getCode()) {
                        // A 401 hands the view the original exception with code 401 instead of a
                        // new message, so the view decides how to handle an unauthorised request.
                        case 401:
                            view.onDetailError(401, e);

                            break;
                        // These five codes share the not-found message; for example, code 443
                        // yields onDetailError(2, Throwable(event_not_found text)).
                        case 404:
                        case 441:
                        case 443:
                        case 444:
                        case 445:
                            errorMessage = context.getString(R.string.event_not_found);
                            Throwable throwable = new Throwable(errorMessage);
                            view.onDetailError(2, throwable);
                            break;
                        // 442 is the only code with its own expired-deal message, and it is still
                        // reported as type 2.
                        case 442:
                            errorMessage = context.getString(R.string.deal_expired_dialog_message);
                            Throwable throwable1 = new Throwable(errorMessage);
                            view.onDetailError(2, throwable1);
                            break;
                        default:
                            Throwable throwable2 = new Throwable(errorMessage);
                            view.onDetailError(2, throwable2);
                            break;
                    }
                } else {
                    // error type 101: connection problem
                    errorMessage = context.getString(R.string.connection_error_for_getting_deal);
                    // Every throwable that is not an ResultCodeException ends up here, not only network
                    // failures.
                    Throwable throwable = new Throwable(errorMessage);
                    view.onDetailError(101, throwable);
                }
            }
        });
    }


    /**
     * Load gift code
     *
     * @param eventId   : event id
     * @param eventType : event details type
     */
    public void loadGiftCode(String eventId, String eventType) {
        // Unlike loadDealDetail, no empty-id check is done here, so the ids go to KeyValueRequest
        // as given.
        apiClient.execute(new DataRequestHandler.KeyValueRequest(eventId, eventType), new RequestObserver<AwardResult>() {
            @Override
            public void onNext(AwardResult giftCode) {
                super.onNext(giftCode);

                view.onCodesLoaded(giftCode);
                // The topic is built from the id, so eventId "42" subscribes to "event-42". This
                // runs only after the codes have been handed to the view.
                FirebaseMessaging.getInstance().subscribeToTopic("event-" + eventId);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A null error is only logged; the view gets no callback on this path.
                if (e == null) {
                    AppLogger.debugGalaxyGift("getGiftCode => Throwable = null");
                    return;
                }
                AppLogger.debugGalaxyGift("getGiftCode : onError e = " + e);
                // Codes not handled in the switch, and StatusCodeException-free errors that are not
                // connection types, keep this message.
                String errorMessage = context.getString(R.string.load_gift_code_fail);

                // Only these three classes count as connection errors here. Unlike in
                // registerBankInstallment, an UnknownHostException is not listed, so it keeps the
                // load_gift_code_fail message.
                if (e instanceof TimeoutError || e instanceof ConnectException || e instanceof NoConnectionError) {
                    errorMessage = context.getString(R.string.connection_error_for_getting_deal);
                } else if (e instanceof StatusCodeException) {
                    StatusCodeException statusException = (StatusCodeException) e;
                    AppLogger.debugGalaxyGift("onError getFailedCode " + statusException.getCode());
                    // Each listed code picks a message, and the pairs 110/105 and 106/111 share
                    // one. A code that is not listed keeps the load_gift_code_fail default.
                    switch (statusException.getCode()) {
                        case 110:
                            errorMessage = context.getString(R.string.no_gift_code_for_this_deal_see_you_again);
                            break;
                        case 199:
                            errorMessage = context.getString(R.string.account_dont_have_a_permission_for_this_deal);
                            break;
                        // 401 returns early with the original exception, so the type-0 callback at
                        // the end is skipped.
                        case 401:
                            view.onDetailError(401, e);
                            return;
                        case 101:
                            errorMessage = context.getString(R.string.invalid_get_gift_code_time);
                            break;
                        case 102:
                            errorMessage = context.getString(R.string.no_time_get_gift_code);
                            break;
                        case 103:
                            errorMessage = context.getString(R.string.no_code_left_for_today_please_read_the_program_information_for_more_detail);
                            break;
                        case 104:
                            errorMessage = context.getString(R.string.can_not_get_new_code);
                            break;
                        case 105:
                            errorMessage = context.getString(R.string.no_gift_code_for_this_deal_see_you_again);
                            break;
                        case 106:
                            errorMessage = context.getString(R.string.device_dont_have_a_permission_for_this_deal);
                            break;
                        case 507:
                            errorMessage = context.getString(R.string.you_have_no_turn_for_this_deal);
                            break;
                        case 505:
                            errorMessage = context.getString(R.string.error_505_message);
                            break;
                        // 506 also returns early: the view gets code 506 with the original
                        // exception, and the type-0 callback below is skipped.
                        case 506:
                            errorMessage = context.getString(R.string.you_have_no_turn_for_getting_gift_code_for_this_deal_today);
                            view.onDetailError(506, e);
                            return;
                        case 111:
                            errorMessage = context.getString(R.string.device_dont_have_a_permission_for_this_deal);
                            break;
                    }
                }

                // Every path that did not return ends here as type 0; for example, status code 103
                // gives onDetailError(0, Throwable(no_code_left… text)).
                Throwable throwable = new Throwable(errorMessage);
                AppLogger.debugGalaxyGift("e=" + throwable);
                view.onDetailError(0, throwable);
            }
        });
    }

}
