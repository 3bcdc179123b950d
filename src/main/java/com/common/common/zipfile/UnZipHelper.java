/*
 * Runs zip extraction as a named task on CMWorkManager's cache pool and reports the outcome to a
 * listener from that worker thread. Sources that start with @assets/ are unpacked by ZipUtils from
 * the app's assets, and any other source from a file path. The instance comes from a lazily built
 * singleton.
 */
package com.common.common.zipfile;

import android.text.TextUtils;

import com.common.common.workmanager.CMWorkManager;
import com.common.common.workmanager.NamedRunnable;

public class UnZipHelper {
	private static final String TAG = "UnZipHelper";

	private UnZipHelper() {
	}

	/**
	 * volatile lets the double-checked locking in getInstance hand other threads a fully
	 * constructed instance.
	 */
	private volatile static UnZipHelper mInstance = null;

	public static UnZipHelper getInstance() {
		if (mInstance == null) {
			synchronized (UnZipHelper.class) {
				if (mInstance == null) {
					mInstance = new UnZipHelper();
				}
			}
		}
		return mInstance;

	}

	/**
	 * 解压zip文件
	 *
	 * @param srcZip        解压文件的地址URI
	 * @param outputDirPath 解压后文件的存放地址
	 */
	public void unZipFile(final String srcZip, final String outputDirPath, final String mark, final UnPackStateListener listener) {
		CMWorkManager.runCache(new NamedRunnable("common-UnZipHelper") {
			@Override
			public void execute() {
				try {
					if (!TextUtils.isEmpty(srcZip)) {
						String packPath;
						if (srcZip.startsWith("@assets/")) {
							packPath = ZipUtils.unZipAssetsFile(srcZip, outputDirPath);
						} else {
							packPath = ZipUtils.unZipCacheFile(srcZip, outputDirPath);
						}
						// On success the listener gets the path returned by ZipUtils rather than
						// outputDirPath; on failure it gets the original srcZip.
						listener.onSuccess(mark, packPath);
					} else {
						// An empty or null source is reported as a failure without calling
						// ZipUtils.
						listener.onFailure(mark, srcZip);
					}
				} catch (UnZipException e) {
					e.printStackTrace();
					// Only UnZipException is turned into an onFailure callback here.
					listener.onFailure(mark, srcZip);
				}
			}
		});
	}


}
