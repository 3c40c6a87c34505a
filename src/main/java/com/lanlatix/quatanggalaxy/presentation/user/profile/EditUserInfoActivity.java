/*
 * Shows a form for editing the profile passed in the intent under "user_key": name, email, phone,
 * address, gender, birthday, province, district, hobbies and avatar. onCreate wires the views and
 * calls renderUserInfo, which fills the form, keeps the loaded values for comparison and asks the
 * presenter for cities. The city list arrives in showCities, which asks for districts for the
 * chosen province, and those arrive in showDistricts. Text watchers and spinner listeners set one
 * changed flag per field. Save runs saveUserInfo only when a flag is set, and the presenter's
 * answer arrives in onUserSaved. onComplete opens a loading dialog before each presenter request,
 * and each callback closes it by calling showLoading.
 */
package com.lanlatix.quatanggalaxy.presentation.user.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lanlatix.quatanggalaxy.GalaxyGiftApplication;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.province.model.Province;
import com.lanlatix.quatanggalaxy.data.model.CategoryInfo;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.FadeInImageListener;
import com.lanlatix.quatanggalaxy.presentation.common.ImagePickHelper;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.user.collect_hobbies.CollectHobbiesActivity;
import com.lanlatix.quatanggalaxy.presentation.user.collect_hobbies.CollectHobbiesView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the presenter's ProfileView and CollectHobbiesView, so the presenter's results come back
 * through the overridden callbacks below. As an OnTouchListener on the spinners and the scroll
 * view, it hides the keyboard when the user touches outside the text fields.
 */
