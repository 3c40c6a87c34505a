package com.lanlatix.quatanggalaxy.data.mapper;

import android.text.TextUtils;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.deal.TermsLink;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.DealHolder;
import com.lanlatix.quatanggalaxy.data.model.GeoPoint;
import com.lanlatix.quatanggalaxy.data.model.ProviderInfo;
import com.lanlatix.quatanggalaxy.event.model.BankInfo;
import com.lanlatix.quatanggalaxy.event.model.BankPeriod;
import com.lanlatix.quatanggalaxy.event.model.EventBanner;
import com.lanlatix.quatanggalaxy.event.model.EventDetail;
import com.lanlatix.quatanggalaxy.event.model.ImageInfo;
import com.lanlatix.quatanggalaxy.event.model.RegisterPeriodResponse;
import com.lanlatix.quatanggalaxy.event.model.StoreLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static converters from server event models into the app's Deal, DealHolder, Category,
 * ProviderInfo and store price models. Each single-item mapper returns null for null input.
 */
public class DataMapper {
    /**
     * Builds a Deal from one event. Several Deal setters are called more than once below, so the
     * value that remains is whichever call comes last; keep this in mind when reordering lines.
     */
    public static Deal mapOffer(EventDetail evDetail) {
        if (evDetail != null) {
            Deal deal = new Deal();
            deal.setDealId(String.valueOf(evDetail.getId()));
            // A missing provider is only logged; the Deal is still built and returned without the
            // provider fields.
            ProviderInfo provider = mapProvider(evDetail.getProviderRes());
            if (provider != null) {
                deal.setProvider(provider);
                deal.setProviderId(provider.getProviderId());
                deal.setProviderName(provider.getProviderName());
                deal.setProviderImageLink(provider.getProviderImageLink());
            } else {
                AppLogger.error("data_module", "Provider is null");
            }
            RegisterPeriodResponse regperinfo = evDetail.getBankPropertiesResponse();
            if (evDetail.getBankPropertiesResponse() != null) {
                // mapTags returns an empty list rather than null when the periods list is null.
                ArrayList<BankInfo> bankInfoList = mapTags(regperinfo.getBankPeriods());
                if (bankInfoList != null)
                    deal.setOptionalItems(bankInfoList);
            }
            deal.setCategoryLabels(evDetail.getCategories());
            deal.setExtras(new ArrayList<Object>(evDetail.getCategoryDetail()));
            deal.setOptionalPresence(evDetail.isUserCanGetCode());
            deal.setAppDownloadLink(evDetail.getLinkDownloadApp());
            deal.setShareLink(evDetail.getLinkShare());
            deal.setVideoLink(evDetail.getDayCustom());
            deal.setSortOrder(evDetail.getNumberOfTakenCode());
            deal.setNumberOfComments(evDetail.getTotalComment());
            deal.setNumberOfLikes(evDetail.getTotalLike());
            deal.setNumberOfRating(evDetail.getRateCnt());
            deal.setRawRating(evDetail.getAverageRate());
            deal.setTagInfo(evDetail.getCustomerAddress());
            deal.setNumberOfView(evDetail.getTotalView());
            deal.setDealType(evDetail.getTypeEvent());
            deal.setOptionalCode(evDetail.getTypeLuckyDraw());
            TermsLink sipEntity = evDetail.getSip();
            if (sipEntity != null) {
                AppLogger.debugGalaxyGift("DataMapper: tnc = " + sipEntity.termsText);
                deal.setTerms(sipEntity.termsText);
                deal.setGuideText(sipEntity.url);
            } else {
                AppLogger.debugGalaxyGift("DataMapper: sipEntity = null");
            }
            AppLogger.debugGalaxyGift("DataMapper: getTypeOfDiscount = " + evDetail.getTypeOfDiscount());
            // Type 1 stores the amount as a fixed price and type 0 as a percentage; any other type
            // leaves both discount fields unset.
            if (evDetail.getTypeOfDiscount() == 1) {
                // A fractional amount is truncated by the long cast, e.g. 12.9 becomes 12.
                deal.setDiscountPrice((long) evDetail.getDiscountAmount());
            } else if(evDetail.getTypeOfDiscount() == 0){
                deal.setDiscountPercent((double) evDetail.getDiscountAmount());
            }
            AppLogger.debugGalaxyGift("DataMapper: RemainingGiftCodeType = " + evDetail.getTypeRemainingGiftCode());
            deal.setReviewCount(evDetail.getTypeRemainingGiftCode());
            deal.setStartTime(evDetail.getStartDateValid());
            deal.setEndTime(evDetail.getEndDateValid());
            // set image list
            ArrayList<ImageInfo> imgArr = evDetail.getImageCover();
            // Labels is never left null: it gets the non-empty image URLs, or an empty list when
            // there are no images.
            if (imgArr != null && imgArr.size() > 0) {
                ArrayList<String> labels = new ArrayList<>();
                for (ImageInfo image : imgArr) {
                    AppLogger.debugGalaxyGift("getImageSize = " + image.getImageSize());
                    if (!TextUtils.isEmpty(image.getImageUrl()))
                        labels.add(image.getImageUrl());
                    // Size names are matched case-sensitively. With several MEDIUM images the last
                    // one wins.
                    if (!TextUtils.isEmpty(image.getImageSize()) && image.getImageSize().equals("MEDIUM"))
                        deal.setDealUrl(image.getImageUrl());
                    if (!TextUtils.isEmpty(image.getImageSize()) && image.getImageSize().equals("LARGE"))
                        deal.setShortLink(image.getImageUrl());
                }

                deal.setLabels(labels);
            } else {
                deal.setLabels(new ArrayList<String>());
            }
            deal.setRelatedItems(evDetail.getSocialNetworks());
            deal.setAttachments(evDetail.getSharedListByCustomer());
            deal.setGalleryLinks(evDetail.getSharedListByDevice());
            deal.setPriority(evDetail.getTypeOfObjectGetCode());
            deal.setGuideLabel(new Deal.DealLabel(evDetail.getGuideVn(), evDetail.getGuideEn(), evDetail.getGuideHa()));
            deal.setDescriptionLabel(new Deal.DealLabel(evDetail.getShortDescriptionVn(), evDetail.getShortDescriptionEn(),evDetail.getShortDescriptionHa() ));
            deal.setHotline(evDetail.getPhoneSupport());
            // The gift-code count may be null; in that case numberOfCode keeps the Deal default
            // instead of failing on unboxing.
            if (evDetail.getNumberOfGiftCode() != null)
                deal.setNumberOfCode(evDetail.getNumberOfGiftCode().intValue());

            deal.setNumberOfActivatedCode(evDetail.getTotalActivedCode());
            deal.setTypeGettingCode(evDetail.getNumberOfCodeRedeemRemainingPerDay());
            deal.setLifeTimeOfCode(evDetail.getTimeExits());
            deal.setOptionalCount(evDetail.getNumberOfGiftCodePerDay());
            deal.setOptionalTotal(evDetail.getNumberOfGiftCode());
            deal.setGuideText(evDetail.getGuideVn());
            deal.setDealName(evDetail.getNameEvent());
            deal.setTerms(evDetail.getSip() != null ? evDetail.getSip().termsText : null);
            deal.setSpecialText(evDetail.getGiftCode());
            deal.setShareLink(evDetail.getLinkShare());
            deal.setTimeStamp(evDetail.getGiftCodeTimeRemaining());
            deal.setVideoLink(evDetail.getLinkVideo());
            deal.setOptionalPresence(evDetail.getSpecialGiftStatus() != null && !evDetail.getSpecialGiftStatus().isEmpty());
            deal.setOptionalState(evDetail.isCanGetGiftCode());
            deal.setCodeExpiryText(evDetail.getDateVerifyGiftCode());
            deal.setFlagged(evDetail.isShowAd());
            deal.setOptionalFlag(evDetail.isBookmark());
            deal.setOptionalMark(evDetail.isRecommend());
            deal.setTitleText(evDetail.getDayOfWeek());
            deal.setCategoryCount(evDetail.getStoreCount());
            deal.setOtherInfo(evDetail.getTypeSchedule());
            deal.setTagText(evDetail.getDayOfMonth());
            deal.setStatusText(evDetail.getDayCustom());
            deal.setAvailable(evDetail.isAllowComment());
            // NaN, positive infinity and Double.MAX_VALUE all fail this test and leave the rating
            // unset.
            if (evDetail.getNearestDistance() != null && evDetail.getNearestDistance() < Double.MAX_VALUE)
                deal.setRating(evDetail.getNearestDistance());
            deal.setRatio((double) evDetail.getTotalComment());
            deal.setCodeUsedCount(evDetail.getTypeEventId());
            deal.setPriceInfo(evDetail.getBankInstallmentResponse());
            deal.setDealHolder(evDetail.getBankPropertiesResponse());
            deal.setStores(evDetail.getStoreNames());
            deal.setTypeVerificationCode(evDetail.getTypeApplyForDevice());
            deal.setLimitedTime(evDetail.isMcsForceCheck());
            deal.setQuantity(evDetail.getEventStatus());
            deal.setPageSubtitle(evDetail.getHourOfDay());

            return deal;
        }
        return null;
    }

