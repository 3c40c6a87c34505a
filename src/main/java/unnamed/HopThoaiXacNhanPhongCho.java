/*
 * Collects a name, a phone number and a waiting room in an alert dialog built in code, and hands
 * them to a LangNgheXacNhan once the customer confirms. The constructor builds the fields and
 * fills the spinner with room names in list order, so a spinner position is also an index into
 * mDanhSachPhongCho. show() then replaces the positive button's click handler so that blank input
 * keeps the dialog open. The listener is read only at click time, so datLangNgheXacNhan may be
 * called before or after show.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemPhongChoPremium;
import com.lanlatix.quatanggalaxylib.R;

import java.util.ArrayList;

/**
 * The waiting-room booking a premium event asks for before its code: the customer's name, phone
 * and one of the event's waiting rooms. The booking is handed on only with a name and a phone.
 */
public class HopThoaiXacNhanPhongCho extends AlertDialog {

    /** Told the booking once it is confirmed. */
    public interface LangNgheXacNhan {
        void onXuLyXacNhanThanhCong(String hoTen, String soDienThoai, String maPhongCho);
    }

    /**
     * Kept so that the chosen spinner position can be mapped back to the room's code; its order
     * must match the adapter built from it.
     */
    private final ArrayList<ItemPhongChoPremium> mDanhSachPhongCho;
    private final EditText mEditTextHoTen;
    private final EditText mEditTextSoDienThoai;
    private final Spinner mSpinnerPhongCho;
    private LangNgheXacNhan mLangNghe;

    public HopThoaiXacNhanPhongCho(Context context, ArrayList<ItemPhongChoPremium> danhSachPhongCho) {
        super(context);
        mDanhSachPhongCho = danhSachPhongCho;
        LinearLayout noiDung = new LinearLayout(context);
        noiDung.setOrientation(LinearLayout.VERTICAL);
        mEditTextHoTen = new EditText(context);
        mEditTextHoTen.setHint(R.string.ho_ten);
        mEditTextSoDienThoai = new EditText(context);
        mEditTextSoDienThoai.setHint(R.string.so_dien_thoai);
        mEditTextSoDienThoai.setInputType(InputType.TYPE_CLASS_PHONE);
        mSpinnerPhongCho = new Spinner(context);
        ArrayList<String> tenPhong = new ArrayList<>();
        for (ItemPhongChoPremium phong : danhSachPhongCho) {
            tenPhong.add(phong.mTen);
        }
        mSpinnerPhongCho.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, tenPhong));
        noiDung.addView(mEditTextHoTen);
        noiDung.addView(mEditTextSoDienThoai);
        noiDung.addView(mSpinnerPhongCho);
        setTitle(R.string.dang_ky_phong_cho);
        setView(noiDung);
        // Null handlers here only create the buttons: the positive one gets its real handler in
        // show(), and the negative one closes the dialog through AlertDialog's default behaviour.
        setButton(BUTTON_POSITIVE, context.getString(R.string.nut_dong_y), (OnClickListener) null);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.nut_huy), (OnClickListener) null);
    }

    public void datLangNgheXacNhan(LangNgheXacNhan langNghe) {
        mLangNghe = langNghe;
    }

    @Override
    public void show() {
        // getButton returns the button only after the dialog is shown, so the handler is set after
        // super.show(). Setting it on the button view also skips the default dismiss on click.
        super.show();
        getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hoTen = mEditTextHoTen.getText().toString().trim();
                String soDienThoai = mEditTextSoDienThoai.getText().toString().trim();
                // Input of only spaces counts as empty after trim, so "  " shows the toast and the
                // dialog stays open.
                if (hoTen.isEmpty() || soDienThoai.isEmpty()) {
                    Toast.makeText(getContext(), R.string.nhap_day_du_thong_tin, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissed before the callback, so the listener runs with the dialog already
                // closed.
                dismiss();
                if (mLangNghe != null) {
                    mLangNghe.onXuLyXacNhanThanhCong(hoTen, soDienThoai,
                            mDanhSachPhongCho.get(mSpinnerPhongCho.getSelectedItemPosition()).mMa);
                }
            }
        });
    }
}