public class EditUserInfoActivity extends BaseActivity implements ProfileView,
        CollectHobbiesView, View.OnTouchListener {

    /**
     * Holds the application context set in onCreate. The presenter, the gender adapter and the
     * toasts use it, and stopLocationUpdates returns it.
     */
    private Context context;
    private View mSaveButton, mCancelButton;
    private ImageView mImgAvatar, imgEditInterested;
    private LinearLayout mRemoveImage;
    private TextView mTvBirthday, mTvNameError, mTvEmailError, mTvPhoneError, mTvAddressError,
            mTvCountName, mTvCountAddress, tvInterest;
    private ProfilePresenter presenter;
    private EditText edtName, edtEmail, edtPhone, edtAddress;
    private Spinner mSpinGender, mSpinCity, mSpinDist;
    /**
     * provinceId and distId are the province and district codes that saveUserInfo sends. gender
     * keeps the gender index loaded from the profile, so the gender listener can tell whether the
     * selection moved away from it.
     */
    private int provinceId = 0, distId = 0, gender = 0;
    /**
     * One Calendar instance serves every opening of the birthday picker. Year clicks, date changes
     * and the age check on OK all read or write it, so a date chosen in an earlier opening carries
     * over to the next.
     */
    private Calendar calendar = Calendar.getInstance();
    private Bitmap mAvatarBitmap;
    /**
     * The Date shown in the picker's day label. On OK it is formatted into mTvBirthday as
     * dd/MM/yyyy.
     */
    private Date birthDay;
    private List<String> cityNames;
    private HobbySpinnerAdapter genderAdapter, cityAdapter, distAdapter;
    /**
     * selectImagePath is filled by the image picker callback, or derived from the returned intent,
     * and cleared once used. photoUrl is the URL from showAvatar and is sent as the avatar on
     * save.
     */
    private String selectImagePath, photoUrl;
    private List<String> distNames;
    private ScrollView scrollView;
    /**
     * Spinner position of the profile's province. Position 0 is the placeholder row, so a real
     * city is at position i + 1. Any other selected position marks the city as changed.
     */
    private int initialCityPosition;
    private int initialDistPosition = 0;
    /**
     * Copies of the selected city and district codes. onSaveInstanceState stores them and
     * renderUserInfo restores them, so that showCities and showDistricts can reselect the user's
     * pick after the activity is recreated.
     */
    private int cityId = 0, distID = 0;
    private Dialog noNetworkDialog;
    /**
     * Birthday in milliseconds that saveUserInfo sends. A value of 0 means no birthday, and the
     * field is then left out of the request.
     */
    private long mBirthDay;
    /**
     * Working value of the birthday picker. When it is 0, the picker opens on today's date.
     */
    private long birthdayMillis = 0;
    private LinearLayout infoLayout;
    /**
     * Path or URL of the avatar currently on screen. It is set from the profile in renderUserInfo
     * and replaced by the picked file path in onActivityResult.
     */
    private String mAvatarSource = "";
    /**
     * Each flag records that a field now differs from what renderUserInfo loaded. The Save click
     * and saveUserInfo check them, and a non-null result in onUserSaved clears them all.
     */
    private boolean
            isCityChanged,
            isGenderChanged,
            isDistChanged,
            isBirthdayChanged,
            isNameChanged,
            isEmailChanged,
            isPhoneChanged,
            isAddressChanged,
            isHobbiesChanged,
            isAvatarChanged
            ;

    /**
     * Hobby titles returned by CollectHobbiesActivity, one list in each language. Once they are
     * non-null, onResume shows them instead of asking the presenter, and saveUserInfo sends them
     * even when no flag is set.
     */
    private List<String> hobbies, hobbiesEng;

    /**
     * Preference key built from the profile's user id. It stays null when the intent carried no
     * profile.
     */
    private String hobbiesPrefKey;

    /**
     * Returns the application context stored in onCreate. onActivityResult uses it when inserting
     * a camera bitmap into the media store.
     */
    public Context stopLocationUpdates() {
        return context;
    }

    /**
     * Dismisses the loading dialog that onComplete opened. Every presenter callback in this class
     * calls it first.
     */
    @Override
    public void showLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showUser(UserProfile userProfile) {
    }

    /**
     * Fills the city spinner and selects either the restored city or the profile's province. It
     * then asks for that city's districts and installs the listener that reacts to later city
     * picks.
     */
    @Override
    public void showCities(List<Province> cities) {
        showLoading();
        AppLogger.debugGalaxyGift("User::Profile renderCity " + cities.size());

        // Parallel to the names added to cityNames. The entry at index i belongs to spinner
        // position i + 1, because position 0 is the placeholder.
        List<Integer> listAreaIds = new ArrayList<>();

        // Clears the list and adds the placeholder again, so repeated calls do not stack duplicate
        // entries. The adapter shares this list object, so notifyDataSetChanged shows the new
        // rows.
        cityNames.clear();
        cityNames.add(GalaxyGiftApplication.getAppContext().getString(R.string.string_select));

        List<String> cities1 = new ArrayList<>();
        // Language index 1 or 2 sorts and shows names from getNameEn. Any other index uses
        // getNameVi. The same rule picks the hobby language in onResume.
        int lang = AppUtils.getLanguageIndex();
        if (lang == 1 || lang == 2) {
            // Compares only the first character, and entries with an empty name sort last. For
            // example, "Da" and "Ba" compare as 'D' - 'B' = 2, so "Ba" comes first. Names that
            // share a first letter keep their incoming order, because Collections.sort is stable.
            Collections.sort(cities, (o1, o2) -> {
                if (TextUtils.isEmpty(o1.getNameEn()))
                    return TextUtils.isEmpty(o2.getNameEn()) ? 0 : 1;
                if (TextUtils.isEmpty(o2.getNameEn()))
                    return -1;
                return o1.getNameEn().charAt(0) - o2.getNameEn().charAt(0);
            });
        } else {
            Collections.sort(cities, (o1, o2) -> {
                if (TextUtils.isEmpty(o1.getNameVi()))
                    return TextUtils.isEmpty(o2.getNameVi()) ? 0 : 1;
                if (TextUtils.isEmpty(o2.getNameVi()))
                    return -1;
                return o1.getNameVi().charAt(0) - o2.getNameVi().charAt(0);
            });
        }
        for (Province areaModel : cities) {
            String name;
            if (lang == 1 || lang == 2) {
                name = areaModel.getNameEn();
            } else {
                name = areaModel.getNameVi();
            }
            // Entries with an empty name get no row, and their ids are skipped too, so the names
            // and listAreaIds stay index-aligned.
            if (!TextUtils.isEmpty(name)) {
                cities1.add(name);
                listAreaIds.add(areaModel.getId());
            }
        }
        cityNames.addAll(cities1);
        cityAdapter.notifyDataSetChanged();

        // A restored cityId that differs from the profile's province wins: it is selected and
        // counted as a change. Otherwise the profile's province is selected and its position is
        // stored as the baseline. For example, with ids [5, 9, 12] and provinceId 9, position 2 is
        // selected and initialCityPosition becomes 2.
        for (int i = 0; i < listAreaIds.size(); i++) {
            if (cityId != 0 && cityId != provinceId) {
                if (listAreaIds.get(i) == cityId) {
                    mSpinCity.setSelection(i + 1);
                    isCityChanged = true;
                }
            } else if (listAreaIds.get(i) == provinceId) {
                mSpinCity.setSelection(i + 1);
                initialCityPosition = i + 1;
                break;
            }
        }
        // Opens the loading dialog and asks for districts. The restored city takes priority over
        // the profile's province, and nothing is asked for when both are 0.
        if (cityId != 0) {
            onComplete();
            presenter.loadDistricts(String.valueOf(cityId));
        } else if (provinceId > 0) {
            onComplete();
            presenter.loadDistricts(String.valueOf(provinceId));
        }

        // Replaces the simpler city listener set in renderUserInfo. From now on, a city pick also
        // updates provinceId and reloads the district list.
        mSpinCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppLogger.debugGalaxyGift("User::ProfilemCities size = " + cityNames.size() + " ,listAreaIds size = " + listAreaIds.size() + " ,spinCity select " + position + " ,mProvinceId = " + provinceId);
                // Resets the district spinner to the placeholder, because the old district may not
                // belong to the new city. It also lets the adapter highlight the chosen row.
                mSpinCity.setSelection(position);
                mSpinDist.setSelection(0);
                cityAdapter.setSelectedPosition(position);
                // Maps the spinner position back to an id through listAreaIds. The placeholder at
                // position 0 gives province 0.
                if (position >= 1) {
                    provinceId = listAreaIds.get(position - 1);
                } else {
                    provinceId = 0;
                }
                cityId = provinceId;
                // Moving off the original city clears distId, so the old district code is not
                // saved with the new city. Going back to the original position clears the flag.
                if (position != initialCityPosition) {
                    distId = 0;
                    isCityChanged = true;
                } else {
                    isCityChanged = false;
                }
                // A real province reloads its districts. The placeholder empties the district list
                // down to its own placeholder row.
                if (provinceId > 0) {
                    onComplete();
                    presenter.loadDistricts(String.valueOf(provinceId));
                } else {
                    distNames.clear();
                    distNames.add(GalaxyGiftApplication.getAppContext().getString(R.string.string_select));
                    distAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Closes the loading dialog, then shows a connection-error dialog. The dialog is built on the
     * first call and reused afterwards, and a call while it is already showing returns without
     * showing it again. showHobbies calls this when the hobby list is null.
     */
    @Override
    public void hideLoading() {
        AppLogger.debugGalaxyGift("showNoNetworkDialog");
        showLoading();
        if (noNetworkDialog == null) {
            final CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(this);
            customDialogBuilder.setTitle(R.string.notice);
            customDialogBuilder.setMessage(R.string.connection_error_for_getting_deal);
            // A null listener means the close button only dismisses the dialog.
            customDialogBuilder.setPositiveButton(R.string.close, null);
            noNetworkDialog = customDialogBuilder.create();
        } else if (noNetworkDialog.isShowing()) {
            return;
        }
        noNetworkDialog.show();
    }

    @Override
    public void showAvatar(String url) {
        showLoading();
        AppLogger.debugGalaxyGift("renderAvatar : " + url);
        if (url != null) {
            photoUrl = url;
            if (mAvatarBitmap != null) {
                mImgAvatar.setImageBitmap(mAvatarBitmap);
            }
        }
    }

    @Override
    public void showDistricts(List<Province> cities) {
        showLoading();
        AppLogger.debugGalaxyGift("User::Profile renderDist " + cities.size());

        List<Integer> listAreaIds = new ArrayList<>();

        distNames.clear();
        distNames.add(GalaxyGiftApplication.getAppContext().getString(R.string.string_select));

        List<String> cities1 = new ArrayList<>();
        int lang = AppUtils.getLanguageIndex();
        if (lang == 1 || lang == 2) {
            Collections.sort(cities, (o1, o2) -> {
                if (TextUtils.isEmpty(o1.getNameEn()))
                    return TextUtils.isEmpty(o2.getNameEn()) ? 0 : 1;
                if (TextUtils.isEmpty(o2.getNameEn()))
                    return -1;
                return o1.getNameEn().charAt(0) - o2.getNameEn().charAt(0);
            });
        } else {
            Collections.sort(cities, (o1, o2) -> {
                if (TextUtils.isEmpty(o1.getNameVi()))
                    return TextUtils.isEmpty(o2.getNameVi()) ? 0 : 1;
                if (TextUtils.isEmpty(o2.getNameVi()))
                    return -1;
                return o1.getNameVi().charAt(0) - o2.getNameVi().charAt(0);
            });
        }
        for (Province areaModel : cities) {
            String name;
            if (lang == 1 || lang == 2) {
                name = areaModel.getNameEn();
            } else {
                name = areaModel.getNameVi();
            }
            if (!TextUtils.isEmpty(name)) {
                cities1.add(name);
                listAreaIds.add(areaModel.getId());
            }
        }
        AppLogger.debugGalaxyGift("User::Profile ,renderDist distList = " + cities1);
        AppLogger.debugGalaxyGift("User::Profile ,renderDist listAreaIds = " + listAreaIds);

        distNames.addAll(cities1);
        distAdapter.notifyDataSetChanged();

        // A restored distID that differs from the profile's distId is selected and counted as a
        // change. Otherwise the profile's district is selected and its position becomes the
        // baseline for change detection.
        for (int i = 0; i < listAreaIds.size(); i++) {
            if (distID != 0 && distID != distId) {
                if (listAreaIds.get(i) == distID) {
                    mSpinDist.setSelection(i + 1);
                    isDistChanged = true;
                }
            } else if (listAreaIds.get(i) == distId) {
                mSpinDist.setSelection(i + 1);
                initialDistPosition = i + 1;
                break;
            }
        }

        // Replaces the district listener set in renderUserInfo. It keeps distId and distID in step
        // with the chosen row, and position 0 maps to 0.
        mSpinDist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 1) {
                    distId = listAreaIds.get(position - 1);
                } else {
                    distId = 0;
                }
                AppLogger.debugGalaxyGift("User::Profile ,renderDist select mDistId = " + distId);
                mSpinDist.setSelection(position);
                distAdapter.setSelectedPosition(position);
                distID = distId;
                isDistChanged = position != initialDistPosition;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @Override
    public void setFlag(boolean b) {

    }

    @Override
    public void onComplete() {
        showLoadingDialog();
    }

    @Override
    public void onUserSaved(UserProfile userResult) {

        AppLogger.debugGalaxyGift("User::Profile saveInfoSuccess " + userResult);
        showLoading();
        if (userResult != null) {
            isDistChanged = false;
            isBirthdayChanged = false;
            isNameChanged = false;
            isEmailChanged = false;
            isPhoneChanged = false;
            isAddressChanged = false;
            isCityChanged = false;
            isGenderChanged = false;
            isHobbiesChanged = false;
            isAvatarChanged = false;

            Toast.makeText(GalaxyGiftApplication.getAppContext(), getString(R.string.update_successfully), Toast.LENGTH_LONG).show();
            finish();

        } else {
            Toast.makeText(GalaxyGiftApplication.getAppContext(), getString(R.string.info_is_not_saved), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showHobbies(List<CategoryInfo> mCategoryList) {
        dismissLoadingDialog();
        if (mCategoryList == null) {
            hideLoading();
        } else {
            String text = "";
            String comma = ", ";
            for (int i = 0; i < mCategoryList.size(); i++) {
                if (mCategoryList.get(i).isChosen()) {
                    if (AppUtils.getLanguageIndex() == 0) {
                        text = TextUtils.isEmpty(text)
                                ? text + mCategoryList.get(i).getCategoryName()
                                : text + comma + mCategoryList.get(i).getCategoryName();
                    } else {
                        text = TextUtils.isEmpty(text)
                                ? text + mCategoryList.get(i).getCategoryNameEN()
                                : text + comma + mCategoryList.get(i).getCategoryNameEN();
                    }
                }
            }
            // When no category is chosen, the text stays empty and the label keeps its previous
            // content.
            if (!TextUtils.isEmpty(text)) {
                tvInterest.setText(text);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debug("User::Profile", "onActivityResult resultCode : " + resultCode + " ,request code : " + requestCode + " ,data : " + data);
        //Check Request Code after camera/media is chosen
        if (200 == requestCode) {
            if (resultCode != Activity.RESULT_OK) {
                selectImagePath = null;
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                AppLogger.debug("User::Profile", "onActivityResult data : " + data + " mSelectImagePath " + selectImagePath);
                // When the picker gave no path, the image comes from the returned intent. When it
                // did give a path, that file is scanned so the media store can see it.
                if (data != null || selectImagePath != null) {
                    //Get image path
                    if (selectImagePath == null) {
                        Uri selectedImageUri = data.getData();
                        // In case camera data returns Bitmap instead of Uri
                        if (selectedImageUri == null) {
                            // Get bitmap then
                            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                            selectedImageUri = Utility.insertBitmapToMediaStore(stopLocationUpdates(), bitmap);
                        }
                        //Get image full path
                        selectImagePath = Utility.getFilePath(GalaxyGiftApplication.getAppContext(), selectedImageUri);
                    } else {
                        // Refresh media store to load image
                        Utility.scanMediaFile(this, selectImagePath);
                    }
                    //Check that the image path is not null
                    if (selectImagePath == null) {
                        return;
                    }

                    // Records the new avatar source and clears selectImagePath, so the next pick
                    // starts without a path left over from this one.
                    isAvatarChanged = true;
                    mAvatarSource = selectImagePath;
                    selectImagePath = null;

                    // Loads the bitmap off the UI path. On success it is kept for showAvatar,
                    // compressed to JPEG at quality 50 and uploaded with the loading dialog open.
                    // A failed load or a null bitmap does nothing.
                    Utility.loadBitmapAsync(GalaxyGiftApplication.getAppContext(), mAvatarSource, 0, 0, new Utility.ImageLoadCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            if (bitmap == null) {
                                return;
                            }
                            mAvatarBitmap = bitmap;
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                            onComplete();
                            presenter.uploadAvatar(stream.toByteArray());
                        }

                        @Override
                        public void onLoadFailed(String imagePath) {
                        }
                    });
                }
            } else if (requestCode == 1) {
                hobbies = data.getStringArrayListExtra("collect_hobbies_list");
                hobbiesEng = data.getStringArrayListExtra("collect_hobbies_list_eng");
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debugGalaxyGift("User::Profile onActivityCreated ");

        setContentView(R.layout.activity_edit_user_infos);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbarProfile);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.personal_info));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_gg_ic_back);
        }
        mToolbar.setNavigationOnClickListener(view -> finish());

        // Each name list starts with the placeholder row. The spinner adapters share these same
        // lists, so showCities and showDistricts refresh the spinners by editing the lists.
        context = getApplicationContext();
        cityNames = new ArrayList<String>();
        String temp = GalaxyGiftApplication.getAppContext().getString(R.string.string_select);
        cityNames.add(temp);
        distNames = new ArrayList<String>();
        temp = GalaxyGiftApplication.getAppContext().getString(R.string.string_select);
        distNames.add(temp);

        Intent intent = getIntent();
        UserProfile userProfile = (UserProfile) intent.getSerializableExtra("user_key");

        // Without a profile, hobbiesPrefKey stays null and the screen closes from the confirm
        // dialog below.
        if (userProfile != null) {
            hobbiesPrefKey = "collect_hobbies_skip_" + userProfile.getUserId();
        }

        mSaveButton = findViewById(R.id.btnSave);
        mCancelButton = findViewById(R.id.btnCancel);

        mImgAvatar = (ImageView) findViewById(R.id.profile_image);
        mRemoveImage = (LinearLayout) findViewById(R.id.remove_image);
        mTvBirthday = (TextView) findViewById(R.id.tvBirthday);
        mTvNameError = (TextView) findViewById(R.id.tvErrorName);
        mTvEmailError = (TextView) findViewById(R.id.tvErrorEmail);
        mTvPhoneError = (TextView) findViewById(R.id.tvErrorPhone);
        mTvAddressError = (TextView) findViewById(R.id.tvErrorAddress);
        mTvCountName = (TextView) findViewById(R.id.tvCountName);
        mTvCountAddress = (TextView) findViewById(R.id.tvCountAddress);
        imgEditInterested = (ImageView) findViewById(R.id.imgEditInterested);
        tvInterest = (TextView) findViewById(R.id.tvInterest);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // The activity is passed twice so that the presenter can call it back both as a
        // ProfileView and as a CollectHobbiesView.
        presenter = new ProfilePresenter(context, this, this);
        edtName = (EditText) findViewById(R.id.edtName);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        infoLayout = (LinearLayout) findViewById(R.id.llInformation);

        // When offline, the click is refused with a not-saved toast. Otherwise saveUserInfo runs
        // when any flag is set or the name is empty; an empty name fails its validation and shows
        // the errors. With nothing changed, the screen simply closes.
        mSaveButton.setOnClickListener(v -> {
            if (!AppUtils.isNetworkConnected(this)) {
                Toast.makeText(GalaxyGiftApplication.getAppContext(), getString(R.string.info_is_not_saved), Toast.LENGTH_LONG).show();
                return;
            } else {
                String name = edtName.getText().toString().trim();
                if (isDistChanged || isBirthdayChanged
                        || isNameChanged || TextUtils.isEmpty(name)
                        || isEmailChanged || isPhoneChanged
                        || isAddressChanged || isCityChanged
                        || isGenderChanged || isHobbiesChanged
                        || isAvatarChanged) {
                    saveUserInfo();
                } else {
                    AppLogger.debug("GalaxyGift", "Edit User info view : mIsNameChanged = " + isNameChanged);
                    finish();
                }
            }
        });

        mCancelButton.setOnClickListener(v -> finish());

        // Opens the image picker dialog. Its callback only stores the path, and the result is
        // handled in onActivityResult under request code 200.
        mImgAvatar.setOnClickListener(v -> {
            ImagePickHelper imagePickHelper = new ImagePickHelper(EditUserInfoActivity.this, 200, 200);
            imagePickHelper.setCallback(path -> {
                selectImagePath = path;
            });
            Dialog dialog = imagePickHelper.getDialog();
            dialog.show();
        });

        // Starts the hobby editor in edit mode with the current profile. The hobbies flag is set
        // as soon as the editor opens, even before any result comes back.
        imgEditInterested.setOnClickListener(v -> {
            Intent intentCollect = new Intent(EditUserInfoActivity.this, CollectHobbiesActivity.class);
            intentCollect.putExtra("collect_hobbies", "collect_hobbies_edit");
            intentCollect.putExtra("USER_INFO", userProfile);
            startActivityForResult(intentCollect, 1);
            isHobbiesChanged = true;
        });

        mSpinGender = (Spinner) findViewById(R.id.spinnerGender);
        // The gender spinner's row index is the gender value: renderUserInfo selects the profile's
        // gender by index, and saveUserInfo sends the selected index.
        List<String> liGender = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.gender)));
        genderAdapter = new HobbySpinnerAdapter(context, R.layout.spinner_item, liGender);
        mSpinGender.setAdapter(genderAdapter);
        // The city and district spinners below reuse the same drop-down width and offset, so all
        // three look alike.
        int dropDownWidth = getResources().getDimensionPixelSize(R.dimen.profile_dropdown_list_width);
        int dropDownVerticalOffset = getResources().getDimensionPixelSize(R.dimen.profile_dropdown_vertical_offset);
        mSpinGender.setDropDownWidth(dropDownWidth);
        mSpinGender.setDropDownVerticalOffset(dropDownVerticalOffset);

        // The remove-image area opens the same picker as tapping the avatar, and its result
        // follows the same path through onActivityResult.
        mRemoveImage.setOnClickListener(v -> {
            ImagePickHelper imagePickHelper = new ImagePickHelper(EditUserInfoActivity.this, 200, 200);
            imagePickHelper.setCallback(path -> {
                selectImagePath = path;
            });
            Dialog dialog = imagePickHelper.getDialog();
            dialog.show();
        });

        mTvBirthday.setOnClickListener(v -> showBirthdayPicker());

        mSpinCity = (Spinner) findViewById(R.id.spinnerCity);
        cityAdapter = new HobbySpinnerAdapter(GalaxyGiftApplication.getAppContext(), R.layout.spinner_item, cityNames);
        mSpinCity.setAdapter(cityAdapter);
        mSpinCity.setDropDownWidth(dropDownWidth);
        mSpinCity.setDropDownVerticalOffset(dropDownVerticalOffset);

        mSpinDist = (Spinner) findViewById(R.id.spinnerDist);
        distAdapter = new HobbySpinnerAdapter(GalaxyGiftApplication.getAppContext(), R.layout.spinner_item, distNames);
        mSpinDist.setAdapter(distAdapter);
        mSpinDist.setDropDownWidth(dropDownWidth);
        mSpinDist.setDropDownVerticalOffset(dropDownVerticalOffset);

        AppLogger.debugGalaxyGift("User::Profile ,Tester: user = " + userProfile);
        // Without a profile, a notice dialog is shown and its button closes the screen.
        // renderUserInfo is skipped, so no data is loaded.
        if (userProfile == null) {
            UiUtils.showConfirmDialog(GalaxyGiftApplication.getAppContext(), R.string.notice, R.string.connection_error_for_getting_deal, R.string.close,
                    v -> finish());

        } else {
            renderUserInfo(userProfile, savedInstanceState);
        }

        // Touching a spinner or the scroll view hides the keyboard and moves focus back to the
        // info layout.
        mSpinGender.setOnTouchListener(this);
        mSpinCity.setOnTouchListener(this);
        mSpinDist.setOnTouchListener(this);
        scrollView.setOnTouchListener(this);
        infoLayout.requestFocus();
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

    @Override
    protected void onResume() {
        super.onResume();

        if (hobbies != null) {
            // Language index 1 or 2 picks the English list, the same rule showCities uses for city
            // names.
            List<String> hobbyList = AppUtils.getLanguageIndex() == 1 || AppUtils.getLanguageIndex() == 2 ?
                    hobbiesEng : hobbies;
            StringBuilder labelBuilder = new StringBuilder();

            for (String title : hobbyList) {
                if (!TextUtils.isEmpty(labelBuilder)) {
                    labelBuilder.append(", ");
                }

                labelBuilder.append(title);
            }

            tvInterest.setText(labelBuilder);
        } else {
            showLoadingDialog();
            presenter.loadUserHobbies();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("save_instance_state_birthday",
                mTvBirthday.getText().toString());
        outState.putInt("save_instance_state_city", cityId);
        outState.putInt("save_instance_state_dist", distID);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard();
        infoLayout.requestFocus();
        return false;
    }

    /**
     * Opens a dialog with a calendar and a year list. Picks change the shared calendar and
     * birthdayMillis. OK accepts the date only when calculateAge gives 13 to 80 inclusive, and
     * then writes it to mTvBirthday and mBirthDay. Cancel only resets the day label and closes the
     * dialog.
     */
    private void showBirthdayPicker() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_birthday);
        final TextView txtYear = dialog.findViewById(R.id.txtYear); //Text view to show the selected year
        final TextView txtSelectedDay = dialog.findViewById(R.id.txtSelectedDay);
        final CalendarView calendarView = dialog.findViewById(R.id.calendar);
        final ListView yearSelection = (ListView) dialog.findViewById(R.id.yearSelection);
        yearSelection.setChoiceMode(ListView.CHOICE_MODE_SINGLE); //Setting the Choice Mode to Single
        final List<String> years = new ArrayList<>(); //List to store the years
        // Builds 201 entries, from 1900 through 2100. Position 0 holds 1900.
        for (int i = 1900; i < 2101; i++) {
            years.add(String.valueOf(i)); //Adding years from 1900 to 2100 in the list
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                R.layout.year_selection_row, R.id.tvYear, years); //Creating custom adapter for list
        yearSelection.setAdapter(adapter); //Populate the list
        // Picking a year changes only the year in the shared calendar and keeps its month, day and
        // time of day. The calendar view then jumps to that date, centred and without animation,
        // and the calendar replaces the year list.
        yearSelection.setOnItemClickListener((parent, view, position, id) -> {
            String year = years.get(position); //Get selected year from the list

            calendar.set(Calendar.YEAR, Integer.parseInt(year));

            long newTime = calendar.getTimeInMillis();
            if (newTime != birthdayMillis) {
                birthdayMillis = calendar.getTimeInMillis();
                birthDay = new Date(birthdayMillis);
            }
            calendarView.setDate(birthdayMillis, false, true);
            yearSelection.setVisibility(View.GONE); //Dismiss the year selection list
            calendarView.setVisibility(View.VISIBLE);
            txtYear.setText(year);
        });
        // Scrolls the year list to the year shown in the header. If that year is not in the list,
        // position 0, which is 1900, is used.
        txtYear.setOnClickListener(view -> {
            int position = 0;
            for (int i = 0; i < years.size(); i++) { //Loop to select the current year on the list
                if (years.get(i).trim().equals(txtYear.getText().toString().trim())) {
                    position = i; //Get matched position
                    break;
                }
            }
            yearSelection.setVisibility(View.VISIBLE); //Visible the list
            yearSelection.setSelection(position);
            calendarView.setVisibility(View.GONE);
        });
        txtSelectedDay.setOnClickListener(view -> {
            yearSelection.setVisibility(View.GONE);
            calendarView.setVisibility(View.VISIBLE);
        });
        Button btnOk = dialog.findViewById(R.id.btnOk);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        // The day label defaults to today, formatted like "Mon, 5 Jan". When a birthday is already
        // known, the picker opens on it instead, and its year moves into the header.
        int year = calendar.get(Calendar.YEAR); //default year value
        birthDay = new Date(System.currentTimeMillis());
        String pattern = "EEE, d MMM";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        String formatedDate = sdf.format(birthDay);
        AppLogger.debugGalaxyGift("User::ProfilebirthDay " + birthdayMillis + " year " + year);
        if (this.birthdayMillis != 0) {
            calendar.setTimeInMillis(birthdayMillis);
            year = calendar.get(Calendar.YEAR); //default year value
            birthDay = new Date(birthdayMillis);
            formatedDate = sdf.format(birthDay);
            txtSelectedDay.setText(formatedDate);
            calendarView.setDate(birthdayMillis, true, true);
        }
        txtYear.setText(String.valueOf(year)); //Set the default year to head
        txtSelectedDay.setText(formatedDate); //Show the selected day
        // The calendar's month is 0-based, as Calendar.MONTH expects. Both cal and the shared
        // calendar take the picked date but keep the current time of day.
        calendarView.setOnDateChangeListener((view, selectedYear, selectedMonth, selectedDay) -> {
            AppLogger.debugGalaxyGift("User::ProfileTester: year - month - day " + selectedYear + " - "+ selectedMonth +" - "+ selectedDay);
            txtYear.setText(String.valueOf(selectedYear));
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, selectedYear);
            cal.set(Calendar.MONTH, selectedMonth);
            cal.set(Calendar.DAY_OF_MONTH, selectedDay);
            long dateSelected = cal.getTimeInMillis();
            AppLogger.debugGalaxyGift("dateSelected " + dateSelected);
            birthDay = new Date(dateSelected);
            calendar.set(selectedYear, selectedMonth, selectedDay);
            if (birthdayMillis != calendar.getTimeInMillis()) {
                birthdayMillis = calendar.getTimeInMillis();
            }
            txtSelectedDay.setText(sdf.format(birthDay));
        });
        // The age is checked against the shared calendar, which holds the last picked date. For
        // example, a date giving age 12 shows the minimum-age toast and leaves mTvBirthday and
        // mBirthDay unchanged; age 13 or more, up to 80, is accepted and marks the birthday as
        // changed.
        btnOk.setOnClickListener(view -> {
            Calendar cl = Calendar.getInstance();
            cl.setTimeInMillis(System.currentTimeMillis());
            int age = calculateAge(calendar);
            if (age >= 13 && age <= 80) {
                isBirthdayChanged = true;
                AppLogger.debugGalaxyGift("Tester: calendar change");
                mTvBirthday.setText(AppUtils.formatMillis(birthDay.getTime(), "dd/MM/yyyy"));
                mBirthDay = calendar.getTimeInMillis();
            } else {
                AppLogger.debugGalaxyGift("Tester: calendar dont change");
                if (age < 13) {
                    Toast.makeText(context, R.string.valid_birthday, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.valid_birthday_max, Toast.LENGTH_SHORT).show();
                }
                // On rejection, the day label is reset to birthdayMillis in dd/MM/yyyy form just
                // before the dialog closes.
                txtSelectedDay.setText(AppUtils.formatMillis(birthdayMillis, "dd/MM/yyyy"));
            }
            dialog.dismiss();
        });
        btnCancel.setOnClickListener(view -> {
            AppLogger.debugGalaxyGift("Tester: calendar dont change");
            txtSelectedDay.setText(AppUtils.formatMillis(birthdayMillis, "dd/MM/yyyy"));
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Shows or hides each field's error label. saveUserInfo calls it after its own combined check
     * fails, so the user can see which fields are wrong.
     */
    private void validateInputs() {
        if (TextUtils.isEmpty(edtName.getText())) {
            mTvNameError.setVisibility(View.VISIBLE);
            mTvNameError.setText(getString(R.string.name_cannot_be_blank));
        } else {
            if (AppUtils.isAlphabeticName(edtName.getText())) {
                if (edtName.getText().length() > 50) {
                    mTvNameError.setVisibility(View.VISIBLE);
                    mTvNameError.setText(getString(R.string.maximum_number_of_characters_50_exceeded));
                } else {
                    mTvNameError.setVisibility(View.GONE);
                }
            } else {
                mTvNameError.setVisibility(View.VISIBLE);
                mTvNameError.setText(getString(R.string.invalid_user_name));
            }

        }
        if (!AppUtils.isValidEmail(edtEmail.getText())) {
            mTvEmailError.setVisibility(View.VISIBLE);
            mTvEmailError.setText(getString(R.string.invalid_email));
        } else {
            mTvEmailError.setVisibility(View.GONE);
        }

        // An empty phone is allowed and skipped. Otherwise it must match Patterns.PHONE and have
        // 10 or 11 characters: 10 must start with "0" and 11 with "84". For example, "0912345678"
        // passes and "1912345678" fails. A valid phone leaves the label as the phone watcher last
        // set it.
        if (!TextUtils.isEmpty(edtPhone.getText())) {
            if (Patterns.PHONE.matcher(edtPhone.getText()).matches()) {
                String phone = edtPhone.getText().toString();
                if (phone.length() < 10 || phone.length() > 11) {
                    mTvPhoneError.setVisibility(View.VISIBLE);
                    mTvPhoneError.setText(getString(R.string.phone_number_length_invalid));
                } else if (phone.length() == 10 && !phone.startsWith("0")
                        || phone.length() == 11 && !phone.startsWith("84")) {
                    mTvPhoneError.setVisibility(View.VISIBLE);
                    mTvPhoneError.setText(getString(R.string.invalid_phone_number));
                }
            } else {
                mTvPhoneError.setVisibility(View.VISIBLE);
                mTvPhoneError.setText(getString(R.string.invalid_phone_number));
            }
        }

        // Addresses longer than 50 characters show the length message. Otherwise
        // AppUtils.isValidName decides whether the invalid-address message is shown.
        if (edtAddress.getText().length() > 50) {
            mTvAddressError.setVisibility(View.VISIBLE);
            mTvAddressError.setText(getString(R.string.maximum_number_of_characters_50_exceeded));
        } else {
            if (AppUtils.isValidName(edtAddress.getText())) {
                mTvAddressError.setVisibility(View.GONE);
            } else {
                mTvAddressError.setVisibility(View.VISIBLE);
                mTvAddressError.setText(getString(R.string.invalid_address));
            }
        }
    }

    /**
     * Validates the trimmed inputs. On failure it shows a toast and the field errors. On success,
     * when something changed or hobbies were returned, it builds a UserProfile and asks the
     * presenter to save it with the loading dialog open; the answer arrives in onUserSaved. With
     * nothing changed, it closes the screen.
     */
    private void saveUserInfo() {
        hideKeyboard();
        UserProfile info = new UserProfile();
        String name = edtName.getText().toString().trim();
        String email = edtEmail.getText().toString().trim();
        String phone = edtPhone.getText().toString().trim();
        String address = edtAddress.getText().toString().trim();
        AppLogger.debugGalaxyGift("updateUserInfo -> phone " + phone);
        // Name must be 1 to 50 characters and pass isAlphabeticName, email must pass isValidEmail,
        // a non-empty phone must pass isValidPhoneNumber, and the address must pass isValidName
        // and be at most 50 characters.
        if (!AppUtils.isAlphabeticName(name) || name.length() == 0 || name.length() > 50
                || !AppUtils.isValidEmail(email)
                || (!TextUtils.isEmpty(phone) && !AppUtils.isValidPhoneNumber(phone))
                || !AppUtils.isValidName(address) || address.length() > 50
        ) {
            Toast.makeText(this, R.string.invalid_information, Toast.LENGTH_LONG).show();
            validateInputs();
        } else {
            if (isDistChanged || isBirthdayChanged
                    || isNameChanged || isEmailChanged
                    || isPhoneChanged || isAddressChanged || isCityChanged
                    || isGenderChanged || isHobbiesChanged
                    || isAvatarChanged || hobbies != null) {

                // Sending returned hobbies also writes false under hobbiesPrefKey in the
                // "collect_hobbies" preferences.
                if (hobbies != null) {
                    PrefsStore.putBooleanPref(this, "collect_hobbies", hobbiesPrefKey, false);
                    info.setHobbies(hobbies);
                }

                info.setFullName(name.trim());
                info.setEmailAddress(email);

                info.setPhoneNumber(phone);
                info.setProvinceCode(provinceId);
                info.setDistrictCode(distId);
                AppLogger.debugGalaxyGift("updateUserInfo mDistId = " + distId);
                info.setAddress(edtAddress.getText().toString().trim());
                // Birthday and avatar are added only when set: mBirthDay 0 means no birthday, and
                // a null photoUrl means no avatar was uploaded in this session.
                if (mBirthDay != 0) {
                    info.setBirthday(mBirthDay);
                }

                if (photoUrl != null) {
                    info.setAvatar(photoUrl);
                }

                // The selected spinner row index is sent as the gender value.
                int gender = mSpinGender.getSelectedItemPosition();
                info.setGender(gender);
                onComplete();
                presenter.saveUserInfo(info);
            } else {
                finish();
            }
        }
    }

    /**
     * Subtracts the birth year from the current year, then subtracts one more if this year's
     * month and day have not yet reached the birth month and day. For example, a birthday in July
     * and a current date in May give the year difference minus 1.
     */
    private int calculateAge(Calendar calDate) {
        AppLogger.debugGalaxyGift("YEAR:" + calDate.get(Calendar.YEAR));
        AppLogger.debugGalaxyGift("MONTH:" + calDate.get(Calendar.MONTH));
        AppLogger.debugGalaxyGift("DAY_OF_MONTH:" + calDate.get(Calendar.DAY_OF_MONTH));
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - calDate.get(Calendar.YEAR);
        // Encodes month and day as month * 100 + day, with months 0-based. For example, 20 May
        // gives 4 * 100 + 20 = 420 and 3 July gives 603. Since 420 < 603, one year is taken off.
        int currentCalDay = today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH);
        int birthDate = calDate.get(Calendar.MONTH) * 100 + calDate.get(Calendar.DAY_OF_MONTH);
        if (currentCalDay < birthDate) {
            age = age - 1;
        }
        return age;
    }

    /**
     * Fills the form from the profile and from any saved state, then installs the text watchers
     * and spinner listeners that set the changed flags. It also starts the city load through the
     * presenter and locks the email or phone field depending on the profile's type.
     */
    protected void renderUserInfo(UserProfile userProfile, Bundle savedInstance) {
        AppLogger.debugGalaxyGift("User::Profile renderUserInfo == user " + userProfile.getFullNameOrEmpty() + " Url " + userProfile.getAvatar());

        // Stores the user id in the "user_profile_pref" preferences under "user_id".
        PrefsStore.putLongPref(this.context, "user_profile_pref", "user_id", userProfile.getUserId());
        // The avatar placeholder is shown while loading, on failure and for an empty URI. Loaded
        // images are cached in memory and on disk, and EXIF data is used for orientation.
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnFail(R.drawable.gg_account_no_avatar);
        optionsBuilder.showImageOnLoading(R.drawable.gg_account_no_avatar);
        optionsBuilder.showImageForEmptyUri(R.drawable.gg_account_no_avatar);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.considerExifParams(true);
        DisplayImageOptions options = optionsBuilder.build();
        FadeInImageListener listener = new FadeInImageListener();
        mAvatarSource = userProfile.getAvatar();
        if (!TextUtils.isEmpty(mAvatarSource)) {
            imageLoader.displayImage(mAvatarSource, mImgAvatar, options, listener);
        } else {
            mImgAvatar.setImageResource(R.drawable.gg_account_no_avatar);
        }

        // The loaded name is shown normalized, with its trimmed length as the "n/50" counter. An
        // empty name shows the blank-name error at once.
        String name = userProfile.getFullNameOrEmpty();
        if (!TextUtils.isEmpty(name)) {
            edtName.setText(AppUtils.normalizeName(context, name.trim()));
            mTvCountName.setText(name.trim().length() + "/50");
        } else {
            mTvNameError.setVisibility(View.VISIBLE);
            mTvNameError.setText(getString(R.string.name_cannot_be_blank));
            mTvCountName.setText("0/50");
        }

        String email = userProfile.getEmailAddress();
        if (!TextUtils.isEmpty(email)) {
            edtEmail.setText(email);
        }

        String phone = userProfile.getPhoneNumber();
        if (!TextUtils.isEmpty(phone)) {
            edtPhone.setText(phone);
        }

        gender = userProfile.getGender();
        AppLogger.debugGalaxyGift("User::Profile gender " + gender);

        mSpinGender.setSelection(gender);

        Date date = null;
        String birthday = null;
        // Values saved by onSaveInstanceState replace the profile's birthday text, city and
        // district after a recreation.
        if (savedInstance != null) {
            birthday = savedInstance.getString("save_instance_state_birthday");
            cityId = savedInstance.getInt("save_instance_state_city");
            distID = savedInstance.getInt("save_instance_state_dist");
        }

        // A restored birthday text is parsed as dd/MM/yyyy into mBirthDay and counted as a change.
        // When parsing fails, the text is still shown but mBirthDay is left as it was.
        if (birthday != null) {
            mTvBirthday.setText(birthday);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            try {
                date = sdf.parse(birthday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                mBirthDay = date.getTime();
                isBirthdayChanged = true;
            }
        } else {
            // Without saved state, the profile's birthday seeds both the picker value and the
            // value to send. A value of 0 leaves the birthday label as it is.
            birthdayMillis = userProfile.getBirthday();
            mBirthDay = birthdayMillis;
            if (birthdayMillis != 0) {
                mTvBirthday.setText(AppUtils.formatMillis(birthdayMillis, "dd/MM/yyyy"));
            }
        }

        String address = userProfile.getAddress();
        if (!TextUtils.isEmpty(address)) {
            // Runs of spaces collapse to one, for example "12  Main   St" becomes "12 Main St",
            // and the counter uses the shown length.
            edtAddress.setText(address.trim().replaceAll(" +", " "));
            mTvCountAddress.setText(edtAddress.getText().toString().length() + "/50");
        } else {
            mTvCountAddress.setText("0/50");
        }
        // provinceId must be set before loadCities, because showCities uses it to choose the
        // initial city. distId is what showDistricts later preselects.
        provinceId = userProfile.getProvinceCode();
        AppLogger.debugGalaxyGift("User::Profile provinceId " + provinceId);
        presenter.loadCities();

        distId = userProfile.getDistrictCodeValue();
        AppLogger.debugGalaxyGift("User::Profile distId " + distId);

        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Compares the trimmed text with the loaded name, so typing the original name
                // again clears the flag. The error label and the counter update on every
                // keystroke.
                isNameChanged = !TextUtils.equals(s.toString().trim(), name);

                if (TextUtils.isEmpty(s.toString().trim())) {
                    mTvNameError.setVisibility(View.VISIBLE);
                    mTvNameError.setText(getString(R.string.name_cannot_be_blank));
                } else {
                    if (AppUtils.isAlphabeticName(s)) {
                        mTvNameError.setVisibility(View.GONE);
                    } else {
                        mTvNameError.setVisibility(View.VISIBLE);
                        mTvNameError.setText(getString(R.string.invalid_user_name));
                    }
                }
                mTvCountName.setText(s.toString().length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppLogger.debugGalaxyGift("User::Profile after name change");
            }
        });

        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Compares the trimmed text with the loaded email, and hides or shows the
                // invalid-email label on each change.
                isEmailChanged = !TextUtils.equals(s.toString().trim(), email);

                if (!AppUtils.isValidEmail(s)) {
                    mTvEmailError.setVisibility(View.VISIBLE);
                    mTvEmailError.setText(getString(R.string.invalid_email));
                } else {
                    mTvEmailError.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The label is hidden first. With non-empty input, 10 characters starting with "0"
                // or 11 starting with "84" are valid. Other 10- or 11-character input shows the
                // invalid-number message, and any other length shows the length message. For
                // example, "091234" shows the length message.
                mTvPhoneError.setVisibility(View.GONE);
                String newPhone = s.toString().trim();
                AppLogger.debugGalaxyGift("User::Profile newPhone " + newPhone + " phone  " + phone);
                isPhoneChanged = !TextUtils.equals(newPhone, phone);

                if (!TextUtils.isEmpty(newPhone)) {
                    if (newPhone.length() == 10 && newPhone.startsWith("0") ||
                            newPhone.length() == 11 && newPhone.startsWith("84")) {
                        mTvPhoneError.setVisibility(View.GONE);
                    } else if (newPhone.length() >= 10 && newPhone.length() <= 11) {
                        mTvPhoneError.setVisibility(View.VISIBLE);
                        mTvPhoneError.setText(getString(R.string.invalid_phone_number));
                    } else {
                        mTvPhoneError.setVisibility(View.VISIBLE);
                        mTvPhoneError.setText(getString(R.string.phone_number_length_invalid));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                AppLogger.debugGalaxyGift("Tester: onTextChanged");
                // Compares the trimmed text with the loaded address, checks it with isValidName
                // and updates the "n/50" counter with the untrimmed length.
                isAddressChanged = !TextUtils.equals(s.toString().trim(), address);

                if (!AppUtils.isValidName(s)) {
                    mTvAddressError.setVisibility(View.VISIBLE);
                    mTvAddressError.setText(getString(R.string.invalid_address));
                } else {
                    mTvAddressError.setVisibility(View.GONE);
                }
                mTvCountAddress.setText(s.toString().length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Until showDistricts installs its own listener, a district pick only updates the changed
        // flag.
        mSpinDist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                isDistChanged = position != initialDistPosition;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Until showCities installs its own listener, a city pick only updates the changed flag.
        mSpinCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                isCityChanged = position != initialCityPosition;
                AppLogger.debugGalaxyGift("Tester: city changed " + isCityChanged);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Marks the gender as changed when the selected row differs from the loaded gender, and
        // lets the adapter highlight the chosen row.
        mSpinGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                isGenderChanged = gender != position;
                AppLogger.debugGalaxyGift("Tester: spinGender changed " + isGenderChanged);
                mSpinGender.setSelection(position);
                genderAdapter.setSelectedPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Profile type "ME" locks the phone field. The other two listed types lock the email
        // field. Any other type leaves both fields editable.
        if ("ME".equals(userProfile.getType())) {
            edtPhone.setEnabled(false);
            edtPhone.setFocusable(false);
            edtEmail.setEnabled(true);
        } else if ("GOOGLEPLUS".equals(userProfile.getType())
                || "SAMSUNG".equals(userProfile.getType())) {
            edtEmail.setEnabled(false);
            edtEmail.setFocusable(false);
            edtPhone.setEnabled(true);
        } else {
            edtEmail.setEnabled(true);
            edtEmail.setFocusable(true);
            edtPhone.setEnabled(true);
            edtPhone.setFocusable(true);
        }
    }
}
