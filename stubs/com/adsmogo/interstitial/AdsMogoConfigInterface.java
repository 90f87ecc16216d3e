package com.adsmogo.interstitial;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the AdsMogo SDK: what the host hands an adapter (its activity, its config and the
 * place for the ad).
 */
public interface AdsMogoConfigInterface {
	public WeakReference<Activity> getActivityReference();
	public AdsMogoConfigCenter getAdsMogoConfigCenter();
	public boolean getIsOtherSizes();
	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params);
}
