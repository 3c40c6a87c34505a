/*
 * Part of the replacement server for tests of program B (not the real service; started with
 * stubs.protocol.ProtocolServer.start(0), see ProtocolServer): the framework's account, device,
 * push, version and settings services (codes 1000000-1000021, 3000004, 3000005, 7000003).
 */
package stubs.protocol;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import stubs.account.AccountSignIn;
import stubs.protocol.ProtocolServer.Request;
import stubs.protocol.Store.Account;
import stubs.protocol.Store.Device;
import stubs.protocol.Store.Software;

import static stubs.protocol.ProtocolServer.b64;
import static stubs.protocol.ProtocolServer.ok;
import static stubs.protocol.ProtocolServer.result;
import static stubs.protocol.ProtocolServer.unb64;

final class Accounts {
    private final ProtocolServer server;
    private final Store store;

    /** The signed-in account (one client per server), its device IMEI and auth code. */
    Account current;
    private String currentImei;
    private String authCode;
    private boolean deviceCancelled;
    /** The account and IMEI of the last login refused with C=007, for 1000012. */
    private Account pending;
    private String pendingImei;
    /** The account whose new password this client last asked for (1000006, 1000021), for 1000005 without a session. */
    private Account recovered;

    Accounts(ProtocolServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.accounts = this;
        server.services.put(1000000, this::create);
        server.services.put(8000001, this::create);
        server.services.put(1000001, this::login);
        server.services.put(1000002, this::logout);
        server.services.put(1000003, this::info);
        server.services.put(1000004, this::update);
        server.services.put(1000005, this::changePassword);
        server.services.put(1000006, this::recoverPassword);
        server.services.put(1000021, this::recoverPasswordBySms);
        server.services.put(1000009, this::devices);
        server.services.put(1000018, this::deviceAccounts);
        server.services.put(1000011, this::cancelDevice);
        server.services.put(1000012, this::cancelDeviceToRegister);
        server.services.put(1000014, this::pushId);
        server.services.put(1000016, this::registerSoftware);
        server.services.put(3000004, this::version);
        server.services.put(3000005, this::settings);
        server.services.put(7000003, this::upload);
    }

    // ---------------------------------------------------------------- sign-up, sign-in

    private String create(Request r) {
        String refused = server.unknownLanguage(r, "26");
        if (refused != null) {
            return refused;
        }
        if (r.code == 8000001 && r.get("4", "").trim().isEmpty()) {
            return socialSignIn(r);
        }
        String email = r.get("4", "").trim();
        String phone = r.get("32", "").trim();
        Account byEmail = email.isEmpty() ? null : store.accountByEmail(email);
        if (byEmail != null) {
            // An account made through a social network holds the email without a password.
            return server.error(r, byEmail.password.isEmpty() ? "002" : "003", "emailTaken");
        }
        if (!phone.isEmpty() && store.accountByPhone(phone) != null) {
            return server.error(r, "003", "phoneTaken");
        }
        if (email.isEmpty() && phone.isEmpty() || r.code == 1000000 && r.get("5", "").isEmpty()) {
            return server.error(r, "999", "missingFields");
        }
        Account account = new Account();
        account.id = store.newId("KH");
        account.email = email;
        account.phone = phone;
        account.dialCode = r.get("31", "");
        account.password = r.get("5", "");
        account.type = r.getInt("2", 1);
        account.language = server.language(r);
        account.provinceCode = r.get("34", "");
        account.districtCode = r.get("35", "");
        account.wardCode = r.get("36", "");
        account.address = r.get("37", "");
        account.gender = r.getInt("gt", 0);
        account.birthday = r.get("ns", "");
        account.createdAt = account.updatedAt = now();
        store.accounts.add(account);
        signIn(account, r.get("19", r.get("imei1", "")), r);
        return result("001", "D", b64(store.message(account.language, "accountCreated")),
                "X", authCode, "E", b64(Json.account(account).toString()));
    }

