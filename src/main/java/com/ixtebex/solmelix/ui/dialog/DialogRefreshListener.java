package com.ixtebex.solmelix.ui.dialog;

import android.view.View;

import dialogs.DialogRefresh;

import dispatchers.AppDispatchers;

import launching.CoroutineLauncher;

import scopes.ScopeFactory;

public final class DialogRefreshListener implements View.OnClickListener {
    public final DialogRefresh dialog;
    public DialogRefreshListener(DialogRefresh dialogRefresh) {this.dialog = dialogRefresh;}
    @Override
    public final void onClick(View view) {
        DialogRefresh dialogRefresh = this.dialog;
        dialogRefresh.dismiss();
        // The dialog is dismissed first, and the background coroutine launched afterwards is not
        // given the dialog.
        CoroutineLauncher.launch(ScopeFactory.create(AppDispatchers.background), null, null,new DialogRefresh$initDialog$2$1(null), 3); }
}
