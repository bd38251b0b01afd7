package com.example.toupingapp_android

// 是否启用登录界面
private const val ENABLE_LOGIN_UI = false
