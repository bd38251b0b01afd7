/*
 * Flips one item's URI in a shared selection list, based on the selected flag captured at
 * construction, not the list's current contents.
 */
package com.example.toupingapp_android.ui.file

import android.net.Uri
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ToggleDocumentSelection(
    private val selected: Boolean,
    private val selectedUris: SnapshotStateList<Uri>,
    private val item: DocItem,
) : () -> Unit {
    override fun invoke() {
        if (selected) {
            selectedUris.remove(item.uri)
        } else {
            selectedUris.add(item.uri)
        }
    }
}
