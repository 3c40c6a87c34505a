/*
 * Part of the replacement server for tests of program B (not the real service; started with
 * stubs.protocol.ProtocolServer.start(0), see ProtocolServer): the app's own services and the
 * static JSON feeds. The request classes of the app (package unnamed) are not in the tree, so the
 * codes and parameter names below are this server's; payloads follow src/main/cpp/json-format.md.
 *
 * | L       | request (unnamed.*)                          | parameters
 * | 5000001 | RequestDanhSachSuKien                        | nn, tk keyword, nhom (1 newest, 2 most bought, 3 premium), dm category ("" / 0 all),
 * |         |                                              | kv region ("" / 0 all, 1 north, 2 centre, 3 south, 9 other, gn nearby with kd, vd), trang, ttsh (1 favourites), lkh tier
 * | 5000002 | DichVuLayChiTietSuKienKhongTinhKhachHang     | sk event id
 * | 5000003 | DichVuLayChiTietSuKienCoTinhKhachHang        | sk
 * | 5000004 | DichVuLayMaKhuyenMai, GiaoDichLayMaKhuyenMai | sk, sl count, hoten, sdt, mapc waiting room, manm carrier
 * | 5000005 | DichVuLaySoLuongCodeConLai, RequestCodeConLai| sk
 * | 5000006 | DichVuCapNhatTrangThaiUaThich                | sk, tt (1 mark as favourite, 2 unmark)
 * | 5000007 | DichVuTichDiem                               | sk, ktd kind, gt value
 * | 5000008 | LikeRequest                                  | ldt object kind, id, tt (1 like, 2 unlike)
 * | 5000009 | RatingRequest                                | sk, dg score 1-5
 * | 5000010 | ShareRequest, ServerRequestBuilder(SHARE_*)   | kcs kind, ldt, id
 * | 5000011 | ItemDetailRequest, DetailRequest             | sk
 * | 5000012 | CommentListRequest                           | sk, trang, vtbd start, tsp
 * | 5000013 | UpdateLikeRequest                            | kcn kind, tt (1 like, 2 unlike), sk, cm comment id
 * | 5000014 | CommentSubmitter                             | sk, nd text (Base64), cmtk quoted comment id, dg rating
 * | 5000015 | TrungTamRequest                              | vung (1 north, 2 centre, 3 south), trang, matp city, tk keyword
 * | 5000016 | DiaDiemFilterRequest                         | kdv, vung, trang, ltt centre kind
 * | 5000017 | KiemTraBaoHanhMang                           | imei
 * | 5000018 | ServerRequest2 (warranty devices)            | -
 * | 5000019 | SerialTvRegistrationService                  | serial, sdt
 * | 5000020 | VerifyCodeRequest                            | mxt code
 * | 5000021 | LanguageConfigRequest, ServerRequest         | nn
 * | 5000022 | PushConfigRequest                            | tt (1 on, 2 off)
 * | 5000023 | BannerAdsRequest                             | vt position
 * | 5000024 | KetNoiLayDanhSachTinMoi                      | ids ("::" separated, as the new-offers list splits them)
 * | 5000025 | RequestGoiYTimKiemSuKien                     | tk, lgy kind, trang
 * | 5000026 | LichSuGiaoDichServerRequest                  | kieu, trang
 * | 5000027 | ServerRequestBuilder (verify promo codes)    | mc codes (';' separated), kxt, sk, mncc, mxt store password
 * | 5000028 | RequestRecommend                             | lkh tier
 */
package stubs.protocol;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import stubs.protocol.ProtocolServer.Request;
import stubs.protocol.Store.Account;

import static stubs.protocol.ProtocolServer.b64;
import static stubs.protocol.ProtocolServer.ok;
import static stubs.protocol.ProtocolServer.result;
import static stubs.protocol.ProtocolServer.unb64;

final class Events {
    static final int PAGE = 10;

    /** A code given to a customer. */
    static final class Code {
        String eventId;
        String accountId;
        String code;
        long time;
        String verifiedAt = "";
        String verifiedUtc = "";
    }

    private final ProtocolServer server;
    private final Store store;
    private final JsonObject seed;
    private final List<JsonObject> events = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<Code> codes = new ArrayList<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Map<String, Integer>> ratings = new HashMap<>();
    private final Map<String, Set<String>> commentLikes = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final Set<String> rewards = new HashSet<>();
    /** TV registrations waiting for their verification code, by account id: {serial, code}. */
    final Map<String, String[]> tvPending = new HashMap<>();
    private final Random random = new Random();

