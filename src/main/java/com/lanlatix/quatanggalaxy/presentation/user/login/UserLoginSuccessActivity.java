/*
 * Shows the reward screen after registration. It reads the profile passed in as USER_INFO and
 * highlights the tail of the congratulation message in bold and colour. Continue restarts
 * MainActivity in a fresh task, carrying the profile and a new-account flag. Back also returns to
 * MainActivity.
 */
package com.lanlatix.quatanggalaxy.presentation.user.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;

import java.util.Locale;

public class UserLoginSuccessActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Null when the launching intent had no USER_INFO extra; onClick checks for that before
     * forwarding it.
     */
    UserProfile userInfo ;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity in the stack and removes the activities above
        // it.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login_success);

        userInfo = (UserProfile) getIntent().getSerializableExtra("USER_INFO");
        AppLogger.debug("GalaxyGift", " UserPointActivity user = " + userInfo);
        Button btContinue = findViewById(R.id.btContinue);
        TextView tvInfo = findViewById(R.id.textViewMessage);

        String info = getResources().getString(R.string.congratulation_you_are_awarded_100_points);
        int textLen = info.length();
        // The span covers from 10 characters before the end (11 when the locale language is "en")
        // up to, but not including, the last character. For a 40-character string that is [30,39),
        // or [29,39) in English. The string must be at least 11 characters long for these indices
        // to be valid.
        int tvIndex = textLen - 10;
        if (Locale.getDefault().getLanguage().equals("en"))
            tvIndex = textLen - 11;
        Spannable wordtoSpan = new SpannableString(info);

        wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorIndicatorCircle)), tvIndex, textLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), tvIndex, textLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvInfo.setText(wordtoSpan, TextView.BufferType.SPANNABLE);

        // This runs after the message was read from resources; of the strings here, only the
        // button label below is fetched after the language is applied.
        Utility.setAppLanguage(this, AppUtils.getLanguageIndex());

        btContinue.setText(getString(R.string.btn_continue));
        btContinue.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btContinue:
                final Intent i = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back
                // from MainActivity cannot return here.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (userInfo != null)
                    i.putExtra("USER_INFO", userInfo);
                // Always true from this screen, so MainActivity can treat the arrival as a fresh
                // account.
                i.putExtra("extra_is_new_account", true);
                startActivity(i);
                finish();
                break;
        }
    }
}
