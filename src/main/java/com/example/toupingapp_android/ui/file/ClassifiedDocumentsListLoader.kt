/*
 * Reads the current values of the tab-index and tree-URI Compose states and passes them to
 * loadDocuments, returning its list.
 */
package com.example.toupingapp_android.ui.file

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

internal suspend fun loadClassifiedDocuments(
    context: Context,
    selectedTabIndex: MutableState<Int>,
    treeUri: MutableState<Uri?>,
): List<DocItem> {
    return loadDocuments(
        context,
        selectedTabIndex.value,
        treeUri.value,
    )
}
