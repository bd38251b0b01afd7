package com.example.toupingapp_android.ui.album

/**
 * Returns null for every item, so the grid keys items by position.
 */
private object DefaultItemKey : (Any?) -> Any? by { null }
