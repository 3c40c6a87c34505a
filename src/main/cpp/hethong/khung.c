/* Framework payloads of ../json-format.md: messages by language, service settings, devices, market. */
#include <string.h>
#include "jj.h"

#define KHUNG(c, m) Java_com_daldano_android_khung_##c##_##m
#define PKG "com/daldano/android/khung/"

JNIEXPORT jstring JNICALL KHUNG(thongbao_ThongBao, nativePhanTichJsonThongBaoTheoNgonNgu)(
    JNIEnv *env, jclass cls, jstring json, jint length, jstring folder, jstring lang)
{
    cJSON *o = jj_parse(env, json);
    jj_set_lang(env, lang);
    jstring s = cJSON_IsObject(o) ? jj_jtext(env, o, NULL, "") : (*env)->NewStringUTF(env, "");
    cJSON_Delete(o);
    return s;
}

#define CH(m) KHUNG(cauhinhdichvu_ItemCauHinhDichVu, m)
CONST_INT(CH(THAO_1TAC_1BAT), 2)
CONST_INT(CH(THAO_1TAC_1TAT), 1)
CONST_INT(CH(CAU_1HINH_1BAT_1TAT_1DICH_1VU), 1)
CONST_INT(CH(CAU_1HINH_1TRANG_1THAI_1TAI_1KHOAN), 2)
CONST_INT(CH(TRANG_1THAI_1TAI_1KHOAN_1THUONG), 1)
CONST_INT(CH(TRANG_1THAI_1TAI_1KHOAN_1PREMIUM), 2)
CONST_INT(CH(TRANG_1THAI_1TAI_1KHOAN_1ELITE), 3)

JNIEXPORT jobject JNICALL CH(nativePhanTichJsonCauHinhDichVu)(JNIEnv *env, jclass cls, jstring json,
                                                               jstring folder)
{
    return jj_parse_list(env, json, PKG "cauhinhdichvu/ItemCauHinhDichVu", "ISIII",
                         "kch=1,madv,ktt=2,ck=-1,tt=-1", NULL, NULL);
}

JNIEXPORT jobject JNICALL KHUNG(thietbi_ItemThietBi, itemThietBiPhanTichDuLieuJsonServer)(
    JNIEnv *env, jclass cls, jstring json, jint length, jstring folder)
{
    return jj_parse_list(env, json, PKG "thietbi/ItemThietBi", "SSSSSSS", "id,hsx,hdh,pbhdh,model,mhd,mhn",
                         NULL, NULL);
}

/* Market lists: the (position, count) arguments are not used. */
#define MARKET(c, m, cls, types, keys, extra) \
    JNIEXPORT jobject JNICALL KHUNG(c, m)(JNIEnv *env, jclass k, jstring json, jint a, jint b) \
    { return jj_parse_list(env, json, PKG cls, types, keys, extra, NULL); }

#define NDS_TYPES "SSSSSSSSSSSSSSSSSSSS"
#define NDS_KEYS "id,ten,anh,tt,dg,motang,gia,sltai,tdcn,loai,pbkhach,pbmoi,dungluong,chatluong,mota," \
    "dtsltai,dtslmo,dtphut,dttongphut,kieusp"
#define NDS_CLASS "noidungso/ItemNoiDungSo"

static void fill_noidungso(JNIEnv *env, jobject obj, cJSON *item, void *ctx)
{
    static const char *const LISTS[][2] = {
        {"lienquan", "themNoiDungSoLienQuan"}, {"chitiet", "themNoiDungSoChiTiet"},
        {"tuongthong", "themNoiDungSoTuongThong"}};
    jj_each(env, obj, item, "dinhdang", "themDinhDang", PKG "noidungso/ItemDinhDangFileLuuTru", "SSS",
            "dd,tenfile,dungluong");
    for (int i = 0; i < 3; i++)
        jj_each(env, obj, item, LISTS[i][0], LISTS[i][1], PKG NDS_CLASS, NDS_TYPES, NDS_KEYS);
}

MARKET(noidungso_ItemNoiDungSo, itemNoiDungSoDanhSachPhanTichDuLieuJsonServer, NDS_CLASS, NDS_TYPES,
       NDS_KEYS, fill_noidungso)
