/*
 * Draws a white rounded card that asks for access to all files, with cancel and go-to-settings
 * actions. It holds no state and neither checks nor requests the permission itself. Both callbacks
 * default to doing nothing, so taps have no effect unless the caller passes them.
 */
package com.example.toupingapp_android.ui.file

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun FileAccessPermissionDialog(
    onCancel: () -> Unit = {},
    onGoToSettings: () -> Unit = {}
) {
    // The 32dp padding comes before clip and background, so it acts as a margin around the card.
    // The later 24dp padding spaces the content inside the white area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = "需要文件访问权限",
            modifier = Modifier.fillMaxWidth(),
            color = Color.Black,
            fontSize = 17.sp,
            textAlign = TextAlign.Center
        )

        Text(
            text = "本程序需要您同意允许访问所有文件权限",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            color = Color(0xFF666666),
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )

        // End arrangement pushes both actions to the right edge, and the top padding separates
        // them from the message.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {

            // Padding is applied before clickable, so the 24dp gap on the right is not part of the
            // tap area.
            Text(
                text = "取消",
                modifier = Modifier
                    .padding(end = 24.dp)
                    .clickable { onCancel() },
                color = Color(0xFF666666),
                fontSize = 16.sp
            )

            Text(
                text = "去设置",
                modifier = Modifier.clickable { onGoToSettings() },
                color = Color(0xFF2196F3),
                fontSize = 16.sp
            )
        }
    }
}
