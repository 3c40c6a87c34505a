/*
 * Builds a dialog in code with two text fields, family name above given name, and an OK button.
 * The builder holds the starting names and the listener until taoHopThoai() creates the dialog. OK
 * closes the dialog and then passes both trimmed names to the listener.
 */
package com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.thongtintaikhoan;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanlatix.quatanggalaxylib.AppResources;

/** Asks the customer for a new family name and given name; OK hands both to the listener. */
public class EditNameDialog extends Dialog {

    /** Told the names the customer typed. */
    public interface EditNameListener {
        void onThayDoiHoVaTen(String ho, String ten);
    }

    /**
     * Private, so dialogs come only from EditNameDialogBuilder.taoHopThoai().
     */
    private EditNameDialog(Context context) {
        super(context);
    }

    /** Builds the dialog with the current names filled in. */
    public static class EditNameDialogBuilder {
        private final Context mContext;
        /**
         * Both names start empty, so a builder without datHoVaTen gives blank fields.
         */
        private String mHo = "";
        private String mTen = "";
        private EditNameListener mListener;

        public EditNameDialogBuilder(Context context) {
            mContext = context;
        }

        public EditNameDialogBuilder datHoVaTen(String ho, String ten) {
            // A null name becomes "", which keeps setText from showing "null".
            mHo = ho == null ? "" : ho;
            mTen = ten == null ? "" : ten;
            return this;
        }

        public EditNameDialogBuilder datListener(EditNameListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call builds new views, so one builder can make several dialogs; they share the
         * names and the listener set at that time.
         */
        public EditNameDialog taoHopThoai() {
            final EditNameDialog hopThoai = new EditNameDialog(mContext);
            LinearLayout noiDung = new LinearLayout(mContext);
            noiDung.setOrientation(LinearLayout.VERTICAL);
            final EditText ho = new EditText(mContext);
            ho.setText(mHo);
            final EditText ten = new EditText(mContext);
            ten.setText(mTen);
            Button dongY = new Button(mContext);
            dongY.setText(AppResources.StringIds.textNutDongY);
            dongY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs, so a listener that opens another
                    // dialog does not stack it on this one.
                    hopThoai.dismiss();
                    if (mListener != null) {
                        // Spaces at both ends are dropped, and the names are not checked, so an
                        // empty field is passed as "".
                        mListener.onThayDoiHoVaTen(ho.getText().toString().trim(), ten.getText().toString().trim());
                    }
                }
            });
            // Views are added in order, with the family name field first.
            noiDung.addView(ho);
            noiDung.addView(ten);
            noiDung.addView(dongY);
            hopThoai.setContentView(noiDung);
            return hopThoai;
        }
    }
}
