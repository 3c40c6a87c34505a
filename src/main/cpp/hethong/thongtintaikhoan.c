/* ThongTinTaiKhoan: the account JSON of ../json-format.md, held after a parse for the getters. */
#include <string.h>
#include "jj.h"

#define TK(m) Java_com_daldano_android_khung_thongtintaikhoan_ThongTinTaiKhoan_##m
#define TK_CLASS "com/daldano/android/khung/thongtintaikhoan/ThongTinTaiKhoan"

static cJSON *g_tk;

/* JSON key, stored-value key, state key ("" when the field has none). */
static const char *const RMS[][3] = {
    {"khho", "rmsA1E", "rmsAB1"}, {"khtendem", "rmsA2E", "rmsAB2"}, {"khten", "rmsA3E", "rmsAB3"},
    {"khmaqg", "rmsA4", "rmsAB4"}, {"khsdt", "rmsA5E", "rmsAB5"}, {"khemail", "rmsA6E", "rmsAB6"},
    {"khtinh", "rmsA7", "rmsAB7"}, {"khhuyen", "rmsA8", "rmsAB8"}, {"khxa", "rmsA9", "rmsAB9"},
    {"khdiachi", "rmsA10E", "rmsAB10"}, {"khkichhoat", "rmsA11E", ""}, {"khkieutao", "rmsA12", ""},
    {"khtao", "rmsA13", ""}, {"khdiem", "rmsA14", ""}, {"khanh", "rmsA15", "rmsAB15"},
    {"khhang", "rmsA16", ""}, {"khcapnhat", "rmsA17", ""}, {"khgt", "rms18", "rmsB18"},
    {"khns", "rms19E", "rmsB19"}, {"khcmnd", "rms20E", "rmsB20"}, {"khtivi", "rmsA21", ""},
    {"khtaikhoan", "rmsAE", "rmsAB"}, {"khmfname", "rmsede", ""}, {"khmfno", "rmsedo", ""},
    {"khmfend", "rmsedd", ""},
};

static const char KEYS[] = "khid,khho,khtendem,khten,khmaqg,khsdt,khemail,khtinh,khhuyen,khxa,khdiachi,"
    "khquocgia,khngonngu,khtaikhoan,khkieutao,khtao,khcapnhat,khkichhoat,khanh,khdiem,khhang,khdiemthang,"
    "khgt,khns,khcmnd,khtivi,khpush,khcumoi,khcumoitb,khmfname,khmfno,khmfend";

JNIEXPORT jint JNICALL TK(nativePhanTichJsonThongTinTaiKhoan)(JNIEnv *env, jclass cls, jstring json,
                                                               jint length, jstring folder)
{
    cJSON *o = jj_parse(env, json);
    int ok = jj_has_any(o, KEYS);
    if (ok)
        jj_hold(&g_tk, o, 1);
    cJSON_Delete(o);
    return ok;
}

JJ_FN(void, TK(nativeXoaDuLieuPhanTich))
{
    cJSON_Delete(g_tk);
    g_tk = NULL;
}

static void fill_account(JNIEnv *env, jobject obj, cJSON *item, void *ctx)
{
    jj_fields(env, obj, item, "mChungMinhThuNhanDan=khcmnd,mMobifoneCardName=khmfname,"
              "mMobifoneCardNo=khmfno,mMobifoneCardEnd=khmfend");
}

JNIEXPORT jobject JNICALL TK(nativePhanTichJsonLayDanhSachThongTinTaiKhoan)(JNIEnv *env, jclass cls,
                                                                             jstring json, jint length,
                                                                             jstring folder)
{
    return jj_parse_list(env, json, TK_CLASS, "SSSSSSSSSSSSSSISSISIDISI",
                         "khid,khho,khtendem,khten,khmaqg,khsdt,khemail,khtinh,khhuyen,khxa,khdiachi,"
                         "khquocgia,khngonngu,khtaikhoan,khkieutao=-1,khtao,khcapnhat,khkichhoat=-1,khanh,"
                         "khdiem,khhang=-1,khgt,khns,khdiemthang", fill_account, NULL);
}

JNIEXPORT jobjectArray JNICALL TK(layKeyRMSTuongUngVoiKeyJson)(JNIEnv *env, jclass cls, jstring keyjson)
{
    char key[32];
    jj_cstr(env, keyjson, key, sizeof key);
    jclass s = (*env)->FindClass(env, "java/lang/String");
    for (unsigned i = 0; i < sizeof RMS / sizeof RMS[0]; i++)
        if (strcmp(RMS[i][0], key) == 0) {
            int n = RMS[i][2][0] ? 2 : 1;
            jobjectArray a = (*env)->NewObjectArray(env, n, s, NULL);
            for (int j = 0; j < n; j++)
                (*env)->SetObjectArrayElement(env, a, j, (*env)->NewStringUTF(env, RMS[i][j + 1]));
            return a;
        }
    return (*env)->NewObjectArray(env, 0, s, NULL);
}

