/*
 * A single callback that closes a full-screen ad, given an int type.
 */
package com.quarivo.theia.sdk.client.callback;

public interface IIzpCloseViewCallBack {
	public void closeFullScreenAd(int type);
}
