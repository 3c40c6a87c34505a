/*
 * Lets the user confirm a delivery address, made of a city spinner, a district spinner that
 * depends on it and a free-text address of up to 50 characters, then hands all three to
 * VerifySIPCodeActivity. Data arrives through the ProfileView callbacks. showUser stores the
 * profile's saved province and district codes and asks for cities. showCities fills the city list,
 * preselects the saved province and asks for its districts, and showDistricts does the same for
 * districts. provinceId and districtId are shared state: the profile seeds them, the spinner
 * listeners overwrite them, and the confirm button reads them.
 */
package com.lanlatix.quatanggalaxy.presentation.inspiration.verify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lanlatix.quatanggalaxy.GalaxyGiftApplication;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.province.model.Province;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.user.profile.HobbySpinnerAdapter;
import com.lanlatix.quatanggalaxy.presentation.user.profile.ProfilePresenter;
import com.lanlatix.quatanggalaxy.presentation.user.profile.ProfileView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConfirmAddressActivity extends BaseActivity implements ProfileView {
    public static final String TAG = ConfirmAddressActivity.class.getName();
    Spinner citySpinner;
    Spinner districtSpinner;
    Button confirmButton;
    EditText addressInput;
    TextView addressCountText;
    TextView addressErrorText;
    private Context context;
    private ProfilePresenter addressPresenter;
    private List<String> cityNames;
    private List<String> districtNames;
    private HobbySpinnerAdapter cityAdapter;
    private HobbySpinnerAdapter districtAdapter;
    /**
     * Zero means nothing is chosen. The confirm check treats a provinceId of 0 as a missing city,
     * and showCities asks for districts only when provinceId is above 0.
     */
    private int provinceId = 0;
    private int districtId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_address);
        context = this;
        citySpinner = findViewById(R.id.spinnerCity);
        districtSpinner = findViewById(R.id.spinnerDist);
        confirmButton = findViewById(R.id.confirm);
        addressInput = findViewById(R.id.edtAddress);
        addressCountText = findViewById(R.id.tvCountAddress);
        addressErrorText = findViewById(R.id.tvErrorAddress);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(R.string.string_sip_confirm_address);
        }

        // Each name list starts with a placeholder title at position 0, so a real entry at spinner
        // position p matches id p - 1 in the id list built alongside it.
        cityNames = new ArrayList<>();
        cityNames.add(GalaxyGiftApplication.getAppContext().getString(R.string.city_title));

        districtNames = new ArrayList<>();
        districtNames.add(GalaxyGiftApplication.getAppContext().getString(R.string.dist_title));

        int width = getResources().getDimensionPixelSize(R.dimen.profile_dropdown_list_width);
        int offset = getResources().getDimensionPixelSize(R.dimen.profile_dropdown_vertical_offset);

        cityAdapter = new HobbySpinnerAdapter(GalaxyGiftApplication.getAppContext(), R.layout.spinner_item, cityNames);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setDropDownWidth(width);
        citySpinner.setDropDownVerticalOffset(offset);

        districtAdapter = new HobbySpinnerAdapter(GalaxyGiftApplication.getAppContext(), R.layout.spinner_item, districtNames);
        districtSpinner.setAdapter(districtAdapter);
        districtSpinner.setDropDownWidth(width);
        districtSpinner.setDropDownVerticalOffset(offset);

        confirmButton.setOnClickListener(confirmClickListener);
        addressInput.addTextChangedListener(addressTextWatcher);

        // Created after the spinners, adapters and lists are set up, because the ProfileView
        // callbacks below write into all of them.
        addressPresenter = new ProfilePresenter(context, this);
        addressPresenter.loadUser();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every item, not only home; only the home arrow acts, and it finishes
        // the screen.
        return true;
    }

    @Override
    public void showUser(UserProfile user) {
        if (user != null) {
            // The saved codes are stored before loadCities so that showCities can preselect them;
            // a null user leaves both codes at 0 and loads no cities.
            provinceId = user.getProvinceCode();
            districtId = user.getDistrictCodeValue();
            addressPresenter.loadCities();
            String address = user.getAddress();
            if (!TextUtils.isEmpty(address)) {
                // The address is trimmed before it is shown and counted. setText also fires
                // addressTextWatcher, so both set the same count; for example, "  12 Le Loi  "
                // shows 9/50.
                addressInput.setText(address.trim());
                addressCountText.setText(address.trim().length() + "/50");
            } else {
                addressCountText.setText("0/50");
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void showCities(final List<Province> cities) {
        showLoading();
        final List<String> cityList;
        AppLogger.debugGalaxyGift(TAG + " renderCity " + cities.size());

        // listAreaIds holds the id of each name added to cityList, in the same order, so index i
        // of listAreaIds belongs to spinner position i + 1.
        final List<Integer> listAreaIds = new ArrayList<Integer>();
        // The name list is rebuilt from scratch, placeholder first, on each call, so repeated
        // calls do not pile up entries.
        cityNames.clear();
        cityNames.add(GalaxyGiftApplication.getAppContext().getString(R.string.city_title));
        cityList = new ArrayList<>();

        // An index of 1 or 2 uses getNameEn, and any other value uses getNameVi, both for sorting
        // and for the names shown.
        int langIndex = AppUtils.getLanguageIndex();

        if (langIndex == 1 || langIndex == 2) {
            // Sorts the caller's list in place by first character only. Entries with an empty name
            // go last, and because Collections.sort is stable, names that share a first letter
            // keep their incoming order; for example, Hue before Hanoi stays as given.
            Collections.sort(cities, new Comparator<Province>() {
                @Override
                public int compare(Province lhs, Province rhs) {
                    if (TextUtils.isEmpty(lhs.getNameEn())) return TextUtils.isEmpty(rhs.getNameEn()) ? 0 : 1;
                    if (TextUtils.isEmpty(rhs.getNameEn())) return -1;
                    return lhs.getNameEn().charAt(0) - rhs.getNameEn().charAt(0);
                }
            });
        } else {
            Collections.sort(cities, new Comparator<Province>() {
                @Override
                public int compare(Province lhs, Province rhs) {
                    if (TextUtils.isEmpty(lhs.getNameVi())) return TextUtils.isEmpty(rhs.getNameVi()) ? 0 : 1;
                    if (TextUtils.isEmpty(rhs.getNameVi())) return -1;
                    return lhs.getNameVi().charAt(0) - rhs.getNameVi().charAt(0);
                }
            });
        }

        // Entries with an empty name are skipped for both the name and the id, which keeps the two
        // lists aligned.
        for (Province city : cities) {
            String cityName;
            if (langIndex == 1 || langIndex == 2) {
                cityName = city.getNameEn();
            } else {
                cityName = city.getNameVi();
            }
            if (!TextUtils.isEmpty(cityName)) {
                cityList.add(cityName);
                listAreaIds.add(city.getId());
            }
        }

        for (String city : cityList) {
            cityNames.add(city);
        }

        // cityNames is the list given to cityAdapter, so the adapter is told to redraw after the
        // list is refilled.
        cityAdapter.notifyDataSetChanged();

        // Preselects the saved province: a match at index 4 selects position 5. With no match, or
        // a provinceId of 0, the selection is left as it is.
        for (int i = 0; i < listAreaIds.size(); i++) {
            if (listAreaIds.get(i) == provinceId) {
                citySpinner.setSelection(i + 1);
                break;
            }
        }

        // Districts for the saved province are requested right away, before any user choice.
        if (provinceId > 0) {
            onComplete();
            addressPresenter.loadDistricts(String.valueOf(provinceId));
        }

        // The listener is replaced on each call and captures this call's listAreaIds, so positions
        // are always mapped against the current city list.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppLogger.debugGalaxyGift(TAG + "mCities size = " + ConfirmAddressActivity.this.cityNames.size() + " ,listAreaIds size = " + listAreaIds.size() + " ,spinCity select " + position + " ,mProvinceId = " + provinceId);
                citySpinner.setSelection(position);
                // Changing the city moves the district spinner back to its placeholder, since the
                // old district list belongs to the previous city.
                districtSpinner.setSelection(0);
                cityAdapter.setSelectedPosition(position);

                // Position 0 is the placeholder title, so ids are shifted by one
                if (position >= 1) {
                    // For example, position 3 maps to listAreaIds.get(2).
                    provinceId = listAreaIds.get(position - 1);
                } else {
                    provinceId = 0;
                }

                // A real city reloads its districts; the placeholder instead empties the district
                // list down to its own placeholder.
                if (provinceId > 0) {
                    onComplete();
                    addressPresenter.loadDistricts(String.valueOf(provinceId));
                } else {
                    districtNames.clear();
                    districtNames.add(GalaxyGiftApplication.getAppContext().getString(R.string.dist_title));
                    districtAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                return;
            }
        });
    }

    @Override
    public void showDistricts(final List<Province> dist) {
        showLoading();
        final List<String> distList;
        AppLogger.debugGalaxyGift(TAG + " renderDist " + dist.size());

        // Works like showCities, with districtNames, districtAdapter and districtId in place of
        // the city ones.
        final List<Integer> listAreaIds = new ArrayList<Integer>();
        districtNames.clear();
        districtNames.add(GalaxyGiftApplication.getAppContext().getString(R.string.dist_title));
        distList = new ArrayList<>();

        int langIndex = AppUtils.getLanguageIndex();

        if (langIndex == 1 || langIndex == 2) {
            Collections.sort(dist, new Comparator<Province>() {
                @Override
                public int compare(Province lhs, Province rhs) {
                    if (TextUtils.isEmpty(lhs.getNameEn())) return TextUtils.isEmpty(rhs.getNameEn()) ? 0 : 1;
                    if (TextUtils.isEmpty(rhs.getNameEn())) return -1;
                    return lhs.getNameEn().charAt(0) - rhs.getNameEn().charAt(0);
                }
            });
        } else {
            Collections.sort(dist, new Comparator<Province>() {
                @Override
                public int compare(Province lhs, Province rhs) {
                    if (TextUtils.isEmpty(lhs.getNameVi())) return TextUtils.isEmpty(rhs.getNameVi()) ? 0 : 1;
                    if (TextUtils.isEmpty(rhs.getNameVi())) return -1;
                    return lhs.getNameVi().charAt(0) - rhs.getNameVi().charAt(0);
                }
            });
        }

        for (Province district : dist) {
            String cityName;
            if (langIndex == 1 || langIndex == 2) {
                cityName = district.getNameEn();
            } else {
                cityName = district.getNameVi();
            }
            if (!TextUtils.isEmpty(cityName)) {
                distList.add(cityName);
                listAreaIds.add(district.getId());
            }
        }

        AppLogger.debugGalaxyGift(TAG + " ,renderDist distList = " + distList);
        AppLogger.debugGalaxyGift(TAG + " ,renderDist listAreaIds = " + listAreaIds);


        for (String district : distList) {
            districtNames.add(district);
        }

        districtAdapter.notifyDataSetChanged();

        // Preselects the district code stored by showUser or by an earlier district choice; index
        // i selects position i + 1.
        for (int i = 0; i < listAreaIds.size(); i++) {
            if (listAreaIds.get(i) == districtId) {
                districtSpinner.setSelection(i + 1);
                break;
            }
        }

        // As with cities, the listener is replaced on each call and maps positions through this
        // call's listAreaIds; choosing the placeholder sets districtId to 0.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder title, so ids are shifted by one
                if (position >= 1) {
                    districtId = listAreaIds.get(position - 1);
                } else {
                    districtId = 0;
                }

                AppLogger.debugGalaxyGift(TAG + " ,renderDist select mDistId = " + districtId);

                districtSpinner.setSelection(position);
                districtAdapter.setSelectedPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                return;
            }
        });
    }

    @Override
    public void showAvatar(String updatedPhotoPath) {

    }

    @Override
    public void setFlag(boolean flag) {

    }

    @Override
    public void onUserSaved(UserProfile userProfile) {

    }


    /**
     * Requires a non-empty address and a province above 0. The address is counted untrimmed, so a
     * lone space passes, and districtId is passed as is, 0 included. VerifySIPCodeActivity reads
     * the three extras when its verify button is pressed. finish removes this screen, so pressing
     * back does not return to it.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (addressInput.getText().toString().length() > 0 && provinceId > 0 && provinceId > 0) {
                Intent gift = new Intent(ConfirmAddressActivity.this, VerifySIPCodeActivity.class);
                gift.putExtra("sip_province_id", provinceId);
                gift.putExtra("sip_dist_id", districtId);
                gift.putExtra("sip_address", addressInput.getText().toString());
                startActivity(gift);
                finish();
            } else {
                Toast.makeText(context, R.string.string_sip_address_blank_notice, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Shows the counter, plus an error past 50 characters, but does not stop input; for example,
     * 51 characters shows 51/50 with the error visible.
     */
    private TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 50) {
                addressErrorText.setVisibility(View.VISIBLE);
                addressErrorText.setText(getString(R.string.maximum_number_of_characters_50_exceeded));
            } else {
                addressErrorText.setVisibility(View.GONE);
            }
            addressCountText.setText(s.toString().length() + "/50");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
