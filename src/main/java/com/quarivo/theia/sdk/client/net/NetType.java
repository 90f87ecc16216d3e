/*
 * Classifies the current connection using the active NetworkInfo, the preferred APN's user column,
 * the APN name and the telephony network type. getNetworkCode reduces these to one int code from 0
 * to 17. The two public methods map that code onto enums: one by route (carrier WAP proxy, direct
 * NET, Wi-Fi, unknown) and one by speed class (2G, 3G, Wi-Fi, none, unknown). Lookup errors never
 * escape; they fall back to code 17.
 */
package com.quarivo.theia.sdk.client.net;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetType {
	/**
	 * Content URI of the preferred APN row, which is queried only on mobile connections.
	 */
	private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

	public static CU_CM_OR_CT_WAP_NET_OR_WIFI getCU_CM_OR_CT_WAP_NET_OR_WIFI(Context context) {
		CU_CM_OR_CT_WAP_NET_OR_WIFI networkType = CU_CM_OR_CT_WAP_NET_OR_WIFI.UNKNOWN;
		// Codes 0 and 17 both give UNKNOWN, so this mapping cannot tell no network from an
		// unrecognised one, while getAc can. For example, a ctwap user on an EVDO link gives code
		// 5, which maps to WAP_CT.
		switch (getNetworkCode(context)) {
			case 4:
				networkType = CU_CM_OR_CT_WAP_NET_OR_WIFI.WIFI;
				break;
			case 5:
			case 7:
				networkType = CU_CM_OR_CT_WAP_NET_OR_WIFI.WAP_CT;
				break;
			case 8:
			case 6:
			case 10:
			case 12:
			case 14:
			case 16:
				networkType = CU_CM_OR_CT_WAP_NET_OR_WIFI.NET;
				break;
			case 9:
			case 11:
			case 13:
			case 15:
				networkType = CU_CM_OR_CT_WAP_NET_OR_WIFI.WAP_CU_CM;
				break;
			case 0:
			case 17:
			default:
				networkType = CU_CM_OR_CT_WAP_NET_OR_WIFI.UNKNOWN;
				break;
		}
		return networkType;
	}

	/**
	 * 获取网络接入方式
	 * 
	 * @param context
	 * @return WIFI、2G表示GPRS/EDGE/CDMA/1xRTT/iDEN、3G表示UMTS/EVDO/HSDPA/HSUPA/HSPA/LTE等、DISABLE表示无网络、unknown表示未知网络接入类型
	 */
	public static AC getAc(Context context) {
		AC netAccessType = AC.UNKNOWN;
		// Groups by speed only and ignores carrier and WAP or NET. For example, code 11, a 2G
		// cmwap link, gives _2G, and code 9, its 3G form, gives _3G.
		switch (getNetworkCode(context)) {
		case 0:
			netAccessType = AC.DISABLE;
			break;
		case 4:
			netAccessType = AC.WIFI;
			break;
		case 7:
		case 8:
		case 15:
		case 16:
		case 11:
		case 12:
			netAccessType = AC._2G;
			break;
		case 13:
		case 14:
		case 9:
		case 10:
		case 5:
		case 6:
			netAccessType = AC._3G;
			break;
		case 17:
		default:
			netAccessType = AC.UNKNOWN;
			break;
		}
		return netAccessType;
	}

	/**
	 * 如果连接wap需要确定是否为3G网络
	 * <p>
	 * 返回值：
	 * <p>
	 * 0:代表无网络
	 * <p>
	 * 4:WIFI网络
	 * <p>
	 * 5:电信3Gwap接入网络
	 * <p>
	 * 6:电信3Gnet接入网络
	 * <p>
	 * 7:电信2Gwap接入网络
	 * <p>
	 * 8:电信2Gnet接入网络
	 * <p>
	 * 9:中国移动3GWAP接入网络
	 * <p>
	 * 10:中国移动3GNET接入网络
	 * <p>
	 * 11:中国移动2Gwap接入网络
	 * <p>
	 * 12:中国移动2Gnet接入网络
	 * <p>
	 * 13:中国联通3Gwap接入网络
	 * <p>
	 * 14:中国联通3Gnet接入网络
	 * <p>
	 * 15:中国联通2Gwap接入网络
	 * <p>
	 * 16:中国联通2Gnet接入网络
	 * <p>
	 * 17:未知网络接入类型
	 */
	private static int getNetworkCode(Context context) {
		// Any exception in here is printed and yields code 17.
		try {
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conn.getActiveNetworkInfo();
			boolean is3G = false;
			// No active network, or one that is unavailable, gives code 0. This is the only case
			// getAc reports as DISABLE.
			if (info == null || !info.isAvailable()) {
				return 0;
			}
			int netType = info.getType();
			// 0 移动网络 1 WIFI
			if (netType == ConnectivityManager.TYPE_WIFI) { // wifi
				return 4;
			} else if (netType == ConnectivityManager.TYPE_MOBILE) { // 判断查询的接入点网络属性
				// Read before the APN checks, because every mobile code pairs a 3G value with a 2G
				// value and this flag picks between them.
				is3G = is3GNetwork(context);
				// The preferred APN's user column is checked first for the ctwap and ctnet
				// prefixes. Only when it matches neither, or can't be read, does the APN name
				// from getExtraInfo decide.
				Cursor c = null;
				try {
					c = context.getContentResolver().query(preferApnUri, null, null, null, null);
					if (c != null) {
						// With no row, the getString below throws, and the catch sends control on
						// to the APN-name checks.
						c.moveToFirst();
						String user = c.getString(c.getColumnIndex("user"));
						if (!TextUtils.isEmpty(user)) {
							if (user.startsWith("ctwap")) {
								return is3G ? 5 : 7;
							} else if (user.startsWith("ctnet")) {
								return is3G ? 6 : 8;
							}
						}
					}
				} catch (Exception e) {
					// no right to read the preferred APN, or no row: the APN name decides
				} finally {
					if (c != null) {
						c.close();
					}
				}
				String netInfo = info.getExtraInfo();// 获取接入点名称
				// A mobile link with no APN name counts as unknown (17).
				if (netInfo == null) {
					return 17;
				}
				// Lowercased so that CMWAP and cmwap match. Otherwise the names must match
				// exactly, unlike the prefix test on the user column.
				netInfo = netInfo.toLowerCase();
				if (netInfo.equals("cmwap")) { // 中国移动wap接入点
					return is3G ? 9 : 11;
				} else if (netInfo.equals("cmnet")) {
					return is3G ? 10 : 12;
				} else if (netInfo.equals("3gnet") || netInfo.equals("uninet")) { // 中国联通3GNET接入网络
																				// uninet是2G接入点
					return is3G ? 14 : 16;
				} else if (netInfo.equals("3gwap") || netInfo.equals("uniwap")) { // 中国联通3GWAP接入网络
					return is3G ? 13 : 15;
				}
			}
			// Reached for connection types other than Wi-Fi and mobile, and for APN names that
			// match none of the above.
			return 17;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 17;
	}

	/**
	 * Decides the 3G half of each mobile code from the telephony network type, not from the
	 * NetworkInfo.
	 */
	private static boolean is3GNetwork(Context context) {
		boolean status = false;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = telephonyManager.getNetworkType();
		// default sits among the 2G cases, so any type not listed counts as not 3G, including
		// unknown.
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_GSM:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		default:
			status = false;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_LTE:
			status = true;
			break;
		}
		return status;
	}

	/**
	 * 网络接入方式
	 */
	public enum AC {
		/**
		 * Speed classes; value holds a fixed int from 1 to 5 in declaration order.
		 */
		_2G(1), 
		_3G(2),
		WIFI(3), 
		UNKNOWN(4), 
		DISABLE(5);
		
		public int value;

		private AC(int value) {
			this.value = value;
		}
	}

	/**
	 * 可用网络类型
	 */
	public enum CU_CM_OR_CT_WAP_NET_OR_WIFI {
		/**
		 * WAP_CU_CM and WAP_CT select different proxy hosts in HttpClientRequest, while NET and
		 * WIFI use no proxy.
		 */
		WAP_CU_CM(1),
		WAP_CT(2),
		NET(3),
		WIFI(4),
		UNKNOWN(5);
		
		public int value;

		private CU_CM_OR_CT_WAP_NET_OR_WIFI(int value) {
			this.value = value;
		}
	}
}
