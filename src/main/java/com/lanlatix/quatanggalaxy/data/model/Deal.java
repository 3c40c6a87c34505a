/*
 * Holds the full data of one deal as a Serializable bean, which LocalDealCache also writes to and
 * reads from JSON through Gson. Identity rests on dealId alone: equals and hashCode ignore every
 * other field, so cached lists can find, drop or replace a deal by its id. A few getters derive
 * their result instead of returning a field: a rating rounded up to one decimal, start and end
 * times formatted as dotted dates, an expiry time parsed from text, and guide or description text
 * picked from a DealLabel by index. Two nested holders, DealPriceInfo and DealLabel, carry smaller
 * pieces of data.
 */
package com.lanlatix.quatanggalaxy.data.model;

import android.text.TextUtils;

import com.lanlatix.quatanggalaxy.event.model.BankInfo;
import com.lanlatix.quatanggalaxy.event.model.CustomerInfo;
import com.lanlatix.quatanggalaxy.event.model.LinkedApp;
import com.lanlatix.quatanggalaxy.event.model.RegisterPeriodResponse;
import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.event.model.Transaction;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Describe a deal with full information
 */
public class Deal implements Serializable {

    /**
     * DEAL FIELD
     */

    private String pageSubtitle;

    private String hotline;
    private String guideText;
    private String terms;
    /**
     * Read in toString, which prints the text null when it is unset.
     */
    private ProviderInfo provider;
    private Transaction priceInfo;

    private RegisterPeriodResponse dealHolder;
    private int numberOfCode;
    private int numberOfActivatedCode;
    private int numberOfNotActivatedCode;
    private int maxActivatedCodePerDay;
    private int lifeTimeOfCode;
    private String statusText;
    /**
     * The constructor leaves this null, unlike labels, categoryLabels and reviews, so getImages
     * returns null until setImages runs or Gson fills it from JSON.
     */
    private ArrayList<String> images;
    private ArrayList<CommentModel> reviews;
    private int quantity;
    private String originalId;
    private String titleText;
    private int numberOfBought;
    private int sortOrder;
    private DealLabel description;
    private int numberOfCodeLeft;
    /**
     * The only field equals and hashCode look at; LocalDealCache's contains and remove calls and
     * updateDealInCache's id comparison all match deals through it.
     */
    private String dealId;
    private String dealType;
    private double ratio;
    private String shortLink;
    private String dealUrl;
    private ArrayList<String> labels;
    /**
     * Unrounded rating that getAverageOfRating rounds up to one decimal; rating below is a
     * separate nullable Double with its own getter and setter, and neither value feeds the other.
     */
    private double rawRating;
    private String brand;
    private String tagText;
    private DealLabel guide;
    private int reviewCount;
    private int priority;
    private boolean limitedTime;
    private ArrayList<String> categoryLabels;
    /** The event's store names, which the installment form offers. */
    private ArrayList<String> stores;
    private boolean flagged = false;
    private boolean available;
    private int categoryCount;
    private String otherInfo;
    private int numberOfView;
    private ArrayList<AppInfo> attachments;
    /**
     * AppInfo entries, like attachments; both start null.
     */
    private ArrayList<AppInfo> galleryLinks;
    private ArrayList<LinkedApp> relatedItems;
    private int userMaxNumberOfCode;
    private int userMaxNumberOfActivatedCode;
    private int userMaxNumberOfActivatedCodePerDay;
    private int typeGettingCode;
    private int typeVerificationCode;
    private int numberOfLikes;
    private String providerId;
    private String providerName;
    private String dealName;
    private String appDownloadLink;
    private String shareLink;
    private String videoLink;
    private int numberOfRating;
    private int numberOfComments;
    private String currency;
    private double discountPercent;
    private String specialText;
    /**
     * startTime and endTime are passed to new Date(long) by the text getters, so they are read as
     * milliseconds since the epoch.
     */
    private long startTime;
    private long endTime;
    private String providerImageLink;
    private long discountPrice;
    private long timeStamp;
    /**
     * Boxed, so it can be null, unlike rawRating; getRating returns it unrounded.
     */
    private Double rating;
    private int codeUsedCount;
    private int codeActivatedCount;
    /**
     * Kept as text; getCodeExpiryTime turns it into a long or -1.
     */
    private String codeExpiryText;

