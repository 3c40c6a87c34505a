/*
 * Binds the account authenticator into the system: each bind builds a new DALDANOAuthenticator
 * from this service and returns its binder.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi.taikhoandangnhap;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DALDANOAuthenticatorService extends Service
{

	@Override
	public IBinder onBind(Intent nIntent)
	{
		DALDANOAuthenticator nDALDANOAuthenticator = null;
		IBinder nIBinder = null;

		// The service itself is passed in as the Context.
		nDALDANOAuthenticator = new DALDANOAuthenticator(this);
		nIBinder = nDALDANOAuthenticator.getIBinder();

		return nIBinder;
	}// onBind

}// class DALDANOAuthenticatorService
