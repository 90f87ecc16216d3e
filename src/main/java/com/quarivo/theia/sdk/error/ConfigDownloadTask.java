/*
 * Timer task that fetches a version configuration by HTTP GET and passes the stream to the shared
 * IzpSdkVersionConfigHandler, with the owner as its callback.
 */
package com.quarivo.theia.sdk.error;

import com.quarivo.theia.sdk.client.handler.IzpSdkVersionConfigHandler;
import com.quarivo.theia.sdk.client.net.HttpClientRequest;
import com.quarivo.theia.sdk.client.view.base.IzpViewNewBase;

import java.io.InputStream;
import java.util.TimerTask;

public class ConfigDownloadTask extends TimerTask {

	private String url;
	final IzpViewNewBase owner;
	
	public ConfigDownloadTask( IzpViewNewBase owner, String url){
		super();
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public void run() {
		HttpClientRequest request = HttpClientRequest.newInstance(IzpViewNewBase.getContextOf( owner) );
		InputStream inputStream = null;
		try{
			// The finally block clears downloadConfigTaskList whether the GET returns a stream,
			// returns null or throws.
			inputStream = request.httpGetRequest( this.url);
			if( null == inputStream ){
				return;
			}
		}catch( Exception e ){
			return;
		}finally{
			IzpViewNewBase.downloadConfigTaskList.clear();
		}
		// Parsing is reached only with a non-null stream, after the task list has already been
		// cleared.
		IzpSdkVersionConfigHandler.getInstance().setCallBack( owner ).parseSdkVersion(inputStream);
	}
}
