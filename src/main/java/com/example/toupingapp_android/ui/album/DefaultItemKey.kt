/*
 * A function that maps any item, including null, to a null key.
 */
package com.example.toupingapp_android.ui.album

internal object DefaultItemKey : (Any?) -> Any? by { null }
