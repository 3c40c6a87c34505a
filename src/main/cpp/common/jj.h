/*
 * Shared helpers of B's native JSON parsers (JSON format: ../json-format.md).
 * Objects are described by a compact spec: a type string with one letter per constructor argument
 * (S String, I int, D double, F float) and a comma-separated key list, a key optionally followed by
 * "=default" ("id,ten,tg=1").
 */
#ifndef JJ_H
#define JJ_H

#include <jni.h>
#include <cjson/cJSON.h>

#define JJ_LIST "java/util/ArrayList"

/* Parses a Java string as JSON; NULL for null or bad text. Free with cJSON_Delete. */
cJSON *jj_parse(JNIEnv *env, jstring text);
/* Copies a Java string into buf (cut to size); "" for null. */
const char *jj_cstr(JNIEnv *env, jstring s, char *buf, int size);

/* Language picked for values given as {"vi":..,"en":..}. */
void jj_set_lang(JNIEnv *env, jstring lang);
/* Sets it to the device's language, as the requests name it (CongCuNgonNgu.layNgonNguThietBi()). */
void jj_device_lang(JNIEnv *env);
/* Text of o[key] (string, number or language object) into buf; def when missing. */
const char *jj_text(cJSON *o, const char *key, const char *def, char *buf, int size);
jstring jj_jtext(JNIEnv *env, cJSON *o, const char *key, const char *def);
double jj_num(cJSON *o, const char *key, double def);
int jj_int(cJSON *o, const char *key, int def);
/* Item i of array o[key], NULL when out of range. */
cJSON *jj_at(cJSON *o, const char *key, int i);
int jj_count(cJSON *o, const char *key);

jobject jj_list(JNIEnv *env);
void jj_add(JNIEnv *env, jobject list, jobject item);
/* New object of cls through the constructor whose argument types are given, values from o. */
jobject jj_new(JNIEnv *env, const char *cls, const char *types, const char *keys, cJSON *o);
/* For each element of o[key] (an array, or a single object): builds an object of cls and passes it to
 * obj.method(cls); with cls NULL, calls obj.method(args) with the element's values (a string element
 * is the one String argument). */
void jj_each(JNIEnv *env, jobject obj, cJSON *o, const char *key, const char *method,
             const char *cls, const char *types, const char *keys);
/* Sets String fields: "mField=key,mOther=key2". */
void jj_fields(JNIEnv *env, jobject obj, cJSON *o, const char *map);
void jj_set_int(JNIEnv *env, jobject obj, const char *field, int value);

/* Builds the list of objects of cls from a JSON array text; NULL if the text is not an array.
 * extra (may be NULL) fills each object further from its JSON element. */
typedef void (*jj_extra)(JNIEnv *env, jobject obj, cJSON *item, void *ctx);
jobject jj_parse_list(JNIEnv *env, jstring text, const char *cls, const char *types,
                      const char *keys, jj_extra extra, void *ctx);

/* Held parse state: merges the keys of o into *state (replacing *state when replace). */
void jj_hold(cJSON **state, cJSON *o, int replace);
/* 1 when o is an object holding one of the comma-separated keys. */
int jj_has_any(cJSON *o, const char *keys);
/* System.getProperty(name, def) into buf. */
void jj_property(JNIEnv *env, const char *name, const char *def, char *buf, int size);

#define JJ_FN(ret, name) JNIEXPORT ret JNICALL name(JNIEnv *env, jclass cls)
#define CONST_INT(name, v) JJ_FN(jint, name) { return v; }
#define CONST_STR(name, v) JJ_FN(jstring, name) { return (*env)->NewStringUTF(env, v); }
#define GET_STR(name, state, key) JJ_FN(jstring, name) { return jj_jtext(env, state, key, ""); }
#define GET_INT(name, state, key, def) JJ_FN(jint, name) { return jj_int(state, key, def); }
#define GET_COUNT(name, state, key) JJ_FN(jint, name) { return jj_count(state, key); }
#define GET_AT(name, state, key, k) JNIEXPORT jstring JNICALL name(JNIEnv *env, jclass cls, jint i) \
    { return jj_jtext(env, jj_at(state, key, i), k, ""); }

#endif
