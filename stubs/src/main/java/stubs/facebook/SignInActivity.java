// A stand-in for Facebook's sign-in screen (Facebook's app or web page, which cannot be had here).
package stubs.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The screen that the LoginManager stand-in starts for its sign-in: it offers the Facebook account
 * the device holds (AccountManager, type ACCOUNT_TYPE) for the permissions asked. Continue
 * (android.R.id.button1) grants them: the token TOKEN_PREFIX followed by the account's name, its
 * user id and name; Cancel (android.R.id.button2) or Back cancels. A device without such an account
 * gets an error at once.
 */
public class SignInActivity extends Activity {

    /** The type of the Facebook accounts a device holds. */
    public static final String ACCOUNT_TYPE = "stubs.facebook.app";

    /** How a granted token starts; the account's name follows. */
    public static final String TOKEN_PREFIX = "facebook-token-";

    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ERROR = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_ERROR, "No Facebook account on this device"));
            finish();
            return;
        }
        final String name = accounts[0].name;
        final ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        TextView question = new TextView(this);
        question.setText("Facebook\nContinue as " + name + "?\n" + permissions);
        screen.addView(question);
        Button grant = new Button(this);
        grant.setId(android.R.id.button1);
        grant.setText("Continue");
        grant.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, TOKEN_PREFIX + name)
                    .putExtra(EXTRA_USER_ID, userId(name)).putExtra(EXTRA_NAME, name)
                    .putStringArrayListExtra(EXTRA_PERMISSIONS, permissions));
            finish();
        });
        screen.addView(grant);
        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finish());
        screen.addView(cancel);
        setContentView(screen);
    }

    /** The account's user id: a number of its name, the same for the sign-in and the Graph. */
    static String userId(String name) {
        return String.valueOf(1000000000L + (name.hashCode() & 0x7fffffff));
    }
}
