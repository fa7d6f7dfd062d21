/*
 * Home-screen shortcut helpers: one counts launcher favourites with a given title through the
 * launcher's content provider, the other broadcasts an install-shortcut request whose target is a
 * package's launch intent.
 */
package pada.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;

/**
 * 桌面快捷方式
 */
public class FileUtils {

	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	/**
	 * 桌面上名为appName的快捷方式个数
	 */
	public static int hasShortcutByAppName(Context context, String appName) {
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
		int count = 0;
		// A null cursor or any exception leaves the count at 0, so a 0 does not separate "no
		// shortcut" from "could not check".
		try {
			Cursor c = cr.query(uri, new String[] { "title" }, "title=?", new String[] { appName }, null);
			if (c != null) {
				count = c.getCount();
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public static void addShortCut(int iconResId, String appName, String packageName, Context context) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package without a launch intent gets no shortcut and nothing is broadcast.
		if (launch == null) {
			return;
		}
		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
		// The "duplicate" extra set to false asks the launcher not to add a second shortcut with
		// the same name.
		shortcut.putExtra("duplicate", false);
		Parcelable icon = Intent.ShortcutIconResource.fromContext(context, iconResId);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		context.sendBroadcast(shortcut);
	}
}