    private String login(Request r) {
        String refused = server.unknownLanguage(r, "8");
        if (refused != null) {
            return refused;
        }
        String name = r.get("2", "").trim();
        boolean byAccountApp = name.isEmpty() && r.get("26", "").startsWith(AccountSignIn.TOKEN_PREFIX);
        Account account = byAccountApp ? tokenAccount(r, r.get("26").substring(AccountSignIn.TOKEN_PREFIX.length()))
                : r.getInt("kieuddtk", 1) == 2 ? store.accountByPhone(r.get("7", "") + name)
                : store.accountByEmail(name);
        if (account == null && r.getInt("kieuddtk", 1) == 2) {
            account = store.accountByPhone(name);
        }
        if (account == null) {
            return server.error(r, "004", "accountMissing");
        }
        if (account.locked) {
            return server.error(r, "006", "accountLocked");
        }
        if (!byAccountApp && account.password.isEmpty() && !account.question.isEmpty()) {
            return server.error(r, "011", "noPasswordHasQuestion");
        }
        if (!byAccountApp && !account.password.equals(r.get("3", ""))) {
            return server.error(r, "005", "wrongPassword");
        }
        return signedIn(r, account, r.get("17", ""));
    }

    /**
     * A social network's sign-in (8000001 without an e-mail): the network's token ("3") names the
     * account's e-mail after "-token-", as the stand-ins' tokens do (stubs.facebook.SignInActivity);
     * the account is made at its first sign-in.
     */
    private String socialSignIn(Request r) {
        String token = r.get("3", "");
        int at = token.indexOf("-token-");
        Account account = at < 0 ? null : tokenAccount(r, token.substring(at + "-token-".length()));
        if (account == null) {
            return server.error(r, "004", "accountMissing");
        }
        if (account.locked) {
            return server.error(r, "006", "accountLocked");
        }
        return signedIn(r, account, r.get("19", ""));
    }

    /** Signs the account in on this device, unless it has all the devices it may have. */
    private String signedIn(Request r, Account account, String imei) {
        if (device(account, imei) == null && account.devices.size() >= maxDevices()) {
            pending = account;
            pendingImei = imei;
            return result("007", "D", b64(store.message(server.language(r), "tooManyDevices")),
                    "E", b64(Json.devices(account).toString()));
        }
        account.language = server.language(r);
        signIn(account, imei, r);
        JsonObject json = Json.account(account);
        // The first sign-in of an account is a new customer's (khcumoi 1), told the points they hold.
        json.addProperty("khcumoi", account.welcomed ? 2 : 1);
        if (!account.welcomed) {
            json.addProperty("khcumoitb", String.format(store.message(server.language(r), "welcomePoints"), account.points));
            account.welcomed = true;
        }
        return result("001", "X", authCode, "E", b64(json.toString()));
    }

    /**
     * The account that the maker's account app (its token, "26": see stubs.account.AccountSignIn) or
     * a social network signs in, by e-mail, made at its first sign-in as an account without a password.
     */
    private Account tokenAccount(Request r, String email) {
        Account account = store.accountByEmail(email);
        if (account == null && !email.isEmpty()) {
            account = new Account();
            account.id = store.newId("KH");
            account.email = email;
            account.type = 2;
            account.language = server.language(r);
            account.createdAt = account.updatedAt = now();
            store.accounts.add(account);
        }
        return account;
    }

    private void signIn(Account account, String imei, Request r) {
        if (!imei.isEmpty() && device(account, imei) == null) {
            Device device = new Device();
            device.id = store.newId("PM");
            device.imei = imei;
            Software registered = store.software.get(imei);
            if (registered != null) {
                device.manufacturer = registered.manufacturer;
                device.model = registered.model;
                device.os = registered.os;
            } else {
                device.os = r.get("27", r.get("38", "ANDROID"));
                device.model = r.get("28", r.get("39", ""));
            }
            account.devices.add(device);
        }
        current = account;
        currentImei = imei;
        deviceCancelled = false;
        authCode = UUID.randomUUID().toString().replace("-", "");
        pending = null;
    }

    private String logout(Request r) {
        if (signedIn() == null) {
            return notSignedIn(r);
        }
        current = null;
        currentImei = null;
        authCode = null;
        return result("001", "D", b64(store.message(server.language(r), "loggedOut")));
    }

    /**
     * The signed-in account, or null when there is none. A device that another device cancelled
     * is signed out here, and later requests answer C=010.
     */
    Account signedIn() {
        if (current != null && currentImei != null && !currentImei.isEmpty() && device(current, currentImei) == null) {
            current = null;
            deviceCancelled = true;
        }
        return current;
    }

    /** The error for a request that needs a signed-in account: C=010 if this device was cancelled. */
    String notSignedIn(Request r) {
        return deviceCancelled ? server.error(r, "010", "deviceCancelled") : server.error(r, "999", "notSignedIn");
    }

