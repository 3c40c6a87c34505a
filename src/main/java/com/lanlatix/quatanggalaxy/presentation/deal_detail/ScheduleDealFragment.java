package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.model.Deal;

import java.util.Calendar;

/**
 * Shows the current week as day circles, highlights the days the deal runs, and sets a text saying
 * whether and between which hours it applies today.
 */
public class ScheduleDealFragment extends Fragment {
    private TextView applyText;
    private Deal deal;
    private LinearLayout friLayout;
    private TextView friText;
    private LinearLayout monLayout;
    private TextView monText;
    private LinearLayout satLayout;
    private TextView satText;
    private LinearLayout sunLayout;
    private TextView sunText;
    private LinearLayout thuLayout;
    private TextView thuText;
    private LinearLayout tueLayout;
    private TextView tueText;
    private LinearLayout wedLayout;
    private TextView wedText;

    ScheduleDealFragment(Deal deal) {
        this.deal = deal;
    }

    /**
     * i is a Calendar DAY_OF_WEEK value (1 = Sunday ... 7 = Saturday). 8 also means Sunday,
     * matching the Monday-first loop 2..8 in markOutOfRangeDays. Any other value is ignored.
     */
    private void setDayUnselected(int i) {
        TextView textView;
        switch (i) {
            case 1:
            case 8:
                this.sunText.setBackground(getResources().getDrawable(R.drawable.circle_background));
                textView = this.sunText;
                break;
            case 2:
                this.monText.setBackground(getResources().getDrawable(R.drawable.circle_background));
                textView = this.monText;
                break;
            case 3:
                this.tueText.setBackground(getResources().getDrawable(R.drawable.circle_background));
                textView = this.tueText;
                break;
            case 4:
                this.wedText.setBackground(getResources().getDrawable(R.drawable.circle_background));
                textView = this.wedText;
                break;
            case 5:
                this.thuText.setBackground(getResources().getDrawable(R.drawable.circle_background));
                textView = this.thuText;
                break;
            case 6:
                this.friText.setBackground(getResources().getDrawable(R.drawable.circle_background));
                textView = this.friText;
                break;
            case 7:
                this.satText.setBackground(getResources().getDrawable(R.drawable.circle_background));
                textView = this.satText;
                break;
            default:
                return;
        }
        textView.setTextColor(getResources().getColor(R.color.colorBlack));
    }

