/*
 * Shows a swipeable two-page explanation of how points are earned, with a row of dot indicators
 * that follows the selected page. The outer fragment builds the pager and the indicator array, and
 * the adapter creates one page fragment per position. Each page fragment picks its banner and
 * message from its page number. It then colors and bolds a fixed character range of that message,
 * chosen by page and by whether the default locale language is English.
 */
package com.lanlatix.quatanggalaxy.presentation.setting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.Utility;

import java.util.Locale;

public class RedeemPointFragment extends Fragment {
    /**
     * Sets both the adapter's page count and the size of the indicator array. onCreateView fills
     * indices 0 and 1 by hand and onPageSelected touches every slot, so each index below this
     * count needs a matching view.
     */
    private static int MAX_PAGE_REDEEM_POINT = 2;
    private ImageView[] pageIndicators = new ImageView[MAX_PAGE_REDEEM_POINT];

    public RedeemPointFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_redeem_point, null);

        pageIndicators[0] = rootView.findViewById(R.id.page1);
        pageIndicators[1] = rootView.findViewById(R.id.page2);

        ViewPager pager = rootView.findViewById(R.id.pager);
        pager.setAdapter(new RedeemPointPagerAdapter(getChildFragmentManager()));
        pager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        for (int i = 0; i < MAX_PAGE_REDEEM_POINT; i++) {
                            if (i == position) {
                                pageIndicators[i].setImageResource(R.drawable.ic_circle_selected);
                            } else {
                                pageIndicators[i].setImageResource(R.drawable.ic_circle_disappear);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

        return rootView;
    }

    private static class RedeemPointPagerAdapter extends FragmentPagerAdapter {
        RedeemPointPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return MAX_PAGE_REDEEM_POINT;
        }

        @Override
        public Fragment getItem(int page) {
            RedeemPointPageFragment fragment = new RedeemPointPageFragment();
            fragment.setPage(page);
            return fragment;
        }
    }

    /**
     * Public static with an empty constructor so the framework can re-create it. On re-creation
     * setPage is not called, which is why the page number also travels through saved state.
     */
    public static class RedeemPointPageFragment extends Fragment {
        private int page = 0;

        public RedeemPointPageFragment() {
        }

        public void setPage(int page) {
            this.page = page;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // After re-creation the field starts at 0, so the saved value is restored here; the
            // current field is the fallback when the key is missing.
            if (savedInstanceState != null) {
                page = savedInstanceState.getInt("page", page);
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt("page", page);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.redeem_point_page, null);

            TextView message = rootView.findViewById(R.id.textViewMessage);
            ImageView imageView = rootView.findViewById(R.id.imageViewBanner);

            String messageString = "";
            int startPointMessage = 4;
            int endPointMessage = 4;

            // Applied before any string, drawable or locale lookup below, so those lookups happen
            // after whatever language change it makes.
            int languageIndex = AppUtils.getLanguageIndex();
            Utility.setAppLanguage(getContext(), languageIndex);

            switch (page) {
                // Each case sets a half-open range [start, end) to highlight. For page 0 that is
                // characters 4 to 13, and English gets one extra character below, giving 4 to 14.
                case 0:
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.gg_point_100_img));
                    messageString = getResources().getString(R.string.earn_100_points_when_you_register_for_the_first_time);
                    startPointMessage = 4;
                    endPointMessage = 14;
                    break;
                case 1:
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.gg_point_3_img));
                    messageString = getResources().getString(R.string.earn_3_point_when_your_gift_code_is_activated_in_stores);
                    // Non-English text highlights characters 4 to 11, while English starts at 0
                    // with end 8, which the adjustment below widens to 9, covering characters 0 to
                    // 8.
                    if (!Locale.getDefault().getLanguage().equals("en")) {
                        startPointMessage = 4;
                        endPointMessage = 12;
                    } else {
                        startPointMessage = 0;
                        endPointMessage = 8;
                    }
                    break;
                case 2:
                    messageString = getResources().getString(R.string.redeem_at_least_2_points_when_you_get_one_gift_code);
                    if (!Locale.getDefault().getLanguage().equals("en")) {
                        startPointMessage = 4;
                        endPointMessage = 12;
                    } else {
                        startPointMessage = 0;
                        endPointMessage = 8;
                    }
                    break;
            }

            // Runs after the per-page values, so a page's English end offset is always one more
            // than the value set in its case.
            if (Locale.getDefault().getLanguage().equals("en")) {
                endPointMessage = endPointMessage + 1;
            }

            // Both spans share one range, and setSpan throws if the end offset is past the message
            // length, so each localized string must be at least that long.
            Spannable spannable = new SpannableString(messageString);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorIndicatorCircle)), startPointMessage, endPointMessage, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), startPointMessage, endPointMessage, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // make message bold
            message.setText(spannable, TextView.BufferType.SPANNABLE);

            return rootView;
        }
    }
}
