/* Native library pingThuVienPhanTichJsonQuaTangGalaxy (program B parsers). */
#include <jni.h>
