/* ItemChiTietSanPham: the event detail of ../json-format.md, held and merged for the getters;
 * ItemKetQuaDotThamGia's constants. */
#include <string.h>
#include <strings.h>
#include "jj.h"

#define CT(m) Java_com_android_daldano_pingthuvienphantichjsonquatanggalaxy_ItemChiTietSanPham_##m
#define KQ(m) Java_com_android_daldano_pingthuvienphantichjsonquatanggalaxy_ItemKetQuaDotThamGia_##m
#define PKG "com/android/daldano/pingthuvienphantichjsonquatanggalaxy/"
#define ADDRESS PKG "ItemDiaChiNhaHang", "SSSSS", "id,dc,kd,vd,sdt"

static cJSON *g_ct;

static const char KEYS[] = "id,ten,dvtt,gia,gtg,ptg,mncc,cover,mota,slcm,sldm,sllike,tgtt,linkfb,slcode,"
    "slcodengay,hd,dkad,motang,nccmota,nccanh,nccten,dtb,nhamang,ktsk,kmc,dmsk,tttg,tttt,ttcbs,combo,thietbi,"
    "diemsk,sdtht,nbd,nkt,utcnbd,utcnkt,ttpc,phongcho,kxt,video,linktai,dcnh,skcode,sktt,sklike,skuathich,"
    "sktdtao,skutctdtao,skcodes,kq";

JNIEXPORT jint JNICALL CT(itemChiTietSanPhamPhanTichDuLieuJsonServer)(JNIEnv *env, jclass cls, jstring json,
                                                                     jint length, jstring folder, jstring lang)
{
    cJSON *o = jj_parse(env, json);
    int ok = jj_has_any(o, KEYS);
    jj_set_lang(env, lang);
    if (ok)
        jj_hold(&g_ct, o, 0);
    cJSON_Delete(o);
    return ok;
}

JNIEXPORT jobject JNICALL CT(itemChiTietSanPhamPhanTichJsonServer)(JNIEnv *env, jclass cls, jstring json,
                                                                  jint length, jstring folder, jstring lang)
{
    cJSON *o = jj_parse(env, json);
    jobject obj = NULL;
    jj_set_lang(env, lang);
    if (cJSON_IsObject(o)) {
        obj = jj_new(env, PKG "ItemChiTietSanPham", "SSSSSSSSSSSSISSSSSSSSSSSSSSSSD",
                     "dvtt,gia,gtg,mncc,slcm,sldm,sllike,id,ten,tgtt,ptg,linkfb,slcode=-1,hd,nccmota,nccanh,"
                     "nccten,skcode,sktt,sklike,skuathich,sktdtao,skutctdtao,diemsk,nbd,nkt,dkad,utcnbd,utcnkt,dtb",
                     o);
        if (obj != NULL) {
            jj_each(env, obj, o, "cover", "themAnhCover", NULL, "S", "");
            jj_each(env, obj, o, "mota", "themAnhMoTa", NULL, "S", "");
            jj_each(env, obj, o, "dcnh", "themDiaChiNhaHang", ADDRESS);
        }
    }
    cJSON_Delete(o);
    return obj;
}

JJ_FN(void, CT(nativeXoaDuLieuPhanTich))
{
    cJSON_Delete(g_ct);
    g_ct = NULL;
}

JJ_FN(jdouble, CT(nativeLayDiemTrungBinhSanPham)) { return jj_num(g_ct, "dtb", 0); }

JNIEXPORT jint JNICALL CT(nativeKiemTraModelThietBi)(JNIEnv *env, jclass cls, jstring maker, jstring model)
{
    char m1[128], m2[128], b1[64], b2[64];
    jj_cstr(env, maker, m1, sizeof m1);
    jj_cstr(env, model, m2, sizeof m2);
    for (int i = 0; i < jj_count(g_ct, "thietbi"); i++) {
        cJSON *d = jj_at(g_ct, "thietbi", i);
        if (strcasecmp(jj_text(d, "hsx", "", b1, sizeof b1), m1) == 0
            && strcasecmp(jj_text(d, "model", "", b2, sizeof b2), m2) == 0)
            return 1;
    }
    return 0;
}