MARKET(noidungso_ItemNoiDungSoThuYeu, itemNoiDungSoThuYeuPhanTichDuLieuJsonServer,
       "noidungso/ItemNoiDungSoThuYeu", "SSSSS", "id,ten,loai,tenfile,thumuc", NULL)
MARKET(kho_ItemKho, itemKhoPhanTichDuLieuJsonServer, "kho/ItemKho", "SS", "ma,ten", NULL)
MARKET(danhmuccho_ItemDanhMucCho, itemDanhMucChoNgayDungPhanTichDuLieuJsonServer, "danhmuccho/ItemDanhMucCho",
       "SSS", "id,ten,anh", NULL)
MARKET(pagehienthicho_ItemPageHienThiCho, itemPageHienThiChoPhanTichDuLieuJsonServer,
       "pagehienthicho/ItemPageHienThiCho", "SS", "id,ten", NULL)
MARKET(goitienaongaydung_ItemGoiTienAoNgayDung, itemGoiTienAoNgayDungPhanTichDuLieuJsonServer,
       "goitienaongaydung/ItemGoiTienAoNgayDung", "SSSSSS", "idcho,mands,anh,ten,mota,gia", NULL)

JNIEXPORT jobject JNICALL KHUNG(noidungso_ItemNoiDungSo, itemNoiDungSoChiTietPhanTichDuLieuJsonServer)(
    JNIEnv *env, jclass cls, jstring json, jint a, jint b)
{
    cJSON *o = jj_parse(env, json);
    jobject obj = NULL;
    if (cJSON_IsObject(o) && (obj = jj_new(env, PKG NDS_CLASS, NDS_TYPES, NDS_KEYS, o)) != NULL)
        fill_noidungso(env, obj, o, NULL);
    cJSON_Delete(o);
    return obj;
}

JNIEXPORT jobject JNICALL KHUNG(tienao_ItemGoiTienAo, itemGoiTienAoPhanTichDuLieuJsonServer)(
    JNIEnv *env, jclass cls, jstring json, jint kind, jstring query)
{
    return jj_parse_list(env, json, PKG "tienao/ItemGoiTienAo", "SSSSSS", "idcho,ten,gia,mota,mands,anh",
                         NULL, NULL);
}

JNIEXPORT jobject JNICALL KHUNG(tienao_ItemLichSuGiaoDichTienAo, itemLichSuGiaoDichTienAoPhanTichDuLieuJsonServer)(
    JNIEnv *env, jclass cls, jstring json, jint kind, jstring query)
{
    return jj_parse_list(env, json, PKG "tienao/ItemLichSuGiaoDichTienAo", "SSS", "td,gia,nd", NULL, NULL);
}

JNIEXPORT jobject JNICALL KHUNG(mathanhphanungdung_ItemMaThanhPhanUngDung,
                                itemMaThanhPhanUngDungPhanTichDuLieuJsonServer)(
    JNIEnv *env, jclass cls, jstring json, jint position, jstring suffix)
{
    return jj_parse_list(env, json, PKG "mathanhphanungdung/ItemMaThanhPhanUngDung", "SSSSSSS",
                         "duoi,mamodule,ten,linktai,tb,loai,thumuc", NULL, NULL);
}

/* One package: the list element whose "idcho" is idCho. */
JNIEXPORT jobject JNICALL KHUNG(inapp_ItemGoiInApp, itemGoiInAppPhanTichDuLieuJsonServer)(
    JNIEnv *env, jclass cls, jstring json, jint position, jstring idCho, jstring price, jint count)
{
    char id[128], buf[64];
    cJSON *a = jj_parse(env, json), *e;
    jobject obj = NULL;
    jj_cstr(env, idCho, id, sizeof id);
    for (e = cJSON_IsArray(a) ? a->child : NULL; e != NULL && obj == NULL; e = e->next)
        if (strcmp(jj_text(e, "idcho", "", buf, sizeof buf), id) == 0)
            obj = jj_new(env, PKG "inapp/ItemGoiInApp", "SSS", "idcho,giaquan,giacho", e);
    cJSON_Delete(a);
    return obj;
}
