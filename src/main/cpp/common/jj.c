/* Shared helpers of B's native JSON parsers; see jj.h. */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "jj.h"

#define MAX_ARGS 32

static char g_lang[16] = "vi";

cJSON *jj_parse(JNIEnv *env, jstring text)
{
    if (text == NULL)
        return NULL;
    const char *s = (*env)->GetStringUTFChars(env, text, NULL);
    if (s == NULL)
        return NULL;
    cJSON *o = cJSON_Parse(s);
    (*env)->ReleaseStringUTFChars(env, text, s);
    return o;
}

const char *jj_cstr(JNIEnv *env, jstring s, char *buf, int size)
{
    buf[0] = 0;
    if (s != NULL) {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        if (c != NULL) {
            snprintf(buf, size, "%s", c);
            (*env)->ReleaseStringUTFChars(env, s, c);
        }
    }
    return buf;
}

void jj_set_lang(JNIEnv *env, jstring lang)
{
    char buf[sizeof g_lang];
    if (*jj_cstr(env, lang, buf, sizeof buf))
        strcpy(g_lang, buf);
}

void jj_device_lang(JNIEnv *env)
{
    jclass c = (*env)->FindClass(env, "com/daldano/android/congcu/ngonngu/CongCuNgonNgu");
    jmethodID m = c != NULL ? (*env)->GetStaticMethodID(env, c, "layNgonNguThietBi", "()Ljava/lang/String;") : NULL;
    jstring v = m != NULL ? (*env)->CallStaticObjectMethod(env, c, m) : NULL;
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        v = NULL;
    }
    jj_set_lang(env, v);
    (*env)->DeleteLocalRef(env, v);
    (*env)->DeleteLocalRef(env, c);
}

static cJSON *pick_lang(cJSON *v)
{
    cJSON *t = cJSON_GetObjectItemCaseSensitive(v, g_lang);
    if (t == NULL)
        t = cJSON_GetObjectItemCaseSensitive(v, "en");
    return t != NULL ? t : v->child;
}

/* Text of one JSON value: a string as is, a number as written, a language object by language. */
static const char *value_text(cJSON *v, const char *def, char *buf, int size)
{
    if (cJSON_IsObject(v))
        v = pick_lang(v);
    if (cJSON_IsString(v))
        return v->valuestring;
    if (cJSON_IsNumber(v)) {
        double d = v->valuedouble;
        if (d > -1e15 && d < 1e15 && d == (double) (long long) d)
            snprintf(buf, size, "%lld", (long long) d);
        else
            snprintf(buf, size, "%g", d);
        return buf;
    }
    if (cJSON_IsBool(v))
        return cJSON_IsTrue(v) ? "1" : "0";
    return def;
}

const char *jj_text(cJSON *o, const char *key, const char *def, char *buf, int size)
{
    cJSON *v = key != NULL ? cJSON_GetObjectItemCaseSensitive(o, key) : o;
    return value_text(v, def, buf, size);
}

jstring jj_jtext(JNIEnv *env, cJSON *o, const char *key, const char *def)
{
    char buf[64];
    if (o == NULL && key == NULL)
        return NULL;
    return (*env)->NewStringUTF(env, jj_text(o, key, def, buf, sizeof buf));
}

double jj_num(cJSON *o, const char *key, double def)
{
    cJSON *v = cJSON_GetObjectItemCaseSensitive(o, key);
    if (cJSON_IsNumber(v))
        return v->valuedouble;
    if (cJSON_IsString(v) && v->valuestring[0]) {
        char *end;
        double d = strtod(v->valuestring, &end);
        if (*end == 0)
            return d;
    }
    if (cJSON_IsBool(v))
        return cJSON_IsTrue(v);
    return def;
}

int jj_int(cJSON *o, const char *key, int def)
{
    double d = jj_num(o, key, def);
    /* Out-of-range values are clamped, the same on every processor. */
    return d >= 2147483647.0 ? 2147483647 : d <= -2147483648.0 ? (-2147483647 - 1) : d != d ? def : (int) d;
}

cJSON *jj_at(cJSON *o, const char *key, int i)
{
    cJSON *a = cJSON_GetObjectItemCaseSensitive(o, key);
    return cJSON_IsArray(a) && i >= 0 ? cJSON_GetArrayItem(a, i) : NULL;
}