JNIEXPORT jobject JNICALL CT(nativeLayDiaChiNhaHang)(JNIEnv *env, jclass cls, jint i)
{
    cJSON *d = jj_at(g_ct, "dcnh", i);
    return d != NULL ? jj_new(env, ADDRESS, d) : NULL;
}

JNIEXPORT jobject JNICALL CT(nativeKhachHangSuKien_1LayItemMaCode)(JNIEnv *env, jclass cls, jint i)
{
    cJSON *c = jj_at(g_ct, "skcodes", i);
    return c != NULL ? jj_new(env, PKG "ItemMaCode", "SSSI", "code,td,utc,tt=2", c) : NULL;
}

static jobject list_of(JNIEnv *env, const char *key, const char *cls, const char *types, const char *keys)
{
    jobject list = jj_list(env);
    for (int i = 0; i < jj_count(g_ct, key); i++)
        jj_add(env, list, jj_new(env, cls, types, keys, jj_at(g_ct, key, i)));
    return list;
}

JJ_FN(jobject, CT(nativeLayDanhSachPhongChoPremium))
{
    return list_of(env, "phongcho", PKG "ItemPhongChoPremium", "SS", "ma,ten");
}

JNIEXPORT jobject JNICALL CT(nativeLayDanhSachKetQuaDotThamGia)(JNIEnv *env, jclass cls, jstring lang)
{
    jj_set_lang(env, lang);
    return list_of(env, "kq", PKG "ItemKetQuaDotThamGia", "IIISSSSSSISSS",
                   "kieuquay=2,tttt=2,kieutb=0,urltb,magiai,dotid,mathe,serial,ncc,kieutt=-1,tendot,madot,hanthe");
}

static void set_text(const char *key, cJSON *value)
{
    if (g_ct == NULL)
        g_ct = cJSON_CreateObject();
    cJSON_DeleteItemFromObjectCaseSensitive(g_ct, key);
    cJSON_AddItemToObject(g_ct, key, value);
}

JJ_FN(void, CT(nativeKhachHangSuKien_1XoaDanhSachMaCode)) { set_text("skcodes", cJSON_CreateArray()); }

JJ_FN(void, CT(nativeLayKhachHangSuKien_1HuyMaCode))
{
    set_text("skcode", cJSON_CreateString(""));
    set_text("skcodes", cJSON_CreateArray());
}

JNIEXPORT void JNICALL CT(nativeSetGiaTriTrangThaiLikeSuKien)(JNIEnv *env, jclass cls, jstring value)
{
    char buf[64];
    set_text("sklike", cJSON_CreateString(jj_cstr(env, value, buf, sizeof buf)));
}

JNIEXPORT void JNICALL CT(nativeSetGiaTriChoItemKetQua)(JNIEnv *env, jclass cls, jstring event, jstring state,
                                                       jstring prize, jstring time, jstring code)
{
    char id[128], held[128], t[64], s[16], c[128];
    if (strcmp(jj_cstr(env, event, id, sizeof id), jj_text(g_ct, "id", "", held, sizeof held)) != 0)
        return;
    cJSON *item = cJSON_CreateObject();
    cJSON_AddStringToObject(item, "code", jj_cstr(env, code, c, sizeof c));
    cJSON_AddStringToObject(item, "td", jj_cstr(env, time, t, sizeof t));
    cJSON_AddStringToObject(item, "utc", t);
    cJSON_AddStringToObject(item, "tt", jj_cstr(env, state, s, sizeof s));
    if (!cJSON_IsArray(cJSON_GetObjectItemCaseSensitive(g_ct, "skcodes")))
        set_text("skcodes", cJSON_CreateArray());
    cJSON_AddItemToArray(cJSON_GetObjectItemCaseSensitive(g_ct, "skcodes"), item);
}

