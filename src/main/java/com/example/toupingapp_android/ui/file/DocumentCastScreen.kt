package com.example.toupingapp_android.ui.file

import android.content.Intent
import android.net.Uri
import android.text.format.Formatter
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.toupingapp_android.ui.cast.BackTitleBar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 文档投屏：先授权一个文件夹（系统文件夹选择器，授权会保留到下次），再按分类列出其中的文档，多选后投屏
 */
@Composable
fun DocumentCastScreen(
    onBack: () -> Unit = {},
    onCast: (List<Uri>) -> Unit = {}
) {
    val context = LocalContext.current
    val treeUri = remember {
        mutableStateOf(context.contentResolver.persistedUriPermissions.firstOrNull { it.isReadPermission }?.uri)
    }
    val selectedTabIndex = remember { mutableStateOf(0) }
    val selectedUris = remember { mutableStateListOf<Uri>() }
    var documents by remember { mutableStateOf<List<DocItem>>(emptyList()) }
    val folderPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) {
            context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            treeUri.value = uri
        }
    }
    LaunchedEffect(selectedTabIndex.value, treeUri.value) {
        documents = withContext(Dispatchers.IO) { loadClassifiedDocuments(context, selectedTabIndex, treeUri) }
    }
    val dateFormat = remember { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        BackTitleBar(title = "文档投屏", onBack = onBack)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            DOC_TABS.forEachIndexed { index, title ->
                Text(
                    text = title,
                    modifier = Modifier
                        .clickable { selectedTabIndex.value = index }
                        .padding(8.dp),
                    color = if (selectedTabIndex.value == index) Color(0xFF2196F3) else Color(0xFF666666),
                    fontSize = 14.sp,
                    fontWeight = if (selectedTabIndex.value == index) FontWeight.Bold else FontWeight.Normal
                )
            }
        }

        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            items(
                count = documents.size,
                key = ItemsIndexedKeyLambda({ _, doc -> doc.uri }, documents),
                contentType = ItemsIndexedContentTypeLambda(documents)
            ) { index ->
                val doc = documents[index]
                val selected = doc.uri in selectedUris
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = ToggleDocumentSelection(selected, selectedUris, doc))
                        .padding(vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = doc.name, color = Color.Black, fontSize = 15.sp)
                        Text(
                            text = Formatter.formatShortFileSize(context, doc.size) + "  " + dateFormat.format(Date(doc.dateModified)),
                            color = Color(0xFF999999),
                            fontSize = 12.sp
                        )
                    }
                    Box(
                        modifier = Modifier
                            .size(20.dp)
                            .clip(CircleShape)
                            .background(if (selected) Color(0xFF2196F3) else Color.Transparent)
                            .border(1.dp, Color(0xFF2196F3), CircleShape)
                    )
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(if (selectedUris.isNotEmpty()) Color(0xFF2196F3) else Color(0xFFE0E0E0))
                .clickable(enabled = selectedUris.isNotEmpty()) { onCast(selectedUris.toList()) },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = if (selectedUris.isNotEmpty()) "投屏 (${selectedUris.size})" else "投屏",
                color = if (selectedUris.isNotEmpty()) Color.White else Color(0xFF999999),
                fontSize = 16.sp
            )
        }
    }

    // 还没有授权文件夹：提示去系统文件夹选择器授权
    if (treeUri.value == null) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f)),
            contentAlignment = Alignment.Center
        ) {
            FileAccessPermissionDialog(onCancel = onBack, onGoToSettings = { folderPicker.launch(null) })
        }
    }
}