    /**
     * Starts labels, categoryLabels and reviews as empty lists so their getters give an empty list
     * rather than null for a Deal built in code; Gson also uses this no-argument constructor, so a
     * list missing from the JSON keeps its empty default. Every other list field starts null.
     */
    public Deal() {
        labels = new ArrayList<String>();
        categoryLabels = new ArrayList<String>();
        reviews = new ArrayList<CommentModel>();
    }

    /**
     * Rounds up to one decimal place by formatting and parsing back: 4.21 becomes the text 4.3 and
     * then 4.3, while 3.0 formats as 3 and parses back as 3.0.
     */
    private double roundToOneDecimal(double value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // Forcing '.' as separator keeps Double.parseDouble working in locales whose default
        // decimal separator is a comma, where the text would otherwise read 4,3 and fail to parse.
        symbols.setDecimalSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        decimalFormat.setDecimalFormatSymbols(symbols);
        // CEILING rounds toward positive infinity, so negative values move toward zero: -1.25
        // gives -1.2, not -1.3.
        decimalFormat.setRoundingMode(RoundingMode.CEILING);

        return Double.parseDouble(decimalFormat.format(value));
    }

    /**
     * Shared by getStartTimeText and getEndTimeText: two-digit day, two-digit month and four-digit
     * year separated by dots.
     */
    private String getDatePattern() {
        return "dd.MM.yyyy";
    }

    /**
     * Returns the expiry text parsed as a long, or -1 when it can't be: "1500" gives 1500, while
     * null, empty, "null" or "12a" give -1.
     */
    public long getCodeExpiryTime() {
        String code = getCodeExpiryTextValue();

        // The four-letter text null is treated as absent, like null or the empty string.
        if (TextUtils.isEmpty(code) || "null".equals(code)) {
            return -1;
        }

        // Long.parseLong accepts an optional sign, so "-5" gives -5 and is returned like any other
        // value.
        try {
            return Long.parseLong(code);
        } catch (Exception ex) {
            ex.printStackTrace();

            return -1;
        }
    }

