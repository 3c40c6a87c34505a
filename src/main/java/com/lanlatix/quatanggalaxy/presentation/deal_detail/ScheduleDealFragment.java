/*
 * Shows a deal's schedule for the current week as seven day circles, plus a line of text saying
 * whether the deal applies today and during which hours. onViewCreated finds the views, sets the
 * not-applicable text, shows today's indicator and calls applySchedule. applySchedule reads the
 * repeat mode from the deal and highlights the matching days of this week through setDaySelected.
 * When today matches, it also calls updateApplyTime to rewrite the text. markOutOfRangeDays then
 * resets any day of this week outside the deal's start-to-end range to the plain circle, so it
 * must run after the highlighting.
 */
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

public class ScheduleDealFragment extends Fragment {
    /**
     * Keeps the not-applicable text set in onViewCreated unless some path reaches updateApplyTime.
     */
    private TextView applyText;
    /**
     * Set once by the constructor and read by every schedule method. Its comma lists are parsed
     * with Integer.parseInt, so a non-numeric entry throws NumberFormatException.
     */
    private Deal deal;
    /**
     * The seven LinearLayout fields are day indicators; onViewCreated sets only today's one to
     * VISIBLE.
     */
    private LinearLayout friLayout;
    /**
     * The seven TextView fields are the day circles that setDaySelected and setDayUnselected
     * restyle.
     */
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

    /**
     * The deal is first read when onViewCreated calls applySchedule, so it must be supplied here
     * before the view is created.
     */
    ScheduleDealFragment(Deal deal) {
        this.deal = deal;
    }

