/* Native library native-lib (program A): MapDataRepositoryImpl.apiKey.
 * No Directions key ships with the program: the key is the value of the system property
 * "directions.api.key", read through JNI, and empty when it is unset. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_lanlatix_quatanggalaxy_data_map_MapDataRepositoryImpl_apiKey(JNIEnv *env, jclass cls)
{
    (void) cls;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL)
        return NULL;
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL)
        return NULL;
    jstring name = (*env)->NewStringUTF(env, "directions.api.key");
    jstring empty = (*env)->NewStringUTF(env, "");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name, empty);
}
