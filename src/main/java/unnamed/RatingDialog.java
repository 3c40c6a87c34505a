/*
 * Builds a star bar and a send button in code. The button passes a rating of at least one star to
 * submitRating. The dismiss listener reports onRatingDismissed only when no rating was sent since
 * the last dismissal, and mDaGui carries that fact from the button to the listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.lanlatix.quatanggalaxylib.R;

/**
 * The customer's rating of an event: one to five stars, sent with the button; a rating of no star
 * is not sent. Closing it without sending tells the listener it was dismissed.
 */
public class RatingDialog extends MauHopThoaiThongBao {

    /** Told the stars sent, or that the dialog closed. */
    public interface OnRatingListener {
        void submitRating(float rating);

        void onRatingDismissed();
    }

    private final RatingBar mRatingBar;

    private boolean mDaGui;

    public RatingDialog(Context context, final OnRatingListener listener) {
        super(context);
        LinearLayout noiDung = new LinearLayout(context);
        noiDung.setOrientation(LinearLayout.VERTICAL);
        TextView tieuDe = new TextView(context);
        tieuDe.setText(R.string.danh_gia_su_kien);
        mRatingBar = new RatingBar(context);
        mRatingBar.setNumStars(5);
        // Whole-star steps keep the rating at 0 to 5, so the value sent is always a whole number
        // held in a float.
        mRatingBar.setStepSize(1);
        Button nutGui = new Button(context);
        nutGui.setText(R.string.nut_dong_y);
        nutGui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of 0 does nothing, and the dialog stays open.
                if (mRatingBar.getRating() >= 1) {
                    mDaGui = true;
                    listener.submitRating(mRatingBar.getRating());
                }
            }
        });
        LinearLayout.LayoutParams boCuc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        noiDung.addView(tieuDe);
        noiDung.addView(mRatingBar, boCuc);
        noiDung.addView(nutGui);
        setContentView(noiDung);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the flag means a later close without a new rating reports dismissal
                // again.
                if (mDaGui) {
                    mDaGui = false;
                    return;
                }
                listener.onRatingDismissed();
            }
        });
    }
}
