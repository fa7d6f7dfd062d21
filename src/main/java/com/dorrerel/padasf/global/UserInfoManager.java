/*
 * Keeps the signed-in user's profile, token and coin balance in one in-memory PadaUserInfo and
 * mirrors each change into the user table of the app's content provider, keyed by uid. setUserInfo
 * inserts or updates the row and makes that user current. Later setters update the row for the
 * current uid, so setUserInfo or initUserInfo must have run first. When nothing is loaded,
 * initUserInfo rebuilds the in-memory state from the row with the newest activation time. The
 * balance helpers copy the current account info, change its coin count and save it through
 * setUserAccountInfo.
 */
package com.dorrerel.padasf.global;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.db.PadaSFContentProvider;
import com.dorrerel.padasf.entry.PadaUserInfo;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.util.Logger;

public class UserInfoManager {
	
	private static UserInfoManager mInstance;
	// pada user info which include user account info
	private final PadaUserInfo mPadaUserInfo = new PadaUserInfo();
	/**
	 * Kept only in memory until saveUserInfoToPreference writes it next to the user name.
	 */
	private String mPassword;
	
	/**
	 * Reads the user name from the loaded user info, so that info must be set first.
	 */
	public void saveUserInfoToPreference() {
		SharedPreferences.Editor editor = App.getSharePrefences().edit();
		editor.putString("username", mPadaUserInfo.getUserInfo().getUserName());
		editor.putString("password", mPassword);
		editor.commit();
	}


	private UserInfoManager() {

	}

	public static UserInfoManager getInstance() {
		if(null == mInstance) {
			mInstance = new UserInfoManager();
		}
		return mInstance;
	}
		
	public void setUserInfo(UAC.UserInfo userInfo, String token) {
		long timeStart = System.currentTimeMillis();
		ContentResolver cr = App.getAppContext().getContentResolver();
		// Only checks whether a row for this uid already exists, to choose between update and
		// insert below.
		Cursor cur = cr.query(PadaSFContentProvider.USERINFO_CONTENT_URI, new String[]{"uid"}, "uid = " + userInfo.getUid(), null, null);
		ContentValues values = new ContentValues();
		values.put("uid", userInfo.getUid());		
		values.put("name", userInfo.getUserName());
		
		// Stamped on every call, which makes this user the newest row, the one initUserInfo picks.
		values.put("user_account_activate_time", System.currentTimeMillis());
		
		// An empty or null token leaves both the stored token and the in-memory token unchanged.
		if(!TextUtils.isEmpty(token)) {			
			values.put("token", token);
			mPadaUserInfo.setUserToken(token);
		}
		
		if(cur != null && cur.getCount() > 0) {
			cr.update(PadaSFContentProvider.USERINFO_CONTENT_URI, 
					values, "uid = " + userInfo.getUid(), 
					null );
		} else {
			cr.insert(PadaSFContentProvider.USERINFO_CONTENT_URI, values);
		}
		
		if(cur != null) {
			cur.close();
		} 
		mPadaUserInfo.setUserInfo(userInfo);
		
		long timeEnd = System.currentTimeMillis();
		Logger.d("UM", "setUserInfoInDB:" + (timeEnd - timeStart));
	}
	
	/**
	 * Needs user info loaded for the uid; if no row matches that uid, no row is changed.
	 */
	public void setUserHeadPic(String headPicUrl) {
		mPadaUserInfo.setUserPic(headPicUrl);
		ContentResolver cr = App.getAppContext().getContentResolver();			
		ContentValues values = new ContentValues();
		values.put("head_pic_url", headPicUrl);
		cr.update(PadaSFContentProvider.USERINFO_CONTENT_URI, 
				values, "uid = " + mPadaUserInfo.getUserInfo().getUid(), 
				null );		
	}
	
