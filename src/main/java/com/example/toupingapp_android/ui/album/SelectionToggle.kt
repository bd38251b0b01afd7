/*
 * Adds or removes a media item's ID in the shared selection list, which Compose observes.
 */
package com.example.toupingapp_android.ui.album

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class SelectionToggle(
    private val selected: Boolean,
    private val selectedIds: SnapshotStateList<Long>,
    private val item: MediaItem
) : () -> Unit {

    override fun invoke() = toggle()

    fun toggle() {
        // The direction comes from the selected flag given at construction; the list is not
        // checked first.
        if (selected) selectedIds.remove(item.id) else selectedIds.add(item.id)
    }
}
