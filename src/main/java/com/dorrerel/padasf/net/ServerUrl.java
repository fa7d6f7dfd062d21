/*
 * Builds the server endpoint URLs for the mode held in a static field, which starts as the SDK's
 * public mode and is changed by setDebugMode. Each getter switches on that mode. The debug mode
 * appends a relative path to the debug root, the pre-public mode 30003 picks the stage host, and
 * any other value falls through to the public host. Because the mode is shared static state,
 * calling setDebugMode changes every URL returned afterwards.
 */
package com.dorrerel.padasf.net;

import com.dorrerel.padasf.sdk.PadaSDKConstant;

public final class ServerUrl {

	/**
	 * Mode value checked by each mode-based getter alongside the SDK's debug mode; pass it to
	 * setDebugMode to get the stage hosts.
	 */
	public static final int SDK_PRE_PUBLIC_MODE = 30003;// 正式环境预发
	
	private static final String PUBLIC_REPORT_URL = "http://action.api.platform.example";
	private static final String PUBLIC_PAYUA_URL = "http://payua.api.platform.example";
	private static final String PUBLIC_PAYUA_URL_PAY3_0 = "http://payua.api.platform.example/pay3_0";
	private static final String PUBLIC_UAC_URL = "http://uac.api.platform.example";
	private static final String PUBLIC_UPDATE_URL = "http://updater.api.platform.example";
	
	private static final String PRE_PUBLIC_REPORT_URL = "http://action.api.stage.platform.example";
	private static final String PRE_PUBLIC_PAYUA_URL = "http://payua.api.stage.platform.example";
	private static final String PRE_PUBLIC_UAC_URL = "http://uac.api.stage.platform.example";
	private static final String PRE_PUBLIC_UPDATE_URL = "http://updater.api.stage.platform.example";
	
	private static final String DEBUG_URL_PAYUA_PAY3 = "http://devserver.example:8002/payua/pay3_0";
	/**
	 * Ends with a slash, so the debug-mode getters append their paths without a leading one.
	 */
	private static final String DEBUG_URL_ROOT = "http://devserver.example:8002/";
	
	//关于我们
	private static final String PUBLIC_URL_ABOUT_US = "http://pay.platform.example/about/generate_json/";
	private static final String PRE_PUBLIC_URL_ABOUT_US = "http://pay.stage.platform.example/about/generate_json/";
	private static final String DEBUG_URL_ABOUT_US = "http://devserver.example:8002/pay_platform/about/generate_json/";
	
	private static final String URL_REPORT = "action";
	private static final String URL_UAC_OPEN = "account/openplatformlogin";
	private static final String URL_PAYUA = "payua";
	private static final String URL_UAC = "account";
	private static final String URL_UPDATE = "updater";

	/**
	 * Any value other than the debug mode and 30003 yields the public URLs.
	 */
	private static int debug_mode = PadaSDKConstant.SDK_PUBLIC_MODE;

	/**
	 * In the non-debug modes the root is the account host, not a bare server root.
	 */
	public static String getServerUrlRoot() {
		switch (debug_mode) {
		case PadaSDKConstant.SDK_DEBUG_MODE:
			return DEBUG_URL_ROOT;

		case SDK_PRE_PUBLIC_MODE:
			return PRE_PUBLIC_UAC_URL;
		default:
			return PUBLIC_UAC_URL;
		}
	}

	public static void setDebugMode(int mode) {
		debug_mode = mode;
	}

	public static String getServerUrlPayUA() {
		// The root computed here is kept only in debug mode, where the result is the debug root
		// followed by payua; the other branches overwrite it.
		String url = ServerUrl.getServerUrlRoot();

		switch (debug_mode) {
		case PadaSDKConstant.SDK_DEBUG_MODE:
			url += URL_PAYUA;
			break;

		case SDK_PRE_PUBLIC_MODE:
			url = PRE_PUBLIC_PAYUA_URL;
			break;

		default:
			url = PUBLIC_PAYUA_URL;
		}

		return url;
	}
	
	/**
	 * Debug mode uses a fixed URL rather than the root, while the other modes add /pay3_0 to their
	 * pay host.
	 */
	public static String getServerUrlPayUA_V3() {
		String url = ServerUrl.getServerUrlRoot();

		switch (debug_mode) {
		case PadaSDKConstant.SDK_DEBUG_MODE:
			url = DEBUG_URL_PAYUA_PAY3;
			break;

		case SDK_PRE_PUBLIC_MODE:
			url = PRE_PUBLIC_PAYUA_URL + "/pay3_0";
			break;

		default:
			url = PUBLIC_PAYUA_URL + "/pay3_0";
		}

		return url;
	}

	public static String getServerUrlUAC() {
		String url = ServerUrl.getServerUrlRoot();

		switch (debug_mode) {
		case PadaSDKConstant.SDK_DEBUG_MODE:
			url += URL_UAC;
			break;

		case SDK_PRE_PUBLIC_MODE:
			url = PRE_PUBLIC_UAC_URL;
			break;

		default:
			url = PUBLIC_UAC_URL;
		}

		return url;
	}

	public static String getServerUrlUpdate() {
		String url = ServerUrl.getServerUrlRoot();

		switch (debug_mode) {
		case PadaSDKConstant.SDK_DEBUG_MODE:
			url += URL_UPDATE;
			break;

		case SDK_PRE_PUBLIC_MODE:
			url = PRE_PUBLIC_UPDATE_URL;
			break;

		default:
			url = PUBLIC_UPDATE_URL;
		}

		return url;
	}

	public static String getServerUrlUACOpen() {
		String url = ServerUrl.getServerUrlRoot();

		switch (debug_mode) {
		case PadaSDKConstant.SDK_DEBUG_MODE:
			url += URL_UAC_OPEN;
			break;

		case SDK_PRE_PUBLIC_MODE:
			url = PRE_PUBLIC_UAC_URL;
			// The stage and public hosts have no trailing slash, so this path carries a leading
			// one, unlike the debug-mode suffix.
			url += "/account/openplatformlogin";
			break;

		default:
			url = PUBLIC_UAC_URL;
			url += "/account/openplatformlogin";
			break;
		}

		return url;
	}

	public static String getServerUrlReport() {
		String url = ServerUrl.getServerUrlRoot();

		switch (debug_mode) {
		case PadaSDKConstant.SDK_DEBUG_MODE:
			url += URL_REPORT;
			break;

		case SDK_PRE_PUBLIC_MODE:
			url = PRE_PUBLIC_REPORT_URL;
			break;

		default:
			url = PUBLIC_REPORT_URL;
		}

		return url;
	}
	
	/**
	 * Does not consult the root: the about-us page has its own host in each mode.
	 */
	public static String getServerUrlAboutUs() {

		switch (debug_mode) {
		case PadaSDKConstant.SDK_DEBUG_MODE:
			return DEBUG_URL_ABOUT_US;

		case SDK_PRE_PUBLIC_MODE:
			return PRE_PUBLIC_URL_ABOUT_US;
		default:
			return PUBLIC_URL_ABOUT_US;
		}
	}
	
}
