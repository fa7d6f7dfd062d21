/*
 * Each bind request returns the binder of a newly created PadaAuthenticator for this service.
 */
package com.dorrerel.padasf.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PadaAuthenticatorService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return new PadaAuthenticator(this).getIBinder();
	}
}
