/*
 * Callbacks for an ad's request, data arrival, errors, display, close and click.
 */
package com.quarivo.theia.sdk.common;

public interface IzpAdDelegate {
	void startAdRequest();
	void receiveAdData();
	void errorReport(int errorCode, String reason);
	void errorReport(String errorData);
	void adShowOnScreen();
	void adClosedClick();
	void adClick();
}