    private String info(Request r) {
        String id = r.get("1", "");
        if (!id.isEmpty()) {
            Account account = store.accountById(id);
            return account == null ? server.error(r, "004", "accountMissing") : ok(Json.account(account));
        }
        Account account = signedIn();
        return account == null ? notSignedIn(r) : ok(Json.account(account));
    }

    private String update(Request r) {
        Account account = signedIn();
        if (account == null) {
            return notSignedIn(r);
        }
        String email = r.get("12", "").trim();
        if (!email.isEmpty()) {
            Account other = store.accountByEmail(email);
            if (other != null && other != account) {
                return server.error(r, "003", "emailTaken");
            }
            account.email = email;
        }
        String phone = r.get("11", "").trim();
        if (!phone.isEmpty()) {
            Account other = store.accountByPhone(phone);
            if (other != null && other != account) {
                return server.error(r, "003", "phoneTaken");
            }
            account.phone = phone;
            account.dialCode = r.get("10", account.dialCode);
        }
        account.familyName = decoded(r, "7", account.familyName);
        account.middleName = decoded(r, "8", account.middleName);
        account.givenName = decoded(r, "9", account.givenName);
        account.provinceName = decoded(r, "tentp", account.provinceName);
        account.districtName = decoded(r, "tenqh", account.districtName);
        account.address = decoded(r, "16", account.address);     // the address field, which the server returns as khdiachi
        account.idCard = decoded(r, "cmtnd", account.idCard);
        account.provinceCode = r.get("13", account.provinceCode);
        account.districtCode = r.get("14", account.districtCode);
        account.wardCode = r.get("15", account.wardCode);
        account.password = r.get("18", account.password);
        account.question = r.get("19", account.question);
        account.answer = r.get("20", account.answer);
        account.avatar = r.get("21", account.avatar);
        account.gender = r.getInt("gt", account.gender);
        account.birthday = r.get("ns", account.birthday);
        account.updatedAt = now();
        return result("001", "D", b64(store.message(server.language(r), "accountUpdated")),
                "E", b64(Json.account(account).toString()));
    }

    private static String decoded(Request r, String key, String old) {
        String value = r.get(key);
        return value == null || value.isEmpty() ? old : unb64(value);
    }

    private String changePassword(Request r) {
        Account account = signedIn() != null ? current : recovered;
        if (account == null) {
            return notSignedIn(r);
        }
        if (!account.password.equals(r.get("8", ""))) {
            // GiaoDienGoc shows C=005's D= as a wrong-password message before the screen's own
            // handler (C=007 there would open the device-cancel dialog).
            return server.error(r, "005", "wrongOldPassword");
        }
        String fresh = r.get("7", "");
        if (fresh.isEmpty()) {
            return server.error(r, "999", "missingFields");
        }
        account.password = fresh;
        account.updatedAt = now();
        return result("001", "D", b64(store.message(server.language(r), "passwordChanged")));
    }

    private String recoverPassword(Request r) {
        String name = r.get("4", "").trim();
        Account account = name.contains("@") ? store.accountByEmail(name) : store.accountByPhone(name);
        if (account == null) {
            return server.error(r, "004", "accountMissing");
        }
        if (account.password.isEmpty() && !account.question.isEmpty()) {
            return server.error(r, "011", "noPasswordHasQuestion");
        }
        return newPassword(r, account, name);
    }

    private String recoverPasswordBySms(Request r) {
        Account account = store.accountByPhone(r.get("sdt", ""));
        return account == null ? server.error(r, "004", "accountMissing") : newPassword(r, account, r.get("sdt"));
    }

    /** Gives the account a new password, sent to where the request names (kept in the account, nothing is sent). */
    private String newPassword(Request r, Account account, String to) {
        account.password = UUID.randomUUID().toString().substring(0, 8);
        recovered = account;
        return result("001", "D", b64(String.format(store.message(server.language(r), "passwordSent"), to)));
    }

    // ---------------------------------------------------------------- devices

    private int maxDevices() {
        return store.config.get("maxDevices").getAsInt();
    }

    static Device device(Account account, String imei) {
        for (Device device : account.devices) {
            if (device.imei != null && device.imei.equals(imei)) {
                return device;
            }
        }
        return null;
    }

    private static Device deviceById(Account account, String id) {
        for (Device device : account.devices) {
            if (device.id.equals(id)) {
                return device;
            }
        }
        return null;
    }

