package com.lanlatix.quatanggalaxy.presentation.transfer_account;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;

/**
 * The notice the main screen shows while accounts are being transferred: it asks the user to link
 * the account, and its button closes it and hands over to the caller's listener.
 */
public class TransferAccountPopup {
    private final Context context;
    private final View.OnClickListener onClickListener;

    public TransferAccountPopup(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }

    public Dialog createDialog() {
        return new CustomDialogBuilder(context)
                .setTitle(R.string.transfer_account)
                .setMessage(R.string.transfer_account_message_link)
                .setMiddleButton(R.string.ok, onClickListener)
                .create();
    }
}
