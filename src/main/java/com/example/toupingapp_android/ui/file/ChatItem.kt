/*
 * Describes one chat by id, display name and group flag.
 */
package com.example.toupingapp_android.ui.file

data class ChatItem(val id: String, val name: String, val isGroup: Boolean)