    /** The accounts that have this session's device registered (1000018). */
    private String deviceAccounts(Request r) {
        JsonArray list = new JsonArray();
        for (Account account : store.accounts) {
            if (currentImei != null && device(account, currentImei) != null) {
                list.add(Json.account(account));
            }
        }
        return ok(list);
    }

    private String devices(Request r) {
        Account account = signedIn();
        return account == null ? notSignedIn(r) : ok(Json.devices(account));
    }

    /** Removes a device unless the account cancelled one within the configured wait. */
    private String removeDevice(Request r, Account account, String deviceId) {
        Device device = deviceById(account, deviceId);
        if (device == null) {
            return server.error(r, "999", "deviceMissing");
        }
        long wait = store.config.get("deviceCancelWaitMillis").getAsLong();
        if (account.lastDeviceCancel > 0 && System.currentTimeMillis() - account.lastDeviceCancel < wait) {
            return server.error(r, "008", "waitBeforeCancel");
        }
        account.devices.remove(device);
        account.lastDeviceCancel = System.currentTimeMillis();
        return null;
    }

    private String cancelDevice(Request r) {
        Account account = signedIn();
        if (account == null) {
            return notSignedIn(r);
        }
        String refused = removeDevice(r, account, r.get("4", ""));
        return refused != null ? refused : result("001", "D", b64(store.message(server.language(r), "deviceCancelledOk")));
    }

    private String cancelDeviceToRegister(Request r) {
        if (pending == null) {
            return server.error(r, "999", "notSignedIn");
        }
        Account account = pending;
        String refused = removeDevice(r, account, r.get("5", ""));
        if (refused != null) {
            return refused;
        }
        signIn(account, pendingImei, r);
        return result("001", "X", authCode, "E", b64(Json.account(account).toString()));
    }

    private String pushId(Request r) {
        String pushId = r.get("7", "");
        if (pushId.isEmpty()) {
            return server.error(r, "999", "missingFields");
        }
        Account account = signedIn();
        if (account != null) {
            account.pushId = pushId;
        }
        store.pushIds.put(r.get("5", ""), pushId);
        return result("001");
    }

    private String registerSoftware(Request r) {
        String imei = r.get("imei1", "");
        if (imei.isEmpty()) {
            return server.error(r, "999", "missingFields");
        }
        Software software = store.software.get(imei);
        if (software == null) {
            software = new Software();
            software.id = store.newId("P");
            software.imei = imei;
            store.software.put(imei, software);
        }
        software.os = r.get("ntpm", "ANDROID");
        software.model = r.get("mmpm", "");
        software.language = server.language(r);
        return result("001", "P", software.id);
    }

    // ---------------------------------------------------------------- version, settings

    private String version(Request r) {
        Software software = store.software.get(r.get("imei1", ""));
        if (software != null) {
            software.manufacturer = r.get("hsx", software.manufacturer);
        }
        JsonObject version = store.version.deepCopy();
        JsonElement hours = version.remove("pollHours");
        return ok(version, "R", hours == null ? null : hours.getAsString(),
                "CH", b64(Json.settings(store, signedIn()).toString()));
    }

    private String settings(Request r) {
        Account account = store.accountByImei(r.get("imei1", ""));
        return ok(Json.settings(store, account != null ? account : signedIn()));
    }

    // ---------------------------------------------------------------- upload

    private String upload(Request r) throws Exception {
        Account account = signedIn();
        if (account == null) {
            return notSignedIn(r);
        }
        String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(r.body)).toString(16);
        md5 = "00000000000000000000000000000000".substring(md5.length()) + md5;
        if (r.body.length == 0 || !md5.equalsIgnoreCase(r.get("md5", ""))) {
            return server.error(r, "999", "uploadDamaged");
        }
        String imageId = store.newId("A") + "." + r.get("dd", "jpg");
        if (r.getInt("dt", 0) == 1) {
            store.images.put(imageId, r.body);
            account.avatar = imageId;
            return ok(Json.account(account));
        }
        String refused = server.events.attachImage(r, account, r.get("id", ""), imageId);
        if (refused != null) {
            return refused;
        }
        store.images.put(imageId, r.body);
        JsonObject uploaded = new JsonObject();
        uploaded.addProperty("id", imageId);
        uploaded.addProperty("link", server.url() + "/anh/" + imageId);
        return ok(uploaded);
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
