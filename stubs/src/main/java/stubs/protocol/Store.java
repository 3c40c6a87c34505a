/*
 * Part of the replacement server for tests of program B (not the real service; started with
 * stubs.protocol.ProtocolServer.start(0), see ProtocolServer): the data it keeps in memory,
 * loaded from the seed files stubs/protocol/*.json.
 */
package stubs.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Store {
    static final Gson GSON = new Gson();

    /** One customer account and what the server knows about it. */
    static final class Account {
        String id;
        String email = "";
        String dialCode = "";
        String phone = "";
        String password = "";
        String question = "";
        String answer = "";
        /** 1 e-mail, 2 social network, 3 phone (json-format.md khkieutao). */
        int type = 1;
        boolean locked;
        String familyName = "";
        String middleName = "";
        String givenName = "";
        String provinceCode = "";
        String districtCode = "";
        String wardCode = "";
        String provinceName = "";
        String districtName = "";
        String wardName = "";
        String address = "";
        int gender;
        String birthday = "";
        String idCard = "";
        String avatar = "";
        int points;
        float rank;
        int monthPoints;
        int tier;
        int tvOwner;
        String tvSerial = "";
        int pushOn = 1;
        String pushId = "";
        String language = "";
        String createdAt = "";
        String updatedAt = "";
        long lastDeviceCancel;
        /** Set at the account's first sign-in, which brings the welcome notice with the points. */
        boolean welcomed;
        List<Device> devices = new ArrayList<>();
        Set<String> favourites = new HashSet<>();
    }

    /** A device registered to an account (its id is ItemThietBi.mKhachHangPhanMemId). */
    static final class Device {
        String id;
        String imei;
        String manufacturer = "";
        String os = "ANDROID";
        String osVersion = "";
        String model = "";
        int portrait = 1;
        int landscape = 1;
    }

    /** A device-software registration (1000016): its P= id, by IMEI. */
    static final class Software {
        String id;
        String imei;
        String os;
        String model;
        String manufacturer = "";
        String language;
    }

    final Set<String> languages = new HashSet<>();
    final String defaultLanguage;
    final JsonObject messages;
    final JsonArray settings;
    final JsonObject config;
    JsonObject version;

    final List<Account> accounts = new ArrayList<>();
    final Map<String, Software> software = new ConcurrentHashMap<>();
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** Push registration ids by app code (1000014). */
    final Map<String, String> pushIds = new ConcurrentHashMap<>();
    final List<String> requests = new ArrayList<>();
    private int nextId = 1000;

    Store() {
        JsonObject seed = ProtocolServer.readJson("/stubs/protocol/accounts.json");
        config = seed.getAsJsonObject("config");
        messages = seed.getAsJsonObject("messages");
        for (String language : messages.keySet()) {
            languages.add(language);
        }
        defaultLanguage = config.get("defaultLanguage").getAsString();
        settings = seed.getAsJsonArray("settings");
        version = seed.getAsJsonObject("version");
        List<Account> seeded = GSON.fromJson(seed.get("accounts"), new TypeToken<List<Account>>() { }.getType());
        accounts.addAll(seeded);
    }

    synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    String message(String language, String key) {
        JsonElement text = languages.contains(language) ? messages.getAsJsonObject(language).get(key) : null;
        if (text == null) {
            text = messages.getAsJsonObject(defaultLanguage).get(key);
        }
        return text == null ? key : text.getAsString();
    }

    /** The message of one key in every language, as {"<language>": "<text>", ...}. */
    JsonObject messagesByLanguage(String key) {
        JsonObject byLanguage = new JsonObject();
        for (String language : messages.keySet()) {
            byLanguage.addProperty(language, message(language, key));
        }
        return byLanguage;
    }

    Account accountByEmail(String email) {
        for (Account account : accounts) {
            if (!account.email.isEmpty() && account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    Account accountByPhone(String phone) {
        String wanted = digits(phone);
        for (Account account : accounts) {
            String own = digits(account.phone);
            if (!own.isEmpty() && (own.equals(wanted) || digits(account.dialCode + own).equals(wanted)
                    || ("0" + own).equals(wanted) || own.equals("0" + wanted))) {
                return account;
            }
        }
        return null;
    }

    Account accountById(String id) {
        for (Account account : accounts) {
            if (account.id.equals(id)) {
                return account;
            }
        }
        return null;
    }

    /** The account that has a device with this IMEI registered, or null. */
    Account accountByImei(String imei) {
        for (Account account : accounts) {
            if (Accounts.device(account, imei) != null) {
                return account;
            }
        }
        return null;
    }

    static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }
}
