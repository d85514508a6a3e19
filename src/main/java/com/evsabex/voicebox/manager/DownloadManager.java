/*
 * Downloads one file at a time over HTTP with resume: a background thread compares the server's
 * size with the bytes already on disk and asks only for the missing range. Progress lives in two
 * fields read by getDownloadPersent, and stop is a volatile flag checked between chunks. Listeners
 * are told when the local size reaches the server size.
 */
package com.evsabex.voicebox.manager;

import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * @Description : 下载文件时，通过断点续传下载
 */
public class DownloadManager {

	private static final String TAG = "DownloadManager";
	private static DownloadManager mInstance = new DownloadManager();
	private long localFileLenght;
	private long netFileLenght;
	private Thread mDownloadThread;
	private volatile boolean stop;
	/**
	 * A copy-on-write list lets listeners be added or removed while the download thread iterates
	 * over it.
	 */
	private List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();

	private DownloadManager() {
	}

	public static DownloadManager getInstance() {
		return mInstance;
	}

	public void addDownloadListener(DownloadListener dl){
		listeners.add(dl);
	}
	
	public void removeDownloadListenr(DownloadListener dl){
		listeners.remove(dl);
	}
	
	public void stop(){
		stop = true;
	}
	
	//开始下载
	public void download(final String url, final String path) {
		// The flag is cleared before the alive check, so calling this during a running download
		// can cancel an earlier stop() the loop has not yet seen.
		stop = false;
		// A second call while the thread is alive starts nothing, whatever URL or path it passes.
		if (mDownloadThread == null || !mDownloadThread.isAlive()) {
			mDownloadThread = new Thread() {
				public void run() {
					netFileLenght = getNetFileSize(url);
					localFileLenght = getLocalFileSize(path);
					// A failed size lookup returns -1; nothing is fetched and no completion is
					// reported.
					if (netFileLenght < 0) {
						return;
					}
					// A local file at least as large as the server's is reported finished without
					// any transfer.
					if (localFileLenght >= netFileLenght) {
						GLog.i(TAG,"下载已完成");
						for (DownloadListener dl : listeners) {
							dl.onDownloadComplete(path);
						}
					} else {
						GLog.i(TAG,"netFileLenght : " + netFileLenght + " localFileLenght : " + localFileLenght);
						// 创建一个HttpClient实例，HttpClient是一个接口，取不到实例，需要new一个其实现类default。
						HttpClient httpClient = new DefaultHttpClient();
						httpClient.getParams().setIntParameter(
								HttpConnectionParams.SO_TIMEOUT, 5000);
						HttpGet httpGet = new HttpGet(url);// 以get方法请求该URL
						// Asks for bytes from the saved length to the end, e.g. bytes=4096- after
						// 4096 bytes were saved earlier.
						httpGet.addHeader("Range", "bytes=" + localFileLenght
								+ "-");// 断点续传，指定下载的区间
						try {
							HttpResponse httpResponse = httpClient
									.execute(httpGet);// 执行
							int responseCode = httpResponse.getStatusLine()
									.getStatusCode();
							HttpEntity entity = httpResponse.getEntity();
							if (entity != null && responseCode < 400) {
								File file = new File(path);
								// A 200 answer carries the whole file, so writing starts over.
								if (responseCode == 200) {
									localFileLenght = 0;
								}
								RandomAccessFile raf = new RandomAccessFile(
										file, "rw");
								InputStream inputStream = null;
								try {
									// After a 206 reply writing continues at the saved length;
									// after a 200 reply it restarts at byte 0.
									raf.seek(localFileLenght);// 把文件读取指针移到已下载处
									inputStream = entity.getContent();
									byte[] buf = new byte[1024];
									int len;
									// The stop flag is checked after each read of up to 1024
									// bytes, leaving a partial file that a later download()
									// resumes from.
									while ((len = inputStream.read(buf)) != -1
											&& !stop) {
										raf.write(buf, 0, len);
										localFileLenght += len;
									}
								} finally {
									raf.close();
									if (inputStream != null) {
										inputStream.close();
									}
								}
								// Completion is reported only when the byte count exactly equals
								// the server size.
								if (localFileLenght == netFileLenght) {
									GLog.i(TAG,"下载完成");
									for (DownloadListener dl : listeners) {
										dl.onDownloadComplete(path);
									}
								}
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							httpClient.getConnectionManager().shutdown();
						}

					}
				}
			};

			mDownloadThread.start();
		}
	}

	public float getDownloadPersent(){
		// With no size known yet 0 is returned; otherwise e.g. 512 of 2048 bytes gives 0.25.
		if (netFileLenght == 0)	{
			return 0.0f;
		}
		return (float)localFileLenght/netFileLenght;
	}
	
	// 获取本地下载完文件大小
	public static Long getLocalFileSize(String fileName) {
		File file = new File(fileName);
		// A missing file has length 0, so a fresh download starts from the first byte.
		return file.length();
	}

	// 获取网络流文件大小
	public static Long getNetFileSize(String url) {
		Long netFileLenght = (long) -1;
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,
				5000);
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse httpResponse;
			httpResponse = httpClient.execute(httpGet);
			int httpResponseCode = httpResponse.getStatusLine().getStatusCode();
			HttpEntity entity = httpResponse.getEntity();
			// Only a 200 reply with a body yields a size; any other status or an exception leaves
			// -1.
			if (null != entity && httpResponseCode == 200) {
				netFileLenght = entity.getContentLength(); // 获取文件大小
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return netFileLenght;
	}

	public interface DownloadListener {
		public void onDownloadComplete(String mSavePath);
	}
	
	
}
