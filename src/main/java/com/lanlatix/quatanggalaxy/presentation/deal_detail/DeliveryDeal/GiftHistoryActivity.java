/*
 * Shows one gift delivery record whose fields arrive as Intent extras. onCreate first picks a
 * layout from the "extra_code_date" extra. If the extra is missing or equal to -1, it shows the
 * empty-history layout. Otherwise it fills the text views with the formatted date, contact
 * details, gender and an address built from the street, district and province. The toolbar is set
 * up after either layout is chosen, and the home button closes the screen.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.DeliveryDeal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GiftHistoryActivity extends AppCompatActivity {

    private TextView dateText;
    private TextView idNumberText;
    private TextView nameText;
    private TextView emailText;
    private TextView phoneText;
    private TextView addressText;
    private TextView genderText;

    /**
     * The pattern depends only on the device's default language. "vi" and every unlisted language
     * share the same pattern, so only "en" and "ko" change the layout of the date.
     */
    private String getDatePattern() {
        switch (Locale.getDefault().getLanguage()) {
            case "vi":
                return "HH:mm dd/MM/yyyy";
            case "en":
                return "MMM dd, yyyy HH:mm";
            case "ko":
                return "yyyy/MM/dd HH:mm";
            default:
                return "HH:mm dd/MM/yyyy";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();

        // -1 is both the default for a missing extra and the no-history flag, so a stored value of
        // exactly -1 also shows the empty layout.
        long codeDate = intent.getLongExtra("extra_code_date", -1);

        if (codeDate == -1) {
            setContentView(R.layout.activity_no_history);
        } else {
            setContentView(R.layout.activity_gift_history);
            dateText = (TextView) findViewById(R.id.tvDate);
            idNumberText = (TextView) findViewById(R.id.tvIdNumber);
            nameText = (TextView) findViewById(R.id.tvName);
            emailText = (TextView) findViewById(R.id.tvEmail);
            phoneText = (TextView) findViewById(R.id.tvPhone);
            addressText = (TextView) findViewById(R.id.tvAddress);
            genderText = (TextView) findViewById(R.id.tvGender);
            String name = intent.getStringExtra("extra_name");
            String email = intent.getStringExtra("extra_email");
            String phone = intent.getStringExtra("extra_phone");
            // Gender defaults to 0 when the extra is absent. Below, only 1 maps to male, so 0, a
            // missing value or any other number all show female.
            int gender = intent.getIntExtra("extra_gender", 0);
            String idNumber = intent.getStringExtra("extra_id_number");
            String provinceEng = intent.getStringExtra("extra_provice_eng");
            String provinceVi = intent.getStringExtra("extra_provice_vi");
            String districtEng = intent.getStringExtra("extra_dist_eng");
            String districtVi = intent.getStringExtra("extra_dist_vi");
            String address = intent.getStringExtra("extra_address");


            // codeDate is read as epoch milliseconds and formatted in the default time zone and
            // locale.
            SimpleDateFormat sdf = new SimpleDateFormat(getDatePattern(), Locale.getDefault());
            dateText.setText(sdf.format(new Date(codeDate)));
            nameText.setText(name);
            emailText.setText(email);
            phoneText.setText(phone);
            idNumberText.setText(idNumber);
            genderText.setText(gender == 1 ? getString(R.string.male) : getString(R.string.female));
            // Builds "street, district, province" from whichever parts are present. A separator is
            // added only when the builder already has text, so a missing street leaves no leading
            // comma. For example, a null address with district "D1" and province "P" gives "D1,
            // P". A district or province that is non-null but empty still adds its separator.
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(address)) {
                stringBuilder.append(address.trim());
            }
            // Language indices 1 and 2 show the English province and district names
            int languageIndex = AppUtils.getLanguageIndex();
            // The Vietnamese variables are overwritten here, so the null checks below apply to
            // whichever names were chosen. If the English extras are missing, those parts are left
            // out.
            if (languageIndex == 1 || languageIndex == 2) {
                provinceVi = provinceEng;
                districtVi = districtEng;
            }
            if (districtVi != null) {
                stringBuilder.append(TextUtils.isEmpty(stringBuilder.toString()) ? "" : ", ").append(districtVi.trim());
            }
            if (provinceVi != null) {
                stringBuilder.append(TextUtils.isEmpty(stringBuilder.toString()) ? "" : ", ").append(provinceVi.trim());
            }
            addressText.setText(stringBuilder.toString());

        }

        // This runs after both layouts, so each layout must contain a Toolbar with id toolbar.
        // Otherwise findViewById returns null and setTitle throws.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.history);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setElevation(0);
            actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up button enabled in onCreate. Pressing it only finishes this
        // activity, which returns to whatever screen is below it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
