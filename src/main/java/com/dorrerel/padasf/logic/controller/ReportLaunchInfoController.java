/*
 * Reports one launch event to the reporting server, stamped with the local time at which the
 * controller was created. The constructor copies the two stat action ids and five extension fields
 * from ReportInfo into a ReportedInfo builder. getRequestBody wraps that single entry in a
 * ReqReported. The reply is only logged together with the report's contents, and with no listener
 * and an empty error hook, errors reach no caller.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.entry.ReportInfo;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.Reported;
import com.dorrerel.padasf.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportLaunchInfoController extends AbstractNetController {


	private final static String TAG = ReportLaunchInfoController.class.getSimpleName();

	private Reported.ReportedInfo.Builder builderInfo = null;

	public ReportLaunchInfoController(
			ReportInfo reportInfo) {
		super();
		Reported.ReportedInfo.Builder builder = Reported.ReportedInfo.newBuilder();

		//设置系统当前时间
		Date nowTime = new Date();
		// The timestamp is taken when the controller is built, not when it is sent, and is
		// formatted as fourteen digits from year down to second in the default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

		builder.setActionTime(df.format(nowTime));
		builder.setStatActId(reportInfo.getStatActId());
		builder.setStatActId2(reportInfo.getStatActId2());
		builder.setExt1(reportInfo.getExt1());
		builder.setExt2(reportInfo.getExt2());
		builder.setExt3(reportInfo.getExt3());
		builder.setExt4(reportInfo.getExt4());
		builder.setExt5(reportInfo.getExt5());
		builderInfo = builder;
	}

	@Override
	protected ByteString getRequestBody() {
		Reported.ReqReported.Builder builder = Reported.ReqReported.newBuilder();
		// Exactly one ReportedInfo entry is sent per controller, built from the builder filled in
		// the constructor.
		builder.addReportedInfo(builderInfo);
		return builder.build().toByteString();
	}

	@Override
	protected int getRequestMask() {
		return 0;
	}

	@Override
	protected String getRequestAction() {
		return ProtocolListener.ACTION.ACTION_REPORT_LANUCH;
	}

	@Override
	protected String getResponseAction() {
		return ProtocolListener.ACTION.ACTION_REPORT_LANUCH_RESPONSE;
	}

	@Override
	protected void handleResponseBody(ByteString byteString) {
		try {
			Reported.RspReported resBody = Reported.RspReported.parseFrom(byteString);
			int resCode = resBody.getRescode();
			String resMsg = resBody.getResmsg();
			// Every result code, including non-zero ones, ends here in a log line; nothing else is
			// done with the reply.
			LogUtils.e( "ReportLaunchInfoController(上报成功):--" +
							"ReportInfo = "+builderInfo.build().toString()+"-- resCode = " + resCode + "-- resMsg = " + resMsg);
		} catch (InvalidProtocolBufferException e) {
			handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Left empty, so network errors and the ERROR_BAD_PACKET raised above produce no callback.
	 */
	@Override
	protected void handleResponseError(int errCode, String strErr) {

	}

	@Override
	protected String getServerUrl()
	{
		return ServerUrl. getServerUrlReport();
	}

	@Override
	protected int getChnNo() {
		return 0;
	}
}
