/*
 * Pairs an integer resource id with a text label; as a data class, instances compare by value.
 */
package com.example.toupingapp_android.ui.wallpaper

data class WallpaperData(
    val resId: Int,
    val label: String
)
