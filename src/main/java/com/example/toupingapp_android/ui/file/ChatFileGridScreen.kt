/*
 * Shows a chat's files as a four-column grid of cropped thumbnails and lets the user toggle any
 * number of them, then returns the chosen URIs through onConfirm. The remembered selectedUris list
 * is the single source of selection. Each grid cell reads it to draw its border and changes it on
 * tap, and the confirm button copies it out. The back arrow and 取消 both invoke onBack, and the 原图
 * flag is kept in its own remembered state.
 */
package com.example.toupingapp_android.ui.file

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.toupingapp_android.ui.album.MediaThumbnail

/**
 * Grid order follows the order of files. Selection is keyed by uri, so two items that share a uri
 * highlight and toggle together.
 */
@Composable
fun ChatFileGridScreen(
    chatName: String,
    files: List<ChatFileItem>,
    onBack: () -> Unit = {},
    onConfirm: (List<Uri>) -> Unit = {}
) {
    // A snapshot state list makes each add or remove recompose the cells that test membership. Its
    // order is tap order, so tapping the third file and then the first confirms as [third, first],
    // not grid order. It uses remember rather than rememberSaveable, so the selection is lost if
    // the composable is recreated.
    val selectedUris = remember { mutableStateListOf<Uri>() }
    // Flipped only by the RadioButton below, which is also its only reader.
    val showOriginal = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF303030))
    ) {
        // Top bar
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(start = 8.dp, end = 16.dp, top = 32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 48dp box gives the back arrow a larger touch target than the icon itself.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clickable(onClick = onBack),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "返回",
                    tint = Color.White
                )
            }
            // The weight takes all the leftover width, which pushes 取消 to the right edge and
            // leaves long chat names only the space between the two buttons.
            Text(
                text = chatName,
                color = Color.White,
                fontSize = 18.sp,
                modifier = Modifier.weight(1f)
            )
            Text(
                text = "取消",
                color = Color.White,
                fontSize = 16.sp,
                modifier = Modifier.clickable(onClick = onBack)
            )
        }

        // File grid (4 columns)
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            itemsIndexed(files) { _, file ->
                val isSelected = file.uri in selectedUris
                Box(
                    modifier = Modifier
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(4.dp))
                        .border(
                            if (isSelected) 2.dp else 0.dp,
                            Color(0xFF2196F3),
                            RoundedCornerShape(4.dp)
                        )
                        .clickable {
                            // Toggling on the captured flag means a uri is added only when it is
                            // absent, so one cell cannot put duplicates into the list.
                            if (isSelected) {
                                selectedUris.remove(file.uri)
                            } else {
                                selectedUris.add(file.uri)
                            }
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // Every item is drawn as an image because isVideo is fixed to false, and Crop
                    // fills the square cell.
                    MediaThumbnail(
                        uri = file.uri,
                        isVideo = false,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }

        // Bottom bar: 筛选 | 原图 (RadioButton) | 确定
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(Color(0xFF303030))
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "筛选",
                color = Color.White,
                fontSize = 15.sp,
                modifier = Modifier.clickable { }
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Each click inverts the flag, so this radio button can be switched off again.
                RadioButton(
                    selected = showOriginal.value,
                    onClick = { showOriginal.value = !showOriginal.value },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color(0xFF2196F3),
                        unselectedColor = Color.White
                    )
                )
                Text(
                    text = "原图",
                    color = Color.White,
                    fontSize = 14.sp
                )
            }
            // toList hands the caller a snapshot that later taps won't change. If nothing is
            // selected, onConfirm receives an empty list.
            Text(
                text = "确定",
                color = Color(0xFF2196F3),
                fontSize = 16.sp,
                modifier = Modifier.clickable { onConfirm(selectedUris.toList()) }
            )
        }
    }
}
