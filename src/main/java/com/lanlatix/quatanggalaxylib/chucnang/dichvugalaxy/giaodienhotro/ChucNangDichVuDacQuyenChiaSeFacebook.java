package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.giaodienhotro;

import com.lanlatix.quatanggalaxylib.chucnang.chiasefacebook.ChucNangChiaSeFacebook;

/** The Facebook share of a Galaxy service (screen 205): the event share, for the service's event. */
public class ChucNangDichVuDacQuyenChiaSeFacebook extends ChucNangChiaSeFacebook {
}
