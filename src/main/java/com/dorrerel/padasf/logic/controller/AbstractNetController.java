/*
 * Base class for protobuf requests. A subclass supplies the action names, channel number, mask,
 * body bytes and server URL, and doRequest wraps them in a Packet.ReqPacket and posts it through a
 * new AsyncHttpPostSession. The reply handler unwraps Packet.RspPacket and hands any RSA key it
 * carries to CipherHelper. It then checks the first action against getResponseAction and passes
 * the first params entry to handleResponseBody. Any other outcome ends in handleResponseError,
 * with a ProtocolListener.ERROR code or with the session's own code.
 */
package com.dorrerel.padasf.logic.controller;

import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.App;
import com.dorrerel.padasf.global.DeviceInfo;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.net.AsyncHttpPostSession;
import com.dorrerel.padasf.net.AsyncHttpSession;
import com.dorrerel.padasf.net.HttpSessionCallBack;
import com.dorrerel.padasf.protocol.Packet;
import com.dorrerel.padasf.util.CipherHelper;
import com.dorrerel.padasf.util.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractNetController {

    private AsyncHttpPostSession mSession;
    private final String Tag = "AbstractNetController";


    protected AbstractNetController() {

    }

    protected abstract int getRequestMask();
    protected abstract String getRequestAction();
    protected abstract String getResponseAction();
    protected abstract int getChnNo();
    protected abstract ByteString getRequestBody();
    /**
     * 获取服务器采取的加密版本
     * getRsaVer
     * @return
     */
    protected String getRsaVer() {
    	// Returning null makes makePacket leave rsaKeyVer out of the request. A subclass that
    	// returns a non-empty version has it sent.
    	return null;
    }
    protected abstract void handleResponseBody(ByteString byteString);
    protected abstract void handleResponseError(int errCode, String message);
    protected abstract String getServerUrl();
    
    
    /**
     * Returns null until doRequest has run, and after that the session of the most recent request.
     */
    public AsyncHttpSession getSession() {
    	return mSession;
    }

    private final HttpSessionCallBack mHttpSessionCallBack = new HttpSessionCallBack() {

        @Override
        public void onSucceed(byte[] rspData) {
            Logger.d(Tag, "onSucceed");

            try {
                Packet.RspPacket resPacket = Packet.RspPacket.parseFrom(rspData);
                int resCode = resPacket.getRescode();
                // Zero is success. The RSA key is handed to CipherHelper before handleResponseBody
                // runs.
                if (resCode == 0) {
                    handleRsaverAction(resPacket);
	               	String action = resPacket.getAction(0);
	               	// Only the first action and the first params entry are checked and passed on.
	               	// A different action name becomes ERROR_ACTION_MISMATCH.
	               	if (action.equals(getResponseAction())) {
	               		handleResponseBody(preHandleResponseBody(resPacket.getParams(0), resPacket.getMask()));
	               	} else {
	               		handleResponseError(ProtocolListener.ERROR.ERROR_ACTION_MISMATCH,
	            			   "Action from server is misMatch");
	               	}
                } else {
                	// The subclass receives a non-zero result code as ERROR_ACTION_FAIL with the
                	// server's message, not as the code itself.
                	String msg = resPacket.getResmsg();
                	Logger.d(Tag, "onSucceed:"+resCode+",msg:"+msg);
                	handleResponseError(ProtocolListener.ERROR.ERROR_ACTION_FAIL , msg);
                }
            } catch (InvalidProtocolBufferException e) {
            	Logger.d(Tag,"bad response packet , reason:" + e.getMessage());
                e.printStackTrace();
                handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET, e.getMessage());
            }
        }

        @Override
        public void onError(int errCode, String strErr) {
            Logger.d(Tag, "errCode=" + errCode + "errorMsg=" + strErr);
            // Transport errors pass the session's own code straight through, so subclasses receive
            // both these codes and the ERROR_* codes through the same hook.
            handleResponseError(errCode, strErr);
        }
    };

    public void doRequest() {
        // A fresh session is made on each call. The packet is built here, so subclass values such
        // as the channel number must be set before this call.
        mSession = new AsyncHttpPostSession(getServerUrl());
        mSession.registerCallBack(mHttpSessionCallBack);
        mSession.doPost(makePacket());
    }

    /**
     * Every controller instance in the process shares this counter. AtomicInteger keeps the
     * numbers distinct when requests start from several threads.
     */
    private static AtomicInteger mRequestSeq = new AtomicInteger(0);

    private byte[] makePacket() {
        Packet.ReqPacket.Builder builder = Packet.ReqPacket.newBuilder();
        builder.setMask(getRequestMask());

        builder.setUdi(getDeviceInfo());
        // Takes a number from the shared counter for this packet's reqNo.
        builder.setReqNo(getRequestSequence());
        builder.addAction(getRequestAction());
        builder.addParams(preHandleRequestBody(getRequestBody()));
        builder.setClientId(1);
        builder.setClientVer(App.VersionName());
        builder.setChnNo(getChnNo());
        if (!TextUtils.isEmpty(getRsaVer()))
            builder.setRsaKeyVer(getRsaVer());
        
        // params may carry tokens and card passwords, so they are left out of the log
        Log.d(Tag, "reqBody=" + builder.clone().clearParams().build().toString());
        
        Log.d(Tag, "Prepare send packet: squence=" + getRequestSequence()
                + "&action=" + getRequestAction() + "&chnNo=" + getChnNo()
                + "@clientVer" + App.VersionName() + "&getDeviceInfo( ) ="
                + getDeviceInfo());

        return builder.build().toByteArray();
    }

    /**
     * 通信加密预处理,8位中低位分别表示是否对ReqPacket params域进行加密
     * getRequestMask
     * 
     * @param body
     * @return
     */
    private ByteString preHandleRequestBody( ByteString body) { 
    	ByteString handleBody = body;
    	if ((getRequestMask() | 0xff) == 2) {
    		handleBody = body;
    	}
    	
    	if ((getRequestMask() | 0xff) == 1) {
    		handleBody = body;
    	}
    	return handleBody;
    }
    
    private ByteString preHandleResponseBody(ByteString body, int mask) {
    	return body;
    }

    private String getDeviceInfo() {

        // The result is DeviceInfo's string followed by the user id. For user 1024 it ends in
        // "&uid=1024".
        StringBuilder sbuilder = new StringBuilder(DeviceInfo.getDeviceInfo());
        
        try {
        
        sbuilder.append("&uid="+UserInfoManager.getInstance().getPadaUserInfo().getUserInfo().getUid());
        } catch (Exception e) {
        	sbuilder.append("&uid=0");
        	e.printStackTrace();
        }

        return sbuilder.toString();
    }

    private int getRequestSequence() {
        // Returns the current value and advances the shared counter by one on each call.
        return mRequestSeq.getAndIncrement();
    }
    
    /**
     * 解析服务器RSP返回的RSA规则
     * handleRsaverAction
     * @param rspPacket
     */
    private void handleRsaverAction(Packet.RspPacket rspPacket) {
    	// Actions and params are parallel lists, so params at index i belongs to action i. Only
    	// the first "RspRsaKey" entry is used. A body that fails to parse is printed and skipped,
    	// and no error reaches the subclass.
    	List<String> actions = rspPacket.getActionList();
    	for (int i = 0;i < actions.size(); i++) {
    		String action = actions.get(i);
    		if (action.equals("RspRsaKey")) {
    			try {
    				Packet.RspRsaKey body = Packet.RspRsaKey.parseFrom(rspPacket.getParams(i));
    				String rv = body.getRsaVer();
    				String param = body.getRsaKey();
    				//第一逗号为分割的唯一标志
    				int divider = param.indexOf(",");
    				String pk = param.substring(0,divider);
    				String pe = param.substring(divider+1,param.length());
    				CipherHelper.setRsaParam(rv, pk, pe);
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
    			break;
    		}
    	}
    }
}
