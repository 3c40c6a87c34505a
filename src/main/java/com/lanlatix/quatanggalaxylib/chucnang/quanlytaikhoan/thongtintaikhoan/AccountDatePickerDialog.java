package com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.thongtintaikhoan;

import android.app.DatePickerDialog;
import android.content.Context;

/** The birth-date picker of the account forms; the month is 0-based, as DatePicker's. */
public class AccountDatePickerDialog extends DatePickerDialog {

    public AccountDatePickerDialog(Context context, OnDateSetListener listener, int nam, int thang, int ngay) {
        super(context, listener, nam, thang, ngay);
    }

    public int layNam() {
        return getDatePicker().getYear();
    }

    public int layThang() {
        return getDatePicker().getMonth();
    }

    public int layNgay() {
        return getDatePicker().getDayOfMonth();
    }
}