    public int getNumberOfBought() {
        return numberOfBought;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public int getPriority() {
        return priority;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setTagInfo(CustomerInfo customerInfo) {
    }

    public void setDealHolder(RegisterPeriodResponse dealHolder) {
        this.dealHolder = dealHolder;
    }

    public void setRawRating(double rawRating) {
        this.rawRating = rawRating;
    }

    public void setOptionalList(ArrayList<GiftCodeInfo> activatedAppCodes) {

    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public void setCategoryCount(int categoryCount) {
        this.categoryCount = categoryCount;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setOptionalFlag(boolean autoRegister) {
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setExtras(List<Object> objectList) {
    }

    public void setDescriptionLabel(DealLabel descriptionLabel) {
        this.description = descriptionLabel;
    }

    public void setOptionalTotal(Integer total) {
    }


    public void setNumberOfCode(int numberOfCode) {
        this.numberOfCode = numberOfCode;
    }

    public void setNumberOfActivatedCode(int numberOfActivatedCode) {
        this.numberOfActivatedCode = numberOfActivatedCode;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Returns rawRating rounded up to one decimal by roundToOneDecimal, for example 3.62 gives
     * 3.7; a rawRating of 0 gives 0.0.
     */
    public double getAverageOfRating() {
        return roundToOneDecimal(rawRating);
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public ArrayList<String> getCategoryLabelsList() {
        return categoryLabels;
    }

    public ArrayList<String> getStores() {
        return stores;
    }

    public void setStores(ArrayList<String> stores) {
        this.stores = stores;
    }

    /**
     * Returns labels, which the constructor starts empty and setLabels replaces with the given
     * list itself.
     */
    public ArrayList<String> getTags() {
        return labels;
    }

    public void setUserMaxNumberOfActivatedCodePerDay(int userMaxNumberOfActivatedCodePerDay) {
        this.userMaxNumberOfActivatedCodePerDay = userMaxNumberOfActivatedCodePerDay;
    }

    public void setLifeTimeOfCode(int lifeTimeOfCode) {
        this.lifeTimeOfCode = lifeTimeOfCode;
    }

    public Transaction getPriceInfo() {
        return priceInfo;
    }

    public void setOptionalCode(int typeGetCode) {
    }

    public void setUserMaxNumberOfActivatedCode(int userMaxNumberOfActivatedCode) {
        this.userMaxNumberOfActivatedCode = userMaxNumberOfActivatedCode;
    }

    public void setTypeGettingCode(int typeGettingCode) {
        this.typeGettingCode = typeGettingCode;
    }

    public void setTypeVerificationCode(int typeVerificationCode) {
        this.typeVerificationCode = typeVerificationCode;
    }

    public int getTypeVerificationCode() {
        return typeVerificationCode;
    }


    public void setRelatedItems(ArrayList<LinkedApp> relatedItems) {
        this.relatedItems = relatedItems;
    }

    public int getTypeGettingCode() {
        return typeGettingCode;
    }

    public int getUserMaxNumberOfActivatedCodePerDay() {
        return userMaxNumberOfActivatedCodePerDay;
    }

    public String getGuideText() {
        return guideText;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public ArrayList<AppInfo> getGalleryLinks() {
        return galleryLinks;
    }

    public void setGalleryLinks(ArrayList<AppInfo> galleryLinks) {
        this.galleryLinks = galleryLinks;
    }


    public void setNumberOfRating(int numberOfRating) {
        this.numberOfRating = numberOfRating;
    }

    public void setPageSubtitle(String pageSubtitle) {
        this.pageSubtitle = pageSubtitle;
    }

    public String getPageSubtitle() {
        return pageSubtitle;
    }

    public RegisterPeriodResponse getDealHolder() {
        return dealHolder;
    }

    public void setOptionalItems(ArrayList<BankInfo> items) {
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setOptionalPresence(boolean exist) {
    }

    public void setOptionalCount(Integer count) {
    }

    /**
     * Stores the list itself, so later changes to the caller's list show through getImages.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ArrayList<CommentModel> getReviewList() {
        return reviews;
    }

    public void setReviews(ArrayList<CommentModel> reviews) {
        this.reviews = reviews;
    }

    public void setOptionalTime(long time) {
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setNumberOfLikes(int numberLikes) {
        this.numberOfLikes = numberLikes;
    }

    public void setAttachments(ArrayList<AppInfo> attachments) {
        this.attachments = attachments;
    }

    /**
     * Formats startTime with the dotted date pattern in the device's default locale and time zone,
     * building a new formatter each call; a startTime left at 0 formats as the epoch day in that
     * zone.
     */
    public String getStartTimeText() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getDatePattern(), Locale.getDefault());

        // new Date(startTime) treats the value as milliseconds; a value in seconds would format as
        // a day shortly after the epoch.
        return simpleDateFormat.format(new Date(startTime));
    }

    public boolean isAvailable() {
        return available;
    }

    public void setNumberOfView(int numberOfView) {
        this.numberOfView = numberOfView;
    }

    /**
     * Picks one text of the guide label by index: 0 title, 1 subtitle, 2 note, any other number
     * title; a guide never set gives an empty string, but a set label whose chosen text is null
     * returns null.
     */
    public String getGuide(int type) {
        if (guide == null) {
            return "";
        }

        switch (type) {
            case 0:
                // DealLabel's fields are private but readable here because it is nested inside
                // Deal.
                return guide.title;

            case 1:
                return guide.subtitle;

            case 2:
                return guide.note;

            default:
                return guide.title;
        }
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getStatusTextValue() {
        return statusText;
    }

    public void setNumberOfComments(int numberOfComments) {
        this.numberOfComments = numberOfComments;
    }

    public void setOptionalState(boolean disabled) {
    }

    public void setLimitedTime(boolean limitedTime) {
        this.limitedTime = limitedTime;
    }

    public int getCodeActivatedCountValue() {
        return codeActivatedCount;
    }

    /**
     * Returns brand, not titleText; getTitleText is the getter for titleText.
     */
    public String getTitle() {
        return brand;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getNumberOfView() {
        return numberOfView;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getRatio() {
        return ratio;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public ArrayList<LinkedApp> getRelatedItems() {
        return relatedItems;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public void setOptionalMark(boolean isNew) {
    }

    public void setGuideText(String guideText) {
        this.guideText = guideText;
    }

    public ArrayList<AppInfo> getAttachments() {
        return attachments;
    }

    public int getUserMaxNumberOfCode() {
        return userMaxNumberOfCode;
    }

    public void setGuideLabel(DealLabel guideLabel) {
        this.guide = guideLabel;
    }

    public String getDealUrlValue() {
        return dealUrl;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }

    public String getTerms() {
        return terms;
    }

    public void setAppDownloadLink(String downloadLink) {
        this.appDownloadLink = downloadLink;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public void setNumberOfCodeLeft(int numberOfCodeLeft) {
        this.numberOfCodeLeft = numberOfCodeLeft;
    }

    public int getNumberOfCodeLeft() {
        return numberOfCodeLeft;
    }

    /**
     * Same lookup as getGuide on the description label: 0 title, 1 subtitle, 2 note, and 3 or any
     * other number title; an unset description gives an empty string.
     */
    public String getDescription(int type) {
        if (description == null) {
            return "";
        }

        switch (type) {
            case 0:
                return description.title;

            case 1:
                return description.subtitle;

            case 2:
                return description.note;

            case 3:
            default:
                return description.title;

        }
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setCategoryLabels(ArrayList<String> categoryLabels) {
        this.categoryLabels = categoryLabels;
    }

    public void setCodeActivatedCountValue(int codeActivatedCount) {
        this.codeActivatedCount = codeActivatedCount;
    }

    public void setDealUrl(String dealUrl) {
        this.dealUrl = dealUrl;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setCodeExpiryText(String codeExpiryText) {
        this.codeExpiryText = codeExpiryText;
    }

    public String getCodeExpiryTextValue() {
        return codeExpiryText;
    }

    public void setCodeUsedCount(int codeUsedCount) {
        this.codeUsedCount = codeUsedCount;
    }

    public int getCodeUsedCount() {
        return codeUsedCount;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getNumberOfCode() {
        return numberOfCode;
    }

    public int getMaxActivatedCodePerDay() {
        return maxActivatedCodePerDay;
    }

    public int getNumberOfActivatedCode() {
        return numberOfActivatedCode;
    }

    public int getNumberOfNotActivatedCode() {
        return numberOfNotActivatedCode;
    }

    public int getLifeTimeOfCode() {
        return lifeTimeOfCode;
    }

    public String getDealType() {
        return dealType;
    }

    public int getUserMaxNumberOfActivatedCode() {
        return userMaxNumberOfActivatedCode;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setPriceInfo(Transaction priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public Double getRating() {
        return rating;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getAppDownloadLink() {
        return appDownloadLink;
    }

    public String getHotline() {
        return hotline;
    }

    public void setDiscountPercent(double discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public int getNumberOfComments() {
        return numberOfComments;
    }

    public String getDealId() {
        return dealId;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getTagText() {
        return tagText;
    }

    public void setProvider(ProviderInfo provider) {
        this.provider = provider;
    }

    public int getNumberOfRating() {
        return numberOfRating;
    }

    public void setProviderImageLink(String providerImageLink) {
        this.providerImageLink = providerImageLink;
    }

    public int getNumberOfLikes() {
        return numberOfLikes;
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public String getSpecialText() {
        return specialText;
    }

    public void setSpecialText(String specialText) {
        this.specialText = specialText;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDiscountPrice() {
        return discountPrice;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public String getShortLink() {
        return shortLink;
    }

    public void setDiscountPrice(long discountPrice) {
        this.discountPrice = discountPrice;
    }

    public boolean isLimitedTime() {
        return limitedTime;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDealName() {
        return dealName;
    }

    /**
     * Same as getStartTimeText for endTime, in the default locale and time zone.
     */
    public String getEndTimeText() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getDatePattern(), Locale.getDefault());

        return simpleDateFormat.format(new Date(endTime));
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderImageLink() {
        return providerImageLink;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * EQUALS
     */

    @Override
    public boolean equals(Object obj) {
        // Two deals are equal when their dealIds match; every other field is ignored. The contains
        // and remove calls in LocalDealCache rely on this. A null dealId on either deal gives
        // false, unless both are the same object.
        if (this == obj)
            return true;
        // The instanceof test also admits subclasses of Deal, which are then compared by dealId as
        // well.
        if (obj == null || !(obj instanceof Deal)) {
            return false;
        }

        Deal that = (Deal) obj;

        return this.getDealId() != null && this.getDealId().equals(that.getDealId());
    }

    /**
     * Uses dealId alone so equal deals share a hash: 31 + dealId.hashCode(), or 31 when dealId is
     * null. Two deals with null ids hash alike yet are not equal, which hash-based sets handle as
     * distinct entries.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((dealId == null) ? 0 : dealId.hashCode());

        return result;
    }

    @Override
    public String toString() {

        // Lists the main fields for logging; it calls getAverageOfRating and both date text
        // getters, so it builds new formatters on each call, and guide and description show only
        // their title text. The date entries use the default time zone.
        return "Deal{" +
                "provider=" + (provider != null ? provider.toString() : "null") +
                ", dealId='" + getDealId() + '\'' +
                ", dealName='" + getDealName() + '\'' +
                ", providerId='" + getProviderId() + '\'' +
                ", providerName='" + getProviderName() + '\'' +
                ", appDownloadLink='" + getAppDownloadLink() + '\'' +
                ", shareLink='" + getShareLink() + '\'' +
                ", videoLink='" + getVideoLink() + '\'' +
                ", numberOfBought=" + getNumberOfBought() +
                ", numberOfComments=" + getNumberOfComments() +
                ", numberOfLike=" + getNumberOfLikes() +
                ", numberOfRating=" + getNumberOfRating() +
                ", averageOfRating=" + getAverageOfRating() +
                ", numberOfView=" + getNumberOfView() +
                ", discountPrice=" + getDiscountPrice() +
                ", discountPercent=" + getDiscountPercent() +
                ", currency='" + getCurrency() + '\'' +
                ", startTimeUTC='" + getStartTimeText() + '\'' +
                ", endTimeUTC='" + getEndTimeText() + '\'' +
                ", providerImageLink='" + getProviderImageLink() + '\'' +
                ", hotline='" + getHotline() + '\'' +
                ", guide=" + getGuide(0) +
                ", description=" + getDescription(0) +
                ", numberOfCode=" + getNumberOfCode() +
                ", numberOfActivatedCode=" + getNumberOfActivatedCode() +
                ", numberOfNotActivatedCode=" + getNumberOfNotActivatedCode() +
                ", maxNumberOfActivatedCodePerDay=" + getMaxActivatedCodePerDay() +
                ", lifeTimeOfCode=" + getLifeTimeOfCode() +
                ", user_maxNumberOfCode=" + getUserMaxNumberOfCode() +
                ", user_maxNumberOfActivatedCode=" + getUserMaxNumberOfActivatedCode() +
                ", user_maxNumberOfActivatedCodePerDay=" + getUserMaxNumberOfActivatedCodePerDay() +
                ", typeGettingCode=" + getTypeGettingCode() +
                ", typeVerificationCode=" + getTypeVerificationCode() +
                '}';
    }

    /**
     * Name, code, a numeric value and a GeoPoint; the GeoPoint field is named detail but set and
     * read through setLocation and getLocation.
     */
    public static class DealPriceInfo implements Serializable {

        private String name;
        private String code;
        private double value;
        private GeoPoint detail;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(double value) {
            this.value = value;
        }

        /**
         * Stores the given GeoPoint as the detail field; getLocation returns that same reference.
         */
        public void setLocation(GeoPoint detail) {
            this.detail = detail;
        }

        public double getValue() {
            return value;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public GeoPoint getLocation() {
            return detail;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Three texts selected by index in getGuide and getDescription. It has no getters or setters,
     * and only its constructor assigns the fields.
     */
    public static class DealLabel implements Serializable {
        private String title;
        private String subtitle;
        private String note;

        /**
         * The sub argument fills subtitle, so argument order title, sub, note matches indexes 0, 1
         * and 2 of the Deal lookups.
         */
        public DealLabel(String title, String sub, String note) {
            this.title = title;
            this.subtitle = sub;
            this.note = note;
        }
    }
}
