/*
 * On click, dismisses a reconnect dialog and only then launches disconnectAndRefresh in a
 * coroutine on the IO dispatcher. The dialog is not passed to that work, and the new scope is held
 * by nothing, so the work keeps running after the dialog is gone.
 */
package com.ixtebex.solmelix.ui.dialog;

import android.view.View;

import app.dialogs.ReconnectDialog;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class DialogRefreshListener implements View.OnClickListener {
    public final ReconnectDialog dialog;
    public DialogRefreshListener(ReconnectDialog dialogRefresh) {this.dialog = dialogRefresh;}
    @Override
    public final void onClick(View view) {
        ReconnectDialog dialogRefresh = this.dialog;
        dialogRefresh.dismiss();
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> DisconnectAndRefreshKt.disconnectAndRefresh(c)); }
}
