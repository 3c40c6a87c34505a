/* Lists, banners, comments, staff and vendor account of ../json-format.md; server type and feeds. */
#include <stdio.h>
#include <string.h>
#include "jj.h"

#define Q(c, m) Java_com_android_daldano_pingthuvienphantichjsonquatanggalaxy_##c##_##m
#define PKG "com/android/daldano/pingthuvienphantichjsonquatanggalaxy/"
#define ADDRESS PKG "ItemDiaChiNhaHang", "SSSSS", "id,dc,kd,vd,sdt"

/* A list parser whose arguments after the JSON (given as params) are not used; texts in the device's language. */
#define LIST(c, m, params, types, keys, extra) \
    JNIEXPORT jobject JNICALL Q(c, m)(JNIEnv *env, jclass k, jstring json params) \
    { jj_device_lang(env); return jj_parse_list(env, json, PKG #c, types, keys, extra, NULL); }
#define P_IS , jint a, jstring b
#define P_S , jstring a
#define P_ISSI , jint a, jstring b, jstring c, jint d

static void fill_uudai(JNIEnv *env, jobject obj, cJSON *item, void *ctx)
{
    jj_each(env, obj, item, "dcnh", "themItemDiaChiNhaHang", ADDRESS);
    jj_each(env, obj, item, "cover", "themLinkAnhCover", NULL, "S", "");
    jj_each(env, obj, item, "dm", "themMaDanhMuc", NULL, "S", "");
}

#define UUDAI(m) LIST(ItemDanhSachUuDai, m, P_S, "SSIDISSSSSSIIIS", \
    "id,ten,sldg,tbdg,sllike,anh,gtg,ptg,nkt,utcnkt,ncc,slcm,slxem,ktsk=-1,anhncc", fill_uudai)
UUDAI(nativeItemDanhSachUuDaiPhanTichJsonChung)
UUDAI(nativeItemDanhSachUuDaiPhanTichJsonMoiNhat)
UUDAI(nativeItemDanhSachUuDaiPhanTichJsonMuaNhieu)

static void fill_ngangon(JNIEnv *env, jobject obj, cJSON *item, void *ctx)
{
    jj_each(env, obj, item, "dcng", "themDiaChi", NULL, "S", "");
    jj_each(env, obj, item, "dcct", "themDiaChiNhaHang", NULL, "SSS", "duong,qh,tinh");
}

LIST(ItemNganGonSuKien, itemSuKienNganGonPhanTichDuLieuJsonServer, P_ISSI, "SSSSISSSSSSI",
     "id,anh,ncc,nkt,ptg,ten,gtg,utcnkt,sldg,tbdg,sllike,ktsk=-1", fill_ngangon)

static void fill_sukien(JNIEnv *env, jobject obj, cJSON *item, void *ctx)
{
    jj_fields(env, obj, item, "sId=id,sTen=ten,sMoTaNganGon=motang,sAnhDaiDien=anh,sTrangThaiSoHuu=ttsh,"
              "sSoNguoiCungMua=slmua,sDiem=diem,sGiaTriKhiGiam=gtg,sGiaThiTruong=gia,sDonViTienTe=dvtt,"
              "sLienHe=lienhe,sPhanTramTietKiem=ptg,sUTCThoiDiemHetHan=utcnkt,sThoiDiemHetHan=nkt");
}

LIST(ItemSuKien, danhSachSuKienPhanTichJsonServer, P_ISSI, "", "", fill_sukien)
LIST(ItemSuKienNoiBat, nativePhanTichDanhSachSuKienNoiBatJsonServer, P_IS, "SISS", "id,kieuht=1,anh,ten", NULL)
LIST(ItemAnhTopSuKien, itemAnhTopSuKienPhanTichDuLieuJsonServer, P_ISSI, "SS", "anh,id", NULL)
LIST(ItemGoiYTimKiem, phanTichDuLieuDanhSachGoiYTimKiem, P_S, "SSSSS", "id,ten,ncc,anh,anhncc", NULL)
LIST(ItemDanhMuc, itemDanhMucPhanTichDuLieuJsonServer, P_IS, "SSS", "id,ten,anh", NULL)
LIST(ItemDiaDiemFilter, ittemDiaDiemFilterPhanTichDuLieuJsonServer, P_IS, "SS", "ma,ten", NULL)
LIST(ItemTrungTamBaoHanh, phanTichDuLieuJsonItemTrungTamBaoHanh, P_IS, "SSSSSSSSS",
     "vung,ten,anh,dc,sdt,hotline,web,kd,vd", NULL)
LIST(ItemThietBiBaoHanh, nativePhanTichJsonDanhSachThietBiBaoHanh, P_S, "SSSSSSSI",
     "id,anh,anhten,tdban,tdhet,gio,model,loai=1", NULL)

static void fill_lichsu(JNIEnv *env, jobject obj, cJSON *item, void *ctx)
{
    jj_fields(env, obj, item, "mTenNhaCungCap=ncc");
    jj_each(env, obj, item, "cover", "themLinkAnhCover", NULL, "S", "");
}

LIST(ItemLichSuGiaoDich, itemLichSuGiaoDichPhanTichDuLieuJsonServer, P_IS, "SSSISSSSSSISIS",
     "id,ten,hh,tt,anh,tgtt,tdxt,utchh,utctgtt,utctdxt,ktsk=-1,code,klc=-1,anhncc", fill_lichsu)

static void tkbb(JNIEnv *env, jobject obj, cJSON *item, void *ctx)
{
    jj_each(env, obj, item, "tkbb", "themItemDanhSachTaiKhoanBatBuocNhap", NULL, "S", "");
}

LIST(ItemHotBanner, itemHotBannerPhanTichDuLieuJsonServer, P_IS, "SSIS", "id,anh,tg=1,ten", tkbb)

JNIEXPORT jobject JNICALL Q(ItemBannerQuangCaoSuKien, itemBannerQuangCaoSuKienPhanTichDuLieuJsonServer)(
    JNIEnv *env, jclass k, jstring json, jstring lang)
{
    jj_device_lang(env);
    return jj_parse_list(env, json, PKG "ItemBannerQuangCaoSuKien", "SSISI", "id,anh,tg=1,ten,kieu=-1", tkbb,
                         NULL);
}

CONST_INT(Q(ItemBannerQuangCaoSuKien, KIEU_1BANNER_1PREMIUM), 1)
CONST_INT(Q(ItemBannerQuangCaoSuKien, KIEU_1BANNER_1ELITE), 2)

static void fill_comment(JNIEnv *env, jobject obj, cJSON *item, void *page)
{
    jj_each(env, obj, item, "anh", "themAnhChoComment", PKG "ItemAnhComment", "SSS", "id,nho,to");
    jj_each(env, obj, item, "cauhoi", "themThongTinCauHoi", PKG "ThongTinCommentCauHoi", "SSSS",
            "nd,khid,email,ten");
    jj_set_int(env, obj, "mPage", *(int *) page);
}

JNIEXPORT jobject JNICALL Q(ItemComment, itemCommentPhanTichDuLieuJsonServer)(JNIEnv *env, jclass k,
                                                                            jstring json, jint page, jstring id)
{
    int p = page;
    return jj_parse_list(env, json, PKG "ItemComment", "SSSSSSSSSSS",
                         "id,anhdd,khid,ten,nd,sllike=0,tg,dg=5,email,utctg,ndtk", fill_comment, &p);
}

JNIEXPORT jobject JNICALL Q(ItemCommentLike, itemCommentLikeLayDanhSachCommentDaLikeTuServer)(
    JNIEnv *env, jclass k, jstring json, jint page, jstring customer)
{
    cJSON *a = jj_parse(env, json);
    jobject list = NULL;
    if (cJSON_IsArray(a)) {
        list = jj_list(env);
        for (cJSON *e = a->child; e != NULL; e = e->next)
            jj_add(env, list, jj_jtext(env, e, NULL, ""));
    }
    cJSON_Delete(a);
    return list;
}

JNIEXPORT jobject JNICALL Q(ItemTheCaoTraoThuong, itemTheCaoTraoThuongPhanTichJson)(JNIEnv *env, jclass k,
                                                                                  jstring json, jstring url)
{
    cJSON *o = jj_parse(env, json);
    jobject obj = cJSON_IsObject(o)
        ? jj_new(env, PKG "ItemTheCaoTraoThuong", "SSSSS", "mathe,serial,tb,ncc,hh", o) : NULL;
    cJSON_Delete(o);
    return obj;
}

/* Store staff, held for the getters. */
static cJSON *g_nv;

JNIEXPORT jint JNICALL Q(ItemNhanVienCuaHang, nativePhanTichJsonNhanVienCuaHang)(JNIEnv *env, jclass k,
                                                                               jstring json, jint length,
                                                                               jstring store)
{
    cJSON *a = jj_parse(env, json);
    if (!cJSON_IsArray(a)) {
        cJSON_Delete(a);
        return -1;
    }
    cJSON_Delete(g_nv);
    g_nv = cJSON_CreateObject();
    cJSON_AddItemToObject(g_nv, "ds", a);
    return cJSON_GetArraySize(a);
}

GET_COUNT(Q(ItemNhanVienCuaHang, nativeLaySoLuongNhanVien), g_nv, "ds")
GET_AT(Q(ItemNhanVienCuaHang, nativeLayTenNhanVien), g_nv, "ds", "ten")
GET_AT(Q(ItemNhanVienCuaHang, nativeLayMaNhanVien), g_nv, "ds", "ma")

/* Vendor account, held until cleared. */
static cJSON *g_vd;

JNIEXPORT jint JNICALL Q(ItemThongTinTaiKhoanVendor, nativePhanTichJsonThongTinTaiKhoanVendor)(
    JNIEnv *env, jclass k, jstring json, jint length, jstring customer)
{
    cJSON *o = jj_parse(env, json);
    int ok = cJSON_IsObject(o);
    if (ok)
        jj_hold(&g_vd, o, 1);
    cJSON_Delete(o);
    return ok;
}

JJ_FN(void, Q(ItemThongTinTaiKhoanVendor, nativeXoaDuLieuPhanTich))
{
    cJSON_Delete(g_vd);
    g_vd = NULL;
}

GET_STR(Q(ItemThongTinTaiKhoanVendor, nativeLayTenTruyCap), g_vd, "tentruycap")
GET_STR(Q(ItemThongTinTaiKhoanVendor, nativeLayThuDienTu), g_vd, "email")
GET_STR(Q(ItemThongTinTaiKhoanVendor, nativeLayHoTen), g_vd, "hoten")
GET_STR(Q(ItemThongTinTaiKhoanVendor, nativeLaySoDienThoai), g_vd, "sdt")

/* Server type and the static feed addresses. */
static int g_kieu_may_chu = 12;

CONST_INT(Q(CongCuPhanTichJsonQuaTangGalaxy, KIEU_1SU_1DUNG_1MAY_1TEST_11), 21)
CONST_INT(Q(CongCuPhanTichJsonQuaTangGalaxy, KIEU_1SU_1DUNG_1MAY_1TEST_12), 22)
CONST_INT(Q(CongCuPhanTichJsonQuaTangGalaxy, KIEU_1SU_1DUNG_1MAY_1TEST_13), 23)

JNIEXPORT void JNICALL Q(CongCuPhanTichJsonQuaTangGalaxy, nativeDatKieuSuDungMayChu)(JNIEnv *env, jclass k,
                                                                                   jint kieu)
{
    g_kieu_may_chu = kieu;
}

/* <base>/json/<name>, with ?<param>=<value> when value is not empty. */
static jstring feed(JNIEnv *env, const char *name, const char *param, jstring value)
{
    char base[512], v[256], url[1024];
    jj_property(env, "daldano.server.url", "https://daldano.example", base, sizeof base);
    int n = snprintf(url, sizeof url, "%s", base);
    if (g_kieu_may_chu >= 21 && g_kieu_may_chu <= 23)
        n += snprintf(url + n, sizeof url - n, "/test%d", g_kieu_may_chu);
    n += snprintf(url + n, sizeof url - n, "/json/%s", name);
    if (*jj_cstr(env, value, v, sizeof v))
        snprintf(url + n, sizeof url - n, "?%s=%s", param, v);
    return (*env)->NewStringUTF(env, url);
}

#define FEED(m, name) JJ_FN(jstring, Q(CauHinhDuongDanJsonTinh, m)) { return feed(env, name, "", NULL); }
#define FEED_BY(m, name, param) JNIEXPORT jstring JNICALL Q(CauHinhDuongDanJsonTinh, m)( \
    JNIEnv *env, jclass k, jstring value) { return feed(env, name, param, value); }

