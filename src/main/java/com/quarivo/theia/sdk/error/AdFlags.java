/*
 * Records whether the close view is enabled; the hidden argument is not kept.
 */
package com.quarivo.theia.sdk.error;

public class AdFlags {
	public boolean closeViewEnabled = false;
	
	public AdFlags( boolean closeViewEnabled, boolean hidden ){
		this.closeViewEnabled = closeViewEnabled;
	}
}