GET_STR(CT(nativeLayPhanTramGiamGia), g_ct, "ptg")
GET_STR(CT(nativeLayMaNhaCungCap), g_ct, "mncc")
GET_COUNT(CT(nativeLaySoLuongAnhCover), g_ct, "cover")
GET_AT(CT(nativeLayAnhCover), g_ct, "cover", NULL)
GET_COUNT(CT(nativeLaySoLuongAnhMoTa), g_ct, "mota")
GET_AT(CT(nativeLayAnhMoTa), g_ct, "mota", NULL)
GET_STR(CT(nativeLaySoLuongComment), g_ct, "slcm")
GET_STR(CT(nativeLaySoLuongDaMua), g_ct, "sldm")
GET_STR(CT(nativeLaySoLuongLike), g_ct, "sllike")
GET_STR(CT(nativeLaySuKienId), g_ct, "id")
GET_STR(CT(nativeLayTenSuKien), g_ct, "ten")
GET_STR(CT(nativeLayThoiGianTonTai), g_ct, "tgtt")
GET_STR(CT(nativeLayDonViTienTe), g_ct, "dvtt")
GET_STR(CT(nativeLayGiaTien), g_ct, "gia")
GET_STR(CT(nativeLayGiaTienGiam), g_ct, "gtg")
GET_COUNT(CT(nativeLaySoLuongDiaChiNhaHang), g_ct, "dcnh")
GET_AT(CT(nativeLayMaNhaMangTheCao), g_ct, "nhamang", NULL)
GET_COUNT(CT(nativeLaySoLuongMaNhaMangTheCao), g_ct, "nhamang")
GET_STR(CT(nativeLayLinkChiaSeFacebook), g_ct, "linkfb")
GET_INT(CT(nativeLayChiTietKieuSuKien), g_ct, "ktsk", -1)
GET_STR(CT(nativeLayNoiDungHuongDanSuDung), g_ct, "hd")
GET_INT(CT(nativeKieuMaCode), g_ct, "kmc", -1)
GET_STR(CT(nativeLayDanhSachDanhMuc), g_ct, "dmsk")
GET_INT(CT(nativeLayTrangThaiThamGiaSuKien), g_ct, "tttg", -1)
GET_INT(CT(nativeLayTrangThaiTrungThuong), g_ct, "tttt", -1)
GET_INT(CT(nativeLayTrangThaiLayCodeBoSung), g_ct, "ttcbs", -1)
GET_AT(CT(nativeLayTenHangSanXuatThietBiTheoViTri), g_ct, "thietbi", "hsx")
GET_AT(CT(nativeLayTenModelThietBiTheoViTri), g_ct, "thietbi", "model")
GET_INT(CT(nativeLaySoLuongComboMax), g_ct, "combo", -1)
GET_INT(CT(nativeLaySoLuongCodeConLaiTheoNgay), g_ct, "slcodengay", -1)
GET_STR(CT(nativeLayKhachHangSuKien_1MaCode), g_ct, "skcode")
GET_STR(CT(nativeLayKhachHangSuKien_1TrangThaiThanhToan), g_ct, "sktt")
GET_STR(CT(nativeLayKhachHangSuKien_1TrangThaiLike), g_ct, "sklike")
GET_STR(CT(nativeLayKhachHangSuKien_1TrangThaiUaThich), g_ct, "skuathich")
GET_STR(CT(nativeLayKhachHangSuKien_1ThoiDiemTaoMaCode), g_ct, "sktdtao")
GET_STR(CT(nativeLayKhachHangSuKien_1UTCThoiDiemTaoMaCode), g_ct, "skutctdtao")
GET_STR(CT(nativeLayDiem), g_ct, "diemsk")
GET_STR(CT(nativeLaySoDienThoaiHoTro), g_ct, "sdtht")
GET_STR(CT(nativeLayNgayBatDau), g_ct, "nbd")
GET_STR(CT(nativeLayNgayKetThuc), g_ct, "nkt")
GET_STR(CT(nativeLayDieuKienApDung), g_ct, "dkad")
GET_STR(CT(nativeLayUTCNgayBatDau), g_ct, "utcnbd")
GET_STR(CT(nativeLayUTCNgayKetThuc), g_ct, "utcnkt")
GET_INT(CT(nativeLayTrangThaiSuKienPhongCho), g_ct, "ttpc", -1)
GET_INT(CT(nativeLaySoLuongCodeConLai), g_ct, "slcode", -1)
GET_INT(CT(nativeLayKieuXacThucMaKhuyenMai), g_ct, "kxt", -1)
GET_COUNT(CT(nativeLaySoLuongModelHoTro), g_ct, "thietbi")
GET_STR(CT(nativeLayVideoGioiThieu), g_ct, "video")
GET_STR(CT(nativeLayLinkTaiPhanMem), g_ct, "linktai")
GET_STR(CT(nativeLayMoTaNganGon), g_ct, "motang")
GET_STR(CT(nativeLayNhaCungCap_1MoTaChiTiet), g_ct, "nccmota")
GET_STR(CT(nativeLayNhaCungCap_1DuongDanAnh), g_ct, "nccanh")
GET_STR(CT(nativeLayNhaCungCap_1TenNhaCungCap), g_ct, "nccten")
GET_COUNT(CT(nativeKhachHangSuKien_1LaySoLuongMaCode), g_ct, "skcodes")

