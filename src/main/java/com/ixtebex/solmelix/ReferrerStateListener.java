package com.ixtebex.solmelix;

import analytics.Analytics;

import android.os.Bundle;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtebex.data.SpeedSpUtils;
import com.ixtebex.solmelix.utils_v.ResponseBManger;

import kotlinx.coroutines.CoroutineScopeKt;

public final class ReferrerStateListener implements InstallReferrerStateListener {
    public final SpeedApp app;
    public final InstallReferrerClient referrerClient;

    public ReferrerStateListener(InstallReferrerClient installReferrerClient, SpeedApp speedApp) {
        this.referrerClient = installReferrerClient;
        this.app = speedApp;
    }

    @Override
    public final void onInstallReferrerSetupFinished(int i) {
        // 0 is the OK response code. Other codes skip tracking and saving but still close the
        // client and start the config loop.
        if (i == InstallReferrerClient.InstallReferrerResponse.OK) {
            String str;
            try {
                str = this.referrerClient.getInstallReferrer().getInstallReferrer();
            } catch (Exception e) {
                e.printStackTrace();
                // A read failure is handled as a non-OK code: nothing is tracked or saved, but the
                // client is closed and the config loop started.
                onInstallReferrerSetupFinished(-1);
                return;
            }
            AdjustEvent trackingEvent = new AdjustEvent("xqav92");
            trackingEvent.addCallbackParameter("encrypt_wxyz_dataParam", str);
            Adjust.trackEvent(trackingEvent);
            SpeedSpUtils utils = SpeedSpUtils.INSTANCE;
            // The raw referrer is saved before the organic/non-organic status is logged.
            utils.spSave("installReferrer", str);
            FirebaseAnalytics firebaseAnalytics = Analytics.getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString("status", utils.isOrganic() ? "nature" : "not_natural");
            firebaseAnalytics.logEvent("Traffic_Source", bundle);
            SpeedApp speedApp = this.app;
            // Response config is initialised again after a referrer was read successfully, so
            // the config the referrer chose replaces the one applied at start.
            ResponseBManger.INSTANCE.setNewResponse(null);
            speedApp.initResponseConfig();
        }
        // close the referrer connection
        this.referrerClient.endConnection();
        // Starts the config fetch loop on the main scope for every
        // result code that reaches this point.
        InitConfigLoopFetchKt.initConfigLoopFetch(CoroutineScopeKt.MainScope());
    }

    @Override
    public final void onInstallReferrerServiceDisconnected() {
    }
}
