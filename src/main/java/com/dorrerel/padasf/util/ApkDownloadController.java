/*
 * Downloads an APK and hands it to the system installer. startDownloadApk runs a DownloadSession
 * on its own thread with a listener. That listener queues received chunks and the finish marker
 * into saveApkDataVec, and it posts progress and error notifications. One long-lived writer thread
 * drains the queue in order, appending chunks to a per-URL temporary file. A finish entry renames
 * that file to the final APK, posts the completion notification and launches installation. The
 * temporary and final paths come from the static APK_DOWNLOAD_PATHPATH, which createFile must set
 * before getFilename gives a usable path.
 */
package com.dorrerel.padasf.util;

import android.app.Notification;
import android.app.Notification.Builder;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.global.UpdateManager;
import com.dorrerel.padasf.net.DownloadSession;
import com.dorrerel.padasf.net.IFileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

//apk下载控制类
public class ApkDownloadController {

    private static final String BASE_DIR = "/Pada/ServiceFramework/";

    /**
     * Relative directory that getStorePath appends to the external storage root; it is ignored
     * when storage falls back to the internal files directory.
     */
    private static final String APK_DIR = BASE_DIR + "apk/";

    private static ApkDownloadController mInstance = null;

    /**
     * Written only by createFile and read by getFilename, so it stays empty until the first chunk
     * of a download reaches the writer thread.
     */
    private static String APK_DOWNLOAD_PATHPATH = "";

    /**
     * Pending writes in arrival order, filled by the listener callbacks and removed from the front
     * only by the writer thread.
     */
    private final Vector<SaveApkData> saveApkDataVec = new Vector<SaveApkData>();
    
    /**
     * Monitor the writer thread waits on while the queue is empty; addSaveApkDataQueue notifies it
     * after each add.
     */
    private final Object saveCacheLock = new Object();
    
    /**
     * URL to temporary file. Once an entry is removed, whether after a successful rename or on a
     * download exception, the next chunk for that URL starts a fresh temporary file.
     */
    private final Map<String, String> url2ApkTmpPathMap = new ConcurrentHashMap<String, String>();
    
    /**
     * URL to the final APK path, recorded after a successful rename.
     */
    private final Map<String, String> url2ApkPathMap = new ConcurrentHashMap<String, String>();
    
    /**
     * Final and true, so the writer thread loops for the life of the process.
     */
    private final boolean bRun = true;
    
    private Thread saveApkDataThread = null;
    private final Object saveApkDataThreadLock = new Object();
    
