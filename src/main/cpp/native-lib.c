/* Native library native-lib (program A): MapDataRepositoryImpl.apiKey. */
#include <jni.h>
