/*
 * Integer codes for the two entry kinds: normal entry 1, SDK entry 2.
 */
package com.dorrerel.padasf.global;

public interface EntryType {
	/**
	 * 普通入口
	 */
	public static final int PSF = 1;
	/**
	 * sdk入口
	 */
	public static final int SDK = 2;
}
