/*
 * Collects a recipient's name, email, phone, ID number, gender, province, district and address for
 * a delivery deal, checks the fields as the user types, and sends them through
 * DeliveryDealPresenter after a confirmation dialog. onCreate builds the views, fills them from a
 * CustomerInfo passed in the launching Intent, and asks ProfilePresenter for cities. showCities
 * then fills the city spinner and, when a province is known, asks for its districts, which
 * showDistricts fills in turn. The fields mProvinceId, mDistId and mGenderIdx carry the spinner
 * choices between these callbacks and into the submitted CustomerInfo, and each edit or selection
 * calls stopLocationUpdates to recolor the confirm area. The outcome of a submit arrives in
 * onSuccess, which hands the deal id back to the caller, or in onError or hideLoading.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.DeliveryDeal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lanlatix.quatanggalaxy.GalaxyGiftApplication;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.event.model.CustomerInfo;
import com.lanlatix.quatanggalaxy.province.model.Province;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.user.profile.HobbySpinnerAdapter;
import com.lanlatix.quatanggalaxy.presentation.user.profile.ProfilePresenter;
import com.lanlatix.quatanggalaxy.presentation.user.profile.ProfileView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements both DeliveryDealView and ProfileView, so one set of callbacks serves the presenter
 * that loads locations and the presenter that submits the form. The callbacks showAvatar,
 * showUser, onUserSaved, setFlag, showLoading and onComplete have empty bodies, so those
 * notifications change nothing on this screen.
 */
public class GiftRegisterInformationActivity extends BaseActivity implements DeliveryDealView, ProfileView {
    /**
     * Holds the application context, which is used here only for resources and strings; every
     * dialog is built with GiftRegisterInformationActivity.this instead.
     */
    private Context context;

    private TextView errorNameView;

    private TextView errorEmailView;

    private TextView errorPhoneView;

    private TextView errorAddressView;

    private TextView nameCountView;

    private TextView addressCountView;

    private LinearLayout confirmLayout;

    private EditText nameInput, emailInput, phoneInput, addressInput;

    private EditText userIdInput;

    private Spinner genderSpinner;

    private Spinner citySpinner;

    private Spinner districtSpinner;

    private HobbySpinnerAdapter cityAdapter;

    private HobbySpinnerAdapter districtAdapter;

    private HobbySpinnerAdapter genderAdapter;

    /**
     * City entries shown by cityAdapter. Index 0 is always the "select" placeholder, so a spinner
     * position p above 0 maps to entry p - 1 of the id list built in showCities.
     */
    private List<String> cityList;

    /**
     * District entries shown by districtAdapter, with the same placeholder at index 0 and the same
     * p - 1 mapping to the ids built in showDistricts.
     */
    private List<String> districtList;

    private ProfilePresenter presenter;

    /**
     * Id of the chosen or prefilled province. The value 0 means none: it keeps isFormComplete
     * false and skips the district request in showCities.
     */
    private int mProvinceId = 0;

    /**
     * Id of the chosen district, taken from the prefill and kept until showDistricts can match it.
     * The value 0 means none and stops the form from counting as complete.
     */
    private int mDistId = 0;

    /**
     * Gender spinner position, sent as the gender value. Position 0 counts as not chosen in
     * isFormComplete.
     */
    private int mGenderIdx = 0;

    /**
     * Deal id from the "deal_type_id" extra, or null when that extra is absent. It is sent with
     * the customer info and returned in the result Intent of onSuccess.
     */
    private String mDealId;

    /**
     * Prefill data from the "customer_info" extra. When it is null the form starts empty, with
     * province and district both at 0.
     */
    private CustomerInfo mCustomerInfo;