    /**
     * Wraps the mapped Deal with the gift code as label and the get-code date as timestamp.
     * mapOffer cannot return null here because event is non-null.
     */
    public static DealHolder mapOfferDetail(EventDetail event) {
        if (event != null) {
            DealHolder offerInfo = new DealHolder();
            offerInfo.setDeal(mapOffer(event));
            offerInfo.setLabel(event.getGiftCode());
            offerInfo.setTimestamp(event.getDateGetGiftCode());
            return offerInfo;
        }
        return null;
    }

    private static com.lanlatix.quatanggalaxy.data.model.EventDetail mapCategory(EventBanner cate) {
        if (cate != null) {
            com.lanlatix.quatanggalaxy.data.model.EventDetail category = new com.lanlatix.quatanggalaxy.data.model.EventDetail();
            category.setCode(String.valueOf(cate.getIdEvent()));
            category.setTitle(cate.getName());
            // A null cover leaves the Category's default description in place.
            if (cate.getCover() != null) {
                category.setDescription(cate.getCover());
            }
            category.setScore(cate.getTimeDisplay());
            category.setRemark(cate.getCover());
            category.setAddress(cate.getProviderName());
            category.setTags(cate.getListCategoriesName());
            category.setCategories(cate.getCategoryDetail());
            category.setScore(cate.getRateAverage());
            category.setLocation(cate.getProviderAvatar());
            category.setTypeEventId(cate.getTypeEventId());
            category.setCount(cate.getTimeDisplay());
            return category;
        }
        return null;
    }