CONST_INT(CT(CHI_1TIET_1KIEU_1SU_1KIEN_1LAY_1MA_1KHUYEN_1MAI), 1)
CONST_INT(CT(CHI_1TIET_1KIEU_1SU_1KIEN_1LAY_1MA_1KHUYEN_1MAI_1RUT_1THAM_1TRUNG_1THUONG), 2)
CONST_INT(CT(CHI_1TIET_1KIEU_1SU_1KIEN_1RUT_1THAM_1DAC_1BIET), 3)
CONST_INT(CT(CHI_1TIET_1KIEU_1SU_1KIEN_1LAY_1THE_1CAO_1DIEN_1THOAI), 4)
CONST_INT(CT(CHI_1TIET_1KIEU_1SU_1KIEN_1TAI_1PHAN_1MEM), 5)
CONST_INT(CT(CHI_1TIET_1KIEU_1SU_1KIEN_1LAY_1MA_1KHUYEN_1MAI_1TAI_1PHAN_1MEM), 6)
CONST_INT(CT(CHI_1TIET_1KIEU_1SU_1KIEN_1LAY_1MA_1KHUYEN_1MAI_1TRUNG_1THUONG_1NGAY), 7)
CONST_INT(CT(CHI_1TIET_1KIEU_1SU_1KIEN_1PREMIUM), 8)
CONST_INT(CT(XAC_1THUC_1MA_1KHUYEN_1MAI_1SU_1DUNG_1DIEN_1THOAI_1KHACH_1HANG_1CO_1TAI_1KHOAN_1NHAN_1VIEN), 1)
CONST_INT(CT(XAC_1THUC_1MA_1KHUYEN_1MAI_1SU_1DUNG_1DIEN_1THOAI_1KHACH_1HANG_1KHONG_1CO_1TAI_1KHOAN_1NHAN_1VIEN), 2)
CONST_INT(CT(XAC_1THUC_1MA_1KHUYEN_1MAI_1DUNG_1DIEN_1THOAI_1KHACH_1HANG_1VOI_1MAT_1KHAU_1CUA_1HANG), 3)
CONST_INT(CT(XAC_1THUC_1MA_1KHUYEN_1MAI_1CAC_1HINH_1THUC_1KHAC), 4)
CONST_INT(CT(TRANG_1THAI_1CHUA_1THAM_1GIA), 0)
CONST_INT(CT(TRANG_1THAI_1THAM_1GIA_1DUOC_1LAY_1MA_1KHUYEN_1MAI), 1)
CONST_INT(CT(TRANG_1THAI_1THAM_1GIA_1KHONG_1DUOC_1LAY_1MA_1KHUYEN_1MAI), 2)
CONST_INT(CT(TRANG_1THAI_1THAM_1GIA_1KHONG_1HO_1TRO), 3)
CONST_INT(CT(TRANG_1THAI_1DA_1TRUNG_1THUONG), 1)
CONST_INT(CT(TRANG_1THAI_1CHUA_1TRUNG_1THUONG), 2)
CONST_INT(CT(TRANG_1THAI_1DUOC_1PHEP_1LAY_1CODE_1BO_1SUNG), 1)
CONST_INT(CT(TRANG_1THAI_1KHONG_1DUOC_1PHEP_1LAY_1CODE_1BO_1SUNG), 2)
CONST_INT(CT(TRANG_1THAI_1BO_1SUNG_1THONG_1TIN_1DAT_1CHO_1PHONG_1CHO), 1)
CONST_STR(CT(SU_1KIEN_1ID_1DAT_1PHONG_1CHO_1PREMIUM), "900001")
CONST_STR(CT(SU_1KIEN_1ID_1PHONG_1CHO_1TV), "900002")
CONST_STR(CT(SU_1KIEN_1ID_1CONTACT_1CENTER), "900003")
CONST_STR(CT(SU_1KIEN_1ID_1SERVICE_1CENTER_1NETWORK), "900004")
CONST_STR(CT(SU_1KIEN_1ID_1REMOTE_1SUPPORT), "900005")
CONST_STR(CT(SU_1KIEN_1ID_1SMART_1CARE_1SERVICE), "900006")
CONST_INT(CT(MA_1CODE_1DO_1VENDOR_1TAO), 1)
CONST_INT(CT(MA_1CODE_1TAO_1TU_1DONG), 2)