    /**
     * Takes the same day numbering as setDayUnselected, with 8 also meaning Sunday.
     */
    private void setDaySelected(int i) {
        TextView textView;
        switch (i) {
            case 1:
            case 8:
                this.sunText.setBackground(getResources().getDrawable(R.drawable.circle_background_selected));
                textView = this.sunText;
                break;
            case 2:
                this.monText.setBackground(getResources().getDrawable(R.drawable.circle_background_selected));
                textView = this.monText;
                break;
            case 3:
                this.tueText.setBackground(getResources().getDrawable(R.drawable.circle_background_selected));
                textView = this.tueText;
                break;
            case 4:
                this.wedText.setBackground(getResources().getDrawable(R.drawable.circle_background_selected));
                textView = this.wedText;
                break;
            case 5:
                this.thuText.setBackground(getResources().getDrawable(R.drawable.circle_background_selected));
                textView = this.thuText;
                break;
            case 6:
                this.friText.setBackground(getResources().getDrawable(R.drawable.circle_background_selected));
                textView = this.friText;
                break;
            case 7:
                this.satText.setBackground(getResources().getDrawable(R.drawable.circle_background_selected));
                textView = this.satText;
                break;
            default:
                return;
        }
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * str is today's date as dd.MM.yyyy. Equality with the deal's start or end date text marks
     * today as the deal's first or last day. The promo code holds the daily window as "H:mm,H:mm".
     */
    private void updateApplyTime(String str) {
        String str2;
        String str3;
        if (str.equals(this.deal.getStartTimeText()) || str.equals(this.deal.getEndTimeText())) {
            // Hour and minute of day, shifted by 7 hours to local time
            long startTime = (this.deal.getStartTime() % DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS + 7;
            // Example: a start time whose remainder in the day is 9,000,000 ms gives 9,000,000 /
            // 3,600,000 = 2, plus 7 = 9 hours. The leftover 1,800,000 / 60,000 gives 30 minutes,
            // so the result is 9:30.
            long startTime2 = ((this.deal.getStartTime() % DateUtils.DAY_IN_MILLIS) % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
            // Values of 24 and above wrap, so the result runs from 0 to 23.
            if (startTime >= 24) {
                startTime -= 24;
            }
            String str4 = "" + startTime2;
            // Minutes are padded to two digits so the text reads "9:05" rather than "9:5". The
            // padded string is also parsed back with parseInt below.
            if (startTime2 < 10) {
                str4 = "0" + startTime2;
            }
            long endTime = (this.deal.getEndTime() % DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS + 7;
            long endTime2 = ((this.deal.getEndTime() % DateUtils.DAY_IN_MILLIS) % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
            if (endTime >= 24) {
                endTime -= 24;
            }
            String str5 = "" + endTime2;
            if (endTime2 < 10) {
                str5 = "0" + endTime2;
            }
            if (!TextUtils.isEmpty(this.deal.getPageSubtitle())) {
                String[] split = this.deal.getPageSubtitle().split(",");
                // Without both a start and an end part, the plain "applies today" text is shown
                // with no hours.
                if (split.length < 2) {
                    this.applyText.setText(R.string.the_program_applies_to_today);
                    return;
                }
                String[] split2 = split[0].split(":");
                String[] split3 = split[1].split(":");
                // Each part must split on ":" into hour and minute. A part that splits but is not
                // numeric makes parseInt below throw NumberFormatException.
                if (split2.length < 2 || split3.length < 2) {
                    this.applyText.setText(R.string.the_program_applies_to_today);
                    return;
                }
                if (str.equals(this.deal.getStartTimeText())) {
                    // On the first day, a deal starting after the window ends does not apply
                    // today. A deal starting inside the window moves the shown start to the deal's
                    // start. For example, window 8:00,22:00 with a 9:30 start shows 9:30 to 22:00.
                    if (startTime > Integer.parseInt(split3[0]) || (startTime == Integer.parseInt(split3[0]) && Integer.parseInt(str4) > Integer.parseInt(split3[1]))) {
                        this.applyText.setText(R.string.the_program_no_applies_to_today);
                        return;
                    } else if (startTime > Integer.parseInt(split2[0]) || (startTime == Integer.parseInt(split2[0]) && Integer.parseInt(str4) > Integer.parseInt(split2[1]))) {
                        str2 = startTime + ":" + str4;
                    } else {
                        str2 = split[0];
                    }
                } else {
                    str2 = split[0];
                }
                if (str.equals(this.deal.getEndTimeText())) {
                    // This mirrors the first-day check. On the last day, a deal ending before the
                    // window opens does not apply, and an earlier end cuts the shown end to the
                    // deal's end time.
                    if (endTime < Integer.parseInt(split2[0]) || (endTime == Integer.parseInt(split2[0]) && Integer.parseInt(str5) < Integer.parseInt(split2[1]))) {
                        this.applyText.setText(R.string.the_program_no_applies_to_today);
                        return;
                    } else if (endTime < Integer.parseInt(split3[0]) || (endTime == Integer.parseInt(split3[0]) && Integer.parseInt(str5) < Integer.parseInt(split3[1]))) {
                        str3 = endTime + ":" + str5;
                    } else {
                        str3 = split[1];
                    }
                } else {
                    str3 = split[1];
                }
                // Only the exact strings "0:00" and "24:00" count as the whole day. A form like
                // "00:00" still shows the hours.
                if (str2.equals("0:00") && str3.equals("24:00")) {
                    this.applyText.setText(R.string.the_program_applies_to_today);
                } else {
                    this.applyText.setText(getResources().getString(R.string.the_program_applies_to_today_to_hour, str2, str3));
                }
            } else {
                this.applyText.setText(R.string.the_program_applies_to_today);
            }
        } else if (!TextUtils.isEmpty(this.deal.getPageSubtitle())) {
            String[] split4 = this.deal.getPageSubtitle().split(",");
            if (split4.length < 2) {
                this.applyText.setText(R.string.the_program_applies_to_today);
                return;
            }
            this.applyText.setText(getResources().getString(R.string.the_program_applies_to_today_to_hour, split4[0], split4[1]));
        } else {
            this.applyText.setText(R.string.the_program_applies_to_today);
        }
    }

    /**
     * otherInfo picks the repeat mode, and each mode reads its day list from a different field:
     * WEEKLY from titleText, MONTHLY from tagText, CUSTOM from statusTextValue. An empty value
     * leaves all days unhighlighted and the text at "no applies". An unknown value returns before
     * markOutOfRangeDays.
     */
    private void applySchedule() {
        int i;
        String otherInfo = this.deal.getOtherInfo();
        long currentTimeMillis = System.currentTimeMillis();
        // This format has to match the deal's start and end date texts compared in
        // updateApplyTime.
        String formatTimestamp = AppUtils.formatMillis(currentTimeMillis, "dd.MM.yyyy");
        if (!TextUtils.isEmpty(otherInfo)) {
            int i2 = 0;
            switch (otherInfo) {
                case "WEEKLY":
                    i = 1;
                    break;
                case "DAILY":
                    i = 0;
                    break;
                case "MONTHLY":
                    i = 2;
                    break;
                case "CUSTOM":
                    i = 3;
                    break;
                default:
                    i = -1;
                    break;
            }
            if (i != 0) {
                if (i != 1) {
                    if (i == 2) {
                        // The MONTHLY list holds days of the month. A day is highlighted only
                        // when it falls in today's week of the month.
                        String[] split = this.deal.getTagText().split(",");
                        int length = split.length;
                        while (i2 < length) {
                            String str = split[i2];
                            // A fresh Calendar is made for each entry so the date set for one
                            // entry does not carry over to the next.
                            Calendar instance = Calendar.getInstance();
                            int i3 = instance.get(Calendar.WEEK_OF_MONTH);
                            int i4 = instance.get(Calendar.DAY_OF_MONTH);
                            int i5 = instance.get(Calendar.MONTH);
                            instance.set(instance.get(Calendar.YEAR), i5, Integer.parseInt(str));
                            if (i3 == instance.get(Calendar.WEEK_OF_MONTH)) {
                                int i6 = instance.get(Calendar.DAY_OF_WEEK);
                                if (i4 == Integer.parseInt(str)) {
                                    updateApplyTime(formatTimestamp);
                                }
                                setDaySelected(i6);
                            }
                            i2++;
                        }
                    } else if (i == 3) {
                        // CUSTOM entries are "yyyy-MM-dd" with a 1-based month, hence the minus 1
                        // for Calendar. Only dates in today's year, month and week of the month
                        // are highlighted.
                        for (String str2 : this.deal.getStatusTextValue().split(",")) {
                            String[] split2 = str2.split("-");
                            Calendar instance2 = Calendar.getInstance();
                            int i7 = instance2.get(Calendar.WEEK_OF_MONTH);
                            int i8 = instance2.get(Calendar.DAY_OF_MONTH);
                            int i9 = instance2.get(Calendar.MONTH);
                            int i10 = instance2.get(Calendar.YEAR);
                            instance2.set(Integer.parseInt(split2[0]), Integer.parseInt(split2[1]) - 1, Integer.parseInt(split2[2]));
                            if (i10 == Integer.parseInt(split2[0]) && i9 + 1 == Integer.parseInt(split2[1]) && i7 == instance2.get(Calendar.WEEK_OF_MONTH)) {
                                int i11 = instance2.get(Calendar.DAY_OF_WEEK);
                                if (i8 == Integer.parseInt(split2[2])) {
                                    updateApplyTime(formatTimestamp);
                                }
                                setDaySelected(i11);
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    // WEEKLY entries are DAY_OF_WEEK numbers. 8 is folded to 1 so Sunday can match
                    // Calendar's value.
                    int i12 = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    String[] split3 = this.deal.getTitleText().split(",");
                    int length2 = split3.length;
                    while (i2 < length2) {
                        int parseInt = Integer.parseInt(split3[i2]);
                        if (parseInt == 8) {
                            parseInt = 1;
                        }
                        if (i12 == parseInt) {
                            updateApplyTime(formatTimestamp);
                        }
                        setDaySelected(parseInt);
                        i2++;
                    }
                }
            } else {
                // DAILY highlights every day. It applies today only if now lies between the start
                // day's midnight and the midnight after the end.
                Calendar instance3 = Calendar.getInstance();
                instance3.setTimeInMillis(this.deal.getStartTime());
                instance3.set(instance3.get(Calendar.YEAR), instance3.get(Calendar.MONTH), instance3.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                long timeInMillis = instance3.getTimeInMillis();
                instance3.setTimeInMillis(this.deal.getEndTime());
                // An end time that does not fall on a whole-day multiple of epoch millis is
                // rounded up to the next day before truncating to midnight.
                if (instance3.getTimeInMillis() % DateUtils.DAY_IN_MILLIS != 0) {
                    instance3.add(Calendar.DAY_OF_MONTH, 1);
                }
                instance3.set(instance3.get(Calendar.YEAR), instance3.get(Calendar.MONTH), instance3.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                long timeInMillis2 = instance3.getTimeInMillis();
                if (timeInMillis <= currentTimeMillis && currentTimeMillis <= timeInMillis2) {
                    updateApplyTime(formatTimestamp);
                }
                setDaySelected(2);
                setDaySelected(3);
                setDaySelected(4);
                setDaySelected(5);
                setDaySelected(6);
                setDaySelected(7);
                setDaySelected(1);
            }
            // Runs after highlighting so that days of this week outside the deal's date range are
            // cleared again.
            markOutOfRangeDays();
        }
    }

    /**
     * Moves from today back to Monday of this week, keeping the current time of day. Each day i =
     * 2..8 (Monday..Sunday) is then checked against the range from the start day's midnight to the
     * midnight after the end.
     */
    private void markOutOfRangeDays() {
        Calendar instance = Calendar.getInstance();
        long timeInMillis = instance.getTimeInMillis();
        // Days since Monday, with Sunday counted as the last day of the week
        long j = ((long) (instance.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 8 : instance.get(Calendar.DAY_OF_WEEK))) - 2;
        // For example, on a Wednesday (4), j = 2, so j2 is the same clock time two days earlier.
        long j2 = timeInMillis - (j * DateUtils.DAY_IN_MILLIS);
        instance.setTimeInMillis(this.deal.getStartTime());
        instance.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long timeInMillis2 = instance.getTimeInMillis();
        instance.setTimeInMillis(this.deal.getEndTime());
        if (instance.getTimeInMillis() % DateUtils.DAY_IN_MILLIS != 0) {
            instance.add(Calendar.DAY_OF_MONTH, 1);
        }
        instance.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long timeInMillis3 = instance.getTimeInMillis();
        for (int i = 2; i <= 8; i++) {
            long j3 = ((long) (i - 2)) * DateUtils.DAY_IN_MILLIS;
            if (j2 + j3 < timeInMillis2 || j2 + j3 > timeInMillis3) {
                setDayUnselected(i);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_schedule_deal, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.monLayout = view.findViewById(R.id.selectMon);
        this.tueLayout = view.findViewById(R.id.selectTue);
        this.wedLayout = view.findViewById(R.id.selectWed);
        this.thuLayout = view.findViewById(R.id.selectThu);
        this.friLayout = view.findViewById(R.id.selectFri);
        this.satLayout = view.findViewById(R.id.selectSat);
        this.sunLayout = view.findViewById(R.id.selectSun);
        this.monText = view.findViewById(R.id.textMon);
        this.tueText = view.findViewById(R.id.textTue);
        this.wedText = view.findViewById(R.id.textWed);
        this.thuText = view.findViewById(R.id.textThu);
        this.friText = view.findViewById(R.id.textFri);
        this.satText = view.findViewById(R.id.textSat);
        this.sunText = view.findViewById(R.id.textSun);
        this.applyText = view.findViewById(R.id.textApply);
        // This stays the shown text unless updateApplyTime finds that the deal applies today.
        this.applyText.setText(R.string.the_program_no_applies_to_today);
        // Only today's day container is switched to VISIBLE here.
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                this.sunLayout.setVisibility(View.VISIBLE);
                break;
            case Calendar.MONDAY:
                this.monLayout.setVisibility(View.VISIBLE);
                break;
            case Calendar.TUESDAY:
                this.tueLayout.setVisibility(View.VISIBLE);
                break;
            case Calendar.WEDNESDAY:
                this.wedLayout.setVisibility(View.VISIBLE);
                break;
            case Calendar.THURSDAY:
                this.thuLayout.setVisibility(View.VISIBLE);
                break;
            case Calendar.FRIDAY:
                this.friLayout.setVisibility(View.VISIBLE);
                break;
            case Calendar.SATURDAY:
                this.satLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Must run after all the views above are bound, because it writes into them.
        applySchedule();
    }
}
