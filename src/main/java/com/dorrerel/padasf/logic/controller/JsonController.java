/*
 * Relays a raw response to a StandardNetListioner as a UTF-8 string and forwards errors unchanged
 * to onNetError. The url and type go straight to the AbsStandardNetController constructor.
 */
package com.dorrerel.padasf.logic.controller;

import java.io.UnsupportedEncodingException;

public class JsonController extends AbsStandardNetController {
    private StandardNetListioner mNetListioner;

    public JsonController(String url, int type, StandardNetListioner listioner) {
        super(url, type);
        this.mNetListioner = listioner;
    }

    @Override
    protected void handleResponseError(int errCode, String strErr) {
        if (mNetListioner != null) {
            mNetListioner.onNetError(errCode, strErr);
        }
    }

    @Override
    protected void handleResponseBody(Object data) {
        if (mNetListioner != null) {
            String ds = "";
            try {
                // The payload is cast to a byte array, so any other type throws ClassCastException
                // here.
                ds = new String((byte[]) data, "utf-8");
                mNetListioner.onNetSuccess(ds);
            } catch (UnsupportedEncodingException e) {
                // On a decoding failure only the stack trace is printed and the listener hears
                // nothing.
                e.printStackTrace();
            }
        }
    }

}
