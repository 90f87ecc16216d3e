/*
 * Checked exception for SDK errors, with or without a message.
 */
package com.quarivo.theia.sdk.error;

public class SdkException extends Exception {	
	
	public SdkException(){
		super();
	}
	
	public SdkException( String value ){
		super( value );
	}
	
}
