/*
 * XORs each byte of a string's encoding with every key byte in turn, so decode repeats the same
 * transformation as encode.
 */
package com.dorrerel.padasf.util;

import java.nio.charset.Charset;

public class EncryptionUtils {
	
	private static final String ENCODEKEY = "";
	
	private static final Charset charset = Charset.forName("");
	
	private static byte[] KEYBYTES = ENCODEKEY.getBytes(charset);
	
	public static String encode(String enc) {
		byte[] b = enc.getBytes(charset);
		final int size = b.length;
		for(int i = 0; i < size; i++) {
			// Applying all key bytes one after another equals a single XOR with their combined
			// XOR.
			for(byte key : KEYBYTES) {
				b[i] = (byte) (b[i] ^ key);
			}
		}
		return new String(b);
	}
	
	public static String decode(String dec) {
		byte[] e = dec.getBytes(charset);
		final byte[] b = e;
		int size = b.length;
		for(int i = 0; i < size; i++) {
			for(byte key : KEYBYTES) {
				e[i] = (byte) (b[i] ^ key);
			}
		}
		return new String(e);
	}
}
