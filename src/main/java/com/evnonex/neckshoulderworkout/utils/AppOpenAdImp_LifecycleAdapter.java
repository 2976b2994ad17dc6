/*
 * Routes process lifecycle events to AppOpenAdImp: ON_START calls its onStart, ON_STOP calls its
 * onStop, and every other event is ignored.
 */
package com.evnonex.neckshoulderworkout.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Lifecycle adapter that dispatches start and stop events to {@link AppOpenAdImp}.
 */
public class AppOpenAdImp_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenAdImp mReceiver;

    public AppOpenAdImp_LifecycleAdapter(AppOpenAdImp receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No handler listens for every event, so the any-event pass has nothing to call.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is present, approveCall lets each method run only once per event even
            // if several paths dispatch it; without a logger the call is made directly.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.mReceiver.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                this.mReceiver.onStop();
            }
            return;
        }
    }
}
