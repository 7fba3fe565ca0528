/*
 * Callback that reports a download's success or failure with a message.
 */
package com.tallara.update;

interface DonwLoadListener {
	public void downLoadSuccess(String message);
	public void downLoadFail(String message);
}