    /**
     * Copies id, name, avatar and info, with the id stored in its string form.
     */
    private static ProviderInfo mapProvider(com.lanlatix.quatanggalaxy.event.model.ProviderInfo prdinfo) {
        if (prdinfo != null) {
            ProviderInfo prov = new ProviderInfo();
            prov.setProviderId(String.valueOf(prdinfo.getId()));
            prov.setProviderName(prdinfo.getName());
            prov.setProviderImageLink(prdinfo.getAvatar());
            prov.setProviderDescription(prdinfo.getInfo());
            return prov;
        }
        return null;
    }

    /**
     * Never returns null. A null element in the list throws NullPointerException on getBankInfo,
     * while null bank infos are added as they are.
     */
    private static ArrayList<BankInfo> mapTags(ArrayList<BankPeriod> regPerInfoArr) {
        ArrayList<BankInfo> tags = new ArrayList<>();
        if (regPerInfoArr != null) {
            for (BankPeriod rgf : regPerInfoArr)
                tags.add(rgf.getBankInfo());
        }
        return tags;
    }

    /**
     * Null input gives an empty list. Null elements are skipped, so the result can be shorter than
     * the input.
     */
    public static List<Deal> mapOffers(List<EventDetail> items) {
        List<Deal> offers = new ArrayList<>();
        if (items != null) {
            for (EventDetail data : items) {
                Deal offer = mapOffer(data);
                if (offer != null)
                    offers.add(offer);
            }
        }
        return offers;
    }

    public static List<DealHolder> mapOfferDetails(List<EventDetail> offers) {
        // A null list returns the immutable Collections.emptyList(), so callers must not add to
        // the result in that case; non-null input gives a mutable list.
        if (offers == null)
            return Collections.emptyList();
        List<DealHolder> offerInfo = new ArrayList<>();
        for (EventDetail item : offers) {
            DealHolder info = mapOfferDetail(item);
            if (info != null)
                offerInfo.add(info);
        }
        return offerInfo;
    }

    /**
     * Same contract as mapOffers: the result is never null and null banners are dropped.
     */
    public static List<com.lanlatix.quatanggalaxy.data.model.EventDetail> mapCategories(List<EventBanner> categories) {
        List<com.lanlatix.quatanggalaxy.data.model.EventDetail> mapCategories = new ArrayList<>();
        if (categories != null) {
            for (EventBanner cate : categories) {
                com.lanlatix.quatanggalaxy.data.model.EventDetail category = mapCategory(cate);
                if (category != null)
                    mapCategories.add(category);
            }
        }
        return mapCategories;
    }

    public static Deal.DealPriceInfo mapSubItem(StoreLocation store) {
        if (store != null) {
            Deal.DealPriceInfo storeInfo = new Deal.DealPriceInfo();
            storeInfo.setName(store.getAddress());
            storeInfo.setCode(store.getPhoneNumber());
            storeInfo.setLocation(new GeoPoint(store.getLatitude(), store.getLongitude()));
            // String.valueOf of a NaN double is "NaN", so an unknown distance is stored as -1.0;
            // e.g. NaN gives -1.0 and 2.5 stays 2.5.
            storeInfo.setValue(String.valueOf(store.getDistance()).equals("NaN") ? -1.0 : store.getDistance());
            return storeInfo;
        }
        return null;
    }

    /**
     * Unlike the other list mappers, null stores are not filtered out: mapSubItem returns null for
     * them and that null is added to the list.
     */
    public static List<Deal.DealPriceInfo> mapSubItems(List<StoreLocation> stores) {
        List<Deal.DealPriceInfo> subItems = new ArrayList<>();
        if (stores != null) {
            for (StoreLocation store : stores) {
                Deal.DealPriceInfo storeInfo = mapSubItem(store);
                subItems.add(storeInfo);
            }
        }
        return subItems;
    }
}