    /**
     * Spinner position of the prefilled province as found in showCities, or 0 when no loaded id
     * matched. The city listener clears mDistId only when the user picks a position other than
     * this one.
     */
    private int selectedCityIdx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_register_information);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.register_information);
        setSupportActionBar(toolbar);
        ActionBar actionBar =  getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setElevation(0);
            actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        }

        context = getApplicationContext();
        cityList = new ArrayList<>();
        // Both lists start with the placeholder, so the spinners show it before the network lists
        // arrive.
        cityList.add(GalaxyGiftApplication.getAppContext().getString(R.string.string_select));
        districtList = new ArrayList<>();
        districtList.add(GalaxyGiftApplication.getAppContext().getString(R.string.string_select));
        errorNameView = (TextView) findViewById(R.id.tvErrorName);
        errorEmailView = (TextView) findViewById(R.id.tvErrorEmail);
        errorPhoneView = (TextView) findViewById(R.id.tvErrorPhone);
        errorAddressView = (TextView) findViewById(R.id.tvErrorAddress);
        nameCountView = (TextView) findViewById(R.id.tvCountName);
        addressCountView = (TextView) findViewById(R.id.tvCountAddress);

        confirmLayout = (LinearLayout) findViewById(R.id.frConfirm);
        nameInput = (EditText)findViewById(R.id.edtName);
        emailInput = (EditText)findViewById(R.id.edtEmail);
        phoneInput = (EditText)findViewById(R.id.edtPhone);
        addressInput = (EditText)findViewById(R.id.edtAddress);
        userIdInput = (EditText) findViewById(R.id.edtUserId);

        genderSpinner = (Spinner) findViewById(R.id.spinnerGender);
        // The gender entries come from the R.array.gender resource, and wrapping them in a new
        // ArrayList gives the adapter a modifiable copy.
        List<String> arrGender = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.gender)));
        genderAdapter = new HobbySpinnerAdapter(context, R.layout.spinner_item, arrGender);
        genderSpinner.setAdapter(genderAdapter);
        int dropDownWidth = getResources().getDimensionPixelSize(R.dimen.profile_dropdown_list_width);
        int dropDownVerticalOffset = getResources().getDimensionPixelSize(R.dimen.profile_dropdown_vertical_offset);
        genderSpinner.setDropDownWidth(dropDownWidth);
        genderSpinner.setDropDownVerticalOffset(dropDownVerticalOffset);

        nameCountView.setText("0/50");

        citySpinner = (Spinner) findViewById(R.id.spinnerCity);
        cityAdapter = new HobbySpinnerAdapter(GalaxyGiftApplication.getAppContext(), R.layout.spinner_item, cityList);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setDropDownWidth(dropDownWidth);
        citySpinner.setDropDownVerticalOffset(dropDownVerticalOffset);
        districtSpinner = (Spinner) findViewById(R.id.spinnerDist);
        districtAdapter = new HobbySpinnerAdapter(GalaxyGiftApplication.getAppContext(), R.layout.spinner_item, districtList);
        districtSpinner.setAdapter(districtAdapter);
        districtSpinner.setDropDownWidth(dropDownWidth);
        districtSpinner.setDropDownVerticalOffset(dropDownVerticalOffset);

        Intent intent = getIntent();
        mDealId = intent.getStringExtra("deal_type_id");
        mCustomerInfo = (CustomerInfo) intent.getSerializableExtra("customer_info");
        if(mCustomerInfo != null) {
            String name = mCustomerInfo.getName();
            String address = mCustomerInfo.getAddress();
            nameInput.setText(name);
            // The counter shows the untrimmed length, the same measure the name watcher uses.
            nameCountView.setText(name.length() + "/50");
            emailInput.setText(mCustomerInfo.getEmail());
            phoneInput.setText(mCustomerInfo.getPhone());
            // The stored gender is used directly as a spinner position, the same form in which
            // mGenderIdx is later sent.
            genderSpinner.setSelection(mCustomerInfo.getGender());
            userIdInput.setText(mCustomerInfo.getIdNumber());
            addressInput.setText(address);
            addressCountView.setText(address.length() + "/50");
            // These ids are held until showCities and showDistricts can match them against the
            // loaded lists.
            mProvinceId = mCustomerInfo.getProvince();
            mDistId = mCustomerInfo.getDistrict();
        }
        AppLogger.debugGalaxyGift("GiftRegisterInformationActivity: mProvinceId = " + mProvinceId + " , mDistId = " + mDistId);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke recomputes the confirm area's color from the whole form, not only
                // from this field.
                stopLocationUpdates();
                // The checks run in order: blank, then alphabetic, then longer than 50. Only the
                // first failing rule's message shows, so a 60-letter name passes the first two
                // checks and shows the length error.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    errorNameView.setVisibility(View.VISIBLE);
                    errorNameView.setText(getString(R.string.name_cannot_be_blank));
                } else {
                    if (!AppUtils.isAlphabeticName(s)) {
                        errorNameView.setVisibility(View.VISIBLE);
                        errorNameView.setText(getString(R.string.invalid_user_name));
                    } else {
                        if (s.length() > 50)// check name length
                        {
                            errorNameView.setVisibility(View.VISIBLE);
                            errorNameView.setText(getString(R.string.maximum_number_of_characters_50_exceeded));
                        }
                        else {
                            errorNameView.setVisibility(View.GONE);
                        }
                    }
                }
                // The counter counts untrimmed characters, so "ab  " shows 4/50, while
                // isInputValid measures the trimmed text, which has 2.
                nameCountView.setText(s.toString().length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppLogger.debugGalaxyGift("GiftRegisterInformationActivity after name change");
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                stopLocationUpdates();
                // Email has no separate blank message. Whether the field is empty is judged only
                // through AppUtils.isValidEmail.
                if(!AppUtils.isValidEmail(s)){
                    errorEmailView.setVisibility(View.VISIBLE);
                    errorEmailView.setText(getString(R.string.invalid_email));
                }else{
                    errorEmailView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        userIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The ID number has no live error message; it matters only to the completeness
                // check.
                stopLocationUpdates();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                stopLocationUpdates();
                String phone = s.toString().trim();
                // The error is hidden first so that an empty phone field leaves no message. A
                // trimmed value that matches Patterns.PHONE still needs 10 to 13 characters
                // inclusive: a 9-character match shows the length error, and a 10-character match
                // clears it.
                errorPhoneView.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(phone)) {
                    if(!Patterns.PHONE.matcher(phone).matches()){
                        errorPhoneView.setVisibility(View.VISIBLE);
                        errorPhoneView.setText(getString(R.string.invalid_phone_number));
                    }else{
                        if (phone.length() < 10 || phone.length() > 13) {
                            errorPhoneView.setVisibility(View.VISIBLE);
                            errorPhoneView.setText(getString(R.string.phone_number_length_invalid));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                stopLocationUpdates();
                // The limit is checked against the untrimmed length, as the counter is, while
                // isInputValid checks the trimmed address.
                if(s.length() > 50){
                    errorAddressView.setVisibility(View.VISIBLE);
                    errorAddressView.setText(getString(R.string.maximum_number_of_characters_50_exceeded));
                }else{
                    errorAddressView.setVisibility(View.GONE);
                }
                addressCountView.setText(s.toString().length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is given to the adapter so it can mark the selected row, and is
                // kept in mGenderIdx for the completeness check and the submit.
                genderSpinner.setSelection(position);
                genderAdapter.setSelectedPosition(position);
                mGenderIdx = position;
                stopLocationUpdates();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Sending information to the server
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing unless both checks pass; the dimmed color set by
                // stopLocationUpdates is the only hint the user gets.
                if(isFormComplete() && isInputValid()) {
                    // Without a network connection only a message dialog is shown: no confirmation
                    // follows and nothing is sent.
                    if(!AppUtils.isNetworkEnabled2(GiftRegisterInformationActivity.this)){
                        UiUtils.showMessageDialog(GiftRegisterInformationActivity.this,
                                R.string.connection_error_for_getting_deal, R.string.info_is_not_saved);
                        return;
                    }
                    CustomDialogBuilder builder = new CustomDialogBuilder(GiftRegisterInformationActivity.this);
                    builder.setTitle(R.string.confirm);
                    builder.setMessage(R.string.please_check_carefully_your_information_before_confirming);
                    builder.setRightButton(R.string.btn_continue, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The submitted object is rebuilt from the current trimmed texts and
                            // selection fields rather than from mCustomerInfo, so every edit made
                            // after prefilling is sent.
                            CustomerInfo customerInfo = new CustomerInfo();
                            String name = nameInput.getText().toString().trim();
                            String email = emailInput.getText().toString().trim();
                            String phone = phoneInput.getText().toString().trim();
                            String address = addressInput.getText().toString().trim();
                            String idNumber = userIdInput.getText().toString().trim();
                            customerInfo.setName(name);
                            customerInfo.setEmail(email);
                            customerInfo.setPhone(phone);
                            customerInfo.setAddress(address);
                            customerInfo.setIdNumber(idNumber);
                            customerInfo.setGender(mGenderIdx);
                            customerInfo.setDistrict(mDistId);
                            customerInfo.setProvince(mProvinceId);
                            // A new DeliveryDealPresenter is created on each confirmation, with
                            // this activity receiving its callbacks.
                            DeliveryDealPresenter deliveryDealPresenter = new DeliveryDealPresenter(GiftRegisterInformationActivity.this,GiftRegisterInformationActivity.this);
                            // This loading dialog is dismissed by onSuccess,
                            // onError or hideLoading.
                            showLoadingDialog();
                            deliveryDealPresenter.pushCustomerInfo(mDealId, customerInfo);
                        }
                    });
                    builder.setLeftButton(R.string.back, null);
                    builder.create().show();
                }
            }
        });
        // This loading dialog stays up until showCities receives the city list.
        showLoadingDialog();
        // The presenter is kept in a field because showCities and the city listener reuse it to
        // call loadDistricts.
        presenter = new ProfilePresenter(GiftRegisterInformationActivity.this, this);
        presenter.loadCities();
    }

    /**
     * Sets the confirm area's background: the dim color when the form is incomplete or invalid,
     * the primary color otherwise. This only changes the look; the click handler checks the form
     * again on its own.
     */
    private void stopLocationUpdates(){
        if(!isFormComplete() || !isInputValid()){
            confirmLayout.setBackgroundColor(getResources().getColor(R.color.color_profile_dim));
        }else{
            confirmLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * True only when all five trimmed texts are non-empty and gender, district and province are
     * all above 0. A field holding only spaces counts as empty.
     */
    private boolean isFormComplete(){
        String name = nameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String address = addressInput.getText().toString().trim();
        String idNumber = userIdInput.getText().toString().trim();
        if(name.length() > 0 && email.length() > 0 && phone.length() > 0 && address.length() > 0 && idNumber.length() > 0 && mGenderIdx > 0 && mDistId > 0 && mProvinceId > 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Checks format and length rules only; ID number, gender and location are left to
     * isFormComplete. The phone is checked here with AppUtils.isValidPhoneNumber, not with the
     * pattern and length test that drives the live phone message.
     */
    private boolean isInputValid(){
        String name = nameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String address = addressInput.getText().toString().trim();
        if (AppUtils.isAlphabeticName(name) && name.length() <= 50
            && AppUtils.isValidEmail(email)
            && AppUtils.isValidPhoneNumber(phone) && address.length() <= 50){
            return true;
        }else return false;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/Home closes the screen without calling setResult, so the caller gets the default
        // canceled result.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void showAvatar(String uri) {
    }

    @Override
    public void showUser(UserProfile user) {
    }

    @Override
    public void onUserSaved(UserProfile user) {
    }

    @Override
    public void onError(int error) {
        AppLogger.debugGalaxyGift("pushCustomerInfoToServer : handerError errorCode = " + error);
        dismissLoadingDialog();
        int messageId = R.string.register_failed;
        // Codes 106 and 111 share one message, 101 and 102 share another, and any other code falls
        // back to register_failed. The form stays open and filled, so the user can try again.
        switch (error){
            case 106:
            case 111:
                messageId = R.string.error_message_register;
                break;
            case 102:
            case 101:
                messageId = R.string.deal_expired_message;
                break;
            default:
                messageId = R.string.register_failed;
                break;
        }
        UiUtils.showMessageDialog(GiftRegisterInformationActivity.this, messageId, R.string.notice);
    }

    @Override
    public void onSuccess() {
        dismissLoadingDialog();
        // On success the caller receives result code 7 with the offers title and the deal id, and
        // this screen closes.
        Intent data = new Intent();
        data.putExtra("extra_title", context.getString(R.string.offers));
        data.putExtra("extra_deal_id", mDealId);
        setResult(7, data);
        finish();
    }

    @Override
    public void setFlag(boolean status) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void hideLoading() {
        // Closes the open loading dialog and shows a network error notice, leaving the form as it
        // was filled.
        dismissLoadingDialog();
        UiUtils.showMessageDialog(GiftRegisterInformationActivity.this, R.string.network_error, R.string.notice);
    }

    @Override
    public void showCities(List<Province> listCity) {
        // Closes the loading dialog that onCreate opened before loadCities.
        dismissLoadingDialog();
        AppLogger.debugGalaxyGift("GiftRegisterInformationActivity renderCity " + listCity.size());
        final List<Integer> listAreaIds = new ArrayList<>();
        // The list is rebuilt from the placeholder on each call, so a repeated delivery replaces
        // the entries instead of adding to them.
        cityList.clear();
        cityList.add(GalaxyGiftApplication.getAppContext().getString(R.string.string_select));
        ArrayList<String> cityListDetail = new ArrayList<>();
        int languageIndex = AppUtils.getLanguageIndex();
        // A language index of 1 or 2 selects English names, and any other index selects Vietnamese
        // names; the same choice drives both sorting and display.
        final boolean sortByVietnamese = languageIndex != 1 && languageIndex != 2;

        // Sorts listCity in place by the first character of the chosen name only, with empty names
        // last. For example 'B' (66) against 'H' (72) gives -6, so B comes first. Two names that
        // start with the same letter compare as 0 and keep their incoming order, because
        // Collections.sort is stable.
        Collections.sort(listCity, new Comparator<Province>() {
            @Override
            public int compare(Province o1, Province o2) {
                if (sortByVietnamese) {
                    if (TextUtils.isEmpty(o1.getNameVi())) {
                        return TextUtils.isEmpty(o2.getNameVi()) ? 0 : 1;
                    } else if (TextUtils.isEmpty(o2.getNameVi())) {
                        return -1;
                    }

                    return o1.getNameVi().charAt(0) - o2.getNameVi().charAt(0);
                } else {
                    if (TextUtils.isEmpty(o1.getNameEn())) {
                        return TextUtils.isEmpty(o2.getNameEn()) ? 0 : 1;
                    } else if (TextUtils.isEmpty(o2.getNameEn())) {
                        return -1;
                    }

                    return o1.getNameEn().charAt(0) - o2.getNameEn().charAt(0);
                }
            }
        });

        for (Province city : listCity) {
            String name;
            if (languageIndex == 1
                    || languageIndex == 2) {
                name = city.getNameEn();
            } else {
                name = city.getNameVi();
            }

            // Entries with no name in the current language are left out of both the names and the
            // ids, which keeps the two lists aligned by index.
            if (!TextUtils.isEmpty(name)) {
                cityListDetail.add(name);
                listAreaIds.add(city.getId());
            }
        }

        for (String cityName : cityListDetail) {
            cityList.add(cityName);
        }

        cityAdapter.notifyDataSetChanged();

        // Finds the prefilled province. With ids [5, 9, 12] and mProvinceId 9, i is 1, so the
        // spinner moves to position 2 and selectedCityIdx becomes 2. When nothing matches, neither
        // the selection nor selectedCityIdx changes.
        for (int i = 0; i < listAreaIds.size(); i++) {
            if (listAreaIds.get(i) == mProvinceId) {
                citySpinner.setSelection(i + 1);
                selectedCityIdx = i+1;
                break;
            }
        }
        AppLogger.debugGalaxyGift("GiftRegisterInformationActivity: mProvinceId = " + mProvinceId);
        // For a known province the districts are requested right away; this second loading dialog
        // is closed by showDistricts.
        if(mProvinceId > 0) {
            showLoadingDialog();
            presenter.loadDistricts(String.valueOf(mProvinceId));
        }
        // The listener is attached only after the list and the prefill selection are in place. It
        // captures this call's listAreaIds, so a later showCities call installs a new listener
        // with the new ids.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppLogger.debugGalaxyGift("GiftRegisterInformationActivitymCities size = " + cityList.size() + " ,listAreaIds size = " + listAreaIds.size() + " ,spinCity select " + position + " ,mProvinceId = " + mProvinceId);
                citySpinner.setSelection(position);
                districtSpinner.setSelection(0);
                cityAdapter.setSelectedPosition(position);
                // Maps the position back to an id: with ids [5, 9, 12], position 3 gives 12, and
                // the placeholder at position 0 gives 0.
                if (position >= 1) {
                    mProvinceId = listAreaIds.get(position - 1);
                } else {
                    mProvinceId = 0;
                }

                AppLogger.debugGalaxyGift("GiftRegisterInformationActivity ,mProvinceId = " + mProvinceId);

                //if changed city do not get district id from user's profile
                if(position != selectedCityIdx)
                    mDistId = 0;
                // A real province triggers a district reload, which showDistricts receives. The
                // placeholder instead resets the district entries to the single "select" item.
                if(mProvinceId > 0) {
                    showLoadingDialog();
                    presenter.loadDistricts(String.valueOf(mProvinceId));
                }else{
                    districtList.clear();
                    districtList.add(GalaxyGiftApplication.getAppContext().getString(R.string.string_select));
                }
                // Recolors the confirm area, because a change of province can complete or break
                // the form.
                stopLocationUpdates();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void showDistricts(List<Province> listDistrict) {
        // Closes the loading dialog opened by showCities or by the city listener before
        // loadDistricts.
        dismissLoadingDialog();
        AppLogger.debugGalaxyGift("GiftRegisterInformationActivity renderDist " + listDistrict.size());
        final List<Integer> listAreaIds = new ArrayList<>();
        // Rebuilt from the placeholder each time, so districts of a previously chosen province do
        // not remain.
        districtList.clear();
        districtList.add(GalaxyGiftApplication.getAppContext().getString(R.string.string_select));

        ArrayList<String> distList = new ArrayList<>();
        int languageIndex = AppUtils.getLanguageIndex();
        final boolean sortByVietnamese = languageIndex != 1 && languageIndex != 2;

        // Uses the same first-character ordering as the city list, with empty names last.
        Collections.sort(listDistrict, new Comparator<Province>() {
            @Override
            public int compare(Province o1, Province o2) {
                if (sortByVietnamese) {
                    if (TextUtils.isEmpty(o1.getNameVi())) {
                        return TextUtils.isEmpty(o2.getNameVi()) ? 0 : 1;
                    } else if (TextUtils.isEmpty(o2.getNameVi())) {
                        return -1;
                    }

                    return o1.getNameVi().charAt(0) - o2.getNameVi().charAt(0);
                } else {
                    if (TextUtils.isEmpty(o1.getNameEn())) {
                        return TextUtils.isEmpty(o2.getNameEn()) ? 0 : 1;
                    } else if (TextUtils.isEmpty(o2.getNameEn())) {
                        return -1;
                    }

                    return o1.getNameEn().charAt(0) - o2.getNameEn().charAt(0);
                }
            }
        });

        for (Province district : listDistrict) {
            String name;
            if (languageIndex == 1
                    || languageIndex == 2) {
                name = district.getNameEn();
            } else {
                name = district.getNameVi();
            }

            // Nameless districts are dropped from both lists, keeping names and ids aligned for
            // the p - 1 mapping.
            if (!TextUtils.isEmpty(name)) {
                distList.add(name);
                listAreaIds.add(district.getId());
            }
        }

        AppLogger.debugGalaxyGift("GiftRegisterInformationActivity ,renderDist distList = " + distList);
        AppLogger.debugGalaxyGift("GiftRegisterInformationActivity ,renderDist listAreaIds = " + listAreaIds);

        for (String districtName : distList) {
            districtList.add(districtName);
        }

        districtAdapter.notifyDataSetChanged();
        // Selects the district whose id equals mDistId, using the same i + 1 offset as the city
        // spinner. When no id matches, the spinner position is left as it was.
        for (int i = 0; i < listAreaIds.size(); i++) {
            if (listAreaIds.get(i) == mDistId) {
                districtSpinner.setSelection(i + 1);
                break;
            }
        }
        // The listener is replaced on each call and captures this call's listAreaIds, so ids from
        // an earlier province are never read.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder sets mDistId to 0, which makes isFormComplete false until a
                // district is picked again.
                if (position >= 1) {
                    mDistId = listAreaIds.get(position - 1);
                } else {
                    mDistId = 0;
                }
                AppLogger.debugGalaxyGift("GiftRegisterInformationActivity ,renderDist select mDistId = " + mDistId);
                districtSpinner.setSelection(position);
                districtAdapter.setSelectedPosition(position);
                stopLocationUpdates();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
