/*
 * Turns user and account requests into calls on a UserDataRepositoryImpl created from the Context,
 * and returns each call's Observable for BaseInteractor.execute to schedule and subscribe. Simple
 * requests pass their fields straight through. Login, registration, TV verification and profile
 * update first copy request fields into a new UserProfile. Several of its setters take values
 * whose names differ, such as the token going to setAddressDetail and the password to setWardVi.
 * buildCall picks the path from the request's runtime type. When nothing matches, it logs an error
 * and returns null.
 */
package com.lanlatix.quatanggalaxy.core.task;

import android.content.Context;
import android.text.TextUtils;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.service.StorageService;
import com.lanlatix.quatanggalaxy.core.threading.HttpClientProvider;
import com.lanlatix.quatanggalaxy.core.threading.TaskExecutor;
import com.lanlatix.quatanggalaxy.data.model.CategoryInfo;
import com.lanlatix.quatanggalaxy.user.repository.UserDataRepositoryImpl;
import com.lanlatix.quatanggalaxy.model.session.AuthInfo;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.data.warranty.VerificationSummary;

import java.util.List;

public class UserInteractor extends BaseInteractor {

    /**
     * Set once in the constructor to a UserDataRepositoryImpl. It is the only backend any helper
     * here calls.
     */
    private final StorageService remote;

    /**
     * A mutable holder filled through setters. prepareLogin reads all five fields, so any field
     * left unset reaches the UserProfile as null. getToken and getSession are package-private, so
     * they can be read only from within this package.
     */
    public static class LoginTypeRequest extends Request {

        private String username;
        private String password;
        private String token;
        private String loginType;
        private AuthInfo session;

        String getToken() {
            return token;
        }

        public void setSession(AuthInfo session) {
            this.session = session;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getLoginType() {
            return loginType;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }

        AuthInfo getSession() {
            return session;
        }
    }

    /**
     * submitPsCode reads psCode through its getter and passes it on unchanged.
     */
    public static class KeyRequest extends Request {
        private String psCode;

        public KeyRequest(String psCode) {
            this.psCode = psCode;
        }

        public String getPsCode() {
            return psCode;
        }
    }

    /**
     * getHobbyList passes the query string to the repository as it is.
     */
    public static class QueryRequest extends Request {
        private String query;

        public QueryRequest(String query) {
            this.query = query;
        }
    }

    /**
     * Has no getters; registerOrVerifyTv reads the fields directly, and a null code takes the
     * codeless path there.
     */
    public static class LoginRequest extends Request {

        private String phoneNumber;
        private String serialNumber;
        private String code;

        public void setCode(String code) {
            this.code = code;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }
    }

    /**
     * Holds the values that updateUserInfo copies into a UserProfile. enabled is public, starts as
     * true and is not a constructor parameter. It stays true unless a caller assigns it before
     * execute, and it becomes the profile's first-time-login flag.
     */
    public static class ContentRequest extends Request {
        public boolean enabled = true;
        private String title;
        private String description;
        private long timestamp;
        private String imageUrl;
        private String shareUrl;
        private String code;
        private int quantity;
        private int points;
        private int level;
        private String extra;
        private String extraLabel;
        private boolean available;
        private VerificationSummary status;
        private int position;
        private List<String> tags;

        /**
         * All fifteen parameters are copied in their given order. The tags list is kept by
         * reference, not copied.
         */
        public ContentRequest(
                  String title,
                  String description,
                  long timestamp,
                  String imageUrl,
                  String shareUrl,
                  String code,
                  int quantity,
                  int points,
                  int level,
                  String extra,
                  String extraLabel,
                  boolean available,
                  VerificationSummary status,
                  int position,
                  List<String> tags
        ) {
            this.title = title;
            this.description = description;
            this.timestamp = timestamp;
            this.imageUrl = imageUrl;
            this.shareUrl = shareUrl;
            this.code = code;
            this.quantity = quantity;
            this.points = points;
            this.level = level;
            this.extra = extra;
            this.extraLabel = extraLabel;
            this.available = available;
            this.status = status;
            this.position = position;
            this.tags = tags;
        }

