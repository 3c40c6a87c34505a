/*
 * Converts a UserProfile to a JSONObject and merges one profile's fields into another. toJson
 * always writes id, district, province, gender, account and isActived, and adds most other keys
 * only when set; copyInto overwrites target fields only where source has a value, except district,
 * province, first-login, active and tvInfo, which it always sets.
 */
package com.lanlatix.quatanggalaxy.data.remote.mapper;

import android.text.TextUtils;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileJsonMapper {

    public static JSONObject toJson(UserProfile profile) throws JSONException {
        // A null profile gives null rather than an empty object.
        if (profile == null) {
            return null;
        }

        JSONObject obj = new JSONObject();
        obj.put("id", profile.getUserId());

        // A birthday of 0 counts as unset and the key is left out.
        if (profile.getBirthday() != 0) {
            obj.put("birthday", profile.getBirthday());
        }

        obj.put("district", profile.getDistrictCodeValue());
        obj.put("province", profile.getProvinceCode());
        obj.put("gender", profile.getGender());
        // A null or empty account becomes "" so the key is always present.
        obj.put("account", TextUtils.isEmpty(profile.getAccount()) ? "" : profile.getAccount());

        if (!TextUtils.isEmpty(profile.getType())) {
            obj.put("type", profile.getType());
        }

        if (profile.getAddress() != null) {
            obj.put("address", profile.getAddress());
        }

        if (profile.getFullName() != null) {
            obj.put("fullname", profile.getFullName());
        }

        if (profile.getAvatar() != null) {
            obj.put("avatar", profile.getAvatar());
        }

        if (profile.getEmailAddress() != null) {
            obj.put("emailAddress", profile.getEmailAddress());
        }

        // The phone number is left out for a profile whose type is "ME", even when one is set.
        if (profile.getPhoneNumber() != null && !"ME".equals(profile.getType())) {
            obj.put("phoneNumber", profile.getPhoneNumber());
        }

        if (!TextUtils.isEmpty(profile.getIdCard())) {
            obj.put("idCard", profile.getIdCard());
        }

        // Only a false flag is written; when true the key is absent.
        if (!profile.isFirstTimeLogin()) {
            obj.put("isFirstTimeLogin", false);
        }

        obj.put("isActived", profile.isActive());
        // If tvInfo is null, JSONObject.put removes the key rather than storing null.
        obj.put("tvInfo", profile.getTvInfo());
        return obj;
    }

    public static void copyInto(UserProfile target, UserProfile source) {
        // A null source leaves target as it was; target itself must be non-null.
        if (source == null) {
            return;
        }
        if (source.getAddress() != null) {
            target.setAddress(source.getAddress());
        }
        if (source.getAvatar() != null) {
            target.setAvatar(source.getAvatar());
        }
        if (source.getBirthday() != 0) {
            target.setBirthday(source.getBirthday());
        }
        if (source.getDistrictCodeValue() > 0) {
            target.setDistrictCode(source.getDistrictCodeValue());
        } else {
            target.setDistrictCode(0);
        }
        if (source.getEmailAddress() != null) {
            target.setEmailAddress(source.getEmailAddress());
        }
        if (source.getFullName() != null) {
            target.setFullName(source.getFullName());
        }
        // Gender 0 is copied; only a negative value keeps the target's gender.
        if (source.getGender() >= 0) {
            target.setGender(source.getGender());
        }
        if (source.getPhoneNumber() != null) {
            target.setPhoneNumber(source.getPhoneNumber());
        }
        AppLogger.debugGalaxyGift("renderDist select mDistId = " + source.getProvinceCode());
        if (source.getProvinceCode() > 0) {
            target.setProvinceCode(source.getProvinceCode());
        } else {
            target.setProvinceCode(0);
        }
        // Sets district again to the same value as above: max(-3, 0) is 0 and max(12, 0) is 12.
        target.setDistrictCode(Math.max(source.getDistrictCodeValue(), 0));
        if (!TextUtils.isEmpty(source.getIdCard())) {
            target.setIdCard(source.getIdCard());
        }

        // Copied without checks, so a null tvInfo in source clears the target's.
        target.setFirstTimeLogin(source.isFirstTimeLogin());
        target.setActive(source.isActive());
        target.setTvInfo(source.getTvInfo());
        // A null or empty hobby list leaves the target's hobbies as they were.
        if (source.getHobbies() != null && source.getHobbies().size() > 0) {
            target.setHobbies(source.getHobbies());
        }
    }
}
