package com.example.toupingapp_android.ui.phonehome

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.toupingapp_android.R

/**
 * 首页：每种投屏方式一个入口
 */
@Composable
fun PhoneHomeScreen(
    onAlbumCast: () -> Unit = {},
    onVideoCast: () -> Unit = {},
    onUrlCast: () -> Unit = {},
    onWallpaperCast: () -> Unit = {},
    onDocumentCast: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F5F5))
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
    ) {
        Spacer(modifier = Modifier.height(40.dp))
        Text(
            text = stringResource(R.string.app_name),
            modifier = Modifier.padding(bottom = 16.dp),
            color = Color.Black,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
        HomeEntry("相册投屏", "把手机里的照片投到电视", Color(0xFF2196F3), onAlbumCast)
        HomeEntry("视频投屏", "把手机里的视频投到电视", Color(0xFF4CAF50), onVideoCast)
        HomeEntry("网页投屏", "输入图片或视频直链投到电视", Color(0xFFFF9800), onUrlCast)
        HomeEntry("壁纸投屏", "节日壁纸一键投屏", Color(0xFFE53935), onWallpaperCast)
        HomeEntry("文档投屏", "PDF、Word、Excel、PPT、TXT", Color(0xFF7E57C2), onDocumentCast)
    }
}

@Composable
private fun HomeEntry(title: String, description: String, color: Color, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 色块标识每种投屏方式
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(color)
        )
        Column(modifier = Modifier.padding(start = 12.dp)) {
            Text(text = title, color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            Text(text = description, color = Color(0xFF999999), fontSize = 12.sp)
        }
    }
}
