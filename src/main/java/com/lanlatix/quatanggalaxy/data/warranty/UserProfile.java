/*
 * Holds one user's account, profile, address, device, points and event data as Gson maps it from
 * JSON. Most fields are bound to explicit keys through SerializedName, and the rest are matched by
 * field name under Gson's default naming. Lombok generates setters only where @Setter appears;
 * every other accessor is written out by hand. Equality and hashing use userId alone, so two
 * instances with the same id count as one in sets and maps, whatever their other fields hold.
 */
package com.lanlatix.quatanggalaxy.data.warranty;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanlatix.quatanggalaxy.event.model.CustomerInfo;
import com.lanlatix.quatanggalaxy.model.session.AuthInfo;

import java.io.Serializable;
import java.util.List;

import lombok.Setter;

public class UserProfile implements Serializable {

    /**
     * Lombok generates setAccount; the getter is written out below.
     */
    @Setter
    @SerializedName("account")
    private String account;

    public void setHobbies(List<String> hobbies) {
        this.hobbies = hobbies;
    }

    /**
     * Has no SerializedName, so Gson matches it by the key hobbies.
     */
    private List<String> hobbies;

    /**
     * Has no SerializedName and is set through the Lombok setter; it carries an AuthInfo access
     * key and token.
     */
    @Setter
    private AuthInfo authInfo;

    private String userKey;
    @SerializedName("type")
    private String type;

    /**
     * Neither constructor sets this field, so it changes only through setAddressDetail or Gson.
     * CheckAccountRequest sends its value under the JSON key token.
     */
    private String addressDetail;

    /**
     * The JSON key isFirstTimeLogin maps onto this field, which is read by isFirstTimeLogin().
     */
    @SerializedName("isFirstTimeLogin")
    private boolean firstTimeLogin;

    /**
     * The sole input to equals and hashCode. Both constructors leave it at 0 until Gson or
     * setUserId fills it.
     */
    @SerializedName("id")
    private long userId;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("modifier")
    private String modifier;

    @SerializedName("deviceModel")
    private String deviceModel;
    @SerializedName("deviceImeiRefresh")
    private String deviceImeiRefresh;
    @SerializedName("deviceCompany")
    private String deviceCompany;
    /**
     * Kept as a String, unlike the long createTime below.
     */
    @Setter
    @SerializedName("currentJoinEventTime")
    private String currentJoinEventTime;
    @Setter
    @SerializedName("createTime")
    private long createTime;

    @SerializedName("birthday")
    private long birthday;

    @SerializedName("updateTime")
    private long updateTime;

    @SerializedName("point")
    private int point;

    @Setter
    @SerializedName("agreedTncVersion")
    private int agreedTncVersion;

    @SerializedName("address")
    private String address;
    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("firstName")
    private String firstName;
    @SerializedName("middleName")
    private String middleName;
    /**
     * The JSON key is fullname, all lower case; getFullNameOrEmpty turns null or empty into "".
     */
    @SerializedName("fullname")
    private String fullName;
    @SerializedName("lastName")
    private String lastName;

    @SerializedName("gender")
    private int gender;

    @SerializedName("idCard")
    private String idCard;

    @SerializedName("districtEn")
    private String districtEn;

    @SerializedName("provinceEn")
    private String provinceEn;

    @SerializedName("districtVi")
    private String districtVi;

    @SerializedName("provinceVi")
    private String provinceVi;

    /**
     * Lombok writes the setter for wardVi, while wardEn has a hand-written one; neither field has
     * a SerializedName.
     */
    @Setter
    private String wardVi;
    private String wardEn;

    @SerializedName("language")
    private String language;

    /**
     * The JSON key isActive maps onto active, and Lombok names its setter setActive.
     */
    @Setter
    @SerializedName("isActive")
    private boolean active;

    /**
     * Mapped from the JSON key district and read back through getDistrictCodeValue.
     */
    @Setter
    @SerializedName("district")
    private int districtCode;

    @SerializedName("province")
    private int provinceCode;

    public String getCurrentJoinEventTime() {
        return currentJoinEventTime;
    }

    @Setter
    @Expose
    @SerializedName("tvInfo")
    private VerificationSummary tvInfo;

    @SerializedName("creator")
    private String creator;

    public String getDeviceCompany() {
        return deviceCompany;
    }

    @SerializedName("emailAddress")
    private String emailAddress;

    public String getDeviceImeiRefresh() {
        return deviceImeiRefresh;
    }