JJ_FN(jfloat, TK(nativeLayThuHangKhachHang)) { return (jfloat) jj_num(g_tk, "khhang", -1); }

GET_INT(TK(nativeLayKhachHangCuMoi), g_tk, "khcumoi", 0)
GET_STR(TK(nativeLayThongBaoKhachHangCuMoi), g_tk, "khcumoitb")
GET_STR(TK(nativeLayDiaChi), g_tk, "khdiachi")
GET_INT(TK(nativeLayDiaChiTrangThai), g_tk, "khdiachi_cn", 1)
GET_STR(TK(nativeLayHo), g_tk, "khho")
GET_INT(TK(nativeLayHoTrangThai), g_tk, "khho_cn", 1)
GET_STR(TK(nativeLayTenDem), g_tk, "khtendem")
GET_INT(TK(nativeLayTenDemTrangThai), g_tk, "khtendem_cn", 1)
GET_STR(TK(nativeLayTen), g_tk, "khten")
GET_INT(TK(nativeLayTenTrangThai), g_tk, "khten_cn", 1)
GET_STR(TK(nativeLaySoDienThoai), g_tk, "khsdt")
GET_STR(TK(nativeLayMaDienThoaiQuocGia), g_tk, "khmaqg")
GET_INT(TK(nativeLayMaDienThoaiQuocGiaTrangThai), g_tk, "khmaqg_cn", 1)
GET_INT(TK(nativeLaySoDienThoaiTrangThai), g_tk, "khsdt_cn", 1)
GET_STR(TK(nativeLayTaiKhoanTruyCap), g_tk, "khtaikhoan")
GET_INT(TK(nativeLayTaiKhoanTruyCapTrangThai), g_tk, "khtaikhoan_cn", 1)
GET_STR(TK(nativeLayThuDienTu), g_tk, "khemail")
GET_INT(TK(nativeLayThuDienTuTrangThai), g_tk, "khemail_cn", 1)
GET_STR(TK(nativeLayMaTinhThanhPho), g_tk, "khtinh")
GET_INT(TK(nativeLayMaTinhThanhPhoTrangThai), g_tk, "khtinh_cn", 1)
GET_STR(TK(nativeLayMaQuanHuyen), g_tk, "khhuyen")
GET_INT(TK(nativeLayMaQuanHuyenTrangThai), g_tk, "khhuyen_cn", 1)
GET_STR(TK(nativeLayMaXaPhuong), g_tk, "khxa")
GET_INT(TK(nativeLayMaXaPhuongTrangThai), g_tk, "khxa_cn", 1)
GET_INT(TK(nativeLayTrangThaiKichHoat), g_tk, "khkichhoat", -1)
GET_INT(TK(nativeLayTrangThaiSoHuuTivi), g_tk, "khtivi", 0)
GET_INT(TK(nativeLayTrangThaiNhanPush), g_tk, "khpush", 1)
GET_INT(TK(nativeLayKieuTaoTaiKhoan), g_tk, "khkieutao", -1)
GET_STR(TK(nativeLayThoiDiemTao), g_tk, "khtao")
GET_STR(TK(nativeLayThoiDiemCapNhat), g_tk, "khcapnhat")
GET_STR(TK(nativeLayIdAnhDaiDien), g_tk, "khanh")
GET_INT(TK(nativeLayIdAnhDaiDienTrangThai), g_tk, "khanh_cn", 1)
GET_INT(TK(nativeLayDiem), g_tk, "khdiem", 0)
GET_INT(TK(nativeLayGioiTinh), g_tk, "khgt", 0)
GET_INT(TK(nativeLayGioiTinhTrangThai), g_tk, "khgt_cn", 1)
GET_STR(TK(nativeLayNgaySinh), g_tk, "khns")
GET_INT(TK(nativeLayNgaySinhTrangThai), g_tk, "khns_cn", 1)
GET_INT(TK(nativeLayChungMinhThuNhanDanTrangThai), g_tk, "khcmnd_cn", 1)
GET_STR(TK(nativeLayChungMinhThuNhanDan), g_tk, "khcmnd")
GET_STR(TK(nativeMobifoneLayCardName), g_tk, "khmfname")
GET_STR(TK(nativeMobifoneLayCardNo), g_tk, "khmfno")
GET_STR(TK(nativeMobifoneLayCardEnd), g_tk, "khmfend")

CONST_INT(TK(DUOC_1PHEP_1CAP_1NHAT), 1)
CONST_INT(TK(KHONG_1DUOC_1PHEP_1CAP_1NHAT), 0)
CONST_INT(TK(GIOI_1TINH_1NAM), 1)
CONST_INT(TK(GIOI_1TINH_1NU), 2)
CONST_INT(TK(TRANG_1THAI_1CO_1SO_1HUU_1TIVI), 1)
CONST_INT(TK(TU_1TAO_1QUA_1SO_1DIEN_1THOAI), 3)
