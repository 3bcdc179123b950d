/*
 * Callback for an unzip job that reports success or failure, with the caller's mark and a path.
 */
package com.common.common.zipfile;

public interface UnPackStateListener {
	void onFailure(String mark, String zipPath);

	void onSuccess(String mark, String zipPath);

}
