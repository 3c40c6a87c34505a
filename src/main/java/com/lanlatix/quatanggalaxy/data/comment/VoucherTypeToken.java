package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.presentation.voucher.Voucher;

/**
 * Gson target type: an envelope whose value is a page of vouchers.
 */
class VoucherTypeToken extends TypeToken<ApiResponse<PagedResponse<Voucher>>> {
    VoucherTypeToken(VoucherRepository repository) {
    }
}
