/*
 * Collects a customer's personal, card and installment details for one deal and hands a summary of
 * them to InformationDetailsActivity. onCreate reads the deal from the intent and builds four
 * spinner lists, each led by a "select" placeholder. It attaches watchers that validate each
 * field, store its trimmed text in a mirror field and recompute whether Continue is enabled.
 * Choosing a bank loads that bank's installment terms, card-number mask and BIN prefixes, and
 * enables the sixteen one-character card boxes. When editing, fillOldData prefills the inputs from
 * the deal's stored transaction, and the change flags then decide whether Continue is enabled.
 * Continue checks the first four digits against the BIN prefixes before building a DealSummary
 * from the current inputs.
 */
package com.lanlatix.quatanggalaxy.presentation.bank_installment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanlatix.quatanggalaxy.GalaxyGiftApplication;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.data.model.DealSummary;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.InstallmentTerm;
import com.lanlatix.quatanggalaxy.event.model.BankInfo;
import com.lanlatix.quatanggalaxy.event.model.BankPeriod;
import com.lanlatix.quatanggalaxy.event.model.BinInfo;
import com.lanlatix.quatanggalaxy.event.model.LocalizedName;
import com.lanlatix.quatanggalaxy.event.model.RegisterPeriodResponse;
import com.lanlatix.quatanggalaxy.event.model.Transaction;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Also acts as the touch listener for the spinners and the scroll view, so that touching any of
 * them hides the soft keyboard.
 */
