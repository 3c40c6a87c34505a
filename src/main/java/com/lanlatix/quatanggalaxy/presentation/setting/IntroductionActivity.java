/*
 * Shows a three-page swipeable introduction with one dot indicator per page. The activity keeps
 * the selected page in selectedTab and refreshes the dots whenever the pager reports a new
 * selection. It saves that index, so the same page is shown after recreation. Each page is an
 * IntroPageFragment created by IntroPagerAdapter with an index from 0 to 2, which picks the
 * banner, the texts and whether Skip or Done is visible. Both buttons always finish the activity,
 * opening MainActivity first only when it was launched with extra_is_splash_activity set.
 */
package com.lanlatix.quatanggalaxy.presentation.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;

public class IntroductionActivity extends BaseActivity {

    private int selectedTab;
    private ImageView[] pageIndicators = new ImageView[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before setCurrentItem at the end of onCreate uses it; on a first launch it
        // stays 0, the first page.
        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt("SELECTED_TAB");
        }
        setContentView(R.layout.fragment_introduction);
        // On Lollipop and later the layout is drawn behind a transparent status bar. The
        // fullscreen and stable layout flags extend content under the bar, and system bar
        // background drawing must be enabled for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        pageIndicators[0] = (ImageView) findViewById(R.id.page1);
        pageIndicators[1] = (ImageView) findViewById(R.id.page2);
        pageIndicators[2] = (ImageView) findViewById(R.id.page3);

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        IntroPagerAdapter plansPagerAdapter = new IntroPagerAdapter(getSupportFragmentManager());
        // A limit of 2 keeps all three pages alive at once, since pages within two positions of
        // the current one are retained.
        viewPager.setOffscreenPageLimit(2);
        // The pager's own saved state is not restored; the page comes back through SELECTED_TAB
        // and setCurrentItem instead.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(plansPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
                // Exactly one dot is marked: for position 1, dot 1 gets the selected image and
                // dots 0 and 2 get the other one. The loop bound matches the three indicators and
                // getCount.
                for (int j = 0; j < 3; j++) {
                    pageIndicators[j].setImageResource(j == position ? R.drawable.ic_circle_selected : R.drawable.ic_circle_disappear);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(selectedTab);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SELECTED_TAB", selectedTab);
    }
    public static class IntroPageFragment extends Fragment {
        /**
         * Set by the adapter only when it creates the fragment. A fragment rebuilt by the system
         * goes through the no-argument constructor, so the value must come back from PAGE_INDEX.
         */
        private int pageIndex = 0;

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt("PAGE_INDEX", pageIndex);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Falls back to the current field value when the key is missing.
            if (savedInstanceState != null) {
                pageIndex = savedInstanceState.getInt("PAGE_INDEX", pageIndex);
            }
            View view = inflater.inflate(R.layout.intro_page, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
            ImageView imageViewBanner = (ImageView) view.findViewById(R.id.imageViewBanner);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Banner height is five eighths of the screen height in pixels, multiplied before
            // dividing in integer arithmetic; on a 1920-pixel-high display this is 9600 / 8 =
            // 1200.
            int height = displayMetrics.heightPixels * 5 / 8;
            ViewGroup.LayoutParams params = imageViewBanner.getLayoutParams();
            params.height = height;
            imageViewBanner.setLayoutParams(params);

            TextView tvSkip = (TextView) view.findViewById(R.id.tvSkip);
            TextView tvDone = (TextView) view.findViewById(R.id.tvDone);
            String title = "";
            String message = "";
            int languageCode = AppUtils.getLanguageIndex();
            // Called with the index from AppUtils.getLanguageIndex before the getString calls
            // below read the page texts.
            Utility.setAppLanguage(getContext(), languageCode);
            // Skip and Done behave the same, and only their visibility differs by page. Finishing
            // always happens, and MainActivity is started first, with extra_is_open_app set, only
            // when the hosting activity's intent carries extra_is_splash_activity true.
            tvSkip.setOnClickListener( v -> {
                if(getActivity().getIntent().getBooleanExtra("extra_is_splash_activity", false)) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("extra_is_open_app", true);
                    startActivity(intent);
                }
                getActivity().finish();
            });

            tvDone.setOnClickListener(v -> {
                if(getActivity().getIntent().getBooleanExtra("extra_is_splash_activity", false)) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("extra_is_open_app", true);
                    startActivity(intent);
                }
                getActivity().finish();
            });

            // Pages 0 and 1 offer Skip and the last page offers Done. An index outside 0 to 2
            // leaves the title and message empty and the banner and buttons untouched.
            switch (pageIndex) {
                case 0:
                    imageViewBanner.setImageDrawable(getResources().getDrawable(R.drawable.gg_intro_screen_1));
                    title = getString(R.string.monopoly);
                    message = getString(R.string.for_samsung_users);
                    tvSkip.setVisibility(View.VISIBLE);
                    tvDone.setVisibility(View.GONE);
                    break;
                case 1:
                    imageViewBanner.setImageDrawable(getResources().getDrawable(R.drawable.gg_intro_screen_2));
                    title = getString(R.string.overrun_diversity);
                    message = getString(R.string.types_of_incentives);
                    tvSkip.setVisibility(View.VISIBLE);
                    tvDone.setVisibility(View.GONE);
                    break;
                case 2:
                    imageViewBanner.setImageDrawable(getResources().getDrawable(R.drawable.gg_intro_screen_3));
                    title = getString(R.string.simple_convenient);
                    message = getString(R.string.everytime_everywhere);
                    tvSkip.setVisibility(View.GONE);
                    tvDone.setVisibility(View.VISIBLE);
                    break;
            }
            tvTitle.setText(title);
            tvMessage.setText(message);
            return view;
        }
    }

    /**
     * Returns a new fragment holding its index for each position from 0 to 2. FragmentPagerAdapter
     * calls getItem only when the fragment manager has no fragment for that position yet, which is
     * why restored fragments rely on their saved index.
     */
    private static class IntroPagerAdapter extends FragmentPagerAdapter {
        IntroPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            IntroPageFragment introPageFragment = new IntroPageFragment();
            introPageFragment.setPageIndex(position);
            return introPageFragment;
        }
    }

}