    /**
     * dayOfWeek is a Calendar DAY_OF_WEEK value (1 = Sunday ... 7 = Saturday). 8 also means Sunday,
     * matching the Monday-first loop 2..8 in markOutOfRangeDays. Any other value is ignored.
     */
    private void setDayUnselected(int dayOfWeek) {
        TextView textView;
        switch (dayOfWeek) {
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
     * Counterpart of setDayUnselected, with the same 1 to 8 mapping (8 is Sunday) and the same
     * silent return on other values. It uses the selected circle and white text.
     */
    private void setDaySelected(int dayOfWeek) {
        TextView textView;
        switch (dayOfWeek) {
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
     * today is the current date as dd.MM.yyyy. Equality with the deal's start or end date text marks
     * today as the deal's first or last day. The promo code holds the daily window as "H:mm,H:mm".
     */
    private void updateApplyTime(String today) {
        String shownStart;
        String shownEnd;
        // Exact hours are worked out only when today is the deal's first or last date. On the days
        // in between, the else-if branch below shows the configured window as it stands.
        if (today.equals(this.deal.getStartTimeText()) || today.equals(this.deal.getEndTimeText())) {
            // Hour and minute of day, shifted by 7 hours to local time
            long startHour = (this.deal.getStartTime() % DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS + 7;
            // For example, a start time whose UTC time of day is 18:30 gives startHour 25, which
            // wraps to 1 below, and startMinute 30.
            long startMinute = ((this.deal.getStartTime() % DateUtils.DAY_IN_MILLIS) % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
            // Values of 24 and above wrap, so the result runs from 0 to 23.
            if (startHour >= 24) {
                startHour -= 24;
            }
            // Minutes are zero-padded to two digits (5 becomes "05"), so a shown time reads like
            // "9:05". Hours are not padded.
            String startMinuteText = "" + startMinute;
            if (startMinute < 10) {
                startMinuteText = "0" + startMinute;
            }
            long endHour = (this.deal.getEndTime() % DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS + 7;
            long endMinute = ((this.deal.getEndTime() % DateUtils.DAY_IN_MILLIS) % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
            if (endHour >= 24) {
                endHour -= 24;
            }
            String endMinuteText = "" + endMinute;
            if (endMinute < 10) {
                endMinuteText = "0" + endMinute;
            }
            // The page subtitle must hold two comma-separated H:mm parts. A missing or malformed
            // window falls back to the plain applies-today text instead of throwing.
            if (!TextUtils.isEmpty(this.deal.getPageSubtitle())) {
                String[] window = this.deal.getPageSubtitle().split(",");
                if (window.length < 2) {
                    this.applyText.setText(R.string.the_program_applies_to_today);
                    return;
                }
                String[] windowStart = window[0].split(":");
                String[] windowEnd = window[1].split(":");
                if (windowStart.length < 2 || windowEnd.length < 2) {
                    this.applyText.setText(R.string.the_program_applies_to_today);
                    return;
                }
                // On the start date, the deal's own start can cut into the window. A start after
                // the window end means nothing applies today. A start after the window start moves
                // the shown start to the deal's start; otherwise the window start stands. Equal
                // hours are compared by minute, and a start at exactly the window end still
                // applies.
                if (today.equals(this.deal.getStartTimeText())) {
                    if (startHour > Integer.parseInt(windowEnd[0]) || (startHour == Integer.parseInt(windowEnd[0]) && Integer.parseInt(startMinuteText) > Integer.parseInt(windowEnd[1]))) {
                        this.applyText.setText(R.string.the_program_no_applies_to_today);
                        return;
                    } else if (startHour > Integer.parseInt(windowStart[0]) || (startHour == Integer.parseInt(windowStart[0]) && Integer.parseInt(startMinuteText) > Integer.parseInt(windowStart[1]))) {
                        shownStart = startHour + ":" + startMinuteText;
                    } else {
                        shownStart = window[0];
                    }
                } else {
                    shownStart = window[0];
                }
                // The end date mirrors this. An end before the window start means nothing applies;
                // an end inside the window pulls the shown end back to the deal's end; otherwise
                // the window end stands. When today is both the start and end date, both checks
                // run.
                if (today.equals(this.deal.getEndTimeText())) {
                    if (endHour < Integer.parseInt(windowStart[0]) || (endHour == Integer.parseInt(windowStart[0]) && Integer.parseInt(endMinuteText) < Integer.parseInt(windowStart[1]))) {
                        this.applyText.setText(R.string.the_program_no_applies_to_today);
                        return;
                    } else if (endHour < Integer.parseInt(windowEnd[0]) || (endHour == Integer.parseInt(windowEnd[0]) && Integer.parseInt(endMinuteText) < Integer.parseInt(windowEnd[1]))) {
                        shownEnd = endHour + ":" + endMinuteText;
                    } else {
                        shownEnd = window[1];
                    }
                } else {
                    shownEnd = window[1];
                }
                // The all-day text replaces a time range only for the exact strings "0:00" and
                // "24:00", so a window written "00:00" still prints as a range.
                if (shownStart.equals("0:00") && shownEnd.equals("24:00")) {
                    this.applyText.setText(R.string.the_program_applies_to_today);
                } else {
                    this.applyText.setText(getResources().getString(R.string.the_program_applies_to_today_to_hour, shownStart, shownEnd));
                }
            } else {
                this.applyText.setText(R.string.the_program_applies_to_today);
            }
        } else if (!TextUtils.isEmpty(this.deal.getPageSubtitle())) {
            String[] window = this.deal.getPageSubtitle().split(",");
            if (window.length < 2) {
                this.applyText.setText(R.string.the_program_applies_to_today);
                return;
            }
            this.applyText.setText(getResources().getString(R.string.the_program_applies_to_today_to_hour, window[0], window[1]));
        } else {
            this.applyText.setText(R.string.the_program_applies_to_today);
        }
    }

    /**
     * Maps the deal's other-info string to a repeat mode (DAILY 0, WEEKLY 1, MONTHLY 2, CUSTOM 3)
     * and highlights days for it. An empty string does nothing at all. An unknown string returns
     * before markOutOfRangeDays, so in both cases no circle changes and the text stays
     * not-applicable.
     */
    private void applySchedule() {
        int repeatMode;
        String otherInfo = this.deal.getOtherInfo();
        long currentTimeMillis = System.currentTimeMillis();
        String today = AppUtils.formatMillis(currentTimeMillis, "dd.MM.yyyy");
        if (!TextUtils.isEmpty(otherInfo)) {
            int index = 0;
            switch (otherInfo) {
                case "WEEKLY":
                    repeatMode = 1;
                    break;
                case "DAILY":
                    repeatMode = 0;
                    break;
                case "MONTHLY":
                    repeatMode = 2;
                    break;
                case "CUSTOM":
                    repeatMode = 3;
                    break;
                default:
                    repeatMode = -1;
                    break;
            }
            if (repeatMode != 0) {
                if (repeatMode != 1) {
                    if (repeatMode == 2) {
                        // The MONTHLY list holds days of the month. A day is highlighted only
                        // when it falls in today's week of the month.
                        String[] monthDays = this.deal.getTagText().split(",");
                        int monthDayCount = monthDays.length;
                        while (index < monthDayCount) {
                            String monthDay = monthDays[index];
                            Calendar calendar = Calendar.getInstance();
                            int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
                            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                            int month = calendar.get(Calendar.MONTH);
                            // Calendar.set keeps the current time of day and moves only the date
                            // to that day of the current month. Its week-of-month is then compared
                            // with today's. For example, on Wednesday the 10th, day 12 (Friday) is
                            // highlighted but day 20 is not.
                            calendar.set(calendar.get(Calendar.YEAR), month, Integer.parseInt(monthDay));
                            if (weekOfMonth == calendar.get(Calendar.WEEK_OF_MONTH)) {
                                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                                // Only an entry equal to today's day of month rewrites the apply
                                // text, but every entry that falls in this week gets its weekday
                                // highlighted.
                                if (dayOfMonth == Integer.parseInt(monthDay)) {
                                    updateApplyTime(today);
                                }
                                setDaySelected(dayOfWeek);
                            }
                            index++;
                        }
                    } else if (repeatMode == 3) {
                        // CUSTOM entries are full dates split on "-" into year, month and day; the
                        // month is 1-based, hence the -1. A date is highlighted only if it lies in
                        // today's year, month and week of month.
                        for (String date : this.deal.getStatusTextValue().split(",")) {
                            String[] dateParts = date.split("-");
                            Calendar calendar = Calendar.getInstance();
                            int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
                            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                            int month = calendar.get(Calendar.MONTH);
                            int year = calendar.get(Calendar.YEAR);
                            calendar.set(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[2]));
                            if (year == Integer.parseInt(dateParts[0]) && month + 1 == Integer.parseInt(dateParts[1]) && weekOfMonth == calendar.get(Calendar.WEEK_OF_MONTH)) {
                                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                                if (dayOfMonth == Integer.parseInt(dateParts[2])) {
                                    updateApplyTime(today);
                                }
                                setDaySelected(dayOfWeek);
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    // WEEKLY entries are Calendar weekday numbers. 8 is folded to 1 so that Sunday
                    // matches todayOfWeek, which reports Sunday as 1.
                    int todayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    String[] weekDays = this.deal.getTitleText().split(",");
                    int weekDayCount = weekDays.length;
                    while (index < weekDayCount) {
                        int weekDay = Integer.parseInt(weekDays[index]);
                        if (weekDay == 8) {
                            weekDay = 1;
                        }
                        if (todayOfWeek == weekDay) {
                            updateApplyTime(today);
                        }
                        setDaySelected(weekDay);
                        index++;
                    }
                }
            } else {
                // DAILY applies on every day of the range. rangeStart is midnight of the start
                // date, and today counts when the current time lies between rangeStart and
                // rangeEnd inclusive.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(this.deal.getStartTime());
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                long rangeStart = calendar.getTimeInMillis();
                calendar.setTimeInMillis(this.deal.getEndTime());
                // An end time that is an exact multiple of a day since the epoch (a UTC midnight)
                // is left as is, so its own date's midnight closes the range. Any other end time
                // moves to the next date before being cut to midnight.
                if (calendar.getTimeInMillis() % DateUtils.DAY_IN_MILLIS != 0) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                long rangeEnd = calendar.getTimeInMillis();
                if (rangeStart <= currentTimeMillis && currentTimeMillis <= rangeEnd) {
                    updateApplyTime(today);
                }
                // All seven days are highlighted for DAILY; markOutOfRangeDays then resets the
                // ones outside the range.
                setDaySelected(2);
                setDaySelected(3);
                setDaySelected(4);
                setDaySelected(5);
                setDaySelected(6);
                setDaySelected(7);
                setDaySelected(1);
            }
            // Must come after the selections above, because it overwrites the style of
            // out-of-range days.
            markOutOfRangeDays();
        }
    }

    /**
     * Walks Monday to Sunday of the current week (i = 2..8, with 8 as Sunday for
     * setDayUnselected). Each day whose same clock time lies outside the deal's whole-day range is
     * reset; the range is built as in the DAILY branch of applySchedule.
     */
    private void markOutOfRangeDays() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        // Days since Monday, with Sunday counted as the last day of the week
        long daysSinceMonday = ((long) (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 8 : calendar.get(Calendar.DAY_OF_WEEK))) - 2;
        // For example, on a Wednesday (4), daysSinceMonday = 2, so mondayTime is the same clock
        // time two days earlier.
        long mondayTime = now - (daysSinceMonday * DateUtils.DAY_IN_MILLIS);
        calendar.setTimeInMillis(this.deal.getStartTime());
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long rangeStart = calendar.getTimeInMillis();
        calendar.setTimeInMillis(this.deal.getEndTime());
        if (calendar.getTimeInMillis() % DateUtils.DAY_IN_MILLIS != 0) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long rangeEnd = calendar.getTimeInMillis();
        // For example, take a deal from Wednesday 09:00 to Thursday 18:00, viewed on Wednesday at
        // 10:00. rangeStart is Wednesday 00:00 and rangeEnd Friday 00:00. Monday and Tuesday 10:00
        // fall before the range and are reset. Wednesday and Thursday stay as they are. Friday to
        // Sunday at 10:00 fall after the range and are reset.
        for (int i = 2; i <= 8; i++) {
            long dayOffset = ((long) (i - 2)) * DateUtils.DAY_IN_MILLIS;
            if (mondayTime + dayOffset < rangeStart || mondayTime + dayOffset > rangeEnd) {
                setDayUnselected(i);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        return layoutInflater.inflate(R.layout.fragment_schedule_deal, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Every view is looked up before applySchedule runs, since the day helpers and
        // updateApplyTime use these fields directly.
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
        // Default text. Only updateApplyTime replaces it, so a schedule that never reaches it
        // leaves this message.
        this.applyText.setText(R.string.the_program_no_applies_to_today);
        // Only today's indicator is changed here; the other six keep whatever visibility the
        // layout gave them.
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
        applySchedule();
    }
}
