/*
 * When an interstitial dialog is dismissed, this stops and destroys the current slot's request,
 * resets the slot and prepares the same view for the next ad. It applies the stored context and
 * request parameters again, then the delegate (only when one is stored) and the close-button
 * setting, and calls startAdRequest last so the new request uses those settings.
 */
package com.quarivo.theia.sdk.error;

import android.content.DialogInterface;

import com.quarivo.theia.sdk.client.view.IzpAdViewIntersitial;

public class AdViewDismissListener implements DialogInterface.OnDismissListener{
	final IzpAdViewIntersitial adView;
	
	public AdViewDismissListener( IzpAdViewIntersitial adView ){
		this.adView = adView;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		IzpAdViewIntersitial.getSlotOf( adView ).stopAndDestroyAdRequest();			
		IzpAdViewIntersitial.resetSlot( adView );
		adView.setAdRequestParams( IzpAdViewIntersitial.getContextOf( adView ), IzpAdViewIntersitial.getRequestVOOf( adView ) );
		if( IzpAdViewIntersitial.getDelegateOf( adView ) != null ){
			adView.setIzpDelegate( IzpAdViewIntersitial.getDelegateOf( adView ) );
		}
		adView.setIzpCloseViewClickListenter( IzpAdViewIntersitial.isCloseViewEnabledOf( adView ) );
		adView.startAdRequest();
	}

}
