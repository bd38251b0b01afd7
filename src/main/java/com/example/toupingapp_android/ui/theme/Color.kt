package com.example.toupingapp_android.ui.theme

import androidx.compose.ui.graphics.Color

// 主题红：启动页与投屏按钮
val SplashRed = Color(0xFFE53935)
