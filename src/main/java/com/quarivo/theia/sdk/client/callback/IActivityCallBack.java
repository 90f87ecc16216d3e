package com.quarivo.theia.sdk.client.callback;

/**
 * Lifecycle of an activity, forwarded to the logic that the activity loads from the downloaded jar.
 */
public interface IActivityCallBack {
	public void onCreate();
	public void onStart();
	public void onRestart();
	public void onResume();
	public void onPause();
	public void onStop();
	public void onDestroy();
	public void onBackPressed();
}
