/*
 * Holds one RSA public key in static state and uses it to encrypt passwords. The key is loaded
 * from shared preferences by initialRsaParam or replaced from a server reply by setRsaParam, which
 * saves it only when it parses; encryptPwd then returns Base64 ciphertext, or an empty string when
 * no key is set, the password is null or encryption throws.
 */
package com.dorrerel.padasf.util;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.dorrerel.padasf.App;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * 密码加密：用服务器下发的RSA公钥（RspRsaKey，模数和指数为十六进制）加密密码，
 * 密文以Base64发送，RSA_VER随请求告诉服务器所用的公钥版本。
 */
public class CipherHelper {

	private static final String Tag = "CipherHelper";

	private static final String PREFERENCE_RSA_VER = "rsa_ver";
	private static final String PREFERENCE_RSA_MODULUS = "rsa_modulus";
	private static final String PREFERENCE_RSA_EXPONENT = "rsa_exponent";

	// 当前公钥版本，服务器未下发前为null
	public static String RSA_VER = null;

	/**
	 * Assigned only in setKey, just before RSA_VER, so on a failed parse neither field changes and
	 * the previous key stays in use.
	 */
	private static PublicKey mPublicKey = null;

	/**
	 * 读取保存的公钥
	 */
	public static void initialRsaParam() {
		SharedPreferences sp = App.getSharePrefences();
		String ver = sp.getString(PREFERENCE_RSA_VER, null);
		String pk = sp.getString(PREFERENCE_RSA_MODULUS, null);
		String pe = sp.getString(PREFERENCE_RSA_EXPONENT, null);
		if (!TextUtils.isEmpty(ver) && !TextUtils.isEmpty(pk) && !TextUtils.isEmpty(pe)) {
			setKey(ver, pk, pe);
		}
	}

	/**
	 * 设置服务器下发的公钥并保存
	 */
	public static void setRsaParam(String ver, String pk, String pe) {
		if (setKey(ver, pk, pe)) {
			App.getSharePrefences().edit().putString(PREFERENCE_RSA_VER, ver)
					.putString(PREFERENCE_RSA_MODULUS, pk)
					.putString(PREFERENCE_RSA_EXPONENT, pe).commit();
		}
	}

	private static synchronized boolean setKey(String ver, String pk, String pe) {
		try {
			// Both strings are trimmed and read as hexadecimal, so "ff" becomes 255; a bad digit
			// or a key the factory rejects lands in the catch and returns false, which stops
			// setRsaParam from saving it.
			RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(pk.trim(), 16),
					new BigInteger(pe.trim(), 16));
			mPublicKey = KeyFactory.getInstance("RSA").generatePublic(spec);
			RSA_VER = ver;
			return true;
		} catch (Exception e) {
			Logger.e(Tag, "bad rsa param:" + e.getMessage());
			return false;
		}
	}

	/**
	 * 加密密码，还没有公钥时返回空串
	 */
	public static synchronized String encryptPwd(String pwd) {
		if (mPublicKey == null || pwd == null) {
			Logger.e(Tag, "no rsa key");
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, mPublicKey);
			byte[] data = cipher.doFinal(pwd.getBytes("UTF-8"));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.e(Tag, "encryptPwd error:" + e.getMessage());
			return "";
		}
	}
}
