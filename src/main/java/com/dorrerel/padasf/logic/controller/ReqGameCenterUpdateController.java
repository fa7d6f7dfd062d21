/*
 * Asks the update server about the game-center package and reports the answer to a
 * ReqUpdateListener. The constructor reads the installed version name of the host package named by
 * PACKAGE_NAME, not the game-center one. getRequestBody sends GAMECENTER_PACKAGE_NAME together
 * with that version name and a version code fixed at 0. A rescode 0 reply is handed to the
 * listener as the whole RspUpdate message. Other codes and decode errors are reported as failures.
 */
package com.dorrerel.padasf.logic.controller;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.App;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.Updater;

public class ReqGameCenterUpdateController extends AbstractNetController {
    private final String PACKAGE_NAME = "com.dorrerel.padasf";
    private final String GAMECENTER_PACKAGE_NAME = "com.dorrerel.gamecenter";

    /**
     * Sent unchanged as verCode in every request from this class.
     */
    private final int VERSION_CODE = 0;
    /**
     * Fallback sent when the package lookup in the constructor fails.
     */
    private String VERSION_NAME = "1.0";
    private final String Tag = "ReqUpdateController";

    private final ProtocolListener.ReqUpdateListener mListener;
    public ReqGameCenterUpdateController(ProtocolListener.ReqUpdateListener listener) {
        super();
        this.mListener = listener;
        try {
            PackageManager manager = App.getAppContext().getPackageManager();
            // GET_SIGNATURES is requested, but only versionName is taken from the result.
            PackageInfo info = manager.getPackageInfo(PACKAGE_NAME,
                    PackageManager.GET_SIGNATURES);
            VERSION_NAME = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and the "1.0" default stays in place.
            e.printStackTrace();
        }
    }

    @Override
    protected ByteString getRequestBody() {
        Updater.ReqUpdate.Builder builder = Updater.ReqUpdate.newBuilder();
        builder.setPackName(GAMECENTER_PACKAGE_NAME);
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
                    // The full protobuf is passed so the listener reads the update details itself.
                    mListener.onRequpdateSucceed(resBody);
                }
            } else {
                if(mListener != null){
                    mListener.onReqFailed(resCode, resMsg);
                }

            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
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
        // Same update endpoint as ReqUpdateController.
        return ServerUrl.getServerUrlUpdate();
    }

    @Override
    protected int getChnNo() {
        return 0;
    }
}
