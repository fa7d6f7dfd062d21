/*
 * Android bound service that hands each binding client a new SDKServiceInterfaceImpl built around
 * itself.
 */
package com.dorrerel.padasf.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorrerel.padasf.sdk.aidl.SDKServiceInterfaceImpl;

public class SDKService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        return new SDKServiceInterfaceImpl(this);
    }
}