FEED(nativeLayDuongDanHotBanner, "hotbanner")
FEED(nativeLayDuongDanDanhSachUngDungMienPhi, "ungdung")
FEED(nativeLayDuongDanDanhSachSuKienGiaiTri, "sukien/giaitri")
FEED(nativeLayDuongDanDanhSachSuKienAmThuc, "sukien/amthuc")
FEED(nativeLayDuongDanDanhSachSuKienLamDep, "sukien/lamdep")
FEED(nativeLayDuongDanDanhSachSuKienMuaSam, "sukien/muasam")
FEED(nativeLayDuongDanDanhSachSuKienQuaTangKhac, "sukien/khac")
FEED(nativeLayDuongDanUuDaiMoiNhat, "uudai/moinhat")
FEED(nativeLayDuongDanUuDaiMuaNhieuNhat, "uudai/muanhieu")
FEED_BY(nativeLayDuongDanSuKienGiaiTriTheoMaKhuVuc, "sukien/giaitri", "kv")
FEED_BY(nativeLayDuongDanSuKienAmThucTheoMaKhuVuc, "sukien/amthuc", "kv")
FEED_BY(nativeLayDuongDanSuKienLamDepTheoMaKhuVuc, "sukien/lamdep", "kv")
FEED_BY(nativeLayDuongDanSuKienMuaSamTheoMaKhuVuc, "sukien/muasam", "kv")
FEED_BY(nativeLayDuongDanSuKienQuaTangKhacTheoMaKhuVuc, "sukien/khac", "kv")
FEED_BY(nativeLayDuongDanDieuKhoanVaDieuKienPhanMem, "dieukhoan", "nn")
FEED_BY(nativeLayDuongDanDieuKhoanVaDieuKienSamsungAcc, "dieukhoantaikhoan", "nn")
FEED_BY(nativeLayDuongDanChinhSachBaoMat, "chinhsach", "nn")
