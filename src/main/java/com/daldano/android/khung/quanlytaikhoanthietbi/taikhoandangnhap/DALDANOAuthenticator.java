/*
 * Account authenticator whose only action is adding an account: addAccount returns a bundle
 * holding an intent for the GiaoDienDangNhap login screen, for the caller to launch. Every other
 * operation returns null.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi.taikhoandangnhap;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daldano.android.khung.quanlytaikhoanthietbi.GiaoDienDangNhap;

/**
 * Bo xac thuc tai khoan DALDANO: them tai khoan mo giao dien dang nhap.
 */
public class DALDANOAuthenticator extends AbstractAccountAuthenticator {
	private final Context mContext;

	public DALDANOAuthenticator(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
			String[] requiredFeatures, Bundle options) {
		Intent intent = new Intent(mContext, GiaoDienDangNhap.class);
		// The response goes along with the intent so the login screen can hand the outcome of
		// adding the account back to the account manager.
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		Bundle bundle = new Bundle();
		// KEY_INTENT tells the account manager that a screen must be shown first, instead of a
		// finished result.
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		return null;
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
		return null;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
			Bundle options) {
		// Returns null: this authenticator hands out no tokens.
		return null;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		return null;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
			Bundle options) {
		return null;
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
		return null;
	}
}
