/*
 * Builds a styled dialog with a rating bar and two text buttons: one only dismisses, and the other
 * passes the current rating to a RatingListener and then dismisses. The rating is kept in a field
 * that the bar's change listener updates, so the submit handler reads whatever value was set last.
 */
package com.lanlatix.quatanggalaxy.presentation.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanlatix.quatanggalaxy.R;

public class RatingDialog {
    private Context context;
    private Dialog dialog;
    private double rating;
    private RatingListener listener;

    public RatingDialog(Context context, RatingListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public Dialog buildDialog() {
        this.dialog = new Dialog(context, R.style.CustomDialog);

        // Reset to 5 on every build, so submitting without touching the bar reports 5.
        rating = 5;
        dialog.setContentView(R.layout.rating_dialog);

        RatingBar ratingBar = this.dialog.findViewById(R.id.ratingBar);
        TextView tvLater = this.dialog.findViewById(R.id.tvLater);
        TextView tvRate = this.dialog.findViewById(R.id.tvSendNow);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any value under 0.5, such as 0 from clearing the bar, is replaced by 1 on the
                // bar and in the field.
                if (rating < 0.5) {
                    ratingBar.setRating(1);
                    RatingDialog.this.rating = 1;
                } else {
                    RatingDialog.this.rating = rating;
                }
            }
        });

        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, submitting only dismisses the dialog.
                if (listener != null) {
                    listener.onRatingSubmitted(rating);
                }
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public interface RatingListener {
        void onRatingSubmitted(double rating);
    }
}