    Events(ProtocolServer server) {
        this.server = server;
        this.store = server.store;
        seed = ProtocolServer.readJson("/stubs/protocol/events.json");
        for (JsonElement event : seed.getAsJsonArray("events")) {
            events.add(event.getAsJsonObject());
        }
        for (JsonElement comment : seed.getAsJsonArray("comments")) {
            comments.add(comment.getAsJsonObject());
        }
        for (JsonObject event : events) {
            // codes a customer already holds (_issued), e.g. for a draw whose results are out
            if (event.has("_issued")) {
                for (JsonElement issued : event.getAsJsonArray("_issued")) {
                    Code code = new Code();
                    code.eventId = id(event);
                    code.accountId = text(issued.getAsJsonObject(), "khid");
                    code.code = text(issued.getAsJsonObject(), "code");
                    codes.add(code);
                }
            }
        }
    }

    void register() {
        server.events = this;
        Map<Integer, ProtocolServer.Service> s = server.services;
        s.put(5000001, this::list);
        s.put(5000002, r -> detail(r, false));
        s.put(5000003, r -> detail(r, true));
        s.put(5000004, this::takeCode);
        s.put(5000005, this::codesLeft);
        s.put(5000006, this::favourite);
        s.put(5000007, this::reward);
        s.put(5000008, this::like);
        s.put(5000009, this::rate);
        s.put(5000010, this::reward);
        s.put(5000011, r -> detail(r, server.accounts.signedIn() != null));     // the service screens ask for it as guests too
        s.put(5000012, this::commentList);
        s.put(5000013, this::commentLike);
        s.put(5000014, this::comment);
        s.put(5000015, this::centres);
        s.put(5000016, this::cities);
        s.put(5000017, this::warranty);
        s.put(5000018, this::warrantyDevices);
        s.put(5000019, this::tvSerial);
        s.put(5000020, this::tvVerify);
        s.put(5000021, this::language);
        s.put(5000022, this::push);
        s.put(5000023, this::banners);
        s.put(5000024, this::newOffers);
        s.put(5000025, this::suggestions);
        s.put(5000026, this::history);
        s.put(5000027, this::verifyCodes);
        s.put(5000028, this::recommend);
    }

    // ---------------------------------------------------------------- lists

    private String list(Request r) {
        Account account = server.accounts.signedIn();
        if (r.getInt("ttsh", 0) == 1 && account == null) {
            return server.accounts.notSignedIn(r);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : events) {
            if (running(event) && inCategory(event, r.get("dm", "")) && inRegion(event, r.get("kv", ""))
                    && matches(event, r.get("tk", "")) && event.has("_hang") == (r.getInt("nhom", 1) == 3)
                    && tier(event) <= Math.max(r.getInt("lkh", 0), account == null ? 0 : account.tier)
                    && (r.getInt("ttsh", 0) != 1 || account.favourites.contains(id(event)))) {
                found.add(event);
            }
        }
        if ("gn".equals(r.get("kv"))) {
            double lng = parse(r.get("kd", "0")), lat = parse(r.get("vd", "0"));
            found.removeIf(e -> distance(e, lng, lat) > store.config.get("nearbyKm").getAsDouble());
            found.sort(Comparator.comparingDouble(e -> distance(e, lng, lat)));
        } else {
            sort(found, r.getInt("nhom", 1));
        }
        return page(r, found, this::listItem);
    }

    private void sort(List<JsonObject> found, int group) {
        if (group == 2) {
            found.sort(Comparator.comparingInt((JsonObject e) -> issued(id(e))).reversed());
        } else {
            found.sort(Comparator.comparing((JsonObject e) -> text(e, "utcnbd")).reversed());
        }
    }

    private interface ItemMaker {
        JsonObject make(JsonObject source);
    }

