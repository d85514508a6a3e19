/*
 * Starts and tracks one download through the Android DownloadManager, sharing state with callers
 * only through the SharedPreferences passed in. downloadManager reads the URL and file name from
 * those preferences, enqueues a request and stores the returned id under DL_ID.
 * queryDownloadStatus reads that id back and reports the download's status, discarding both the
 * download and the stored id when it failed. Before any enqueue the stored id defaults to 0.
 */
package com.evsabex.voicebox.manager;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.File;

public class ISmartDownloadManager {
	/**
	 * Preference key under which the id returned by enqueue is written and later read back.
	 */
	public final static String DL_ID = "downloadId";

	/**
	 * 从下载器中查询状态
	 */
	public static int queryDownloadStatus(Context mApplication, SharedPreferences sharedPreferences){
		DownloadManager.Query query = new DownloadManager.Query();
		DownloadManager downloadManager = (DownloadManager) mApplication.getSystemService(Context.DOWNLOAD_SERVICE);
		
		// The id defaults to 0 when none has been stored; whatever row the service holds under
		// that id is what gets reported.
		query.setFilterById(sharedPreferences.getLong(DL_ID, 0));
		Cursor cursor = downloadManager.query(query);
		int status;
		// When the query returns no row the method returns 1007 instead of a DownloadManager
		// status constant.
		if (cursor.moveToFirst()) {
			status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
			case DownloadManager.STATUS_RUNNING:
				GLog.e("down", "STATUS_RUNNING");
				break;
			case DownloadManager.STATUS_FAILED:
				GLog.e("down", "STATUS_FAILED");
				// A failed download is removed from the service and its id cleared, so the next
				// query no longer finds the same failed row; commit writes synchronously.
				downloadManager.remove(sharedPreferences.getLong(ISmartDownloadManager.DL_ID, 0));
				sharedPreferences.edit().remove(ISmartDownloadManager.DL_ID).commit();
				break;
			}
		}
		else
			status = 1007;
		cursor.close();
		return status;
	}
	
	public static void downloadManager(Context mApplication, SharedPreferences sharedPreferences) {
		DownloadManager downloadManager = (DownloadManager) mApplication.getSystemService(Context.DOWNLOAD_SERVICE);
		// Without a stored URL nothing is enqueued and no id is written.
		String url = sharedPreferences.getString("url", null);
		if (url != null) {
			Uri parse = Uri.parse(url);
			Request request = new Request(parse);
			request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
			// 不允许漫游访问
			request.setAllowedOverRoaming(false);
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			// The MIME type is looked up from the URL's extension; an unknown extension gives
			// null.
			String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
			request.setMimeType(mimeString);
			if (Build.VERSION.SDK_INT > 11)
				request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setShowRunningNotification(true);
			request.setVisibleInDownloadsUi(true);

			String fileName = Environment.getExternalStorageDirectory().getPath() + "/iSmartAndroid/"
					+ sharedPreferences.getString("apkname", "iSmartAndroid.apk");
			File file = new File(fileName);
			// Removes a previous copy at the destination path before the new download starts.
			if (file.exists()) {
				file.delete();
			}

			String apkName = sharedPreferences.getString("apkname", "iSmartAndroid.apk");
			// An empty stored name falls back to the default file name.
			request.setDestinationInExternalPublicDir("/iSmartAndroid/", apkName.equals("") ? "iSmartAndroid.apk" : apkName);

			request.setTitle("iSmartAndroid.apk");

			long id = downloadManager.enqueue(request);

			// Storing the id is what lets queryDownloadStatus find this download later.
			sharedPreferences.edit().putLong(DL_ID, id).commit();

		}
	}
}