    public String getProvinceVi() {
        return provinceVi;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Has no SerializedName, and its setter is named setAlternatePhoneNumber.
     */
    private String alternatePhone;

    @SerializedName("linkedAccount")
    private boolean linkedAccount;

    public boolean isLinkedAccount() {
        return linkedAccount;
    }

    public void setDeviceCompany(String deviceCompany) {
        this.deviceCompany = deviceCompany;
    }

    @SerializedName("numberGetGiftCode")
    private int numberGetGiftCode;

    public List<String> getHobbies() {
        return hobbies;
    }

    public void setDeviceImeiRefresh(String deviceImeiRefresh) {
        this.deviceImeiRefresh = deviceImeiRefresh;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isFirstTimeLogin() {
        return firstTimeLogin;
    }

    public void setFirstTimeLogin(boolean firstTimeLogin) {
        this.firstTimeLogin = firstTimeLogin;
    }

    public int getGender() {
        return gender;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getWardEn() {
        return wardEn;
    }

    public void setWardEn(String wardEn) {
        this.wardEn = wardEn;
    }

    @SerializedName("tvFailedAttempt")
    private int tvFailedAttempt;

    @SerializedName("defaultShippingAddress")
    private CustomerInfo defaultShippingAddress;

    @SerializedName("level")
    private String level;

    /**
     * Sets the fourteen given fields and leaves userId at 0, so the result equals any other
     * profile whose userId is still 0 until setUserId runs.
     */
    public UserProfile(String fullName, String avatar, int provinceCode, int districtCode, String address, long birthday, String emailAddress, int gender, String phoneNumber,
                       String alternatePhone, String idCard, boolean active, VerificationSummary tvInfo, int tvFailedAttempt) {
        this.fullName = fullName;
        this.provinceCode = provinceCode;
        this.districtCode = districtCode;
        this.address = address;
        this.birthday = birthday;
        this.emailAddress = emailAddress;
        this.gender = gender;
        this.phoneNumber = phoneNumber;
        this.alternatePhone = alternatePhone;
        this.idCard = idCard;
        this.avatar = avatar;
        this.active = active;
        this.tvInfo = tvInfo;
        this.tvFailedAttempt = tvFailedAttempt;
    }

    public String getDistrictEn() {
        return districtEn;
    }

    public String getDistrictVi() {
        return districtVi;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getPoint() {
        return point;
    }

    public String getProvinceEn() {
        return provinceEn;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public String getAlternatePhone() {
        return alternatePhone;
    }

    public String getUserKey() {
        return userKey;
    }

    public int getTvFailedAttempt() {
        return tvFailedAttempt;
    }

    public VerificationSummary getTvInfo() {
        return tvInfo;
    }

    public String getType() {
        return type;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public String getAccount() {
        return account;
    }

    public boolean isActive() {
        return active;
    }

    public int getAgreedTncVersion() {
        return agreedTncVersion;
    }

    public long getBirthday() {
        return birthday;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }


    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String address) {
        this.addressDetail = address;
    }

    /**
     * Gson uses this constructor when it is present, so fields missing from the JSON keep their
     * Java defaults: null, 0 or false.
     */
    public UserProfile() {
    }


    /**
     * Sets eight fields; avatar, districtCode, idCard, active, tvInfo and userId keep their
     * defaults.
     */
    public UserProfile(String fullName, int provinceCode, String address, long birthday, String emailAddress, int gender, String phoneNumber, String alternatePhone) {
        this.fullName = fullName;
        this.provinceCode = provinceCode;
        this.address = address;
        this.birthday = birthday;
        this.emailAddress = emailAddress;
        this.gender = gender;
        this.phoneNumber = phoneNumber;
        this.alternatePhone = alternatePhone;
    }

    public String getWardVi() {
        return wardVi;
    }

    public String getAddress() {
        return address;
    }


    public String getAvatar() {
        return avatar;
    }


    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setAlternatePhoneNumber(String alternatePhone) {
        this.alternatePhone = alternatePhone;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Returns districtCode, the value bound to the JSON key district.
     */
    public int getDistrictCodeValue() {
        return districtCode;
    }


    public String getEmailAddress() {
        return emailAddress;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }


    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * TextUtils.isEmpty is true only for null or length 0, so null and "" both give "", while " "
     * is returned as it is.
     */
    public String getFullNameOrEmpty() {
        if (TextUtils.isEmpty(getFullName())) {
            return "";
        }
        return getFullName();
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getLastName() {
        return lastName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }


    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * The instanceof test also rejects null, so equals(null) is false; a subclass instance with
     * the same userId compares equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UserProfile)) {
            return false;
        }
        UserProfile targetUser = (UserProfile) obj;
        return targetUser.getUserId() == userId;
    }

    /**
     * Folds the 64-bit id as Long.hashCode does. For userId 4294967298 (2^32 + 2), userId >>> 32
     * is 1, 4294967298 ^ 1 is 4294967299, and its low 32 bits give 3.
     */
    @Override
    public int hashCode() {
        return (int) (userId ^ (userId >>> 32));
    }

}
