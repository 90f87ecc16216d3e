/*
 * Lifecycle notifications for an ad: parsed, rendered and closed.
 */
package com.quarivo.theia.sdk.client.callback;

public interface IInnerAdLifeCycleCallBack {
	public void adHasReceivedAndParsed();
	public void adHasRendered();
	public void adClosedEvent();
}
