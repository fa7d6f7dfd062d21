/*
 * Immutable record of one report event, holding two action ids and five extension strings.
 */
package com.dorrerel.padasf.entry;

/**
 * 上报信息：动作编号和五个扩展字段
 */
public class ReportInfo {

	private final int mStatActId;
	private final int mStatActId2;
	private final String mExt1;
	private final String mExt2;
	private final String mExt3;
	private final String mExt4;
	private final String mExt5;

	public ReportInfo(int statActId, int statActId2, String ext1, String ext2, String ext3,
			String ext4, String ext5) {
		mStatActId = statActId;
		mStatActId2 = statActId2;
		mExt1 = ext1;
		mExt2 = ext2;
		mExt3 = ext3;
		mExt4 = ext4;
		mExt5 = ext5;
	}

	public int getStatActId() {
		return mStatActId;
	}

	public int getStatActId2() {
		return mStatActId2;
	}

	public String getExt1() {
		// A null extension is reported as an empty string, and ext2 through ext5 follow the same
		// rule, so callers can pass any of them on without a null check.
		return mExt1 == null ? "" : mExt1;
	}

	public String getExt2() {
		return mExt2 == null ? "" : mExt2;
	}

	public String getExt3() {
		return mExt3 == null ? "" : mExt3;
	}

	public String getExt4() {
		return mExt4 == null ? "" : mExt4;
	}

	public String getExt5() {
		return mExt5 == null ? "" : mExt5;
	}
}
