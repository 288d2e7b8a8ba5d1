/*
 * Uses the content provider lifecycle only to start the VPN SDK: Android creates declared
 * providers when the app process starts, before Application.onCreate, so initialization runs
 * without any explicit call from app code.
 */
package com.solmelix.vpncore

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import vpn.core.VpnSdkInitializer

class VpnProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // The context is attached before onCreate runs, so it is non-null here; if it were null,
        // the !! would throw and provider creation would fail.
        VpnSdkInitializer.initialize(context!!)
        // Returning true tells the system that the provider loaded successfully.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?
    ): Cursor? {
        TODO("Not yet implemented")
    }

    override fun getType(uri: Uri): String? {
        TODO("Not yet implemented")
    }

    override fun insert(
        uri: Uri,
        values: ContentValues?
    ): Uri? {
        TODO("Not yet implemented")
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<out String?>?
    ): Int {
        TODO("Not yet implemented")
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String?>?
    ): Int {
        TODO("Not yet implemented")
    }

}
