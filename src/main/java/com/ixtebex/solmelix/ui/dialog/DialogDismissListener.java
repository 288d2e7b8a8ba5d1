package com.ixtebex.solmelix.ui.dialog;

import android.view.View;

import dialogs.DialogDis;

import dispatchers.AppDispatchers;

import launching.CoroutineLauncher;

import scopes.ScopeFactory;

public final class DialogDismissListener implements View.OnClickListener {
    public final DialogDis dialog;
    public DialogDismissListener(DialogDis dialogDis) {this.dialog = dialogDis;}
    @Override
    public final void onClick(View view) {
        DialogDis dialogDis = this.dialog;
        // Background work is launched with the dialog before it is dismissed, so the coroutine
        // still receives it.
        CoroutineLauncher.launch(ScopeFactory.create(AppDispatchers.background), null, null,new DialogDis$initDialog$3$1(dialogDis, null), 3);
        dialogDis.dismiss();}
}
