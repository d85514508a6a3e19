package com.sylanor.serialportapi.services;
import android.Manifest;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.content.PermissionChecker;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.tuya.smartai.iot_sdk.DPEvent;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.activity.MainMenu;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.http.SSLSocketFactoryCompat;
import com.sylanor.serialportapi.http.Tuya.tuyazhinengUtil;
import com.sylanor.serialportapi.utils.Preferences;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class serialportService extends Service implements DTIDeviceMessageCallback {
	public PowerManager.WakeLock mWakeLock;
	boolean isupdateing = false;
	/**
	 * True only when the archive declares this app's own package name and its signature array
	 * equals the installed one element by element, in order. Missing or empty signatures, or any
	 * exception, count as a mismatch.
	 */
	private boolean isOwnUpdatePackage(String filePath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)
					|| archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	private void installapp(final String filePath) {
		try {
			// An empty stored update record means this service did not start the download, so the
			// file is deleted rather than installed.
			if (Preferences.getUpdateInfo().isEmpty()) {
				Log.e("installapp", "Preferences.getUpdateInfo() is not empty");
				File file = new File(filePath);
				file.delete();
				Log.e("installapp", "file.delete()");
				return;
			}
			Log.e("installapp", "Preferences.getUpdateInfo() is empty");
			if (!isOwnUpdatePackage(filePath)) {
				Log.e("installapp", "package name or signature does not match");
				File file = new File(filePath);
				file.delete();
				return;
			}
			// On SDK 27 and above, a root shell runs the install on a worker thread. Below that,
			// the install request is broadcast to another package.
			if(Build.VERSION.SDK_INT >= 27){
				new Thread(new Runnable() {
					@Override
					public void run() {
						try{
							File file = new File(filePath);
							if (filePath == null
									|| filePath.length() == 0
									|| file.length() <= 0
									|| !file.exists() || !file.isFile()) {
								return;
							}
							// The record is cleared before installing, so a later call will not
							// try to install the same file again.
							Preferences.saveUpdateInfo("");
							Log.e("installapp", "install by smatekManager");
							final ProcessBuilder builder = new ProcessBuilder("su");
							final StringBuilder successMsg = new StringBuilder();
							final StringBuilder errorMsg = new StringBuilder();
							DataOutputStream os = null;
							Process process = null;
							BufferedReader successResult = null;
							BufferedReader errorResult = null;
							try {
								process = builder.start();
								os = new DataOutputStream(process.getOutputStream());
								// The -r flag replaces the installed app and keeps its data.
								os.writeBytes("pm install -r " + filePath + "\n");
								os.flush();
								successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
								errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
								String s;
								// Stdout is drained fully before stderr is read. Every later
								// fallback path also clears the record, then opens the system
								// installer with a file URI.
								while ((s = successResult.readLine()) != null) {
									successMsg.append(s);
								}
								while ((s = errorResult.readLine()) != null) {
									errorMsg.append(s);
								}
							} catch (Exception e) {
								e.printStackTrace();
								try{
									Preferences.saveUpdateInfo("");
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							} finally {
								try {
									if (successResult != null) {
										successResult.close();
									}
									if (errorResult != null) {
										errorResult.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
								// The shell process is always destroyed here, whether the install
								// succeeded or not.
								if (process != null) {
									process.destroy();
								}
							}
							Log.d("test-test", "successMsg:" + successMsg + ", ErrorMsg:" + errorMsg);
						}catch (Exception e) {
							e.printStackTrace();
							try{
								Preferences.saveUpdateInfo("");
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					}
				}).start();
			}else{
				Log.e("installapp", "install by yjyservice");
				Preferences.saveUpdateInfo("");
				Intent updateintent = new Intent("com.sylanor.action.base");
				updateintent.putExtra("com.sylanor.action.base_extra", "installapp");
				updateintent.putExtra("filepath", filePath);
				updateintent.setPackage("com.yijiayin.yjyservice");
				sendBroadcast(updateintent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try{
				Preferences.saveUpdateInfo("");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	public void getAppUpdate(final HttpCallback<String> callback) {
		int hasotherPermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		if (hasotherPermission == PermissionChecker.PERMISSION_GRANTED) {
			File sdPath = Environment.getExternalStorageDirectory();
			File file = new File(sdPath.getPath() + "/yjyupdate/serialport.apk");
			boolean exists = file.exists();
			// An APK already at the download path is installed instead of asking the server again.
			// This is the same path DownloadManager writes to below.
			if (exists) {
				installapp(file.getAbsolutePath());
			}else{
				// This flag is cleared in both network callbacks and when the package name is
				// empty.
				isupdateing = true;
				String packageName = getPackageName();
				// If the version lookup fails, this stays 0, so any positive server version counts
				// as newer.
				int versionCode = 0;
				try {
					PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					String versionName = packageInfo.versionName;
					versionCode = packageInfo.versionCode;
					if (versionName != null) {
						int versionNameLength = versionName.length();
					}
				} catch (Exception e) {
					Log.e("VersionInfo", "Exception", e);
				}
				if (packageName != null && !packageName.isEmpty()) {
					OkHttpClient.Builder builder = new OkHttpClient.Builder();
					try {
						builder.sslSocketFactory(new SSLSocketFactoryCompat());
					} catch (KeyManagementException e) {
						e.printStackTrace();
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					OkHttpClient okHttpClient = builder.build();
					final Request request = new Request.Builder().url("https://mall.update-host.example/client/yjyappupdate?packagename="+packageName+"&appname=智能控制").get().build();
					final int currentVersionCode = versionCode;
					okHttpClient.newCall(request).enqueue(new Callback() {
						@Override
						public void onFailure(Call call, IOException e) {
							isupdateing = false;
							Log.e("update", "获取应用更新失败，请稍后重试");
							if (callback != null) {
								callback.onError(request, e, "网络未连接");
							}
						}
						@Override
						public void onResponse(Call call, Response response) throws IOException {
							isupdateing = false;
							final ResponseBody body = response.body();
							if (body != null) {
								try {
									String string = body.string();
									JSONArray array = new JSONArray(string);
									Log.e("update", array.toString());
									// Only the first element of the array is read.
									if (array.length() > 0) {
										JSONObject object = array.getJSONObject(0);
										String get_packageName = object.optString("packageName");
										String get_appName = object.optString("appName");
										int get_Code = object.optInt("versionCode");
										String get_Name = object.optString("versionName");
										String get_remark = object.optString("remark");
										String get_fpath = object.optString("filePath");
										int versionCode2 = object.optInt("oldVersionCode");
										if (get_packageName != null && !get_packageName.isEmpty() && get_appName != null && !get_appName.isEmpty()) {
											// A download starts only when the server version is
											// strictly higher than the installed one.
											if(get_Code > currentVersionCode) {
												DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
												DownloadManager.Request request = new DownloadManager.Request(Uri.parse(get_fpath));
												request.setTitle(getString(R.string.app_name));
												request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
												request.setMimeType("application/vnd.android.package-archive");
												request.setDescription(get_remark);
												request.setDestinationInExternalPublicDir("yjyupdate", "serialport.apk");
												if (downloadManager != null) {
													long downloadId = downloadManager.enqueue(request);
													// The download id is stored inside the saved record
													// and also on its own.
													object.put("downloadId", downloadId);
													Preferences.setDownloadid(downloadId);
												}else{
													Log.e("MyService", "下载失败，downloadManager is null");
												}
												// The record is saved even if DownloadManager is
												// null. A non-empty record is what lets installapp
												// accept the file later.
												Preferences.saveUpdateInfo(object.toString());
												if (callback != null) {
													callback.onResponse(object.toString());
												}
											} else {
												if (callback != null) {
													callback.onError(request, null, "没有新版本");
												}
											}
										} else {
											if (callback != null) {
												callback.onError(request, null, "未获取到包名");
											}
										}
									} else {
										if (callback != null) {
											callback.onError(request, null, "服务端返回空");
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								body.close();
							} else {
								if (callback != null) {
									callback.onError(request, null, "服务端消息体为空");
								}
							}
						}
					});
				}else {
					isupdateing = false;
				}
			}
		} else {
			// Without storage permission, the main menu opens only when no update is pending.
			if (Preferences.getUpdateInfo().isEmpty()) {
				Intent intent2 = new Intent(this, MainMenu.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent2);
			}
		}
	}

	class ScreenStatusReceiver extends BroadcastReceiver {
		String SCREEN_ON = "android.intent.action.SCREEN_ON";
		String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				// 开屏
				if (SCREEN_ON.equals(intent.getAction())) {
					Log.e("serialportService", SCREEN_ON);
					if (tuyazhinengUtil.ioTSDKManager != null) {
						// The millisecond clock is truncated to its low 32 bits, so this value may
						// be negative.
						int send_nums = (int) System.currentTimeMillis();
						DPEvent event = new DPEvent(1, (byte) 0, true, send_nums);
						tuyazhinengUtil.ioTSDKManager.sendDP(event);
					}
					// Screen on releases the lock taken at screen off, but only if it is still
					// held.
					if (mWakeLock != null && mWakeLock.isHeld()) {
						mWakeLock.release();
						Log.e("serialportService", "SCREEN_ON释放锁");
					}
				}
				// 锁屏
				else if (SCREEN_OFF.equals(intent.getAction())) {
					Log.e("serialportService", SCREEN_OFF);
					if (tuyazhinengUtil.ioTSDKManager != null) {
						int send_nums = (int) System.currentTimeMillis();
						DPEvent event = new DPEvent(1, (byte) 0, false, send_nums);
						tuyazhinengUtil.ioTSDKManager.sendDP(event);
					}
					if (mWakeLock != null && !mWakeLock.isHeld()) {
						// The lock is acquired with a 10-minute timeout: 1000 × 60 × 10 = 600000
						// ms. It expires on its own if the screen never comes back on.
						mWakeLock.acquire(1000 * 60 * 10);
						Log.e("serialportService", "SCREEN_OFF请求锁");
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRebind(Intent intent) {
		
	}
	@Override
	public boolean onUnbind(Intent intent) {
		return false;
	}
}