	/**
	 * Loads the most recently active user from DB when no user info is loaded yet.
	 */
	public void initUserInfo() {		
		if(getPadaUserInfo().getUserInfo() == null) {
			ContentResolver cr = App.getAppContext().getContentResolver();
			// Sorted by newest activation time first, so the first row is the user most recently
			// passed to setUserInfo.
			Cursor cur = cr.query(PadaSFContentProvider.USERINFO_CONTENT_URI, null, null, null, "user_account_activate_time DESC");
			if(cur != null && cur.getCount() > 0 && cur.moveToFirst()) {
				int uid = cur.getInt(cur.getColumnIndex("uid"));
				String userName = cur.getString(cur.getColumnIndex("name"));
				String token = cur.getString(cur.getColumnIndex("token"));
				String headPicUrl = cur.getString(cur.getColumnIndex("head_pic_url"));
				// Only the uid and coin count are restored into the account info; its other fields
				// keep their builder defaults.
				int parCoin = cur.getInt(cur.getColumnIndex("account_pacoin"));					
				UAC.UserInfo.Builder usBuilder = UAC.UserInfo.newBuilder();
				usBuilder.setUid(uid);
				usBuilder.setUserName(userName);
				
				PayUA.UserAccInfo.Builder accBuilder = PayUA.UserAccInfo.newBuilder();
				accBuilder.setUid(uid);
				accBuilder.setPaCoin(parCoin);
				
				mPadaUserInfo.setUserInfo(usBuilder.build());
				mPadaUserInfo.setAccountInfo(accBuilder.build());
				
				mPadaUserInfo.setUserToken(token);
				mPadaUserInfo.setUserPic(headPicUrl);
				cur.close();
			} else if(cur != null){
				cur.close();
			}
		}
	}
	
	/**
	 * Writes the coin count to the current user's row, then replaces the in-memory account info
	 * with the given object.
	 */
	public void setUserAccountInfo(PayUA.UserAccInfo userAccInfo) {
		ContentResolver cr = App.getAppContext().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("account_pacoin", userAccInfo.getPaCoin());		
		
		cr.update(PadaSFContentProvider.USERINFO_CONTENT_URI, 
				values, "uid = " + mPadaUserInfo.getUserInfo().getUid(), 
				null );
		
		mPadaUserInfo.setAccountInfo(userAccInfo);
	}
	
	/**
	 * Update user account info with given paCoin number. 
	 * @param acountParcoin: paCoin for given account
	 */
	public void updateUserAccInfo(int acountParcoin) {
		// Copies the existing account info so its other fields are kept; account info must already
		// be set.
		final PayUA.UserAccInfo.Builder buidler = PayUA.UserAccInfo.newBuilder(mPadaUserInfo.getAccountInfo());
		buidler.setPaCoin(acountParcoin);
		setUserAccountInfo(buidler.build());
	}
	
	public void addUserAccParCoin(int addPaCoin) {
		// Adds to the in-memory balance rather than the stored one: 50 plus 20 saves 70, and a
		// negative amount subtracts.
		int raw = mPadaUserInfo.getAccountInfo().getPaCoin();
		final PayUA.UserAccInfo.Builder builder = PayUA.UserAccInfo.newBuilder(mPadaUserInfo.getAccountInfo());
		builder.setPaCoin(raw + addPaCoin);		
		setUserAccountInfo(builder.build());
	}
	
	public void setUserToken(String token) {
		ContentResolver cr = App.getAppContext().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("token", token);		
		
		cr.update(PadaSFContentProvider.USERINFO_CONTENT_URI, 
				values, "uid = " + mPadaUserInfo.getUserInfo().getUid(), 
				null );
		
		mPadaUserInfo.setUserToken(token);
	}
	
	public PadaUserInfo getPadaUserInfo() {
		return mPadaUserInfo;
	}

	/**
	 * Unlike setUserHeadPic, this changes memory only; the stored head picture URL stays as it
	 * was.
	 */
	public void setUserHeadpic(String headPic) {
		mPadaUserInfo.setUserPic(headPic);
	}


	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String mPassword) {
		this.mPassword = mPassword;
	}
}
