/*
 * Asks the update server whether the host app has a newer build, tagging the request with a
 * fingerprint of the app's signing certificate. The constructor reads the installed versionCode
 * and versionName, keeping the defaults 1 and "1.0" if the package is not found. getRequestBody
 * calls getSignature, which hashes the first signing certificate with md5Sum into lowercase hex.
 * It then appends that hex to the package name after a "^". Reply handling matches
 * ReqGameCenterUpdateController: rescode 0 passes the whole RspUpdate to the listener; anything
 * else is reported as a failure.
 */
package com.dorrerel.padasf.logic.controller;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.App;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.Updater;
import com.dorrerel.padasf.util.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ReqUpdateController extends AbstractNetController {

    private final String PACKAGE_NAME = "com.dorrerel.padasf";
    /**
     * Defaults used only when the constructor's package lookup throws NameNotFoundException.
     */
    private int VERSION_CODE = 1;
    private String VERSION_NAME = "1.0";
    private final String Tag = "ReqUpdateController";
    private final ProtocolListener.ReqUpdateListener mListener;
    /**
     * getRequestBody assigns this afresh from getSignature each time it runs.
     */
    private String mSignName;

    public ReqUpdateController(ProtocolListener.ReqUpdateListener listener) {
        super();
        this.mListener = listener;
        try {
            PackageManager manager = App.getAppContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(PACKAGE_NAME,
                    PackageManager.GET_SIGNATURES);
            VERSION_CODE = info.versionCode;
            VERSION_NAME = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ByteString getRequestBody() {
        Logger.d("RUC", "VERSION_NAME:" + VERSION_NAME + ",VERSION_CODE:" + VERSION_CODE);
        Updater.ReqUpdate.Builder builder = Updater.ReqUpdate.newBuilder();
        String mPackage = PACKAGE_NAME;
        // getSignature returns "" rather than null on any failure, so the trim-length test is what
        // selects the plain package name.
        mSignName = getSignature(PACKAGE_NAME);
        // The package name sent to the server carries the signing certificate's MD5 when available
        if (mSignName != null && mSignName.trim().length() > 0) {
            // Example: with a digest "ab12…" the package name sent is "com.dorrerel.padasf^ab12…"; an
            // empty digest leaves the plain name.
            mPackage = PACKAGE_NAME + "^" + mSignName.trim();
        }
        // Uses the package name as the log tag and prints the exact name sent.
        Log.d(PACKAGE_NAME, "mPackage: " + mPackage);
        builder.setPackName(mPackage);
        builder.setVerName(VERSION_NAME);
        builder.setVerCode(VERSION_CODE);
        return builder.build().toByteString();
    }

    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected String getRequestAction() {
        return ProtocolListener.ACTION.ACTION_UPDATE;
    }

    @Override
    protected String getResponseAction() {
        return ProtocolListener.ACTION.ACTION_UPDATE_RESPONSE;
    }

    @Override
    protected void handleResponseBody(ByteString responseBody) {
        try {
            Updater.RspUpdate resBody = Updater.RspUpdate.parseFrom(responseBody);
            int resCode = resBody.getRescode();
            String resMsg = resBody.getResmsg();
            if(resCode == 0) {
                if(mListener != null){
                    // The listener receives the decoded protobuf and reads the update fields
                    // itself.
                    mListener.onRequpdateSucceed(resBody);
                }
            } else {
                if(mListener != null){
                    mListener.onReqFailed(resCode, resMsg);
                }

            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            // A decode failure is turned into ERROR_BAD_PACKET and reported through onNetError.
            handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET,e.getMessage());
        }
    }

    @Override
    protected void handleResponseError(int err, String strErr) {
        if(mListener != null){
            mListener.onNetError(err, strErr);
        }
    }

    @Override
    protected String getServerUrl() {
        return ServerUrl.getServerUrlUpdate();
    }

    @Override
    protected int getChnNo() {
        return 0;
    }

    public void setSignName(String signName) {
        mSignName = signName;
    }

    /**
     * Returns the MD5 hex of the package's first signature, or "" when the lookup or hashing
     * fails. Every exception is caught, including a missing package or a null signatures array, so
     * callers get "" instead of an error.
     */
    public static String getSignature(String pkgName) {
        String s = "";
        try {
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // An empty signature array leaves the result as "".
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                s = md5Sum(signature.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("com.dorrerel.padasf", "s: " + s);
        return s;
    }

    /**
     * Produces a 32-character lowercase hex string from MD5's 16-byte digest, or "" if the MD5
     * algorithm is unavailable.
     */
    public static String md5Sum(byte[] byteArray) {

        String re = "";
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(byteArray);
            byte[] messageDigest = algorithm.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking turns the signed byte into 0..255; for example byte -1 becomes 255,
                // written "ff".
                int value = messageDigest[i] & 0xFF;
                // Values below 16 get a leading zero so each byte stays two characters; for
                // example 10 becomes "0a", not "a".
                if (value < 16)
                    hexString.append("0");
                hexString.append(Integer.toHexString(value));
            }
            re = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return re;
    }
}
