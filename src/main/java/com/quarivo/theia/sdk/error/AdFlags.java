package com.quarivo.theia.sdk.error;

public class AdFlags {
	public boolean enabled = false;
	
	public AdFlags( boolean enabled, boolean hidden ){
		this.enabled = enabled;
	}
}