int jj_count(cJSON *o, const char *key)
{
    cJSON *a = cJSON_GetObjectItemCaseSensitive(o, key);
    return cJSON_IsArray(a) ? cJSON_GetArraySize(a) : 0;
}

jobject jj_list(JNIEnv *env)
{
    jclass c = (*env)->FindClass(env, JJ_LIST);
    jobject list = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    (*env)->DeleteLocalRef(env, c);
    return list;
}

void jj_add(JNIEnv *env, jobject list, jobject item)
{
    jclass c = (*env)->GetObjectClass(env, list);
    (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, c, "add", "(Ljava/lang/Object;)Z"), item);
    (*env)->ExceptionCheck(env);
    (*env)->DeleteLocalRef(env, item);
    (*env)->DeleteLocalRef(env, c);
}

/* Writes the JNI signature for types ("SI" -> "(Ljava/lang/String;I)V"). */
static void signature(const char *types, const char *cls, char *sig, int size)
{
    int n = snprintf(sig, size, "(");
    if (cls != NULL)
        n += snprintf(sig + n, size - n, "L%s;", cls);
    for (const char *t = types; *t && n < size; t++)
        n += snprintf(sig + n, size - n, "%s", *t == 'S' ? "Ljava/lang/String;" : (char[]) {*t, 0});
    snprintf(sig + n, size - n, ")V");
}

/* Fills args from the element o after types/keys; a string element fills a lone S argument. */
static int arguments(JNIEnv *env, const char *types, const char *keys, cJSON *o, jvalue *args)
{
    char key[64], buf[64];
    const char *k = keys;
    int n = 0;
    for (const char *t = types; *t && n < MAX_ARGS; t++, n++) {
        const char *end = strchr(k, ',');
        int len = end ? (int) (end - k) : (int) strlen(k);
        snprintf(key, sizeof key, "%.*s", len, k);
        k = end ? end + 1 : k + len;
        char *eq = strchr(key, '=');
        const char *def = eq ? eq + 1 : "";
        if (eq)
            *eq = 0;
        cJSON *src = key[0] ? cJSON_GetObjectItemCaseSensitive(o, key) : o;
        switch (*t) {
        case 'S':
            args[n].l = (*env)->NewStringUTF(env, value_text(src, def, buf, sizeof buf));
            break;
        case 'I':
            args[n].i = jj_int(o, key, atoi(def));
            break;
        case 'F':
            args[n].f = (jfloat) jj_num(o, key, atof(def));
            break;
        default:
            args[n].d = jj_num(o, key, atof(def));
        }
    }
    return n;
}

static void release(JNIEnv *env, const char *types, jvalue *args)
{
    for (int i = 0; types[i]; i++)
        if (types[i] == 'S')
            (*env)->DeleteLocalRef(env, args[i].l);
}

jobject jj_new(JNIEnv *env, const char *cls, const char *types, const char *keys, cJSON *o)
{
    char sig[MAX_ARGS * 20];
    jvalue args[MAX_ARGS];
    jclass c = (*env)->FindClass(env, cls);
    if (c == NULL)
        return NULL;
    signature(types, NULL, sig, sizeof sig);
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", sig);
    if (init == NULL)
        return NULL;
    arguments(env, types, keys, o, args);
    jobject obj = (*env)->NewObjectA(env, c, init, args);
    release(env, types, args);
    (*env)->DeleteLocalRef(env, c);
    return obj;
}

void jj_each(JNIEnv *env, jobject obj, cJSON *o, const char *key, const char *method,
             const char *cls, const char *types, const char *keys)
{
    char sig[MAX_ARGS * 20];
    jvalue args[MAX_ARGS];
    cJSON *a = cJSON_GetObjectItemCaseSensitive(o, key), *e;
    if (!cJSON_IsArray(a) && !cJSON_IsObject(a))
        return;
    signature(cls != NULL ? "" : types, cls, sig, sizeof sig);
    jclass c = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, c, method, sig);
    (*env)->DeleteLocalRef(env, c);
    if (m == NULL)
        return;
    for (e = cJSON_IsArray(a) ? a->child : a; e != NULL && !(*env)->ExceptionCheck(env);
         e = cJSON_IsArray(a) ? e->next : NULL) {
        if (cls != NULL) {
            args[0].l = jj_new(env, cls, types, keys, e);
            (*env)->CallVoidMethodA(env, obj, m, args);
            (*env)->ExceptionCheck(env);
            (*env)->DeleteLocalRef(env, args[0].l);
        } else {
            arguments(env, types, keys, e, args);
            (*env)->CallVoidMethodA(env, obj, m, args);
            (*env)->ExceptionCheck(env);
            release(env, types, args);
        }
    }
}

