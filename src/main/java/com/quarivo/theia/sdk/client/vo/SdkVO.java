/*
 * Carries the fields of one SDK response: an error code that starts as "-1", an error description,
 * a URL with its file MD5, version strings and a flag that starts true. copy and clone both return
 * a shallow field-by-field copy made by Object.clone.
 */
package com.quarivo.theia.sdk.client.vo;

import java.io.Serializable;

public class SdkVO implements Serializable,Cloneable {
	private String errorCode = "-1";
	private String errorDes;
	private String url;
	private String fileMD5;
	private String version;
	private String versionCode;
	private boolean net2g3g = true;
	
	/**
	 * Because the class implements Cloneable, super.clone does not throw here, so the result is a
	 * new object sharing the same String references.
	 */
	public SdkVO copy(){
		SdkVO vo = null;
		try {
			 vo     = (SdkVO)super.clone();  
			} catch (CloneNotSupportedException e) {
			    e.printStackTrace();
			} 
		return vo;
	}
	
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	
	public void setErrorDes(String errorDes) {
		this.errorDes = errorDes;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileMD5() {
		return fileMD5;
	}

	public void setFileMD5(String fileMD5) {
		this.fileMD5 = fileMD5;
	}
	

	public void setVersion(String version) {
		this.version = version;
	}


	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public boolean isNet2g3g() {
		return net2g3g;
	}

	public void setNet2g3g(boolean net2g3g) {
		this.net2g3g = net2g3g;
	}

	@Override
	public String toString() {
		return "SdkVO [errorCode=" + errorCode + ", errorDes=" + errorDes
				+ ", url=" + url + ", fileMD5=" + fileMD5 + ", version="
				+ version + ", versionCode=" + versionCode + ", $2g3gAD="
				+ net2g3g + "]";
	}

	
	@Override
	public Object clone(){
		return this.copy();
	}

}