    /** One page (trang, from 1) of the items; C=013 with D= when the page is empty. */
    private String page(Request r, List<JsonObject> items, ItemMaker maker) {
        int page = Math.max(1, r.getInt("trang", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(items.size(), page * PAGE); i++) {
            list.add(maker.make(items.get(i)));
        }
        return list.size() == 0 ? server.error(r, "013", "noData") : ok(list);
    }

    private JsonObject listItem(JsonObject event) {
        JsonObject item = new JsonObject();
        for (String key : new String[] {"id", "ten", "anh", "gtg", "ptg", "nkt", "utcnkt", "ktsk", "dcnh", "cover"}) {
            if (event.has(key)) {
                item.add(key, event.get(key));
            }
        }
        String id = id(event);
        item.addProperty("sldg", ratings.getOrDefault(id, Collections.emptyMap()).size());
        item.addProperty("tbdg", average(id));
        item.addProperty("sllike", likes.getOrDefault(id, Collections.emptySet()).size());
        item.addProperty("slcm", commentsOf(id).size());
        item.addProperty("slxem", views.getOrDefault(id, 0));
        item.addProperty("ncc", text(event, "nccten"));
        item.addProperty("anhncc", text(event, "nccanh"));
        JsonArray categories = new JsonArray();
        for (String code : text(event, "dmsk").split(",")) {
            categories.add(code.trim());
        }
        item.add("dm", categories);
        return item;
    }

    /** A static feed under /json/ (json-format.md); pages are HTML, the rest event lists. */
    String feed(String path, Map<String, String> query) {
        JsonObject pages = seed.getAsJsonObject("pages");
        if (pages.has(path)) {
            JsonObject page = pages.getAsJsonObject(path);
            String language = query.getOrDefault("nn", store.defaultLanguage);
            return (page.has(language) ? page.get(language) : page.get(store.defaultLanguage)).getAsString();
        }
        if (path.equals("hotbanner")) {
            return seed.getAsJsonArray("hotBanners").toString();
        }
        String category = path.equals("ungdung") ? "6" : seed.getAsJsonObject("feedCategories").has(path)
                ? seed.getAsJsonObject("feedCategories").get(path).getAsString() : null;
        if (category == null && !path.startsWith("uudai/")) {
            return null;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : events) {
            if (!event.has("_hang") && running(event) && inCategory(event, category == null ? "" : category)
                    && inRegion(event, query.getOrDefault("kv", ""))) {
                found.add(event);
            }
        }
        sort(found, path.equals("uudai/muanhieu") ? 2 : 1);
        JsonArray list = new JsonArray();
        for (JsonObject event : found) {
            list.add(listItem(event));
        }
        return list.toString();
    }

    /** A listed event: not a hidden service entry, and not ended. */
    private static boolean running(JsonObject event) {
        return !event.has("_an") && text(event, "utcnkt").compareTo(utc(System.currentTimeMillis())) >= 0;
    }

    private boolean inCategory(JsonObject event, String category) {
        if (category.isEmpty() || category.equals("0")) {
            return true;
        }
        for (String code : text(event, "dmsk").split(",")) {
            if (code.trim().equals(category)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inRegion(JsonObject event, String region) {
        if (region.isEmpty() || region.equals("0") || region.equals("gn") || !event.has("_kv")) {
            return true;
        }
        for (JsonElement code : event.getAsJsonArray("_kv")) {
            if (code.getAsString().equals(region)) {
                return true;
            }
        }
        return false;
    }

    /** Whether any language's name (or the provider) holds the keyword, accents and case aside. */
    private static boolean matches(JsonObject event, String keyword) {
        if (keyword.trim().isEmpty()) {
            return true;
        }
        String wanted = plain(keyword.trim());
        return plain(event.get("ten").toString()).contains(wanted) || plain(text(event, "nccten")).contains(wanted);
    }

    static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .replace('đ', 'd').replace('Đ', 'D').toLowerCase(Locale.ROOT);
    }

    private double distance(JsonObject event, double lng, double lat) {
        double best = Double.MAX_VALUE;
        if (event.has("dcnh")) {
            for (JsonElement address : event.getAsJsonArray("dcnh")) {
                double dLat = Math.toRadians(parse(text(address.getAsJsonObject(), "vd")) - lat);
                double dLng = Math.toRadians(parse(text(address.getAsJsonObject(), "kd")) - lng);
                double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                        * Math.cos(Math.toRadians(lat + Math.toDegrees(dLat))) * Math.pow(Math.sin(dLng / 2), 2);
                best = Math.min(best, 12742 * Math.asin(Math.sqrt(h)));
            }
        }
        return best;
    }

    private String newOffers(Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : r.get("ids", "").split("::")) {
            JsonObject event = event(id.trim());
            if (event != null) {
                found.add(event);
            }
        }
        return page(r, found, this::listItem);
    }

    private String suggestions(Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : events) {
            if (!event.has("_an") && !r.get("tk", "").trim().isEmpty() && matches(event, r.get("tk"))) {
                found.add(event);
            }
        }
        return page(r, found, e -> {
            JsonObject item = new JsonObject();
            item.add("id", e.get("id"));
            item.add("ten", e.get("ten"));
            item.addProperty("ncc", text(e, "nccten"));
            item.addProperty("anh", text(e, "anh"));
            item.addProperty("anhncc", text(e, "nccanh"));
            return item;
        });
    }

    private String recommend(Request r) {
        Account account = server.accounts.signedIn();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : events) {
            if (event.has("_hang") && running(event) && tier(event) <= Math.max(r.getInt("lkh", 0), account == null ? 0 : account.tier)) {
                found.add(event);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject e) -> likes.getOrDefault(id(e), Collections.emptySet()).size()).reversed());
        return page(r, found, this::listItem);
    }

    private String banners(Request r) {
        Account account = server.accounts.signedIn();
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("eventBanners")) {
            JsonObject banner = element.getAsJsonObject();
            int kind = banner.get("kieu").getAsInt();
            boolean allowed = account != null && (account.tier == 3 || account.tier == 2 && kind == 1);
            if (allowed && String.valueOf(banner.get("_vt").getAsInt()).equals(r.get("vt", "1"))) {
                list.add(strip(banner));
            }
        }
        return ok(list, "R", store.config.get("bannerHours").getAsString());
    }

    // ---------------------------------------------------------------- detail, codes

    private String detail(Request r, boolean withCustomer) {
        JsonObject event = event(r.get("sk", ""));
        if (event == null) {
            return server.error(r, "999", "eventMissing");
        }
        Account account = server.accounts.signedIn();
        if (withCustomer && account == null) {
            return server.accounts.notSignedIn(r);
        }
        String id = id(event);
        JsonObject detail;
        if (r.code == 5000003) {
            detail = new JsonObject();
        } else {
            views.merge(id, 1, Integer::sum);
            detail = strip(event);
            detail.addProperty("sllike", String.valueOf(likes.getOrDefault(id, Collections.emptySet()).size()));
            detail.addProperty("slcm", String.valueOf(commentsOf(id).size()));
            detail.addProperty("sldm", String.valueOf(issued(id)));
            detail.addProperty("dtb", average(id));
            detail.addProperty("slcode", left(event));
        }
        if (withCustomer) {
            customer(detail, event, account);
        }
        return ok(detail);
    }

    /** The signed-in customer's keys of an event detail. */
    private void customer(JsonObject detail, JsonObject event, Account account) {
        String id = id(event);
        List<Code> own = codes(id, account.id);
        JsonArray list = new JsonArray();
        for (Code code : own) {
            JsonObject item = new JsonObject();
            item.addProperty("code", code.code);
            item.addProperty("td", localTime(code.time));
            item.addProperty("utc", utc(code.time));
            item.addProperty("tt", won(event, code.code) ? 1 : 2);
            list.add(item);
        }
        Code last = own.isEmpty() ? null : own.get(own.size() - 1);
        detail.addProperty("skcode", last == null ? "" : last.code);
        detail.addProperty("sktt", last == null ? "" : last.verifiedAt.isEmpty() ? "1" : "2");
        detail.addProperty("sktdtao", last == null ? "" : localTime(last.time));
        detail.addProperty("skutctdtao", last == null ? "" : utc(last.time));
        detail.add("skcodes", list);
        if (event.has("_kq") && !own.isEmpty()) {
            detail.add("kq", event.get("_kq").deepCopy());     // a draw's results for a customer with a code
        }
        detail.addProperty("sklike", likes.getOrDefault(id, Collections.emptySet()).contains(account.id) ? "2" : "1");
        detail.addProperty("skuathich", account.favourites.contains(id) ? "2" : "1");
        // participation: 1 may take codes (the detail asks nothing else of a customer), 2 the tier is too low
        detail.addProperty("tttg", tier(event) <= account.tier ? 1 : 2);
        detail.addProperty("ttcbs", own.size() < max(event) ? 1 : 2);
        detail.addProperty("slcode", left(event));
    }

    private String takeCode(Request r) {
        JsonObject event = event(r.get("sk", ""));
        Account account = server.accounts.signedIn();
        if (account == null) {
            return server.accounts.notSignedIn(r);
        }
        if (event == null) {
            return server.error(r, "999", "eventMissing");
        }
        String id = id(event);
        if (tier(event) > account.tier) {
            return server.error(r, "028", "noPermission");
        }
        if (event.has("_tivi") && account.tvOwner != 1) {
            return server.error(r, "051", "tvNotRegistered");
        }
        if (event.has("phongcho") && event.get("ttpc").getAsInt() == 1 && !hasRoom(event, r.get("mapc", ""))) {
            return server.error(r, "048", "roomNotRegistered");
        }
        if (event.has("nhamang") && !event.getAsJsonArray("nhamang").contains(new JsonPrimitive(r.get("manm", "")))) {
            return server.error(r, "999", "carrierMissing");
        }
        int wanted = Math.max(1, r.getInt("sl", 1));
        int own = codes(id, account.id).size();
        if (own > 0 && own + wanted > max(event)) {
            JsonObject answer = Json.account(account);
            customer(answer, event, account);
            return result(max(event) == 1 ? "020" : "019", "D", b64(store.message(server.language(r),
                    max(event) == 1 ? "codeTaken" : "codeLimit")), "E", b64(answer.toString()));
        }
        int cost = event.has("diemsk") ? Integer.parseInt(text(event, "diemsk")) * wanted : 0;
        if (left(event) >= 0 && left(event) < wanted) {
            return server.error(r, "999", "codesGone");
        }
        if (account.points < cost) {
            return server.error(r, "999", "notEnoughPoints");
        }
        account.points -= cost;
        JsonArray pool = event.getAsJsonArray("_codes");
        for (int i = 0; i < wanted; i++) {
            Code code = new Code();
            code.eventId = id;
            code.accountId = account.id;
            code.code = pool != null ? pool.get(issued(id)).getAsString()
                    : String.format(Locale.ROOT, "%s%06d", text(event, "mncc"), random.nextInt(1000000));
            code.time = System.currentTimeMillis();
            codes.add(code);
        }
        JsonObject answer = Json.account(account);
        customer(answer, event, account);
        answer.addProperty("sldm", String.valueOf(issued(id)));
        return ok(answer);
    }

    /** Whether the code is one of the event's winning codes (_trung: an instant-win event's pool codes that win). */
    private static boolean won(JsonObject event, String code) {
        return event.has("_trung") && event.getAsJsonArray("_trung").contains(new JsonPrimitive(code));
    }

    private static boolean hasRoom(JsonObject event, String room) {
        for (JsonElement item : event.getAsJsonArray("phongcho")) {
            if (text(item.getAsJsonObject(), "ma").equals(room)) {
                return true;
            }
        }
        return false;
    }

    private String codesLeft(Request r) {
        JsonObject event = event(r.get("sk", ""));
        if (event == null) {
            return server.error(r, "999", "eventMissing");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("slcode", left(event));
        answer.addProperty("slcodengay", -1);
        return ok(answer);
    }

    /** Checks codes at a store (kxt 3: with the store's password): marks them used. */
    private String verifyCodes(Request r) {
        JsonObject event = event(r.get("sk", ""));
        if (event == null) {
            return server.error(r, "999", "eventMissing");
        }
        if (text(event, "utcnkt").compareTo(utc(System.currentTimeMillis())) < 0) {
            return server.error(r, "040", "eventEnded");
        }
        JsonElement password = seed.getAsJsonObject("storePasswords").get(r.get("mncc", text(event, "mncc")));
        if (r.getInt("kxt", 0) == 3 && (password == null || !password.getAsString().equals(r.get("mxt", "")))) {
            return server.error(r, "999", "wrongStorePassword");
        }
        List<String> failed = new ArrayList<>();
        int used = 0;
        String[] wanted = r.get("mc", "").split(";");
        for (String text : wanted) {
            Code code = codeOf(id(event), text.trim());
            if (code == null) {
                failed.add(text.trim());
            } else if (!code.verifiedAt.isEmpty()) {
                used++;
            } else {
                code.verifiedAt = localTime(System.currentTimeMillis());
                code.verifiedUtc = utc(System.currentTimeMillis());
            }
        }
        if (used == wanted.length) {
            return server.error(r, "041", "codeUsed");
        }
        if (!failed.isEmpty()) {
            return result("999", "D", b64(store.message(server.language(r), "codesWrong")),
                    "E", b64(String.join("#", failed)));
        }
        return result("001", "D", b64(store.message(server.language(r), "codesVerified")));
    }

    private String history(Request r) {
        Account account = server.accounts.signedIn();
        if (account == null) {
            return server.accounts.notSignedIn(r);
        }
        List<JsonObject> found = new ArrayList<>();
        for (int i = codes.size() - 1; i >= 0; i--) {
            Code code = codes.get(i);
            JsonObject event = event(code.eventId);
            if (code.accountId.equals(account.id) && event != null) {
                JsonObject item = new JsonObject();
                item.add("id", event.get("id"));
                item.add("ten", event.get("ten"));
                item.addProperty("anh", text(event, "anh"));
                item.addProperty("hh", text(event, "nkt"));
                item.addProperty("utchh", text(event, "utcnkt"));
                item.addProperty("tt", code.verifiedAt.isEmpty() ? 1 : 2);
                item.addProperty("tgtt", localTime(code.time));
                item.addProperty("utctgtt", utc(code.time));
                item.addProperty("tdxt", code.verifiedAt);
                item.addProperty("utctdxt", code.verifiedUtc);
                item.addProperty("code", code.code);
                item.add("ktsk", event.get("ktsk"));
                item.add("klc", event.get("kmc"));
                item.addProperty("ncc", text(event, "nccten"));
                item.addProperty("anhncc", text(event, "nccanh"));
                if (event.has("cover")) {
                    item.add("cover", event.get("cover"));
                }
                found.add(item);
            }
        }
        return page(r, found, item -> item);
    }

    // ---------------------------------------------------------------- favourite, like, rate, share

    private String favourite(Request r) {
        Account account = server.accounts.signedIn();
        JsonObject event = event(r.get("sk", ""));
        if (account == null || event == null) {
            return account == null ? server.accounts.notSignedIn(r) : server.error(r, "999", "eventMissing");
        }
        boolean on = r.getInt("tt", 1) == 1;
        if (on) {
            account.favourites.add(id(event));
        } else {
            account.favourites.remove(id(event));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("skuathich", on ? "2" : "1");
        return result("001", "D", b64(store.message(server.language(r), on ? "favouriteOn" : "favouriteOff")),
                "E", b64(answer.toString()));
    }

    private String like(Request r) {
        Account account = server.accounts.signedIn();
        JsonObject event = event(r.get("id", r.get("sk", "")));
        if (account == null || event == null) {
            return account == null ? server.accounts.notSignedIn(r) : server.error(r, "999", "eventMissing");
        }
        Set<String> who = likes.computeIfAbsent(id(event), k -> new HashSet<>());
        boolean on = r.getInt("tt", 1) == 1;
        if (on) {
            who.add(account.id);
        } else {
            who.remove(account.id);
        }
        JsonObject answer = Json.account(account);
        answer.addProperty("sklike", on ? "2" : "1");
        answer.addProperty("sllike", String.valueOf(who.size()));
        return ok(answer);
    }

    private String rate(Request r) {
        Account account = server.accounts.signedIn();
        JsonObject event = event(r.get("sk", ""));
        if (account == null || event == null) {
            return account == null ? server.accounts.notSignedIn(r) : server.error(r, "999", "eventMissing");
        }
        int score = r.getInt("dg", 0);
        if (score < 1 || score > 5) {
            return server.error(r, "999", "missingFields");
        }
        ratings.computeIfAbsent(id(event), k -> new HashMap<>()).put(account.id, score);
        JsonObject answer = Json.account(account);
        answer.addProperty("dtb", average(id(event)));
        return result("001", "D", b64(store.message(server.language(r), "rated")), "E", b64(answer.toString()));
    }

    /** Points for a share (5000010) or another rewarded action (5000007), once per event and kind. */
    private String reward(Request r) {
        Account account = server.accounts.signedIn();
        if (account == null) {
            return server.accounts.notSignedIn(r);
        }
        String eventId = r.get("sk", r.get("id", ""));
        String kind = r.get("ktd", r.get("kcs", "1"));
        if (event(eventId) == null) {
            return server.error(r, "999", "eventMissing");
        }
        if (!rewards.add(account.id + "/" + eventId + "/" + kind)) {
            return result("001", "D", b64(store.message(server.language(r), "rewardTaken")),
                    "E", b64(Json.account(account).toString()));
        }
        int points = store.config.get("sharePoints").getAsInt();
        account.points += points;
        account.monthPoints += points;
        return result("001", "D", b64(String.format(store.message(server.language(r), "rewardGiven"), points)),
                "E", b64(Json.account(account).toString()));
    }

    // ---------------------------------------------------------------- comments

    private List<JsonObject> commentsOf(String eventId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (text(comment, "_sk").equals(eventId)) {
                found.add(comment);
            }
        }
        return found;
    }

    private String commentList(Request r) {
        List<JsonObject> found = commentsOf(r.get("sk", ""));
        Collections.reverse(found);
        found = found.subList(Math.min(found.size(), Math.max(0, r.getInt("vtbd", 0))), found.size());
        return page(r, found, comment -> {
            JsonObject item = strip(comment);
            item.addProperty("sllike", String.valueOf(commentLikes.getOrDefault(text(comment, "id"), Collections.emptySet()).size()));
            return item;
        });
    }

    private String commentLike(Request r) {
        Account account = server.accounts.signedIn();
        if (account == null) {
            return server.accounts.notSignedIn(r);
        }
        JsonObject comment = null;
        for (JsonObject candidate : comments) {
            if (text(candidate, "id").equals(r.get("cm", ""))) {
                comment = candidate;
            }
        }
        if (comment == null) {
            return server.error(r, "999", "commentMissing");
        }
        Set<String> who = commentLikes.computeIfAbsent(text(comment, "id"), k -> new HashSet<>());
        if (r.getInt("tt", 1) == 1) {
            who.add(account.id);
        } else {
            who.remove(account.id);
        }
        JsonObject answer = Json.account(account);
        answer.addProperty("sllike", String.valueOf(who.size()));
        return ok(answer);
    }

    private String comment(Request r) {
        Account account = server.accounts.signedIn();
        if (account == null) {
            return server.accounts.notSignedIn(r);
        }
        String text = unb64(r.get("nd", "")).trim();
        if (event(r.get("sk", "")) == null || text.isEmpty()) {
            return server.error(r, "999", text.isEmpty() ? "missingFields" : "eventMissing");
        }
        JsonObject comment = new JsonObject();
        String id = store.newId("CM");
        comment.addProperty("id", id);
        comment.addProperty("_sk", r.get("sk"));
        comment.addProperty("anhdd", account.avatar);
        comment.addProperty("khid", account.id);
        comment.addProperty("ten", (account.familyName + " " + account.middleName + " " + account.givenName).trim().replaceAll(" +", " "));
        comment.addProperty("nd", text);
        comment.addProperty("tg", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        comment.addProperty("utctg", utc(System.currentTimeMillis()));
        comment.addProperty("dg", r.get("dg", ""));
        comment.addProperty("email", account.email);
        comment.add("anh", new JsonArray());
        for (JsonObject quoted : comments) {
            if (text(quoted, "id").equals(r.get("cmtk", ""))) {
                comment.addProperty("ndtk", text(quoted, "nd"));
                JsonObject question = new JsonObject();     // the comment answered, as the comment screens quote it
                for (String key : new String[] {"nd", "khid", "email", "ten"}) {
                    question.addProperty(key, text(quoted, key));
                }
                comment.add("cauhoi", question);
            }
        }
        comments.add(comment);
        account.points += store.config.get("commentPoints").getAsInt();
        return result("001", "E", b64(Json.account(account).toString()), "P", id);
    }

    /** Attaches an uploaded comment image (7000003, dt=2); an error text, or null when attached. */
    String attachImage(Request r, Account account, String commentId, String imageId) {
        for (JsonObject comment : comments) {
            if (text(comment, "id").equals(commentId) && text(comment, "khid").equals(account.id)) {
                JsonArray images = comment.getAsJsonArray("anh");
                if (images.size() >= store.config.get("commentImages").getAsInt()) {
                    return server.error(r, "046", "tooManyImages");
                }
                JsonObject image = new JsonObject();
                image.addProperty("id", imageId);
                image.addProperty("nho", server.url() + "/anh/" + imageId);
                image.addProperty("to", server.url() + "/anh/" + imageId);
                images.add(image);
                return null;
            }
        }
        return server.error(r, "999", "commentMissing");
    }

    // ---------------------------------------------------------------- service centres, warranty, TV

    private String centres(Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("centres")) {
            JsonObject centre = element.getAsJsonObject();
            String keyword = plain(r.get("tk", "").trim());
            if (text(centre, "vung").equals(r.get("vung", text(centre, "vung")))
                    && text(centre, "_matp").equals(r.get("matp", text(centre, "_matp")))
                    && (plain(text(centre, "ten")).contains(keyword) || plain(text(centre, "dc")).contains(keyword))) {
                found.add(centre);
            }
        }
        return page(r, found, this::strip);
    }

    private String cities(Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("cities")) {
            JsonObject city = element.getAsJsonObject();
            if (text(city, "_vung").equals(r.get("vung", text(city, "_vung")))) {
                found.add(city);
            }
        }
        return page(r, found, this::strip);
    }

    private JsonObject warrantyOf(String imei) {
        for (JsonElement element : seed.getAsJsonArray("warranty")) {
            if (text(element.getAsJsonObject(), "_imei").equals(imei.trim())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private String warranty(Request r) {
        JsonObject device = warrantyOf(r.get("imei", ""));
        if (device == null) {
            return server.error(r, "999", "warrantyMissing");
        }
        boolean valid = text(device, "_utchet").compareTo(utc(System.currentTimeMillis())) >= 0;
        return result("001", "D", b64(String.format(store.message(server.language(r), valid ? "warrantyValid" : "warrantyEnded"),
                text(device, "model"), day(text(device, "tdban")), day(text(device, "tdhet")))));
    }

    /** A warranty date (yyyyMMdd, as the devices list sends it) as the messages show it, dd/MM/yyyy. */
    private static String day(String yyyyMMdd) {
        return yyyyMMdd.substring(6) + "/" + yyyyMMdd.substring(4, 6) + "/" + yyyyMMdd.substring(0, 4);
    }

    private String warrantyDevices(Request r) {
        Account account = server.accounts.signedIn();
        if (account == null) {
            return server.accounts.notSignedIn(r);
        }
        List<JsonObject> found = new ArrayList<>();
        for (Store.Device device : account.devices) {
            JsonObject known = warrantyOf(device.imei);
            if (known != null) {
                found.add(known);
            }
        }
        return page(r, found, known -> {
            JsonObject item = strip(known);
            item.addProperty("gio", new SimpleDateFormat("yyyyMMdd").format(new Date()));     // the server's date
            return item;
        });
    }

    private String tvSerial(Request r) {
        Account account = server.accounts.signedIn();
        if (account == null) {
            return server.accounts.notSignedIn(r);
        }
        String serial = r.get("serial", "").trim().toUpperCase(Locale.ROOT);
        boolean known = false;
        for (JsonElement element : seed.getAsJsonArray("tvSerials")) {
            known |= element.getAsString().equals(serial);
        }
        if (!known) {
            return server.error(r, "999", "serialUnknown");
        }
        for (Account other : store.accounts) {
            if (other.tvSerial.equals(serial)) {
                return server.error(r, "999", other == account ? "serialYours" : "serialTaken");
            }
        }
        String phone = r.get("sdt", "");
        if (!Store.digits(phone).isEmpty() && store.accountByPhone(phone) == account) {
            account.tvSerial = serial;
            account.tvOwner = 1;
            return result("001", "D", b64(store.message(server.language(r), "tvRegistered")));
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        tvPending.put(account.id, new String[] {serial, code});
        return result("050", "D", b64(String.format(store.message(server.language(r), "tvVerify"), phone)));
    }

    private String tvVerify(Request r) {
        Account account = server.accounts.signedIn();
        if (account == null) {
            return server.accounts.notSignedIn(r);
        }
        String[] pending = tvPending.get(account.id);
        if (pending == null || !pending[1].equals(r.get("mxt", "").trim())) {
            return server.error(r, "999", "wrongVerifyCode");
        }
        tvPending.remove(account.id);
        account.tvSerial = pending[0];
        account.tvOwner = 1;
        return result("001", "D", b64(store.message(server.language(r), "tvRegistered")));
    }

    // ---------------------------------------------------------------- settings

    private String language(Request r) {
        String refused = server.unknownLanguage(r, "nn");
        if (refused != null) {
            return refused;
        }
        Account account = server.accounts.signedIn();
        if (account == null) {
            return result("001");
        }
        account.language = r.get("nn", account.language);
        return ok(Json.account(account));
    }

    private String push(Request r) {
        Account account = server.accounts.signedIn();
        if (account == null) {
            return server.accounts.notSignedIn(r);
        }
        account.pushOn = r.getInt("tt", 1) == 2 ? 0 : 1;
        return result("001", "D", b64(store.message(server.language(r), account.pushOn == 1 ? "pushOn" : "pushOff")),
                "E", b64(Json.account(account).toString()));
    }

    // ---------------------------------------------------------------- helpers

    JsonObject event(String id) {
        for (JsonObject event : events) {
            if (id(event).equals(id)) {
                return event;
            }
        }
        return null;
    }

    private static String id(JsonObject item) {
        return text(item, "id");
    }

    static String text(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A copy without the server's own keys (those starting with '_'). */
    private JsonObject strip(JsonObject item) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : item.entrySet()) {
            if (!entry.getKey().startsWith("_")) {
                copy.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return copy;
    }

    private static int tier(JsonObject event) {
        return event.has("_hang") ? event.get("_hang").getAsInt() : 0;
    }

    private static int max(JsonObject event) {
        return event.has("_max") ? event.get("_max").getAsInt() : 1;
    }

    private int issued(String eventId) {
        int count = 0;
        for (Code code : codes) {
            count += code.eventId.equals(eventId) ? 1 : 0;
        }
        return count;
    }

    /** Codes left in the event's pool; -1 when it makes codes without a pool. */
    private int left(JsonObject event) {
        return event.has("_codes") ? event.getAsJsonArray("_codes").size() - issued(id(event)) : -1;
    }

    private List<Code> codes(String eventId, String accountId) {
        List<Code> own = new ArrayList<>();
        for (Code code : codes) {
            if (code.eventId.equals(eventId) && code.accountId.equals(accountId)) {
                own.add(code);
            }
        }
        return own;
    }

    private Code codeOf(String eventId, String text) {
        for (Code code : codes) {
            if (code.eventId.equals(eventId) && code.code.equalsIgnoreCase(text)) {
                return code;
            }
        }
        return null;
    }

    private double average(String eventId) {
        Map<String, Integer> scores = ratings.getOrDefault(eventId, Collections.emptyMap());
        double sum = 0;
        for (int score : scores.values()) {
            sum += score;
        }
        return scores.isEmpty() ? 0 : Math.round(sum / scores.size() * 10) / 10.0;
    }

    static String utc(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    static String localTime(long time) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(time));
    }
}
