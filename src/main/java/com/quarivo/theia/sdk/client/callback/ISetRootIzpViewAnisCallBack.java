/*
 * Single method that hands an implementation the root View to work on.
 */
package com.quarivo.theia.sdk.client.callback;

import android.view.View;

public interface ISetRootIzpViewAnisCallBack {
	public void setIzpRootView(View root);
}