void jj_fields(JNIEnv *env, jobject obj, cJSON *o, const char *map)
{
    char field[64], buf[64];
    jclass c = (*env)->GetObjectClass(env, obj);
    while (*map) {
        const char *eq = strchr(map, '='), *end = strchr(eq, ',');
        int len = end ? (int) (end - eq - 1) : (int) strlen(eq + 1);
        snprintf(field, sizeof field, "%.*s", (int) (eq - map), map);
        char key[64];
        snprintf(key, sizeof key, "%.*s", len, eq + 1);
        jfieldID f = (*env)->GetFieldID(env, c, field, "Ljava/lang/String;");
        if (f != NULL) {
            jstring v = (*env)->NewStringUTF(env, jj_text(o, key, "", buf, sizeof buf));
            (*env)->SetObjectField(env, obj, f, v);
            (*env)->DeleteLocalRef(env, v);
        }
        map = end ? end + 1 : eq + 1 + len;
    }
    (*env)->DeleteLocalRef(env, c);
}

void jj_set_int(JNIEnv *env, jobject obj, const char *field, int value)
{
    jclass c = (*env)->GetObjectClass(env, obj);
    jfieldID f = (*env)->GetFieldID(env, c, field, "I");
    (*env)->DeleteLocalRef(env, c);
    if (f != NULL)
        (*env)->SetIntField(env, obj, f, value);
}

jobject jj_parse_list(JNIEnv *env, jstring text, const char *cls, const char *types,
                      const char *keys, jj_extra extra, void *ctx)
{
    cJSON *a = jj_parse(env, text), *e;
    jobject list = NULL;
    if (cJSON_IsArray(a)) {
        list = jj_list(env);
        for (e = a->child; e != NULL && !(*env)->ExceptionCheck(env); e = e->next) {
            jobject obj = jj_new(env, cls, types, keys, e);
            if (obj == NULL)
                break;
            if (extra != NULL)
                extra(env, obj, e, ctx);
            jj_add(env, list, obj);
        }
    }
    cJSON_Delete(a);
    return list;
}

void jj_hold(cJSON **state, cJSON *o, int replace)
{
    if (replace || *state == NULL) {
        cJSON_Delete(*state);
        *state = cJSON_CreateObject();
    }
    for (cJSON *e = o != NULL ? o->child : NULL; e != NULL; e = e->next) {
        cJSON_DeleteItemFromObjectCaseSensitive(*state, e->string);
        cJSON_AddItemToObject(*state, e->string, cJSON_Duplicate(e, 1));
    }
}

int jj_has_any(cJSON *o, const char *keys)
{
    char key[32];
    if (!cJSON_IsObject(o))
        return 0;
    while (*keys) {
        const char *end = strchr(keys, ',');
        int len = end ? (int) (end - keys) : (int) strlen(keys);
        snprintf(key, sizeof key, "%.*s", len, keys);
        if (cJSON_GetObjectItemCaseSensitive(o, key) != NULL)
            return 1;
        keys += end ? len + 1 : len;
    }
    return 0;
}

void jj_property(JNIEnv *env, const char *name, const char *def, char *buf, int size)
{
    jclass c = (*env)->FindClass(env, "java/lang/System");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "getProperty",
                                            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring n = (*env)->NewStringUTF(env, name), d = (*env)->NewStringUTF(env, def);
    jstring v = (*env)->CallStaticObjectMethod(env, c, m, n, d);
    if ((*env)->ExceptionCheck(env))
        v = NULL;
    jj_cstr(env, v, buf, size);
    (*env)->DeleteLocalRef(env, v);
    (*env)->DeleteLocalRef(env, n);
    (*env)->DeleteLocalRef(env, d);
    (*env)->DeleteLocalRef(env, c);
}