public class RegisterInformationActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * The text watchers set these mirrors to the trimmed field text. isFormComplete reads the
     * mirrors rather than the views. They stay null until the first text change, and
     * TextUtils.isEmpty treats null as empty.
     */
    private String fullName;
    private String email;
    private String phoneNumber;
    /**
     * Each display list starts with the placeholder at index 0. For bank, product and period,
     * spinner position p therefore maps to entry p - 1 of bankEntries, productEntries or
     * periodOptions. storeNames holds the store strings themselves, so it is indexed by position
     * directly.
     */
    private List<String> offerProductNames;
    private List<String> bankNames;
    private List<String> periodNames;
    private List<String> storeNames;
    /**
     * Stays null unless the deal carries a stored transaction. When isEditing is set, every change
     * flag is computed against this object.
     */
    private Transaction registrationForm = null;
    private ScrollView scrollView;
    private EditText nameInput;
    private TextView countNameView;
    private EditText phoneInput;
    private EditText emailInput;
    private RelativeLayout dealDateLayout;
    private TextView dealDateView;
    /**
     * Change flags. Each is true only when its field is non-empty or non-placeholder and differs
     * from registrationForm. They are written only in editing mode.
     */
    private boolean nameChanged;
    private boolean phoneChanged;
    private boolean emailChanged;
    private boolean dateChanged;
    /**
     * Holds one slot per card position. A slot holding 'x' makes that box show "X". The other
     * slots are filled from the selected bank's card format by onBankSelected.
     */
    private char[] maskedDigits = new char[16];
    /**
     * Set per box by DigitTextWatcher when the box's character differs from the stored card number
     * at the same position.
     */
    private boolean[] digitsChanged = new boolean[16];
    /**
     * Holds the characters that createCustomerInformation concatenates into the card number. '.'
     * marks an empty box and 'X' marks a masked one.
     */
    private char[] enteredDigits = new char[16];
    private boolean productChanged;
    private boolean bankChanged;
    private boolean periodChanged;
    private boolean storeChanged;
    private RegisterPeriodResponse bankCatalog = null;
    private Context context;
    private BankSpinnerAdapter bankAdapter;
    private BankSpinnerAdapter productAdapter;
    private BankSpinnerAdapter periodAdapter;
    private BankSpinnerAdapter storeAdapter;
    private Spinner bankSpinner;
    private Spinner productSpinner;
    private Spinner periodSpinner;
    private Spinner storeSpinner;
    /**
     * Holds the date picked in the dialog but not yet confirmed. 0 means nothing has been picked.
     */
    private long pickedMillis = 0;
    private LinearLayout continueLayout, creditCardLayout;
    private TextView continueButton;
    private EditText identityInput;
    private Deal deal;
    private boolean isEditing;
    private boolean identityChanged;

    private EditText[] digitInputs;
    private EditText digitInput1, digitInput2, digitInput3, digitInput4, digitInput5, digitInput6, digitInput7,
            digitInput8, digitInput9, digitInput10, digitInput11, digitInput12, digitInput13, digitInput14,
            digitInput15, digitInput16;
    /**
     * The bank's card format with '-' removed. It is read only while onBankSelected fills
     * maskedDigits.
     */
    String cardPrefix = null;
    ArrayList<BankPeriod> bankEntries = null;
    ArrayList<LocalizedName> productEntries = null;
    ArrayList<InstallmentTerm> periodOptions = null;
    /**
     * The BIN numbers of the selected bank. onBankSelected replaces the list on each bank choice,
     * and isBinNumberValid reads it.
     */
    ArrayList<String> binPrefixes = null;
    /**
     * Shared by every dialog listener and kept between dialog openings. OK stores its time as the
     * deal date.
     */
    private Calendar calendar = Calendar.getInstance();
    private Bundle savedState;
    /**
     * The confirmed deal date in milliseconds. -1 means none has been confirmed, and
     * onSaveInstanceState writes -1 when the date view is empty.
     */
    private long dealDateMillisValue = -1;
    /**
     * Guards the bank spinner's first selection callback, which comes from layout or restoration
     * rather than from the user.
     */
    private boolean initialBankSelection = true;
    /**
     * The position of the stored bank's label in bankNames, or -1 when that label is absent. The
     * bank listener uses it both to restore the selection and to compute bankChanged.
     */
    private int selectedBankIndex = 0;
    private String identityNumber;
    private String moneyText;
    private boolean moneyChanged;
    private TextView nameError;
    private TextView phoneError;
    private TextView emailError;
    private TextView identityError;
    private TextView moneyError;
    /**
     * Validation flags set by the watchers. Any flag that is true keeps isFormComplete false, even
     * when the field has text.
     */
    private boolean nameInvalid;
    private boolean phoneInvalid;
    private boolean emailInvalid;
    private boolean identityBlank;
    private boolean moneyInvalid;
    private Date selectedDate;
    private TextView vndLabel;
    private EditText moneyInput;
    private DecimalFormat moneyFormat;

    /**
     * Puts the card section back in its no-bank state. The period spinner returns to the
     * placeholder and is disabled, and all sixteen boxes are emptied, unfocused and disabled.
     */
    private void clearCardDigits() {
        this.periodSpinner.setSelection(0,true);
        this.periodSpinner.setEnabled(false);
        for (int i = 0; i < 16; i++) {
            this.digitInputs[i].setText("");
            this.digitInputs[i].clearFocus();
            this.digitInputs[i].setEnabled(false);
        }
    }

    /**
     * Builds the summary that Continue sends to the details screen from the current inputs. A
     * spinner left on its placeholder yields null for that value.
     */
    private DealSummary createCustomerInformation() {
        AppLogger.debug("RegisterInformation", "createCustomerInformation");
        String name = this.nameInput.getText().toString().trim();
        String phone = this.phoneInput.getText().toString();
        String identity = this.identityInput.getText().toString();
        String mail = this.emailInput.getText().toString();
        BankPeriod entry;
        BankInfo bank;
        // Bank position p maps to bankEntries entry p - 1, because index 0 of the bank list is the
        // placeholder.
        if (this.bankEntries != null && this.bankSpinner.getSelectedItemPosition() > 0
                && (entry = this.bankEntries.get(this.bankSpinner.getSelectedItemPosition() - 1)) != null) {
            bank = entry.getBankInfo();
        } else {
            bank = null;
        }
        // storeNames is indexed by position directly, because it holds the placeholder followed by
        // the store names.
        String store = this.storeSpinner.getSelectedItemPosition() > 0
                ? this.storeNames.get(this.storeSpinner.getSelectedItemPosition()) : null;
        LocalizedName product;
        String productLocalName;
        String productDefaultName;
        if (this.productEntries != null && this.productSpinner.getSelectedItemPosition() > 0
                && (product = this.productEntries.get(this.productSpinner.getSelectedItemPosition() - 1)) != null) {
            // The getNameVI value goes into the summary's default-name slot and the getNameEN
            // value into the other slot, whichever language the list shows.
            productDefaultName = product.getNameVI();
            productLocalName = product.getNameEN();
        } else {
            productDefaultName = null;
            productLocalName = null;
        }
        // The result always has 16 characters, one per enteredDigits slot. For example, a card
        // with only the first two boxes filled gives "41" followed by fourteen '.' characters.
        String cardNumber = "";
        for (int i = 0; i < this.enteredDigits.length; i++) {
            cardNumber = cardNumber + this.enteredDigits[i];
        }
        // Separators are stripped before parsing, so "12,500,000" becomes 12500000. An empty field
        // throws a NumberFormatException, which is logged, and the money value stays 0.
        long money = 0L;
        try {
            money = Long.parseLong(this.moneyInput.getText().toString().replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            AppLogger.error("RegisterInformation", e.getMessage());
        }
        InstallmentTerm term = this.periodOptions != null && this.periodSpinner.getSelectedItemPosition() > 0
                ? this.periodOptions.get(this.periodSpinner.getSelectedItemPosition() - 1) : null;
        return new DealSummary(name, phone, identity, mail, Integer.parseInt(this.deal.getDealId()), bank, store,
                productDefaultName, productLocalName, money, cardNumber, term, this.dealDateMillisValue);
    }

    /**
     * Prefills the form from registrationForm. It runs after all listeners are attached, so each
     * setText fires that field's watcher, which fills the mirror, validates it and updates its
     * change flag.
     */
    private void fillOldData() {
        AppLogger.debug("RegisterInformation", "fill old data");
        int languageType = AppUtils.getLanguageIndex();
        // Sets the button state before any field is filled. The watchers fired by the setText
        // calls below then update it.
        setContinueEnabled(isFormCompleteAndChanged());
        if (!TextUtils.isEmpty(this.registrationForm.getNameCard())) {
            this.nameInput.setText(this.registrationForm.getNameCard());
        }
        if (!TextUtils.isEmpty(this.registrationForm.getIdCard())) {
            this.identityInput.setText(this.registrationForm.getIdCard());
        }
        if (!TextUtils.isEmpty(this.registrationForm.getEmail())) {
            this.emailInput.setText(this.registrationForm.getEmail());
        }
        if (!TextUtils.isEmpty(this.registrationForm.getPhone())) {
            this.phoneInput.setText(this.registrationForm.getPhone());
        }
        // The label is built with the same acronym/name rules as loadBankNames, so indexOf can
        // find the stored bank in bankNames.
        BankInfo bank = this.registrationForm.getBankInfo();
        if (bank != null) {
            String label = bank.getNameAcronym();
            String bankName;
            if (languageType != 1 && languageType != 2) {
                bankName = bank.getNameVi();
            } else {
                bankName = bank.getNameEn();
            }
            if (TextUtils.isEmpty(label) && TextUtils.isEmpty(bankName)) {
                label = "";
            } else if (TextUtils.isEmpty(label)) {
                label = bankName;
            } else if (!TextUtils.isEmpty(bankName)) {
                label = label + " - " + bankName;
            }
            this.selectedBankIndex = this.bankNames.indexOf(label);
            // A result above 0 excludes both the placeholder and a label that was not found (-1).
            // The first bank callback reads selectedBankIndex to restore the card digits and the
            // term.
            if (this.selectedBankIndex > 0) {
                this.bankSpinner.setSelection(this.selectedBankIndex, true);
            }
        }
        String productDefaultName = this.registrationForm.getProductName();
        String productLocalName = this.registrationForm.getProductNameEn();
        // Both stored product names are looked up, because offerProductNames holds only one
        // language's names. The getProductNameEn match is tried first.
        int localIndex = this.offerProductNames.indexOf(productLocalName);
        int defaultIndex = this.offerProductNames.indexOf(productDefaultName);
        if (localIndex > 0) {
            this.productSpinner.setSelection(localIndex);
        } else if (defaultIndex > 0) {
            this.productSpinner.setSelection(defaultIndex);
        }
        String store = this.registrationForm.getStoreName();
        if (store != null && this.storeNames.indexOf(store) > 0) {
            this.storeSpinner.setSelection(this.storeNames.indexOf(store), true);
        }
        // Sets the amount as plain digits. The money watcher then reformats it with separators and
        // validates its range.
        this.moneyInput.setText(String.valueOf(this.registrationForm.getMoney()));
        this.dealDateMillisValue = this.registrationForm.getDayTrading();
        // A stored trading date of 0 or less leaves the date view empty, which keeps
        // isFormComplete false until a date is picked.
        if (this.dealDateMillisValue > 0L) {
            this.dealDateView.setText(AppUtils.formatMillis(this.dealDateMillisValue, "dd/MM/yyyy"));
            boolean enabled;
            if (this.isEditing && this.registrationForm != null) {
                this.dateChanged = !AppUtils.formatMillis(this.dealDateMillisValue, "dd/MM/yyyy")
                        .equals(AppUtils.formatMillis(this.registrationForm.getDayTrading(), "dd/MM/yyyy"));
                enabled = isFormCompleteAndChanged();
            } else {
                enabled = isFormComplete();
            }
            setContinueEnabled(enabled);
        }
    }

    /**
     * Must run before anything in onCreate that touches a view field, because every one of them is
     * null until assigned here.
     */
    private void bindViews() {
        this.bankSpinner = (Spinner) findViewById(R.id.spinnerBank);
        this.productSpinner = (Spinner) findViewById(R.id.spinnerProduct);
        this.periodSpinner = (Spinner) findViewById(R.id.spinnerPeriod);
        this.storeSpinner = (Spinner) findViewById(R.id.spinnerStore);
        this.nameInput = (EditText) findViewById(R.id.edtName);
        this.nameError = (TextView) findViewById(R.id.tvErrorName);
        this.phoneInput = (EditText) findViewById(R.id.edtPhone);
        this.phoneError = (TextView) findViewById(R.id.tvErrorPhone);
        this.emailInput = (EditText) findViewById(R.id.edtEmail);
        this.emailError = (TextView) findViewById(R.id.tvErrorEmail);
        this.identityInput = (EditText) findViewById(R.id.edtIdentityNumber);
        this.identityError = (TextView) findViewById(R.id.tvErrorIdentity);
        this.moneyInput = (EditText) findViewById(R.id.edtMoney);
        this.moneyError = (TextView) findViewById(R.id.tvErrorMoney);
        this.dealDateLayout = (RelativeLayout) findViewById(R.id.rlDealDate);
        this.dealDateView = (TextView) findViewById(R.id.tvDealDate);
        this.digitInput1 = (EditText) findViewById(R.id.digit1);
        this.digitInput2 = (EditText) findViewById(R.id.digit2);
        this.digitInput3 = (EditText) findViewById(R.id.digit3);
        this.digitInput4 = (EditText) findViewById(R.id.digit4);
        this.digitInput5 = (EditText) findViewById(R.id.digit5);
        this.digitInput6 = (EditText) findViewById(R.id.digit6);
        this.digitInput7 = (EditText) findViewById(R.id.digit7);
        this.digitInput8 = (EditText) findViewById(R.id.digit8);
        this.digitInput9 = (EditText) findViewById(R.id.digit9);
        this.digitInput10 = (EditText) findViewById(R.id.digit10);
        this.digitInput11 = (EditText) findViewById(R.id.digit11);
        this.digitInput12 = (EditText) findViewById(R.id.digit12);
        this.digitInput13 = (EditText) findViewById(R.id.digit13);
        this.digitInput14 = (EditText) findViewById(R.id.digit14);
        this.digitInput15 = (EditText) findViewById(R.id.digit15);
        this.digitInput16 = (EditText) findViewById(R.id.digit16);
        this.creditCardLayout = (LinearLayout) findViewById(R.id.llCreditCard);
        this.vndLabel = (TextView) findViewById(R.id.tvVND);
        this.scrollView = (ScrollView) findViewById(R.id.scroll_view);
        this.continueLayout = (LinearLayout) findViewById(R.id.lnContinue);
        this.continueButton = (TextView) findViewById(R.id.btn_continue);
        this.countNameView = (TextView) findViewById(R.id.tvCountName);
    }

    /**
     * Appends one label per entry that has a non-null bank. Acronym "AB" with name "Bank" gives
     * "AB - Bank". Only one of the two gives that one value, and neither gives "". The name is
     * taken from getNameEn when the language index is 1 or 2, and from getNameVi otherwise.
     */
    private void loadBankNames() {
        int languageType = AppUtils.getLanguageIndex();
        if (this.bankEntries != null && this.bankEntries.size() > 0) {
            for (BankPeriod entry : this.bankEntries) {
                BankInfo bank = entry.getBankInfo();
                if (bank != null) {
                    String code = bank.getNameAcronym();
                    String bankName;
                    if (languageType != 1 && languageType != 2) {
                        bankName = bank.getNameVi();
                    } else {
                        bankName = bank.getNameEn();
                    }
                    if (TextUtils.isEmpty(code) && TextUtils.isEmpty(bankName)) {
                        this.bankNames.add("");
                    } else if (TextUtils.isEmpty(code)) {
                        this.bankNames.add(bankName);
                    } else if (!TextUtils.isEmpty(bankName)) {
                        this.bankNames.add(code + " - " + bankName);
                    } else {
                        this.bankNames.add(code);
                    }
                }
            }
        }
    }

    /**
     * Appends one name per product, using "" for a missing name so that positions stay aligned
     * with productEntries. getNameEN is used for language index 1 or 2, and getNameVI otherwise.
     */
    private void loadProductNames() {
        int languageType = AppUtils.getLanguageIndex();
        if (languageType != 1 && languageType != 2) {
            if (this.productEntries != null) {
                for (LocalizedName product : this.productEntries) {
                    if (product.getNameVI() != null) {
                        this.offerProductNames.add(product.getNameVI());
                        continue;
                    }
                    this.offerProductNames.add("");
                }
            }
        } else {
            if (this.productEntries != null) {
                for (LocalizedName product : this.productEntries) {
                    if (product.getNameEN() != null) {
                        this.offerProductNames.add(product.getNameEN());
                        continue;
                    }
                    this.offerProductNames.add("");
                }
            }
        }
    }

    /**
     * Returns false as soon as any of the sixteen boxes is empty. A masked box counts as filled
     * because it holds "X".
     */
    private boolean allDigitsFilled() {
        for (int i = 0; i < 16; i++) {
            if (this.digitInputs[i].length() == 0) {
                return false;
            }
        }
        return true;
    }

    // Complete and, when editing an earlier registration, differing from it in at least one field
    private boolean isFormCompleteAndChanged() {
        // The digit flags are scanned only when all the field flags are false. One changed card
        // box is enough to enable Continue.
        if (isFormComplete()) {
            if (!this.nameChanged && !this.identityChanged && !this.phoneChanged && !this.emailChanged
                    && !this.bankChanged && !this.productChanged && !this.dateChanged && !this.periodChanged
                    && !this.moneyChanged && !this.storeChanged) {
                for (int i = 0; i < 16; i++) {
                    if (this.digitsChanged[i]) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
        return false;
    }

    // The first four card digits must start one of the bank's BIN numbers
    private boolean isBinNumberValid() {
        // Joins the text of the first four boxes, so boxes 4, 1, 2, 3 give "4123". That passes
        // when any non-null BIN, such as "412345", starts with it. An empty BIN list always fails.
        boolean valid = false;
        String prefix = "";
        for (int i = 0; i < 4; i++) {
            prefix = prefix + this.digitInputs[i].getText().toString();
        }
        for (String binNumber : this.binPrefixes) {
            if (binNumber != null && binNumber.startsWith(prefix)) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    /**
     * Requires every mirror to be non-empty with no invalid flag, a date shown, each of the four
     * spinners off its placeholder at position 0, and all sixteen boxes filled.
     */
    private boolean isFormComplete() {
        return !TextUtils.isEmpty(this.fullName) && !TextUtils.isEmpty(this.phoneNumber)
                && !TextUtils.isEmpty(this.identityNumber) && !TextUtils.isEmpty(this.email)
                && !TextUtils.isEmpty(this.moneyText) && !this.nameInvalid && !this.phoneInvalid
                && !this.emailInvalid && !this.identityBlank && !this.moneyInvalid
                && this.dealDateView.getText().toString().length() != 0
                && this.bankSpinner.getSelectedItemPosition() != 0 && this.periodSpinner.getSelectedItemPosition() != 0
                && this.productSpinner.getSelectedItemPosition() != 0 && this.storeSpinner.getSelectedItemPosition() != 0
                && allDigitsFilled();
    }

    /**
     * Opens a custom dialog in which a year list and a calendar take turns being visible. Picks
     * are kept in pickedMillis and selectedDate, and only OK copies them into the deal date.
     */
    private void showDatePickerDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_birthday);
        TextView yearView = (TextView) dialog.findViewById(R.id.txtYear);
        TextView selectedDayView = (TextView) dialog.findViewById(R.id.txtSelectedDay);
        CalendarView calendarView = (CalendarView) dialog.findViewById(R.id.calendar);
        ListView yearList = (ListView) dialog.findViewById(R.id.yearSelection);
        yearList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Lists the years from 1900 up to the current year, so list position 0 is 1900.
        ArrayList<String> years = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 1900; i <= currentYear; i++) {
            years.add(String.valueOf(i));
        }
        yearList.setAdapter(new ArrayAdapter<>(this.context, R.layout.year_selection_row, R.id.tvYear, years));
        // Changing the year keeps the calendar's month and day, moves the calendar view to the
        // resulting date, and then swaps back from the list to the calendar.
        yearList.setOnItemClickListener((parent, itemView, position, id) -> {
            String year = years.get(position);
            this.calendar.set(Calendar.YEAR, Integer.parseInt(year));
            if (this.calendar.getTimeInMillis() != this.pickedMillis) {
                this.pickedMillis = this.calendar.getTimeInMillis();
                this.selectedDate = new Date(this.pickedMillis);
            }
            calendarView.setDate(this.pickedMillis, false, true);
            yearList.setVisibility(View.GONE);
            calendarView.setVisibility(View.VISIBLE);
            yearView.setText(year);
        });
        yearView.setOnClickListener(view -> {
            // Looks for the position of the year currently shown. When no entry matches, position
            // 0 (1900) is used, and the list scrolls there.
            int position = 0;
            while (true) {
                if (position >= years.size()) {
                    position = 0;
                    break;
                }
                if (years.get(position).trim().equals(yearView.getText().toString().trim())) {
                    break;
                }
                position++;
            }
            yearList.setVisibility(View.VISIBLE);
            yearList.setSelection(position);
            calendarView.setVisibility(View.GONE);
        });
        selectedDayView.setOnClickListener(view -> {
            yearList.setVisibility(View.GONE);
            calendarView.setVisibility(View.VISIBLE);
        });
        Button okButton = (Button) dialog.findViewById(R.id.btnOk);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
        int year = this.calendar.get(Calendar.YEAR);
        // Defaults the shown day to now. The branch below replaces it when a date was already
        // picked, which is when pickedMillis is non-zero.
        this.selectedDate = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());
        String dayText = format.format(this.selectedDate);
        AppLogger.debugGalaxyGift("RegisterInformationDate " + this.pickedMillis + " year " + year);
        long shownMillis;
        if (this.pickedMillis != 0L) {
            this.calendar.setTimeInMillis(this.pickedMillis);
            year = this.calendar.get(Calendar.YEAR);
            this.selectedDate = new Date(this.pickedMillis);
            dayText = format.format(this.selectedDate);
            selectedDayView.setText(dayText);
            shownMillis = this.pickedMillis;
        } else {
            selectedDayView.setText(dayText);
            shownMillis = System.currentTimeMillis();
        }
        calendarView.setDate(shownMillis, true, true);
        yearView.setText(String.valueOf(year));
        selectedDayView.setText(dayText);
        // Caps the calendar at the current moment, so a future deal date cannot be picked.
        calendarView.setMaxDate(System.currentTimeMillis());
        // The calendar passes a month from 0 to 11, which Calendar.MONTH also uses. calendar.set
        // keeps the time of day already in the shared calendar.
        calendarView.setOnDateChangeListener((view, pickedYear, month, dayOfMonth) -> {
            AppLogger.debugGalaxyGift("RegisterInformationBaoLinh: year - month - day " + pickedYear + " - " + month + " - "
                    + dayOfMonth);
            yearView.setText(String.valueOf(pickedYear));
            Calendar instance = Calendar.getInstance();
            instance.set(Calendar.YEAR, pickedYear);
            instance.set(Calendar.MONTH, month);
            instance.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            long timeInMillis = instance.getTimeInMillis();
            AppLogger.debugGalaxyGift("calendarView.getDate() " + view.getDate());
            AppLogger.debugGalaxyGift("dateSelected " + timeInMillis);
            this.selectedDate = new Date(timeInMillis);
            this.calendar.set(pickedYear, month, dayOfMonth);
            if (this.pickedMillis != this.calendar.getTimeInMillis()) {
                this.pickedMillis = this.calendar.getTimeInMillis();
            }
            selectedDayView.setText(format.format(this.selectedDate));
        });
        // The text written to dealDateView comes from selectedDate, while dealDateMillisValue
        // comes from the shared calendar. The Continue state is then recomputed, with dateChanged
        // set first when editing.
        okButton.setOnClickListener(view -> {
            Calendar.getInstance().setTimeInMillis(System.currentTimeMillis());
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            AppLogger.debugGalaxyGift("RegisterInformationBaoLinh: set date = " + dateFormat.format(this.selectedDate));
            this.dealDateView.setText(dateFormat.format(this.selectedDate));
            this.dealDateMillisValue = this.calendar.getTimeInMillis();
            dialog.dismiss();
            boolean enabled;
            if (this.isEditing && this.registrationForm != null) {
                this.dateChanged = !dateFormat.format(this.selectedDate)
                        .equals(dateFormat.format(Long.valueOf(this.registrationForm.getDayTrading())));
                enabled = isFormCompleteAndChanged();
            } else {
                enabled = isFormComplete();
            }
            setContinueEnabled(enabled);
        });
        // Reverts pickedMillis to the confirmed date and maps -1 to 0, meaning nothing picked. The
        // shown deal date is left unchanged.
        cancelButton.setOnClickListener(view -> {
            AppLogger.debugGalaxyGift("BaoLinh: calendar dont change");
            long dealDate = this.dealDateMillisValue;
            this.pickedMillis = dealDate == -1L ? 0L : dealDate;
            selectedDayView.setText(String.valueOf(
                    new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(this.pickedMillis))));
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Position 0 (the placeholder) clears the card section. A real bank enables the period spinner
     * and the boxes, then loads that bank's terms, card mask and BIN prefixes from
     * entries.get(position - 1).
     */
    private void onBankSelected(int position, ArrayList<BankPeriod> entries) {
        if (position >= 1) {
            this.periodSpinner.setEnabled(true);
            // The boxes are emptied before the new mask is loaded. Digits typed for the previous
            // bank are dropped on every bank change.
            for (int i = 0; i < 16; i++) {
                this.digitInputs[i].setText("");
                this.digitInputs[i].setFocusableInTouchMode(true);
                this.digitInputs[i].setEnabled(true);
            }
            this.periodSpinner.setSelection(0, true);
            BankPeriod entry = null;
            if (entries != null) {
                entry = entries.get(position - 1);
            }
            if (entry != null) {
                this.periodOptions = entry.getInstallmentTerms();
                if (this.periodOptions != null) {
                    // periodNames is rebuilt with the placeholder first, so period position p maps
                    // to periodOptions entry p - 1. The adapter shares this list, which is why it
                    // is notified afterwards.
                    this.periodNames.clear();
                    this.periodNames.add(GalaxyGiftApplication.getAppContext().getString(R.string.string_select));
                    int languageType = AppUtils.getLanguageIndex();
                    if (languageType != 1 && languageType != 2) {
                        for (InstallmentTerm term : this.periodOptions) {
                            if (term.getNameVi() != null) {
                                this.periodNames.add(term.getNameVi());
                                continue;
                            }
                            this.periodNames.add("");
                        }
                    } else {
                        for (InstallmentTerm term : this.periodOptions) {
                            if (term.getNameEn() != null) {
                                this.periodNames.add(term.getNameEn());
                                continue;
                            }
                            this.periodNames.add("");
                        }
                    }
                }
                this.periodAdapter.notifyDataSetChanged();
                BankInfo bank = entry.getBankInfo();
                if (bank != null) {
                    this.cardPrefix = bank.getFormatNumberCard();
                    // Every position starts as 'x', and the format then overwrites the leading
                    // positions. For example, "4123-45" becomes "412345", which leaves positions 0
                    // to 5 unmasked and positions 6 to 15 shown as "X". Characters past 16 are
                    // ignored.
                    for (int i = 0; i < 16; i++) {
                        this.maskedDigits[i] = 'x';
                    }
                    if (this.cardPrefix != null) {
                        this.cardPrefix = this.cardPrefix.replace("-", "");
                        int prefixLength = 16;
                        if (this.cardPrefix.length() < 16) {
                            prefixLength = this.cardPrefix.length();
                        }
                        for (int i = 0; i < prefixLength; i++) {
                            this.maskedDigits[i] = this.cardPrefix.charAt(i);
                        }
                    }
                }
                // The BIN list is cleared and refilled for each bank, so isBinNumberValid only
                // ever checks the current bank's numbers.
                ArrayList<BinInfo> binNumbers = entry.getHeadNumberCards();
                this.binPrefixes.clear();
                for (BinInfo binNumber : binNumbers) {
                    this.binPrefixes.add(binNumber.getBinNumber());
                    AppLogger.debug("RegisterInformation", "BinInfo = " + binNumber.getBinNumber());
                }
            }
            return;
        }
        clearCardDigits();
    }

    /**
     * Controls clickability of both the layout and the button. A disabled state also dims the
     * layout to alpha 0.2.
     */
    private void setContinueEnabled(boolean enabled) {
        this.continueLayout.setClickable(enabled);
        this.continueButton.setClickable(enabled);
        this.continueLayout.setAlpha(enabled ? 1.0F : 0.2F);
    }

    /**
     * Sets up the screen in this order: views, deal data, spinner lists and listeners, text
     * watchers, card boxes, then prefill or restore. fillOldData depends on the watchers already
     * being attached.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.savedState = bundle;
        setContentView(R.layout.activity_register_information);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarRegisterInformation);
        setSupportActionBar(toolbar);
        Resources resources = getResources();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(resources.getString(R.string.register_information));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_gg_ic_back);
        }
        toolbar.setNavigationOnClickListener(view -> finish());
        bindViews();
        int languageType = AppUtils.getLanguageIndex();
        Intent intent = getIntent();
        // When the deal extra is missing, registrationForm and bankCatalog stay null, and the bank
        // and product lists hold only their placeholders.
        this.deal = (Deal) intent.getSerializableExtra("extra_deal");
        int index = 0;
        boolean applyToday = intent.getBooleanExtra("extra_is_deal_apply_today", false);
        this.isEditing = intent.getBooleanExtra("extra_status", false);
        if (this.deal != null) {
            this.registrationForm = this.deal.getPriceInfo();
            this.bankCatalog = this.deal.getDealHolder();
        }
        if (this.bankCatalog != null) {
            this.bankEntries = this.bankCatalog.getBankPeriods();
            this.productEntries = this.bankCatalog.getProducts();
        }
        this.context = getApplicationContext();
        // Every list gets its placeholder at index 0 before any names are loaded. The position
        // arithmetic throughout the class relies on this.
        this.bankNames = new ArrayList<>();
        this.bankNames.add(GalaxyGiftApplication.getAppContext().getString(R.string.string_select));
        this.offerProductNames = new ArrayList<>();
        this.offerProductNames.add(GalaxyGiftApplication.getAppContext().getString(R.string.string_select));
        this.periodNames = new ArrayList<>();
        this.periodNames.add(GalaxyGiftApplication.getAppContext().getString(R.string.string_select));
        this.storeNames = new ArrayList<>();
        this.storeNames.add(GalaxyGiftApplication.getAppContext().getString(R.string.string_select));
        this.binPrefixes = new ArrayList<>();
        loadBankNames();
        loadProductNames();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The dropdown width is the screen width minus a padding dimension. The same width and
        // offset are applied to all four spinners.
        int dropDownWidth = metrics.widthPixels
                - getResources().getDimensionPixelSize(R.dimen.bi_dropdown_list_width_padding);
        int dropDownOffset = getResources().getDimensionPixelSize(R.dimen.bi_dropdown_vertical_offset);
        this.bankAdapter = new BankSpinnerAdapter(GalaxyGiftApplication.getAppContext(), R.layout.spinner_item_bi,
                this.bankNames);
        this.bankSpinner.setAdapter(this.bankAdapter);
        this.bankSpinner.setDropDownWidth(dropDownWidth);
        this.bankSpinner.setDropDownVerticalOffset(dropDownOffset);
        this.bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String termName = null;
                // The first callback takes this branch when it reports the placeholder, or when
                // editing with a stored bank found. A stored bank makes the callback restore the
                // card; otherwise the card section is cleared.
                if (initialBankSelection && (position == 0 || isEditing && selectedBankIndex > 0)) {
                    // First callback comes from restoring the earlier registration's bank
                    if (isEditing && selectedBankIndex > 0) {
                        bankAdapter.setSelectedPosition(selectedBankIndex);
                        if (bankEntries != null) {
                            onBankSelected(position, bankEntries);
                        }
                        if (registrationForm != null) {
                            String cardNumber = registrationForm.getNumberCard();
                            // The stored card number is restored only when it has exactly 16
                            // characters. Each setText runs that box's DigitTextWatcher, so masked
                            // positions still show "X".
                            if (cardNumber != null && cardNumber.length() == 16) {
                                for (int i = 0; i < 16; i++) {
                                    digitInputs[i].setText(String.valueOf(cardNumber.charAt(i)));
                                }
                            }
                            InstallmentTerm term = registrationForm.getInstallmentTerm();
                            if (term != null) {
                                termName = languageType != 1 && languageType != 2 ? term.getNameVi()
                                        : term.getNameEn();
                            }
                            // The stored term's name is looked up in the periodNames list that
                            // onBankSelected has just rebuilt, so it can only match a term of the
                            // restored bank.
                            int termIndex = periodNames.indexOf(termName);
                            if (termIndex > 0) {
                                periodAdapter.setSelectedPosition(termIndex);
                                periodSpinner.setSelection(termIndex, true);
                            }
                        }
                    } else {
                        clearCardDigits();
                    }
                    // At most the very first callback takes this branch. Every later one is
                    // treated as a user choice.
                    initialBankSelection = false;
                } else {
                    initialBankSelection = false;
                    bankAdapter.setSelectedPosition(position);
                    if (bankEntries != null) {
                        onBankSelected(position, bankEntries);
                    }
                    // After a configuration change, this restores the period position and the
                    // sixteen box texts that onBankSelected has just cleared. savedState is then
                    // set to null, so later bank changes do not reapply it.
                    if (savedState != null) {
                        int period = savedState.getInt("save_instance_period_selected");
                        periodSpinner.setSelection(period, true);
                        ArrayList<String> digits = savedState.getStringArrayList("save_instance_digits_selected");
                        for (int i = 0; i < 16; i++) {
                            digitInputs[i].setText(digits.get(i));
                        }
                        savedState = null;
                        creditCardLayout.clearFocus();
                    } else {
                        digitInput1.requestFocus();
                    }
                }
                boolean enabled;
                // bankChanged is computed only in editing mode with a real bank chosen. Choosing
                // the placeholder falls through to the plain completeness check.
                if (isEditing && registrationForm != null && position > 0) {
                    bankChanged = position != selectedBankIndex;
                    enabled = isFormCompleteAndChanged();
                } else {
                    enabled = isFormComplete();
                }
                setContinueEnabled(enabled);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        this.productAdapter = new BankSpinnerAdapter(GalaxyGiftApplication.getAppContext(), R.layout.spinner_item_bi,
                this.offerProductNames);
        this.productSpinner.setAdapter(this.productAdapter);
        this.productSpinner.setDropDownWidth(dropDownWidth);
        this.productSpinner.setDropDownVerticalOffset(dropDownOffset);
        this.productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                productAdapter.setSelectedPosition(position);
                boolean enabled;
                if (isEditing && registrationForm != null && position > 0) {
                    String productName = languageType != 1 && languageType != 2
                            ? registrationForm.getProductName() : registrationForm.getProductNameEn();
                    // The stored name is taken in the same language the list shows. For example,
                    // if it sits at position 3 and the user picks 3, productChanged is false.
                    productChanged = position != offerProductNames.indexOf(productName);
                    enabled = isFormCompleteAndChanged();
                } else {
                    enabled = isFormComplete();
                }
                setContinueEnabled(enabled);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // The period spinner stays disabled until a bank is chosen. onBankSelected enables it, and
        // clearCardDigits disables it again.
        this.periodSpinner.setClickable(false);
        this.periodAdapter = new BankSpinnerAdapter(GalaxyGiftApplication.getAppContext(), R.layout.spinner_item_bi,
                this.periodNames);
        this.periodSpinner.setAdapter(this.periodAdapter);
        this.periodSpinner.setDropDownWidth(dropDownWidth);
        this.periodSpinner.setDropDownVerticalOffset(dropDownOffset);
        this.periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                periodAdapter.setSelectedPosition(position);
                boolean enabled;
                if (isEditing && registrationForm != null && position > 0) {
                    InstallmentTerm term = registrationForm.getInstallmentTerm();
                    String termName = null;
                    if (term != null) {
                        termName = languageType != 1 && languageType != 2 ? term.getNameVi()
                                : term.getNameEn();
                    }
                    // A stored term missing from the current list gives -1, so any real selection
                    // then counts as a change.
                    periodChanged = position != periodNames.indexOf(termName);
                    enabled = isFormCompleteAndChanged();
                } else {
                    enabled = isFormComplete();
                }
                setContinueEnabled(enabled);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        ArrayList<String> stores = null;
        if (this.deal != null) {
            stores = this.deal.getStores();
        }
        // The deal's stores are appended after the placeholder, so a store's spinner position
        // equals its index in storeNames.
        if (stores != null && !stores.isEmpty()) {
            this.storeNames.addAll(stores);
        }
        this.storeAdapter = new BankSpinnerAdapter(GalaxyGiftApplication.getAppContext(), R.layout.spinner_item_bi,
                this.storeNames);
        this.storeSpinner.setAdapter(this.storeAdapter);
        this.storeSpinner.setDropDownWidth(dropDownWidth);
        this.storeSpinner.setDropDownVerticalOffset(dropDownOffset);
        this.storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                storeAdapter.setSelectedPosition(position);
                boolean enabled;
                if (isEditing && registrationForm != null && position > 0) {
                    String store = registrationForm.getStoreName();
                    storeChanged = position != storeNames.indexOf(store);
                    enabled = isFormCompleteAndChanged();
                } else {
                    enabled = isFormComplete();
                }
                setContinueEnabled(enabled);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        this.countNameView.setText(this.nameInput.getText().toString().trim().length() + "/50");
        // Input is forced to upper case and cut at 50 characters, matching the "/50" counter shown
        // below the field.
        this.nameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(50)});
        this.nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // An empty name shows the blank-name error. A non-empty name must pass
                // AppUtils.isValidName, or the invalid-name error is shown instead.
                fullName = text.toString().trim();
                if (TextUtils.isEmpty(fullName)) {
                    nameError.setVisibility(View.VISIBLE);
                    nameError.setText(getString(R.string.name_cannot_be_blank));
                    nameInvalid = true;
                } else if (AppUtils.isValidName((CharSequence) fullName)) {
                    nameError.setVisibility(View.GONE);
                    nameInvalid = false;
                } else {
                    nameError.setVisibility(View.VISIBLE);
                    nameError.setText(getString(R.string.invalid_user_name));
                    nameInvalid = true;
                }
                boolean enabled;
                if (isEditing && registrationForm != null) {
                    // An empty name never counts as changed. It does make the form incomplete,
                    // though, so Continue stays disabled.
                    nameChanged = fullName.length() > 0 && !fullName.equals(registrationForm.getNameCard());
                    enabled = isFormCompleteAndChanged();
                } else {
                    enabled = isFormComplete();
                }
                setContinueEnabled(enabled);
                countNameView.setText(text.length() + "/50");
            }
        });
        this.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Requires digits only, beginning with "0" or "84". A number beginning with "0"
                // must be 10 long, and one beginning with "84" must be 11. So "0912345678" passes,
                // while "09123456789" fails with the invalid-number error. Any other length gets
                // the length error.
                phoneNumber = text.toString().trim();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (TextUtils.isDigitsOnly(phoneNumber)
                            && (phoneNumber.startsWith("0") || phoneNumber.startsWith("84"))) {
                        if (phoneNumber.length() != 10 && phoneNumber.length() != 11) {
                            phoneError.setVisibility(View.VISIBLE);
                            phoneError.setText(getString(R.string.phone_number_length_invalid));
                            phoneInvalid = true;
                        } else if ((!phoneNumber.startsWith("0") || phoneNumber.length() == 10)
                                && (!phoneNumber.startsWith("84") || phoneNumber.length() == 11)) {
                            phoneError.setVisibility(View.GONE);
                            phoneInvalid = false;
                        } else {
                            phoneError.setVisibility(View.VISIBLE);
                            phoneError.setText(getString(R.string.invalid_phone_number));
                            phoneInvalid = true;
                        }
                    } else {
                        phoneError.setVisibility(View.VISIBLE);
                        phoneError.setText(getString(R.string.invalid_phone_number));
                        phoneInvalid = true;
                    }
                } else {
                    phoneError.setVisibility(View.VISIBLE);
                    phoneError.setText(getString(R.string.phone_cannot_be_blank));
                    phoneInvalid = true;
                }
                boolean enabled;
                if (isEditing && registrationForm != null) {
                    phoneChanged = phoneNumber.length() > 0 && !phoneNumber.equals(registrationForm.getPhone());
                    enabled = isFormCompleteAndChanged();
                } else {
                    enabled = isFormComplete();
                }
                setContinueEnabled(enabled);
            }
        });
        this.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                email = text.toString().trim();
                // Validity is decided entirely by AppUtils.isValidEmail. An empty email is also
                // marked invalid when that check rejects it.
                if (!AppUtils.isValidEmail((CharSequence) email)) {
                    emailError.setVisibility(View.VISIBLE);
                    emailError.setText(getString(R.string.invalid_email));
                    emailInvalid = true;
                } else {
                    emailError.setVisibility(View.GONE);
                    emailInvalid = false;
                }
                boolean enabled;
                if (isEditing && registrationForm != null) {
                    emailChanged = email.length() > 0 && !email.equals(registrationForm.getEmail());
                    enabled = isFormCompleteAndChanged();
                } else {
                    enabled = isFormComplete();
                }
                setContinueEnabled(enabled);
            }
        });
        this.identityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // The identity field is only checked for being non-empty. Any text clears the
                // error.
                identityNumber = text.toString().trim();
                identityError.setVisibility(View.GONE);
                identityBlank = false;
                if (TextUtils.isEmpty(identityNumber)) {
                    identityError.setVisibility(View.VISIBLE);
                    identityError.setText(getString(R.string.input_identity_passport));
                    identityBlank = true;
                } else {
                    identityError.setVisibility(View.GONE);
                    identityBlank = false;
                }
                boolean enabled;
                if (isEditing && registrationForm != null) {
                    identityChanged = identityNumber.length() > 0
                            && !identityNumber.equals(registrationForm.getIdCard());
                    enabled = isFormCompleteAndChanged();
                } else {
                    enabled = isFormComplete();
                }
                setContinueEnabled(enabled);
            }
        });
        this.dealDateLayout.setOnClickListener(view -> showDatePickerDialog());
        // The "#,###" pattern groups digits by thousands, so 12500000 is shown as "12,500,000"
        // with the locale's separator.
        this.moneyFormat = new DecimalFormat("#,###");
        this.moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Reformat with thousands separators and keep the cursor in place
                moneyInput.removeTextChangedListener(this);
                try {
                    // Measures the length before formatting, so the cursor can be shifted by the
                    // number of separators added or removed. For example, "12345" with the cursor
                    // at 5 becomes "12,345", and the cursor moves to 6.
                    int length = moneyInput.getText().length();
                    String digits = editable.toString().replaceAll("\\D", "");
                    Number number = moneyFormat.parse(digits);
                    int selectionStart = moneyInput.getSelectionStart();
                    moneyInput.setText(moneyFormat.format(number));
                    int cursor = selectionStart + (moneyInput.getText().length() - length);
                    // When the shifted cursor falls outside the text, it is placed before the last
                    // character instead.
                    if (cursor > 0 && cursor <= moneyInput.getText().length()) {
                        moneyInput.setSelection(cursor);
                    } else {
                        moneyInput.setSelection(moneyInput.getText().length() - 1);
                    }
                } catch (NumberFormatException e) {
                    AppLogger.error("RegisterInformation", e.getMessage());
                } catch (ParseException e) {
                    AppLogger.error("RegisterInformation", e.getMessage());
                }
                moneyInput.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Validates the digit-only value against an inclusive range of 5,000,000 to
                // 1,000,000,000. "4,999,999" shows the minimum error and "1,000,000,001" shows the
                // maximum error. Text without digits throws in Long.valueOf, which is logged, and
                // then the Continue state is not recomputed.
                moneyText = text.toString().trim();
                // Emptying the field only hides the currency label. The empty mirror alone is
                // enough to keep isFormComplete false.
                if (TextUtils.isEmpty(moneyText)) {
                    vndLabel.setVisibility(View.GONE);
                } else {
                    vndLabel.setVisibility(View.VISIBLE);
                    String digits = moneyText.replaceAll("\\D", "");
                    moneyError.setVisibility(View.GONE);
                    moneyInvalid = false;
                    try {
                        long amount = Long.valueOf(digits);
                        if (amount < 5000000L) {
                            moneyError.setText(getString(R.string.invalid_min_money));
                            moneyError.setVisibility(View.VISIBLE);
                            moneyInvalid = true;
                        } else if (amount > 1000000000L) {
                            moneyError.setText(getString(R.string.invalid_max_money));
                            moneyError.setVisibility(View.VISIBLE);
                            moneyInvalid = true;
                        }
                        boolean enabled;
                        if (isEditing && registrationForm != null) {
                            moneyChanged = moneyText.length() > 0
                                    && registrationForm.getMoney() != Long.valueOf(digits).longValue();
                            enabled = isFormCompleteAndChanged();
                        } else {
                            enabled = isFormComplete();
                        }
                        setContinueEnabled(enabled);
                    } catch (NumberFormatException e) {
                        AppLogger.error("RegisterInformation", e.getMessage());
                    }
                }
            }
        });
        // A failing BIN check shows a non-cancelable notice and stays on the screen. Otherwise the
        // deal, the apply-today flag and a freshly built summary are passed on.
        this.continueButton.setOnClickListener(view -> {
            if (!isBinNumberValid()) {
                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                builder.setTitle(R.string.notice);
                builder.setMessage(R.string.bin_number_invalid);
                builder.setCloseButton(R.string.string_elite_close, closeView -> builder.dismiss());
                builder.setCancelable(false);
                builder.create().show();
            } else {
                Intent detailsIntent = new Intent(this, InformationDetailsActivity.class);
                detailsIntent.putExtra("extra_deal", this.deal);
                detailsIntent.putExtra("extra_is_deal_apply_today", applyToday);
                detailsIntent.putExtra("extra_information", createCustomerInformation());
                startActivity(detailsIntent);
            }
        });
        // '.' marks a card position that has never been filled. It appears as-is in the card
        // number that createCustomerInformation builds.
        for (int i = 0; i < 16; i++) {
            this.enteredDigits[i] = '.';
        }
        // The array must exist before the watchers are created, because the DigitTextWatcher
        // constructor reads digitInputs.length.
        this.digitInputs = new EditText[]{digitInput1, digitInput2, digitInput3, digitInput4, digitInput5,
                digitInput6, digitInput7, digitInput8, digitInput9, digitInput10, digitInput11, digitInput12,
                digitInput13, digitInput14, digitInput15, digitInput16};
        while (index < this.digitInputs.length) {
            this.digitInputs[index].addTextChangedListener(new DigitTextWatcher(index));
            this.digitInputs[index].setOnKeyListener(new DigitKeyListener(index));
            int position = index;
            // Forwards the touch to the box itself, then moves the cursor to the end of the box.
            // Returning false lets normal touch handling continue.
            this.digitInputs[index].setOnTouchListener((view, event) -> {
                this.digitInputs[position].onTouchEvent(event);
                this.digitInputs[position].setSelection(this.digitInputs[position].getText().length());
                return false;
            });
            index++;
        }
        // In editing mode, fillOldData sets the Continue state itself. Otherwise the initial state
        // comes straight from isFormComplete.
        if (this.isEditing && this.registrationForm != null) {
            fillOldData();
        } else {
            setContinueEnabled(isFormComplete());
        }
        // Restores the confirmed date after a configuration change. A saved -1 leaves the date
        // view empty.
        if (bundle != null) {
            this.dealDateMillisValue = bundle.getLong("save_instance_date_selected");
            if (this.dealDateMillisValue != -1L) {
                this.dealDateView.setText(AppUtils.formatMillis(this.dealDateMillisValue, "dd/MM/yyy"));
            }
        }
        // Touching any spinner or the scroll view goes through onTouch, which hides the keyboard.
        this.bankSpinner.setOnTouchListener(this);
        this.periodSpinner.setOnTouchListener(this);
        this.storeSpinner.setOnTouchListener(this);
        this.productSpinner.setOnTouchListener(this);
        this.scrollView.setOnTouchListener(this);
        hideKeyboard();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putLong("save_instance_date_selected",
                this.dealDateView.getText().toString().length() == 0 ? -1L : this.dealDateMillisValue);
        bundle.putInt("save_instance_period_selected", this.periodSpinner.getSelectedItemPosition());
        ArrayList<String> digits = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            digits.add(this.digitInputs[i].getText().toString());
        }
        bundle.putStringArrayList("save_instance_digits_selected", digits);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        hideKeyboard();
        return false;
    }

    // Moves focus back to the previous digit when delete is pressed
    public class DigitKeyListener implements View.OnKeyListener {
        private int index;

        DigitKeyListener(int index) {
            this.index = index;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // The first box has no box before it, so it is skipped. Returning false lets the
            // current box still process the delete key.
            if (index != 0 && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                digitInputs[index - 1].requestFocus();
                digitInputs[index - 1].setSelection(digitInputs[index - 1].length());
            }
            return false;
        }
    }

    // Keeps one character per card digit, masking positions outside the bank's prefix
    public class DigitTextWatcher implements TextWatcher {
        /**
         * isFirst marks box 0 and isLast marks the final box. They stop focus from moving off
         * either end of the row.
         */
        private boolean isFirst = false;
        private boolean isLast = false;
        private String lastInput = "";
        private int index;

        DigitTextWatcher(int index) {
            this.index = index;
            if (index == 0) {
                isFirst = true;
            } else if (index == digitInputs.length - 1) {
                isLast = true;
            }
        }

        private void focusNext() {
            if (!isLast) {
                digitInputs[index + 1].requestFocus();
            }
        }

        private void focusPrevious() {
            if (!isFirst) {
                digitInputs[index - 1].requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String input = lastInput;
            if (input.length() > 1) {
                input = String.valueOf(input.charAt(0));
            }
            // The watcher is detached while the box text is rewritten, so this setText does not
            // call the watcher again.
            digitInputs[index].removeTextChangedListener(this);
            AppLogger.debug("RegisterInformation", "numberHiden = " + Arrays.toString(maskedDigits));
            if (editable.length() > 0) {
                if (maskedDigits[index] == 'x') {
                    digitInputs[index].setText("X");
                    enteredDigits[index] = 'X';
                } else {
                    digitInputs[index].setText(input);
                    if (!TextUtils.isEmpty(input)) {
                        enteredDigits[index] = input.charAt(0);
                    }
                }
            }
            // Places the cursor after the single character, or at the start when the input was a
            // deletion.
            digitInputs[index].setSelection(input.length());
            digitInputs[index].addTextChangedListener(this);
            boolean enabled;
            if (isEditing && registrationForm != null) {
                // A box counts as changed when its first character differs from the same position
                // of the stored card number. A position the stored number lacks counts as changed.
                String storedCard = registrationForm.getNumberCard();
                digitsChanged[index] = digitInputs[index].getText().length() > 0
                        && (storedCard == null || storedCard.length() <= index
                        || digitInputs[index].getText().charAt(0) != storedCard.charAt(index));
                enabled = isFormCompleteAndChanged();
            } else {
                enabled = isFormComplete();
            }
            setContinueEnabled(enabled);
            // Focus moves on only when exactly one character was captured. Empty input means a
            // deletion, so the position is reset to '.' and focus moves back.
            if (input.length() == 1) {
                focusNext();
            } else if (input.length() == 0) {
                enteredDigits[index] = '.';
                focusPrevious();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            lastInput = text.subSequence(start, count + start).toString().trim();
        }
    }
}
