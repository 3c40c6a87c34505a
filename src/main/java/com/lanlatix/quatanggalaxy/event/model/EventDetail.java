/*
 * Holds the full description of one event as Gson maps it from a JSON response. It covers identity
 * and type codes, schedule settings, gift-code limits and counts, and per-user state such as
 * bookmark and gift-code history. It also holds ratings, descriptions and guides in three parallel
 * variants, sharing links, and nested provider, customer and bank objects. Only nearestDistance
 * and eventStatus have setters, so these two can change after parsing while every other value
 * stays as deserialized.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import com.lanlatix.quatanggalaxy.deal.TermsLink;
import com.lanlatix.quatanggalaxy.data.model.AppInfo;
import com.lanlatix.quatanggalaxy.data.model.GiftCodeInfo;
import java.util.ArrayList;
import java.util.List;

public class EventDetail {

    @SerializedName("id")
    private int id;

    @SerializedName("nameEvent")
    private String nameEvent;

    @SerializedName("storeNames")
    private ArrayList<String> storeNames;

    /**
     * Each entry carries its own size string and URL.
     */
    @SerializedName("imageCover")
    private ArrayList<ImageInfo> imageCover;

    @SerializedName("typeOfObjectGetCode")
    private int typeOfObjectGetCode;

    @SerializedName("categoryDetail")
    private ArrayList<CategoryInfo> categoryDetail;

    @SerializedName("categories")
    private ArrayList<String> categories;

    @SerializedName("allowComment")
    private boolean allowComment;

    @SerializedName("totalView")
    private int totalView;

    @SerializedName("totalComment")
    private int totalComment;

    @SerializedName("totalLike")
    private int totalLike;

    /**
     * Schedule settings arrive as strings rather than numbers, so any day or hour arithmetic must
     * parse them first.
     */
    @SerializedName("typeSchedule")
    private String typeSchedule;

    @SerializedName("dayOfWeek")
    private String dayOfWeek;

    @SerializedName("hourOfDay")
    private String hourOfDay;

    @SerializedName("priorityOfEvent")
    private int priorityOfEvent;

    @SerializedName("shortName")
    private String shortName;

    @SerializedName("phoneSupport")
    private String phoneSupport;

    @SerializedName("recommend")
    private boolean recommend;

    @SerializedName("eventStatus")
    private int eventStatus;

    @SerializedName("bookmark")
    private boolean bookmark;

    /**
     * This field is boxed so that a missing distance stays null instead of 0.0. Callers must
     * null-check it before unboxing, and setNearestDistance can replace it after parsing.
     */
    @SerializedName("nearestDistance")
    private Double nearestDistance;

    @SerializedName("numberOfTakenCode")
    private int numberOfTakenCode;

    @SerializedName("canGetGiftCode")
    private boolean canGetGiftCode;

    /**
     * The display dates are primitive longs, kept apart from the valid-date pair declared at the
     * end of the class. Neither pair has a null state, so a missing key reads as 0.
     */
    @SerializedName("startDateDisplay")
    private long startDateDisplay;

    @SerializedName("endDateDisplay")
    private long endDateDisplay;

    @SerializedName("timeExits")
    private int timeExits;

    @SerializedName("providerRes")
    private ProviderInfo providerRes;

    @SerializedName("dayOfMonth")
    private String dayOfMonth;

    /**
     * Renaming this field does not affect parsing because the annotation fixes the JSON key, but
     * getGiftCodeTimeRemaining reads it and must follow the rename.
     */
    @SerializedName("giftCodeTimeRemaning")
    private long giftCodeTimeRemaning;

    @SerializedName("dayCustom")
    private String dayCustom;

    /**
     * The per-customer limits (maxNumberCodeOfCustomer, maxNumberCodeOfCustomerPerDay,
     * maxNumberCodeOneTime) and the counters are independent ints. The class computes no remaining
     * amount from them, so any limit check must be done by the caller.
     */
    @SerializedName("maxNumberCodeOfCustomer")
    private int maxNumberCodeOfCustomer;

    @SerializedName("status")
    private int status;

    /**
     * Because this is declared as List<Object>, Gson builds its elements by JSON shape: numbers
     * become Double, objects become maps, and strings stay String.
     */
    @SerializedName("special_gift_status")
    private List<Object> specialGiftStatus;

    @SerializedName("maxNumberCodeOneTime")
    private int maxNumberCodeOneTime;

    @SerializedName("numberOfCodeRedeemRemainingPerDay")
    private int numberOfCodeRedeemRemainingPerDay;

    @SerializedName("maxNumberCodeOfCustomerPerDay")
    private int maxNumberCodeOfCustomerPerDay;

    /**
     * numberOfGiftCode and numberOfGiftCodePerDay are boxed Integers, unlike the other counts. An
     * absent key therefore gives null rather than 0, and unboxing such a value throws
     * NullPointerException.
     */
    @SerializedName("numberOfGiftCode")
    private Integer numberOfGiftCode;

    @SerializedName("numberOfGiftCodePerDay")
    private Integer numberOfGiftCodePerDay;

    /**
     * typeEvent arrives both as a numeric id and as a string. The two are independent fields, and
     * nothing here keeps them consistent.
     */
    @SerializedName("typeEventId")
    private int typeEventId;

    @SerializedName("typeEvent")
    private String typeEvent;

    @SerializedName("typeGetGiftCode")
    private int typeGetGiftCode;

    @SerializedName("typeLuckyDraw")
    private int typeLuckyDraw;

    @SerializedName("userCanGetCode")
    private boolean userCanGetCode;

    @SerializedName("historyGiftCode")
    private ArrayList<GiftCodeInfo> historyGiftCode;

    @SerializedName("giftCode")
    private String giftCode;

    /**
     * dateGetGiftCode is a long while dateVerifyGiftCode is a String, so the two dates need
     * different handling when compared or formatted.
     */
    @SerializedName("dateGetGiftCode")
    private long dateGetGiftCode;

    @SerializedName("dateVerifyGiftCode")
    private String dateVerifyGiftCode;

    @SerializedName("customerAddress")
    private CustomerInfo customerAddress;

    /**
     * averageRate is a double and rateCnt is an int count. With no ratings, both read as zero.
     */
    @SerializedName("averageRate")
    private double averageRate;

    @SerializedName("rateCnt")
    private int rateCnt;

    @SerializedName("mcsForceCheck")
    private boolean mcsForceCheck;

    @SerializedName("showAd")
    private boolean showAd;

    @SerializedName("discountAmount")
    private int discountAmount;

    @SerializedName("typeOfDiscount")
    private int typeOfDiscount;

    /**
     * Short descriptions and guides come in three parallel variants keyed by the suffixes Vn, En
     * and Ha. Each variant has its own getter, and the class neither chooses among them nor falls
     * back when one is null.
     */
    @SerializedName("shortDescriptionVn")
    private String shortDescriptionVn;

    @SerializedName("shortDescriptionEn")
    private String shortDescriptionEn;

    @SerializedName("shortDescriptionHa")
    private String shortDescriptionHa;

    @SerializedName("guideVn")
    private String guideVn;

    @SerializedName("guideEn")
    private String guideEn;

    @SerializedName("guideHa")
    private String guideHa;

    @SerializedName("linkDownloadApp")
    private String linkDownloadApp;

    @SerializedName("linkShare")
    private String linkShare;

    @SerializedName("sip")
    private TermsLink sip;

    @SerializedName("socialNetworks")
    private ArrayList<LinkedApp> socialNetworks;

    /**
     * These are two AppInfo lists under separate keys, and either may be null on its own when its
     * key is absent.
     */
    @SerializedName("sharedListByCustomer")
    private ArrayList<AppInfo> sharedListByCustomer;

    @SerializedName("sharedListByDevice")
    private ArrayList<AppInfo> sharedListByDevice;

    @SerializedName("typeApplyForDevice")
    private int typeApplyForDevice;

    @SerializedName("amountAward")
    private int amountAward;

    @SerializedName("linkVideo")
    private String linkVideo;

    @SerializedName("bankPeriods")
    private String bankPeriods;

    @SerializedName("typeOfVerify")
    private int typeOfVerify;

    /**
     * Gson builds each nested bank object from the matching JSON object, or leaves it null when
     * the key is absent.
     */
    @SerializedName("bankInstallmentResponse")
    private Transaction bankInstallmentResponse;

    @SerializedName("bankPropertiesResponse")
    private RegisterPeriodResponse bankPropertiesResponse;

    @SerializedName("budgetName")
    private String budgetName;

    @SerializedName("typeRemainingGiftCode")
    private int typeRemainingGiftCode;

    public String getLinkVideo() {
        return linkVideo;
    }

    public int getMaxNumberCodeOfCustomer() {
        return maxNumberCodeOfCustomer;
    }

    public int getMaxNumberCodeOfCustomerPerDay() {
        return maxNumberCodeOfCustomerPerDay;
    }

    /**
     * This may return null, and auto-unboxing that null into a double throws NullPointerException.
     */
    public Double getNearestDistance() {
        return nearestDistance;
    }

    public int getNumberOfCodeRedeemRemainingPerDay() {
        return numberOfCodeRedeemRemainingPerDay;
    }

    public Integer getNumberOfGiftCode() {
        return numberOfGiftCode;
    }

    public Integer getNumberOfGiftCodePerDay() {
        return numberOfGiftCodePerDay;
    }

    public int getNumberOfTakenCode() {
        return numberOfTakenCode;
    }

    public String getPhoneSupport() {
        return phoneSupport;
    }

    public int getPriorityOfEvent() {
        return priorityOfEvent;
    }

    public ProviderInfo getProviderRes() {
        return providerRes;
    }

    public int getTypeRemainingGiftCode() {
        return typeRemainingGiftCode;
    }

    public ArrayList<AppInfo> getSharedListByCustomer() {
        return sharedListByCustomer;
    }

    public ArrayList<AppInfo> getSharedListByDevice() {
        return sharedListByDevice;
    }

    public String getShortDescriptionEn() {
        return shortDescriptionEn;
    }

    public String getShortDescriptionHa() {
        return shortDescriptionHa;
    }

    public String getShortDescriptionVn() {
        return shortDescriptionVn;
    }

    public TermsLink getSip() {
        return sip;
    }

    public ArrayList<LinkedApp> getSocialNetworks() {
        return socialNetworks;
    }

    /**
     * The elements are untyped, so callers must check each entry with instanceof before casting
     * it.
     */
    public List<Object> getSpecialGiftStatus() {
        return specialGiftStatus;
    }

    public long getStartDateValid() {
        return startDateValid;
    }

    /**
     * storeCount is parsed separately and is not derived from storeNames, so the count and the
     * list length can disagree.
     */
    public int getStoreCount() {
        return storeCount;
    }

    public ArrayList<String> getStoreNames() {
        return storeNames;
    }

    public int getTimeExits() {
        return timeExits;
    }

    public int getTotalActivedCode() {
        return totalActivedCode;
    }

    public int getTotalComment() {
        return totalComment;
    }

    public double getAverageRate() {
        return averageRate;
    }

    /**
     * Passing null restores the same no-distance state as an absent JSON key.
     */
    public void setNearestDistance(Double nearestDistance) {
        this.nearestDistance = nearestDistance;
    }

    /**
     * This overwrites the parsed status in place, so every holder of this same instance sees the
     * new value.
     */
    public void setEventStatus(int eventStatus) {
        this.eventStatus = eventStatus;
    }

    public int getTotalLike() {
        return totalLike;
    }

    public Transaction getBankInstallmentResponse() {
        return bankInstallmentResponse;
    }

    public int getRateCnt() {
        return rateCnt;
    }

    public RegisterPeriodResponse getBankPropertiesResponse() {
        return bankPropertiesResponse;
    }

    public int getTotalView() {
        return totalView;
    }

    /**
     * categories holds plain strings while categoryDetail holds CategoryInfo objects, and Gson
     * parses the two independently.
     */
    public ArrayList<String> getCategories() {
        return categories;
    }

    public String getTypeSchedule() {
        return typeSchedule;
    }

    public ArrayList<CategoryInfo> getCategoryDetail() {
        return categoryDetail;
    }

    public int getTypeApplyForDevice() {
        return typeApplyForDevice;
    }

    public ArrayList<ImageInfo> getImageCover() {
        return imageCover;
    }

    public String getTypeEvent() {
        return typeEvent;
    }

    public CustomerInfo getCustomerAddress() {
        return customerAddress;
    }

    public int getTypeEventId() {
        return typeEventId;
    }

    public String getDateVerifyGiftCode() {
        return dateVerifyGiftCode;
    }

    public int getTypeGetGiftCode() {
        return typeGetGiftCode;
    }

    public String getDayCustom() {
        return dayCustom;
    }

    public int getTypeLuckyDraw() {
        return typeLuckyDraw;
    }

    public String getDayOfMonth() {
        return dayOfMonth;
    }

    public int getTypeOfDiscount() {
        return typeOfDiscount;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public int getTypeOfObjectGetCode() {
        return typeOfObjectGetCode;
    }

    public int getId() {
        return id;
    }

    public int getTypeOfVerify() {
        return typeOfVerify;
    }

    public String getNameEvent() {
        return nameEvent;
    }

    public boolean isAllowComment() {
        return allowComment;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    public long getEndDateValid() {
        return endDateValid;
    }

    public boolean isCanGetGiftCode() {
        return canGetGiftCode;
    }

    public int getEventStatus() {
        return eventStatus;
    }

    public boolean isMcsForceCheck() {
        return mcsForceCheck;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public long getDateGetGiftCode() {
        return dateGetGiftCode;
    }

    public boolean isShowAd() {
        return showAd;
    }

    /**
     * This returns the parsed list itself, so any change made by a caller is visible to every
     * holder of this instance.
     */
    public ArrayList<GiftCodeInfo> getHistoryGiftCode() {
        return historyGiftCode;
    }

    public boolean isUserCanGetCode() {
        return userCanGetCode;
    }

    public long getGiftCodeTimeRemaining() {
        return giftCodeTimeRemaning;
    }

    public String getGuideEn() {
        return guideEn;
    }

    public String getGuideHa() {
        return guideHa;
    }

    public String getGuideVn() {
        return guideVn;
    }

    public String getHourOfDay() {
        return hourOfDay;
    }

    public String getLinkDownloadApp() {
        return linkDownloadApp;
    }

    public String getLinkShare() {
        return linkShare;
    }

    /**
     * These four fields come after the getters, but Gson maps them like any other declared field,
     * and Java lets the earlier getters use them.
     */
    @SerializedName("endDateValid")
    private long endDateValid;

    @SerializedName("startDateValid")
    private long startDateValid;

    @SerializedName("totalActivedCode")
    private int totalActivedCode;

    @SerializedName("storeCount")
    private int storeCount;
}
