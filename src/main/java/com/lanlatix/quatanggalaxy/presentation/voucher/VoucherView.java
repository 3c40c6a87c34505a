/*
 * Callbacks the voucher presenter uses to drive the screen's list, progress, error and deletion
 * states.
 */
package com.lanlatix.quatanggalaxy.presentation.voucher;

import java.util.List;

public interface VoucherView {
    void showVouchers(List<Voucher> vouchers);
    void showProgress();
    void hideProgress();
    void showError();
    void showDeleted();
}