CONST_STR(KQ(MA_1GIAI_1THE_1CAO), "G1")
CONST_STR(KQ(MA_1GIAI_1NGOI_1NHA_1MO_1UOC), "G2")
CONST_STR(KQ(MA_1GIAI_1TIVI_1MAN_1HINH_1CONG), "G3")
CONST_STR(KQ(MA_1GIAI_1GALAXY_1TAB_1S), "G4")
CONST_STR(KQ(MA_1GIAI_1GEAR_1S2), "G5")
CONST_STR(KQ(MA_1GIAI_1GALAXY_1NOTE_14), "G6")
CONST_INT(KQ(TRANG_1THAI_1DA_1TRUNG_1THUONG), 1)
CONST_INT(KQ(TRANG_1THAI_1CHUA_1TRUNG_1THUONG), 2)
CONST_INT(KQ(KIEU_1QUAY_1SO_1TRUNG_1NGAY), 1)
CONST_INT(KQ(KIEU_1QUAY_1SO_1TRUNG_1SAU), 2)
CONST_INT(KQ(KIEU_1TUONG_1TAC_1KHONG_1CO), 0)
CONST_INT(KQ(KIEU_1TUONG_1TAC_1THE_1CAO), 1)
CONST_STR(KQ(MA_1DOT_1RUT_1THAM_1GIAI_1TUAN_11), "W1")
CONST_STR(KQ(MA_1DOT_1RUT_1THAM_1GIAI_1TUAN_12), "W2")
CONST_STR(KQ(MA_1DOT_1RUT_1THAM_1GIAI_1TUAN_13), "W3")
CONST_STR(KQ(MA_1DOT_1RUT_1THAM_1GIAI_1TUAN_14), "W4")
CONST_STR(KQ(MA_1DOT_1RUT_1THAM_1GIAI_1TUAN_15), "W5")
CONST_STR(KQ(MA_1DOT_1RUT_1THAM_1GIAI_1TUAN_16), "W6")
CONST_STR(KQ(MA_1DOT_1RUT_1THAM_1GIAI_1TUAN_17), "W7")
CONST_STR(KQ(MA_1DOT_1RUT_1THAM_1GIAI_1TUAN_18), "W8")
CONST_STR(KQ(MA_1DOT_1RUT_1THAM_1GIAI_1NGAY), "D")
CONST_STR(KQ(MA_1DOT_1RUT_1THAM_1GIAI_1DAC_1BIET), "S")
CONST_INT(KQ(KIEU_1THONG_1BAO_1KHONG_1CO), 0)
CONST_INT(KQ(KIEU_1THONG_1BAO_1LAY_1VE_1JSON), 1)
CONST_INT(KQ(KIEU_1THONG_1BAO_1POPUP_1NOI_1DUNG_1URL), 2)