        boolean isAvailable() {
            return available;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        long getTimestamp() {
            return timestamp;
        }

        List<String> getTags() {
            return tags;
        }

        int getLevel() {
            return level;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        String getShareUrl() {
            return shareUrl;
        }

        public int getQuantity() {
            return quantity;
        }

        String getExtraLabel() {
            return extraLabel;
        }

        public String getCode() {
            return code;
        }

        public int getPoints() {
            return points;
        }

        String getExtra() {
            return extra;
        }

        int getPosition() {
            return position;
        }

        VerificationSummary getStatus() {
            return status;
        }
    }

    /**
     * Carries no data; buildCall acts on its type alone.
     */
    public static class IsLoggedInRequest extends Request {
    }

    /**
     * Carries no data; buildCall acts on its type alone.
     */
    public static class LogoutRequest extends Request {
    }

    /**
     * putHobbyList passes the hobbies list on as given, with no null or empty check.
     */
    public static class TagListRequest extends Request {
        private List<String> hobbies;

        public TagListRequest(List<String> hobbies) {
            this.hobbies = hobbies;
        }
    }

    /**
     * Any field not set stays null. register turns null or empty into "" for six of them, but
     * not for loginType, token or session.
     */
    public static class ProfileUpdateRequest extends Request {
        private String emailAddress;
        private String firstName;
        private String lastName;
        private String avatar;
        private String phoneNumber;
        private String token;
        private String loginType;
        private AuthInfo session;
        private String password;

        String getToken() {
            return token;
        }

        public void setSession(AuthInfo session) {
            this.session = session;
        }

        public void setToken(String token) {
            this.token = token;
        }

        String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getEmailAddress() {
            return emailAddress;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getPassword() {
            return password;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }

        public String getLoginType() {
            return loginType;
        }

        AuthInfo getSession() {
            return session;
        }
    }

    /**
     * imageData is package-private and goes to uploadAvatar unchanged.
     */
    public static class UploadRequest extends Request {
        byte[] imageData;

        public UploadRequest(byte[] imageData) {
            this.imageData = imageData;
        }
    }

    /**
     * checkAccount passes accountType and then profile, matching the constructor order.
     */
    public static class SubmitRequest extends Request {
        private int accountType;
        private UserProfile profile;

        public SubmitRequest(int accountType, UserProfile profile) {
            this.accountType = accountType;
            this.profile = profile;
        }
    }

    /**
     * Both values are passed on in constructor order, accountType first and then accessToken.
     */
    public static class ByIdRequest extends Request {
        private int accountType;
        private String accessToken;

        public ByIdRequest(int accountType, String accessToken) {
            this.accountType = accountType;
            this.accessToken = accessToken;
        }
    }

    /**
     * The Context is used only to build the repository. The executor and client provider go to
     * BaseInteractor for scheduling.
     */
    public UserInteractor(Context context, TaskExecutor source, HttpClientProvider sink) {
        super(source, sink);
        this.remote = new UserDataRepositoryImpl(context);
    }

    /**
     * Serves EmptyRequest. It is a direct pass-through to the repository's release.
     */
    private rx.Observable release() {
        return remote.release();
    }

    private rx.Observable checkAccount(SubmitRequest req) {
        return remote.checkAccount(req.accountType, req.profile);
    }

    private rx.Observable<List<CategoryInfo>> getHobbyList(QueryRequest req) {
        return remote.getHobbyList(req.query);
    }

    private rx.Observable linkSamsungAccount(ByIdRequest req) {
        return remote.linkSamsungAccount(req.accountType, req.accessToken);
    }

    /**
     * Logs the login type, then copies the fields into a profile. loginType goes to type, token to
     * address detail, session to auth info, username to phone number and password to setWardVi.
     * Unlike register, nothing is replaced with "", so null fields stay null.
     */
    private rx.Observable prepareLogin(LoginTypeRequest req) {
        AppLogger.debugGalaxyGift("Prepare login with type= " + req.getLoginType());
        UserProfile profile = new UserProfile();
        profile.setType(req.getLoginType());
        profile.setAddressDetail(req.getToken());
        profile.setAuthInfo(req.getSession());
        profile.setPhoneNumber(req.getUsername());
        profile.setWardVi(req.getPassword());
        return remote.login(profile);
    }

    /**
     * Both paths set the phone number and put the serial number into the alternate phone number.
     * Only the presence of a code decides between registering and verifying.
     */
    private rx.Observable registerOrVerifyTv(LoginRequest req) {
        UserProfile u = new UserProfile();
        u.setPhoneNumber(req.phoneNumber);
        u.setAlternatePhoneNumber(req.serialNumber);
        // TextUtils.isEmpty is true for both null and "". Either one selects registerTv without
        // a code; otherwise the code is set and verifyTv is called.
        if (TextUtils.isEmpty(req.code))
            return remote.registerTv(u);
        else {
            // The code is stored through setWardEn, and only on the verify path.
            u.setWardEn(req.code);
            return remote.verifyTv(u);
        }
    }

    private rx.Observable submitPsCode(KeyRequest req) {
        return remote.submitPsCode(req.getPsCode());
    }

    private rx.Observable<List<String>> putHobbyList(TagListRequest req) {
        return remote.putHobbyList(req.hobbies);
    }

    private rx.Observable register(ProfileUpdateRequest req) {
        UserProfile profile = new UserProfile();
        // emailAddress, avatar, firstName, lastName, phoneNumber and password never reach the
        // profile as null; null or empty becomes "". The pairings with setters are positional, so
        // keep each line's source and target together.
        profile.setEmailAddress(TextUtils.isEmpty(req.getEmailAddress()) ? "" : req.getEmailAddress());
        profile.setAvatar(TextUtils.isEmpty(req.getAvatar()) ? "" : req.getAvatar());
        profile.setFirstName(TextUtils.isEmpty(req.getFirstName()) ? "" : req.getFirstName());
        profile.setLastName(TextUtils.isEmpty(req.getLastName()) ? "" : req.getLastName());
        profile.setPhoneNumber(TextUtils.isEmpty(req.getPhoneNumber()) ? "" : req.getPhoneNumber());
        // The test is written the other way round from the lines above, but the result is the
        // same: a non-empty password is kept, otherwise "".
        profile.setWardVi(!TextUtils.isEmpty(req.getPassword()) ? req.getPassword() : "");
        // loginType, token and session are copied without the empty check, so a null here reaches
        // the profile as null.
        profile.setType(req.getLoginType());
        profile.setAddressDetail(req.getToken());
        profile.setAuthInfo(req.getSession());
        return remote.register(profile);
    }

    /**
     * Logs level and tags, then builds the profile with the fourteen-argument constructor. Its
     * argument order differs from ContentRequest's: here shareUrl comes first, while title is
     * first in the request. Each getter must stay at its position. enabled and tags are set
     * afterwards, because that constructor takes neither.
     */
    private rx.Observable updateUserInfo(ContentRequest req) {
        AppLogger.debugGalaxyGift("getDistrictId = " + req.getLevel() + "   " + req.getTags());
        UserProfile profile = new UserProfile(
                req.getShareUrl(),
                req.getDescription(),
                req.getPoints(),
                req.getLevel(),
                req.getTitle(),
                req.getTimestamp(),
                req.getImageUrl(),
                req.getQuantity(),
                req.getCode(),
                req.getExtra(),
                req.getExtraLabel(),
                req.isAvailable(),
                req.getStatus(),
                req.getPosition()
        );
        profile.setFirstTimeLogin(req.enabled);
        profile.setHobbies(req.getTags());
        return remote.updateUserInfo(profile);
    }

    /**
     * The image bytes are handed to uploadAvatar as they are.
     */
    private rx.Observable upload(UploadRequest req) {
        return remote.uploadAvatar(req.imageData);
    }

    private rx.Observable getUserInfo() {
        return remote.getUserInfo();
    }

    private rx.Observable<Boolean> logout() {
        return remote.logout();
    }

    // picks the call that matches the request type
    @Override
    protected rx.Observable buildCall(Request request, rx.Subscriber callback) {
        // Tests the request's runtime class against each nested type and EmptyRequest in turn. All
        // are separate direct subclasses of Request, so the order of the tests does not change
        // which branch runs. The callback parameter is not used.
        if (request instanceof ContentRequest)
            return updateUserInfo((ContentRequest) request);
        else if (request instanceof LogoutRequest)
            return getUserInfo();
        else if (request instanceof LoginTypeRequest)
            return prepareLogin((LoginTypeRequest) request);
        else if (request instanceof QueryRequest)
            return getHobbyList((QueryRequest) request);
        else if (request instanceof TagListRequest)
            return putHobbyList((TagListRequest) request);
        else if (request instanceof ProfileUpdateRequest)
            return register((ProfileUpdateRequest) request);
        else if (request instanceof IsLoggedInRequest)
            return logout();
        else if (request instanceof EmptyRequest)
            return release();
        else if (request instanceof KeyRequest)
            return submitPsCode((KeyRequest) request);
        else if (request instanceof LoginRequest)
            return registerOrVerifyTv((LoginRequest) request);
        else if (request instanceof UploadRequest)
            return upload((UploadRequest) request);
        else if (request instanceof SubmitRequest)
            return checkAccount((SubmitRequest) request);
        else if (request instanceof ByIdRequest)
            return linkSamsungAccount((ByIdRequest) request);
        // Reached for any other type, and for a null request, because instanceof is false for
        // null. The error is logged before null is returned to execute.
        AppLogger.error("GalaxyGift", "ERROR: Must pass type to get info else => NullPointerException");
        return null;
    }

}
