package com.ixtebex.solmelix;

import analytics.Analytics;

import android.os.Bundle;

import bundle.BundleBuilder;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClientImpl;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtebex.data.SpeedSpUtils;

import coroutine.DispatcherProvider;
import coroutine.JobElement;

import jobs.Jobs;

import kotlin.coroutines.CoroutineContext;

import launch.Launcher;

import scope.Scopes;

import v4.Tracker;
import v4.TrackingEvent;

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
        if (i == 0) {
            String str;
            try {
                str = this.referrerClient.getInstallReferrer().mOriginalBundle.getString("install_referrer");
            } catch (Exception e) {
                e.printStackTrace();
                // On a read failure this returns early, so the client is not closed and the config
                // loop is not started.
                return;
            }
            TrackingEvent trackingEvent = new TrackingEvent("xqav92");
            trackingEvent.addParameter("encrypt_wxyz_dataParam", str);
            Tracker.trackEvent(trackingEvent);
            SpeedSpUtils utils = SpeedSpUtils.INSTANCE;
            // The raw referrer is saved before the organic/non-organic status is logged.
            utils.spSave("installReferrer", str);
            FirebaseAnalytics firebaseAnalytics = Analytics.getFirebaseAnalytics();
            BundleBuilder bundleBuilder = new BundleBuilder(10);
            bundleBuilder.putString("status", utils.isOrganic() ? "nature" : "not_natural");
            firebaseAnalytics.logEvent("Traffic_Source", (Bundle) bundleBuilder.bundle);
            SpeedApp speedApp = this.app;
            SpeedApp.HelperHolder helperHolder = SpeedApp.helperHolder;
            // Response config is initialised only after a referrer was read successfully.
            speedApp.initResponseConfig();
        }
        // close the referrer connection
        InstallReferrerClientImpl clientImpl = (InstallReferrerClientImpl) this.referrerClient;
        // State 3 marks the client closed; the service is unbound and the references cleared so it
        // is not reused.
        clientImpl.mClientState = 3;
        InstallReferrerClientImpl.InstallReferrerServiceConnection serviceConnection = clientImpl.mServiceConnection;
        if (serviceConnection != null) {
            clientImpl.mApplicationContext.unbindService(serviceConnection);
            clientImpl.mServiceConnection = null;
        }
        clientImpl.mService = null;
        SpeedApp speedApp2 = this.app;
        SpeedApp.HelperHolder helperHolder2 = SpeedApp.helperHolder;
        // Starts the config fetch loop on a fresh job and the scheduler dispatcher for every
        // result code that reaches this point.
        Launcher.launch(Scopes.create(CoroutineContext.Element.DefaultImpls.plus((JobElement) Jobs.newJob(), DispatcherProvider.scheduler)), null, null,
                new SpeedApp$initConfigLoopFetch$1(null), 3);
    }

    @Override
    public final void onInstallReferrerServiceDisconnected() {
    }
}
