/*
 * Timer task that downloads a replacement SDK jar, checks it against the MD5 in owner.sdkVO and
 * installs it at the view jar path. It then signals the owner's handler to launch the component
 * and records the update time. A null stream, an exception, a failed store or a checksum mismatch
 * each return before anything is installed, and the finally block clears downloadConfigTaskList in
 * every case.
 */
package com.quarivo.theia.sdk.error;

import android.content.Context;

import com.quarivo.theia.sdk.client.config.CCC;
import com.quarivo.theia.sdk.client.net.HttpClientRequest;
import com.quarivo.theia.sdk.client.utils.FileUtils;
import com.quarivo.theia.sdk.client.view.base.IzpViewNewBase;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.TimerTask;

public class JarDownloadTask extends TimerTask {

	private String url;
	final IzpViewNewBase owner;
	
	public JarDownloadTask( IzpViewNewBase owner, String url){
		super();
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public void run() {
		HttpClientRequest request = HttpClientRequest.newInstance(IzpViewNewBase.getContextOf(owner));
		InputStream inputStream = null;
		String absolutePath = null;
		try{
			inputStream = request.httpGetRequest( this.url);
			if( null == inputStream ){
				return;
			}
		}catch( Exception e ){
			return;
		}finally{
			IzpViewNewBase.downloadConfigTaskList.clear();
		}
		absolutePath = FileUtils.newInstance().storeFileToDir(
				inputStream, IzpViewNewBase.getSdkBasePath(), "IzpView_newJar.jar", true );
		// If nothing was stored, the new jar path is only marked for deletion when the VM exits.
		if( null == absolutePath || absolutePath.length() == 0 || "".equals(absolutePath) ){
			(new File( IzpViewNewBase.getNewJarPath() )).deleteOnExit();
			return;
		}
		
		// the downloaded jar is only used when its MD5 matches the published one
		if( false == Md5Checker.getInstance().verify( owner.sdkVO.getFileMD5(), IzpViewNewBase.getNewJarPath() )){
			File file = new File( IzpViewNewBase.getNewJarPath() );
			file.delete();
			return;
		}
		
		// With no current jar, the new file is renamed into place and the new dex path is deleted;
		// otherwise deleteAndRenameOf on the owner replaces the existing jar.
		if( false == new File( IzpViewNewBase.getViewJarPath() ).exists() ){
			(new File(IzpViewNewBase.getNewJarPath())).renameTo( new File(  IzpViewNewBase.getViewJarPath() ));
			(new File( IzpViewNewBase.getNewDexPath() )).delete();
		}else{
			IzpViewNewBase.deleteAndRenameOf( owner );	
		}
		
		// ViewHandler maps this message code to launchComponent on the owner.
		IzpViewNewBase.getHandlerOf(owner).sendEmptyMessage( 52481 );
		// The update time is written only after a successful install, under
		// IZP_SDK_UPDATE_TIME_NODE in the IZP_SDK_SP preferences.
		PrefsHelper.getInstance( IzpViewNewBase.getContextOf(owner), Context.MODE_PRIVATE ).open( CCC.IZP_SDK_SP ).putLong( CCC.IZP_SDK_UPDATE_TIME_NODE, Calendar.getInstance().getTimeInMillis());
	}
}
