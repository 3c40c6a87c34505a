/*
 * Part of the replacement server for tests of program B (not the real service; started with
 * stubs.protocol.ProtocolServer.start(0), see ProtocolServer): builds the JSON payloads of the
 * account services in the format of src/main/cpp/json-format.md.
 */
package stubs.protocol;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.protocol.Store.Account;
import stubs.protocol.Store.Device;

final class Json {
    private Json() {
    }

    static JsonObject account(Account a) {
        JsonObject json = new JsonObject();
        json.addProperty("khid", a.id);
        json.addProperty("khho", a.familyName);
        json.addProperty("khtendem", a.middleName);
        json.addProperty("khten", a.givenName);
        json.addProperty("khmaqg", a.dialCode);
        json.addProperty("khsdt", a.phone);
        json.addProperty("khemail", a.email);
        json.addProperty("khtinh", a.provinceCode);
        json.addProperty("khhuyen", a.districtCode);
        json.addProperty("khxa", a.wardCode);
        json.addProperty("khdiachi", a.address);
        json.addProperty("khngonngu", a.language);
        json.addProperty("khtaikhoan", a.email.isEmpty() ? a.phone : a.email);
        json.addProperty("khkieutao", a.type);
        json.addProperty("khtao", a.createdAt);
        json.addProperty("khcapnhat", a.updatedAt);
        json.addProperty("khkichhoat", 1);
        json.addProperty("khanh", a.avatar);
        json.addProperty("khdiem", a.points);
        json.addProperty("khdiemthang", a.monthPoints);
        json.addProperty("khhang", a.rank);
        json.addProperty("khgt", a.gender);
        json.addProperty("khns", a.birthday);
        json.addProperty("khcmnd", a.idCard);
        json.addProperty("khtivi", a.tvOwner);
        json.addProperty("khpush", a.pushOn);
        // The sign-in name of an e-mail or phone account stays as it was made.
        json.addProperty("khtaikhoan_cn", a.type == 2 ? 1 : 0);
        return json;
    }

    static JsonArray devices(Account a) {
        JsonArray list = new JsonArray();
        for (Device d : a.devices) {
            JsonObject json = new JsonObject();
            json.addProperty("id", d.id);
            json.addProperty("hsx", d.manufacturer);
            json.addProperty("hdh", d.os);
            json.addProperty("pbhdh", d.osVersion);
            json.addProperty("model", d.model);
            json.addProperty("mhd", String.valueOf(d.portrait));
            json.addProperty("mhn", String.valueOf(d.landscape));
            list.add(json);
        }
        return list;
    }

    /** The service settings list; the account-status entry carries the account's tier. */
    static JsonElement settings(Store store, Account a) {
        JsonArray list = store.settings.deepCopy();
        JsonObject status = new JsonObject();
        status.addProperty("kch", 2);
        status.addProperty("madv", "trangThaiTaiKhoan");
        status.addProperty("tt", a == null || a.tier == 0 ? 1 : a.tier);
        list.add(status);
        return list;
    }
}
