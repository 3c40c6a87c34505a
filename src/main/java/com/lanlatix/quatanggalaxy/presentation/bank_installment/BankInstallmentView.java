/*
 * Callbacks a bank-installment screen offers for showing installment data, reporting an error code
 * and hiding its progress indicator.
 */
package com.lanlatix.quatanggalaxy.presentation.bank_installment;

import com.lanlatix.quatanggalaxy.data.response.LocalizedMessage;

public interface BankInstallmentView {

    void showInstallments(final LocalizedMessage response);

    void showErrorCode(int code);

    void hideProgress();
}
