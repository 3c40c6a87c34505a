/* Native library pingThuVienPhanTichJsonHeThong (program B framework parsers). */
#include <jni.h>