    /**
     * Writer loop: block until something is queued, then write items one by one. An exception from
     * one item is logged and does not stop the remaining items.
     */
    private final Runnable saveApkDataRunnable = new Runnable() {
        @Override
        public void run() {
        	while(bRun) {
        		synchronized (saveCacheLock) {
                    try {
                    	// waits only with nothing queued: a notify sent while a batch was written found no waiter
                    	if (saveApkDataVec.isEmpty()) {
                    		saveCacheLock.wait();
                    	}
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
        		
        		// Draining happens outside saveCacheLock so producers can keep adding during file
        		// I/O. The catch also covers the queue being cleared between size() and remove(0).
        		while (saveApkDataVec.size() > 0) {
                    try {
                    	SaveApkData sad = saveApkDataVec.remove(0);
                    	if(sad != null) {
                    		saveApkData(sad.url, sad.data, sad.bPause, sad.bFinish, sad.bException);
                    	}
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
    		}
    	}
    };
    
    /**
     * One ID for the start, progress, finish and error notifications, so each replaces the
     * previous one.
     */
    private static final int UPDATE_NOTIFY_ID = 11001;
    
    /**
     * Receives the download callbacks. Data is only queued here, and the success, error, finish
     * and exception paths all reset the update state through UpdateManager.
     */
    private final IFileDownloadListener mFileDownloadListener = new IFileDownloadListener() {

        @Override
        public void onSucceed(byte[] rspData) {
        	LogUtils.d("onSucceed");
        	UpdateManager.getInstance().saveUpdateState(false);
        }

        @Override
        public void onError(final int errCode, final String strErr) {
        	LogUtils.d("onError");
        	updateDownloadNotificationError();
        	UpdateManager.getInstance().saveUpdateState(false);
        }

        @Override
        public void onSaveApkCacheData(String url, byte[] data)
        {
        	LogUtils.d("onSaveApkCacheData");
            addSaveApkDataQueue(url, data, false, false, false);
        }

        @Override
        public void onProgressUpdate(String url, int totalSize, int dealtSize)
        {
        	LogUtils.d("onProgressUpdate");
            updateDownloadNotification(dealtSize, totalSize);
        }

    	@Override
		public void onDownloadApkFinish(String url, byte[] data) {			
			LogUtils.d("onDownloadApkFinish");
            // Queued with bFinish set so the writer renames and installs once every earlier chunk
            // is written. addSaveApkDataQueue keeps this entry even if data is empty.
            addSaveApkDataQueue(url, data, false, true, false);
            UpdateManager.getInstance().saveUpdateState(false);
		}

		@Override
		public void onDownloadApkException(String url, byte[] data, int errorCode, String errorStr) {
			LogUtils.d("onDownloadApkException");
			// Drops pending chunks for every URL. Forgetting the temporary path keeps a later
			// download from appending to this partial file.
			saveApkDataVec.clear();
			url2ApkTmpPathMap.remove(url);
			updateDownloadNotificationError();
			UpdateManager.getInstance().saveUpdateState(false);
		}     
    };

    private ApkDownloadController() {

    }

    public static ApkDownloadController getInstance() {
        if (mInstance == null) {
            mInstance = new ApkDownloadController();
        }
        return mInstance;
    }
    
    /**
     * Empty URLs are ignored. The writer thread is started once, while every call starts its own
     * session thread and shows the indeterminate start notification.
     */
    public void startDownloadApk(String url) {
    	if(TextUtils.isEmpty(url)) {
    		return;
    	}
    	
    	 // Double-checked locking: the outer test skips the lock once the thread exists, and the
    	 // inner test stops two concurrent callers from each starting one.
    	 if (saveApkDataThread == null) {
             synchronized (saveApkDataThreadLock) {
            	 if (saveApkDataThread == null) {
            		 saveApkDataThread = new Thread(saveApkDataRunnable, "saveApkDataThread");
                     saveApkDataThread.start();
                 }
             }
         }
    	
    	DownloadSession session = new DownloadSession(url);
    	session.registerCallBack(mFileDownloadListener);
        Thread downloadApkThread = new Thread(session);
        downloadApkThread.start();
        addDownloadNotification();
    }
    
    /**
     * Entries that are not finish entries and carry no data are dropped. The item is added before
     * the notify, so the woken writer finds it in the queue.
     */
    public void addSaveApkDataQueue(String url, byte[] data, boolean bPause, boolean bFinish, boolean bException) {
    	if(!bFinish && 
        		(data == null || data.length == 0)) {
        	return;
        }
    	SaveApkData sad = new SaveApkData(url, data, bPause, bFinish, bException);
        saveApkDataVec.add(sad);
        synchronized (saveCacheLock) {
        	saveCacheLock.notify();
        }
    }

    /**
     * Resolves or creates the temporary file for the URL, appends any data, and on a finish entry
     * moves the file to its final name and starts installation. A failed write or an
     * exception-flagged entry stops processing before the rename.
     */
    private void saveApkData(String url, byte[] data,boolean bPause, boolean bFinish, boolean bException) throws Exception {
    	if(url == null || url.length() == 0) {
    		return;
    	}
    	
    	if(!bFinish && 
    		(data == null || data.length == 0)) {
    		return;
    	}
    	
    	String path = null;
    	if(!url2ApkTmpPathMap.containsKey(url)) {
    		path = createFile(url);
    		url2ApkTmpPathMap.put(url, path);
    	}else {
    		path = url2ApkTmpPathMap.get(url);
    	}

    	if(data != null && data.length > 0) {
    		boolean writeFileException = false;
    		FileOutputStream fos = null;
    		try {
    			final File file = new File(path);
    			// Append mode makes successive chunks concatenate in queue order.
    			fos = new FileOutputStream(file, true);
    			fos.write(data);
    		} catch (Exception e) {
    			writeFileException = true;
    			e.printStackTrace();
    		} finally {
    			if(fos != null) {
    				try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
    			}
    		}
    		if(writeFileException) {
    			return;
    		}
    	}
    	
    	if(bException) {
    		return;
    	}
    	
    	if(!bFinish) {
    		return;
    	}
    	
    	final File file = new File(path);
    	
    	// Both names come from getFilename, so the final path is the temporary one without ".tmp":
    	// for example dir/PadaSf.apk.tmp becomes dir/PadaSf.apk.
    	final String newPath = getFilename();
    	final File dest = new File(newPath);
    	// An APK left by an earlier download is removed so the rename can take its name.
    	if(dest.exists()) {
    		dest.delete();
    	}

    	if(!file.renameTo(dest)) {
    		// retry once after a short wait
    		Thread.sleep(1000L);
    		if(dest.exists()) {
        		dest.delete();
        	}
    		// If the second attempt also fails, the temporary mapping stays, and no notification
    		// or installation follows.
    		if(!file.renameTo(dest)) {
        		return ;
        	}
    	}

    	url2ApkTmpPathMap.remove(url);
    	url2ApkPathMap.put(url, newPath);
    	
    	//通知安装
        finishDownloadNotification(dest);
    	// finishDownloadNotification has already sent the completion broadcast; installation is
    	// launched immediately rather than waiting for the notification tap.
    	installNormal(dest);
    }	
    
    /**
     * Recomputes the download directory and stores it in the static field, then replaces any
     * leftover temporary file with an empty one. An IOException is only logged and the path is
     * still returned; the append stream will create the file if it is absent.
     */
    private String createFile(String url) {
        APK_DOWNLOAD_PATHPATH = getApkDownloadPath();
        File f = new File(APK_DOWNLOAD_PATHPATH);
        if (!f.exists()) {
            f.mkdirs();
        }
        String path = getFilename() + ".tmp";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }
    
    private static String getFilename() {
        return APK_DOWNLOAD_PATHPATH + "PadaSf.apk";
    }
    
    private static String getApkDownloadPath() {
        String path = getStorePath(APK_DIR);
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }
    
    /**
     * Uses external storage when it is mounted and writable, otherwise the app's files directory
     * without the path argument. The result always ends with "/", because getFilename appends the
     * file name directly: a root R gives R/Pada/ServiceFramework/apk/.
     */
    private static String getStorePath(String path) {
        String retPath = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)
                && Environment.getExternalStorageDirectory().canWrite()) {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + path);

            if (!file.exists()) {
                file.mkdirs();
            }

            retPath = file.getAbsolutePath();

            if (!retPath.endsWith("/")) {
                retPath += "/";
            }
        } else {
            retPath = App.getAppContext().getFilesDir().getAbsolutePath();

            if (!retPath.endsWith("/")) {
                retPath += "/";
            }
        }

        return retPath;
    }
    
    /**
     * Shows an ongoing notification with an indeterminate bar at the moment the download thread is
     * started.
     */
    private void addDownloadNotification() {
    	final NotificationManager mNotificationManager = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    	final Builder nb = new Notification.Builder(App.getAppContext());
		nb.setContentTitle(App.getAppContext().getString(R.string.update_notify_start));
		nb.setProgress(100, 0, true);
		nb.setSmallIcon(R.drawable.icon_noti);
		nb.setWhen(System.currentTimeMillis());
		nb.setOngoing(true);
		Notification n = nb.getNotification();
		mNotificationManager.notify(UPDATE_NOTIFY_ID, n);
    }
    
    /**
     * Replaces the progress notification with a dismissible one whose tap opens the package
     * installer view for the file. It also broadcasts the com.dorrerel.padasf.apkdowload action
     * before posting.
     */
    private void finishDownloadNotification(File file) {
    	final NotificationManager mNotificationManager = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    	final Intent intent = new Intent();
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.setAction(Intent.ACTION_VIEW);
    	intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
    	PendingIntent pIntent = PendingIntent.getActivity(App.getAppContext(), 0, intent, 0);
    	final Builder nb = new Notification.Builder(App.getAppContext());
		nb.setContentTitle(App.getAppContext().getString(R.string.update_notify_end));
		nb.setContentText(App.getAppContext().getString(R.string.update_notify_end_text));
		nb.setSmallIcon(R.drawable.icon_noti);
		nb.setWhen(System.currentTimeMillis());
		nb.setContentIntent(pIntent);
		nb.setOngoing(false);
		Notification n = nb.getNotification();
		final Intent finishIntent = new Intent();
		finishIntent.setAction("com.dorrerel.padasf.apkdowload");
		App.getAppContext().sendBroadcast(finishIntent);
		mNotificationManager.notify(UPDATE_NOTIFY_ID, n);
    }
    
    private void updateDownloadNotification(int dlsize, int totalsize) {
    	final NotificationManager mNotificationManager = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    	final Builder nb = new Notification.Builder(App.getAppContext());
    	nb.setContentTitle(App.getAppContext().getString(R.string.update_notify_start));
    	// Percent done as a double ratio: 512 of 2048 bytes gives 0.25 * 100 = 25. A zero total
    	// yields NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
    	nb.setProgress(100, (int)((dlsize/(double)totalsize)*100), true);
		nb.setSmallIcon(R.drawable.icon_noti);
		nb.setWhen(System.currentTimeMillis());
		nb.setOngoing(true);
		final Notification n = nb.getNotification();
		mNotificationManager.notify(UPDATE_NOTIFY_ID, n);
    }
    
    /**
     * Replaces the progress notification with a dismissible error notice; the listener's onError
     * and onDownloadApkException both call it.
     */
    private void updateDownloadNotificationError() {
    	final NotificationManager mNotificationManager = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    	final Builder nb = new Notification.Builder(App.getAppContext());
		nb.setContentTitle(App.getAppContext().getString(R.string.update_notify_error));
		nb.setContentText(App.getAppContext().getString(R.string.update_notify_error_text));
		nb.setSmallIcon(R.drawable.icon_noti);
		nb.setWhen(System.currentTimeMillis());
		nb.setOngoing(false);
		final Notification n = nb.getNotification();
		mNotificationManager.notify(UPDATE_NOTIFY_ID, n);
    }
    
    /**
     * Skips a missing, non-regular or empty file. FLAG_ACTIVITY_NEW_TASK is required because the
     * activity is started from the application context, not from an activity.
     */
    private void installNormal(File file) {
    	final Intent i = new Intent(Intent.ACTION_VIEW);
    	if(file == null ||!file.exists() || !file.isFile() || file.length() <= 0) {
    		return;
    	}
        i.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()),
                                "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getAppContext().startActivity(i);
    }
    
    /**
     * One queued write: a chunk of data for a URL plus flags that tell saveApkData whether to
     * finish or stop after writing.
     */
    class SaveApkData {
        String url = "";
        byte[] data = null;
        boolean bPause = false;
        boolean bFinish = false;
        boolean bException = false;

        public SaveApkData(String url, byte[] data, boolean bPause, boolean bFinish, boolean bException) {
            this.url = url;
            this.data = data;
            this.bPause = bPause;
            this.bFinish = bFinish;
            this.bException = bException;
        }
    }
}
