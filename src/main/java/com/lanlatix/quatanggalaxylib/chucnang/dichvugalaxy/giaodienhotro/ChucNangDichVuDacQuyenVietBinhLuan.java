package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.giaodienhotro;

import com.lanlatix.quatanggalaxylib.chucnang.vietbinhluan.ChucNangVietBinhLuan;

/** The comment form of a Galaxy service (screen 206): the event comment form, for the service's event. */
public class ChucNangDichVuDacQuyenVietBinhLuan extends ChucNangVietBinhLuan {
}
