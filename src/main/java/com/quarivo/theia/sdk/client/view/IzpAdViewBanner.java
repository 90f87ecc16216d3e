/*
 * Banner ad view that narrows the shared base view to banner requests. setAdRequestParams only
 * accepts request types found in the inherited AD_SIZE_BANNER_ARRAY, stamps the request as a
 * banner and hands it to the base class. It then registers itself as the base's inner lifecycle
 * callback. startAdRequest() starts the base request with preload set and this view as target.
 * Most overrides either pass straight to the base class or do nothing.
 */
package com.quarivo.theia.sdk.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarivo.theia.sdk.client.callback.IInnerAdLifeCycleCallBack;
import com.quarivo.theia.sdk.client.view.base.IzpViewNewBase;
import com.quarivo.theia.sdk.common.RequestAdVO;
import com.quarivo.theia.sdk.common.RequestAdVO.ClientAdType;

/**
 * banner adv class for IZP Client.
 */
public final class IzpAdViewBanner extends IzpViewNewBase implements IInnerAdLifeCycleCallBack {

    private static final String TAG = IzpAdViewBanner.class.getName();

    /**
     * constructor function by default
     */
    public IzpAdViewBanner(Context context) {
        super(context);
    }

    /**
     * constructor function supported by android system
     */
    public IzpAdViewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setIzpAdPreload() {

    }

    @Override
    public void setStaticTransformationsEnabled(boolean enabled) {
        super.setStaticTransformationsEnabled(enabled);
    }

    @Override
    public void setAdRequestParams(Context context, RequestAdVO requestAdVO) {

        int requestedAdType = Integer.valueOf(requestAdVO.getRequestAdType());

        // For an unsupported type the method returns early, so the base class never receives the
        // request and no lifecycle callback is registered.
        if (!AD_SIZE_BANNER_ARRAY.contains(requestedAdType)) {
            return;
        }

        // The space type is overwritten before the request reaches the base, so whatever the
        // caller set is replaced.
        requestAdVO.setAdSpaceType(ClientAdType.BANNER.value);

        super.setAdRequestParams(context, requestAdVO);

        // Registered after the parameters are applied. The callback methods below are empty, so
        // lifecycle events reach this view and stop here.
        super.setInnerAdLifeCycleCallBack(this);
    }

    @Override
    public void setIzpRootView(View adView) {
    }

    @Override
    public void setAdShow() {
        super.setAdShow();
    }

    @Override
    public void setIzpCloseViewClickListenter(boolean has) {
        super.setIzpCloseViewClickListenter(has);
    }

    @Override
    public void startAdRequest(boolean preload, IzpViewNewBase izpViewBase) {

    }

    @Override
    public void startAdRequest() {
        // Calls the base's two-argument version directly, because this class overrides that method
        // with an empty body.
        super.startAdRequest(true, this);
    }

    @Override
    public void adClosedEvent() {

    }

    @Override
    public void adHasReceivedAndParsed() {

    }

    @Override
    public void adHasRendered() {

    }
}
