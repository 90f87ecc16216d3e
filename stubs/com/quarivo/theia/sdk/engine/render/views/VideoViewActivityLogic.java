package com.quarivo.theia.sdk.engine.render.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import com.quarivo.theia.sdk.client.callback.IActivityCallBack;

/**
 * Stand-in for the video logic that the ad server's jar delivers (a renderer, not rebuilt). It
 * gives the activity a plain view and logs each lifecycle call under its class name.
 */
public class VideoViewActivityLogic implements IActivityCallBack {

	private static final String TAG = "VideoViewActivityLogic";
	private Activity activity;

	public VideoViewActivityLogic(Context context) {
		this.activity = (Activity) context;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate");
		TextView view = new TextView(this.activity);
		view.setText("video ad");
		view.setBackgroundColor(Color.BLACK);
		view.setTextColor(Color.WHITE);
		this.activity.setContentView(view);
	}

	@Override
	public void onStart() {
		Log.i(TAG, "onStart");
	}

	@Override
	public void onRestart() {
		Log.i(TAG, "onRestart");
	}

	@Override
	public void onResume() {
		Log.i(TAG, "onResume");
	}

	@Override
	public void onPause() {
		Log.i(TAG, "onPause");
	}

	@Override
	public void onStop() {
		Log.i(TAG, "onStop");
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	@Override
	public void onBackPressed() {
		Log.i(TAG, "onBackPressed");
	}
}
