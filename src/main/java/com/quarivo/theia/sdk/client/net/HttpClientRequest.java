/*
 * Sends HTTP GET requests and returns the response body as a stream. newInstance keeps one shared
 * object but reads the network type from NetType again on every call and stores it in a static
 * field. httpGetRequest then routes by that stored value, so newInstance must run first and its
 * latest result wins. WAP types go through a proxy host, other known types connect directly, and
 * with no known type the request fails at once. Every failure, checked or not, leaves through
 * rethrow as the same exception.
 */
package com.quarivo.theia.sdk.client.net;

import android.content.Context;

import com.quarivo.theia.sdk.error.SdkException;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientRequest {
	private static HttpClientRequest instance = null;
    /**
     * Starts as UNKNOWN, so a GET made before any newInstance call throws SdkException.
     */
    private static NetType.CU_CM_OR_CT_WAP_NET_OR_WIFI netType = NetType.CU_CM_OR_CT_WAP_NET_OR_WIFI.UNKNOWN;

    private final String charset = "UTF-8";

    private HttpClientRequest() {

    }


    public static synchronized  HttpClientRequest newInstance(Context context) {
        if (instance == null) {
            instance = new HttpClientRequest();
        }
        // Refreshed on every call, not only the first. After a switch from Wi-Fi to a WAP mobile
        // link, the next newInstance makes requests use the proxy.
        netType = NetType.getCU_CM_OR_CT_WAP_NET_OR_WIFI(context);
        return instance;
    }



    /**
     * 发送GET请求
     * @param path
     * @return
     * @throws Exception
     */
    public InputStream httpGetRequest(String path){
        HttpGet httpGet = null;
        InputStream responseBodyStream = null;
        try {
            // UNKNOWN covers both no connection and an unrecognised access point, which are
            // NetType codes 0 and 17.
            if (netType == NetType.CU_CM_OR_CT_WAP_NET_OR_WIFI.UNKNOWN) throw new SdkException("未知网络 or 无网络连接");
            HttpHost proxyHost = getProxyHost();
            DefaultHttpClient httpclient = (DefaultHttpClient) createHttpClient();
            // 参数赋值  只有在wap情况下才设置代理模式
            if (null != proxyHost) {
	            httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
            }
            httpGet = new HttpGet(path);
            HttpResponse response = httpclient.execute(httpGet);
            // Only status 200 yields a stream. Any other status shuts the manager down and returns
            // null, so callers must handle null.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();//获取服务器返回的实体内容
                responseBodyStream = entity.getContent();
            } else {
                httpclient.getConnectionManager().shutdown();
            }
        } catch (Throwable t) {
            // The inferred type argument makes this look unchecked to the compiler, so no throws
            // clause is needed, and the original exception is thrown unchanged.
            throw HttpClientRequest.<RuntimeException>rethrow(t);
        }
        return responseBodyStream;
    }

    /**
     * A new client and connection manager are built for each request, so its connection is closed
     * once the response is read, not kept for reuse.
     */
    private synchronized HttpClient createHttpClient() {
        HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, charset);
        HttpProtocolParams.setUseExpectContinue(httpParams, true);
        HttpProtocolParams.setUseExpectContinue(httpParams, false);
        HttpProtocolParams.setUserAgent(httpParams, "Mozilla/5.0 (Windows; U; Windows NT 5.2; zh-CN; rv:1.9.0.3) Gecko/2008092417 Firefox/3.0.3");
        // Waits at most 2000 ms for a pooled connection, and the pool holds at most 5 connections.
        ConnManagerParams.setTimeout(httpParams, 2000);
        ConnManagerParams.setMaxTotalConnections(httpParams, 5);
        // Allows 4000 ms to connect and 4000 ms between data packets.
        HttpConnectionParams.setConnectionTimeout(httpParams, 4000);
        HttpConnectionParams.setSoTimeout(httpParams, 4000);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

        DefaultHttpClient httpclient = new DefaultHttpClient(manager, httpParams);
        httpclient.setReuseStrategy(new NoConnectionReuseStrategy());
        return httpclient;
    }

    /**
     * 支持cmwap和ctwap形式代理
     *
     * @return
     */
    private HttpHost getProxyHost() {
        HttpHost proxyHost = null;
        // Only the two WAP cases get a proxy. NET and WIFI return null, so those requests connect
        // directly.
        switch (netType){
            case WAP_CU_CM: //移动联通wap接入点模式
                proxyHost = new HttpHost("10.0.0.172", 80, "http");
                break;
            case WAP_CT: //电信wap接入点模式
                proxyHost = new HttpHost("10.0.0.200", 80, "http");
                break;
			default:
				break;
        }
        return proxyHost;
    }

    /**
     * 不声明地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The cast to T is erased at run time, so nothing is checked and t itself is thrown. The
        // RuntimeException return type only lets callers write throw.
        throw (T) t;
    }
}
