/*
 * Shows the signed-in user's name, phone and address as the referrer and only lets the flow
 * continue to the buyer form when the profile is complete. The profile is fetched through
 * ProfilePresenter, and showUser receives it, fills the fields that the next button checks, and
 * renders them. The user can open the edit-profile screen, and because the profile is loaded again
 * on every resume, those edits appear on return. The next button passes the profile, deal type id
 * and deal name to BuyerInfoActivity only when the name, phone, street address, district and
 * province are all present.
 */
package com.lanlatix.quatanggalaxy.presentation.inspiration.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.province.model.Province;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.user.profile.EditUserInfoActivity;
import com.lanlatix.quatanggalaxy.presentation.user.profile.ProfilePresenter;
import com.lanlatix.quatanggalaxy.presentation.user.profile.ProfileView;

import java.util.List;

public class RefererInfoActivity extends BaseActivity implements ProfileView {

    private ProfilePresenter presenter;
    private TextView updateInfoText, nextText;
    private TextView nameText, phoneText, addressText;
    /**
     * fullAddress starts empty and is rebuilt in showUser; until showUser runs, name and phone are
     * null, so the next button's checks fail.
     */
    private String name, phone, fullAddress = "", dealTypeId, dealNameType;
    /**
     * locality holds the street address, while district and province hold localized names, or an
     * empty string when the profile lacks them.
     */
    private String district, locality, province;
    /**
     * Set in showUser and forwarded to both the edit screen and the buyer form.
     */
    private UserProfile user;

    /**
     * Shows the loading dialog and requests the profile; the presenter answers through showUser,
     * which dismisses the dialog.
     */
    private void stopLocationUpdates() {
        showLoadingDialog();
        presenter.loadUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referer_info);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.introduction));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_gg_ic_back);

        presenter = new ProfilePresenter(getApplicationContext(), this);
        nameText = (TextView) findViewById(R.id.tvName);
        phoneText = (TextView) findViewById(R.id.tvPhone);
        addressText = (TextView) findViewById(R.id.tvAddress);
        updateInfoText = (TextView) findViewById(R.id.tvUpdateInfo);
        nextText = (TextView) findViewById(R.id.tvNext);

        // Get user.
        stopLocationUpdates();

        Intent intent = getIntent();
        // Kept only to be forwarded unchanged to BuyerInfoActivity under the same keys.
        dealTypeId = intent.getStringExtra("deal_type_id");
        dealNameType = intent.getStringExtra("deal_name_type");

        updateInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EditUserInfoActivity.class);
                // Sends whichever profile showUser last stored; before the first result arrives,
                // this field has not been set.
                intent.putExtra("user_key", user);
                startActivity(intent);
            }
        });

        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer test needs the name, phone, combined address and street part. Locality
                // is tested again inside, so the inner test in effect checks district and
                // province, which showUser sets to empty when they are missing. For example,
                // street 12 A St with no district and province P gives fullAddress 12 A St, P, and
                // the district toast.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(fullAddress)
                        && !TextUtils.isEmpty(locality)) {
                    if (!TextUtils.isEmpty(locality) && !TextUtils.isEmpty(district)
                            && !TextUtils.isEmpty(province)) {
                        Intent intent = new Intent(getApplicationContext(), BuyerInfoActivity.class);
                        intent.putExtra("user_key", user);
                        intent.putExtra("deal_type_id", dealTypeId);
                        intent.putExtra("deal_name_type", dealNameType);
                        startActivity(intent);
                    } else {
                        Toast.makeText(RefererInfoActivity.this,
                                R.string.need_to_update_dist_province, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RefererInfoActivity.this,
                            R.string.need_to_update_info_before_continue, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This and the other empty ProfileView callbacks are not used by this screen.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void showUser(final UserProfile user) {
        dismissLoadingDialog();
        AppLogger.debugGalaxyGift("RefererInfoActivity  user = " + user);
        // A null profile is treated as a load failure, and cancelling the dialog closes this
        // screen.
        if (user == null) {
            // show error
            final CustomDialogBuilder builder = new CustomDialogBuilder(RefererInfoActivity.this);
            builder.setTitle(R.string.notice);
            builder.setMessage(R.string.connection_error_for_getting_deal);
            builder.setNegativeButton(R.string.btn_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            builder.create().show();
        } else {
            AppLogger.debugGalaxyGift("RefererInfoActivity: renderUserInfo == user " + user.getFullNameOrEmpty());
            this.user = user;
            name = user.getFullNameOrEmpty();
            phone = user.getPhoneNumber();
            locality = user.getAddress();

            // Each existing district and province is appended with a leading comma; with no street
            // but both other parts set, the result starts with a comma, for example , D1, P.
            fullAddress = locality != null ? locality : "";

            // Language index 0 selects the Vi name getters, and any other index selects the En
            // ones.
            if (AppUtils.getLanguageIndex() == 0) {
                if (user.getDistrictVi() != null) {
                    fullAddress += ", " + user.getDistrictVi();
                    this.district = user.getDistrictVi();
                } else {
                    this.district = "";
                }
                if (user.getProvinceVi() == null) {
                    this.province = "";
                } else {
                    fullAddress += ", " + user.getProvinceVi();
                    this.province = user.getProvinceVi();
                }
            } else {
                if (user.getDistrictEn() != null) {
                    fullAddress += ", " + user.getDistrictEn();
                    this.district = user.getDistrictEn();
                } else {
                    this.district = "";
                }
                if (user.getProvinceEn() == null) {
                    this.province = "";
                } else {
                    fullAddress += ", " + user.getProvinceEn();
                    this.province = user.getProvinceEn();
                }
            }

            // A null name or phone is shown as empty text rather than passed to the view.
            nameText.setText(name != null ? name : "");
            phoneText.setText(phone != null ? phone : "");
            addressText.setText(fullAddress);
        }
    }

    @Override
    public void showAvatar(String imagePath) {

    }

    @Override
    public void showDistricts(List<Province> districts) {

    }

    @Override
    public void showCities(List<Province> cities) {

    }

    @Override
    public void setFlag(boolean isUpdate) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the profile whenever the screen returns to the foreground, picking up edits made
        // in EditUserInfoActivity; on first start, this runs after the load already requested in
        // onCreate.
        stopLocationUpdates();
    }

    @Override
    public void onUserSaved(UserProfile user) {

    }
}
