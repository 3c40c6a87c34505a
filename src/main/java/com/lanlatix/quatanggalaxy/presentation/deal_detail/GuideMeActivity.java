/*
 * Shows the how-to guides for each deal type and scrolls to the one that matches the deal_type_id
 * extra. onCreate shows the loader and asks GuideMePresenter for the guide list. The list comes
 * back in onGuideMessagesLoaded, which fills six text views from fixed list positions in the app's
 * language. A failure comes back in onGuideMessagesError, which shows a dialog that closes the
 * screen.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.data.model2.GuideInfo;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;

import java.util.ArrayList;

public class GuideMeActivity extends BaseActivity implements GuideMeCallback {
    private GuideMePresenter presenter;
    /**
     * Deal type from the intent. It is 0 when the extra is absent, which matches no guide and
     * scrolls to the top.
     */
    private int dealTypeId = 0;
    private TextView normalGuideText;
    private TextView tpmGuideText;
    private TextView tpmlkGuideText;
    private TextView fgfGuideText;
    private TextView promotionGuideText;
    private TextView bankInstallmentGuideText;
    private ScrollView scrollView;
    private ImageView backButton;

    /**
     * Language index 1 selects the English text. Every other index, including unknown ones, falls
     * back to the default guide text.
     */
    private void setGuideText(TextView tv, GuideInfo guideInfo) {
        final int langIdx = AppUtils.getLanguageIndex();
        switch (langIdx) {
            default:
                applyGuideText(tv, guideInfo, false);
                break;
            case 1:
                applyGuideText(tv, guideInfo, true);
                break;
        }
    }

    /**
     * A null or empty text leaves the view's current text untouched, so the layout's own text
     * stays visible.
     */
    private void applyGuideText(TextView tv, GuideInfo guideInfo, boolean isEnabledEN) {
        if (isEnabledEN){
            if (guideInfo.getGuideEn() != null && !TextUtils.isEmpty(guideInfo.getGuideEn()))
                tv.setText(guideInfo.getGuideEn());
        } else {
            if (guideInfo.getGuide() != null && !TextUtils.isEmpty(guideInfo.getGuide()))
                tv.setText(guideInfo.getGuide());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_me);

        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideMeActivity.this.finish();
            }
        });

        Intent inputIntent = getIntent();
        dealTypeId = inputIntent.getIntExtra("deal_type_id", 0);
        normalGuideText = findViewById(R.id.tv_normal_guide);
        tpmGuideText = findViewById(R.id.tv_tpm_guide);
        tpmlkGuideText = findViewById(R.id.tv_tpmlk_guide);
        fgfGuideText = findViewById(R.id.tv_fgf_guide);
        promotionGuideText = findViewById(R.id.tv_promotion_guide);
        bankInstallmentGuideText = findViewById(R.id.tv_bank_installment_guide);
        scrollView = findViewById(R.id.scroll_view);
        presenter = new GuideMePresenter(this, this);
        showLoadingDialog();
        AppLogger.debug("GuideMe", "getGuideMes");
        presenter.loadGuideMessages();
    }

    @Override
    public void onGuideMessagesLoaded(ArrayList<GuideInfo> guideInfoList, int size) {
        dismissLoadingDialog();
        if (guideInfoList == null) {
            return;
        }
        AppLogger.debug("GuideMe", "renderGuideMe guideMeList size = " + size + ", dealType: " + dealTypeId);

        // Guide to scroll to for the current deal type
        TextView guidePosTv = null;
        // Deal type ids 1, 2, 3, 9, 11 and 20 each pick the view to scroll to.
        switch (dealTypeId) {
            case 1:
                guidePosTv = normalGuideText;
                break;
            case 2:
                guidePosTv = tpmGuideText;
                break;
            case 3:
                guidePosTv = tpmlkGuideText;
                break;
            case 9:
                guidePosTv = fgfGuideText;
                break;
            case 11:
                guidePosTv = promotionGuideText;
                break;
            case 20:
                guidePosTv = bankInstallmentGuideText;
                break;
            default:
                break;
        }

        // Views are filled from fixed list positions 0, 1, 2, 8, 10 and 11, each only if the list
        // is long enough. For example, a list of 9 fills the first three views and the fgf view,
        // and leaves the rest as they were.
        if (guideInfoList.size() >= 1) {
            setGuideText(normalGuideText, guideInfoList.get(0));
        }

        if (guideInfoList.size() >= 2) {
            setGuideText(tpmGuideText, guideInfoList.get(1));
        }

        if (guideInfoList.size() >= 3) {
            setGuideText(tpmlkGuideText, guideInfoList.get(2));
        }

        if (guideInfoList.size() >= 9) {
            setGuideText(fgfGuideText, guideInfoList.get(8));
        }

        if (guideInfoList.size() >= 11) {
            setGuideText(promotionGuideText, guideInfoList.get(10));
        }

        if (guideInfoList.size() >= 12) {
            setGuideText(bankInstallmentGuideText, guideInfoList.get(11));
        }


        final TextView textView = guidePosTv;
        // Posting to the scroll view runs the scroll after pending layout, so getY reflects the
        // view's laid-out position, including the text just set.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // A deal type with no matching view scrolls to the top.
                if (textView == null) {
                    scrollView.scrollTo(0, 0);
                } else {
                    scrollView.scrollTo(0, (int) textView.getY());
                }
            }
        });

    }

    @Override
    public void onGuideMessagesError(Throwable e) {
        dismissLoadingDialog();
        UiUtils.showNamedDialog(this, getResources().getString(R.string.connection_error_for_getting_deal), getResources().getString(R.string.notice), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideMeActivity.this.finish();
            }
        });
    }

}
