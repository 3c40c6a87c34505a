package com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.thongtintaikhoan;

/** Whether the account form lets the customer edit the fields or only shows them. */
public enum AccountInfoViewMode {
    XEM_CO_CHINH_SUA,
    CHI_XEM
}
