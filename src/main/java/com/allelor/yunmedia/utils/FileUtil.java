/*
 * Empties the app's private files and cache folders through one shared instance, which keeps
 * whichever Context the first getInstance call passed.
 */
package com.allelor.yunmedia.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {

	private static FileUtil instance = null;
	private Context mContext;

	private FileUtil(Context context) {
		mContext = context;
	}

	public static synchronized FileUtil getInstance(Context context) {
		if (instance == null) {
			instance = new FileUtil(context);
		}
		return instance;
	}

	/**
	 * 删除应用的所有文件和缓存
	 */
	public void deleteAll() {
		deleteContents(mContext.getFilesDir());
		deleteContents(mContext.getCacheDir());
	}

	/**
	 * Children go before their parent because a folder must be empty to be deleted; a plain file
	 * lists as null and ends the descent, and the two top folders themselves remain.
	 */
	private void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			deleteContents(file);
			file.delete();
		}
	}
}
