/*
 * On click, closes a switch dialog while disconnectAndSwitch, given that dialog, runs in a
 * coroutine on the IO dispatcher. The coroutine gets a fresh scope that nothing keeps, so
 * dismissing right after the launch neither waits for the work nor cancels it.
 */
package com.ixtebex.solmelix.ui.dialog;

import android.view.View;

import app.dialogs.SwitchDialog;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class DialogDismissListener implements View.OnClickListener {
    public final SwitchDialog dialog;
    public DialogDismissListener(SwitchDialog dialogDis) {this.dialog = dialogDis;}
    @Override
    public final void onClick(View view) {
        SwitchDialog dialogDis = this.dialog;
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> DisconnectAndSwitchKt.disconnectAndSwitch(dialogDis, c));
        dialogDis.dismiss();}
}
