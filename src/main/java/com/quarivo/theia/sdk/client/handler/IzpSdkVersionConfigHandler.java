/*
 * Parses a version-config XML stream into an SdkVO and passes the result to a registered callback.
 * Callers take the single shared instance and register the callback with setCallBack, which
 * returns the handler for chaining. They then call parseSdkVersion. The callback runs
 * synchronously on the parsing thread, once at each closing ad tag.
 */
package com.quarivo.theia.sdk.client.handler;

import android.util.Xml;

import com.quarivo.theia.sdk.client.vo.SdkVO;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class IzpSdkVersionConfigHandler {
	private static IzpSdkVersionConfigHandler instance = null;
	
	private SdkVO sdkVO = null;

	private IzpSdkVersionConfigCallBack callBack = null;
	
	public static synchronized IzpSdkVersionConfigHandler getInstance(){
		if(null == instance){
			instance = new IzpSdkVersionConfigHandler();
		}
		return instance;
	}
	
	private IzpSdkVersionConfigHandler(){
		
	}
	
	/**
	 * Errors are printed and then swallowed. If parsing fails before the closing ad tag, the
	 * callback is never called. With no callback set, the values are parsed but nobody is told.
	 */
	public void parseSdkVersion(InputStream stream){
		try{
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if ("ad".equals(tagName)) {
						// Each ad element starts a fresh SdkVO, so a stream with two ad elements
						// reports two separate objects.
						sdkVO = new SdkVO();
					}else if("err_code".equals(tagName)){
						// A child tag that comes before any ad tag meets a null sdkVO, and the
						// parse stops through the catch.
						sdkVO.setErrorCode(parser.nextText());
					}else if("err_des".equals(tagName)){
						sdkVO.setErrorDes(parser.nextText());
					}else if("url".equals(tagName)){
						sdkVO.setUrl(parser.nextText());
					}else if("md5".equals(tagName)){
						sdkVO.setFileMD5(parser.nextText());
					}else if("version".equals(tagName)){
						sdkVO.setVersion(parser.nextText());
					}else if("version_code".equals(tagName)){
						sdkVO.setVersionCode(parser.nextText());
					}else if("net2g3g".equals(tagName)){
						// Any text other than "0" counts as true: "1" gives true and "0" gives
						// false.
						boolean is_net2g3g = "0".compareTo(parser.nextText())!=0;
						sdkVO.setNet2g3g(is_net2g3g);
					}
					break;
				case XmlPullParser.END_TAG:
					String endTagName = parser.getName();
					if ("ad".equals(endTagName) 
							&& null!= callBack) {
						callBack.didSdkVersionOk(sdkVO);
					}
					break;
				default:
					break;
				}
				// nextText has already moved past each child's end tag, so only the closing ad tag
				// reaches the END_TAG branch with a known name.
				event = parser.next();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public IzpSdkVersionConfigHandler setCallBack(IzpSdkVersionConfigCallBack callBack) {
		this.callBack = callBack;
		return this;
	}

	public interface IzpSdkVersionConfigCallBack {
		public void didSdkVersionOk(SdkVO sdkVO);
	}

}
