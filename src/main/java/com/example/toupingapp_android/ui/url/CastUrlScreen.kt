/*
 * A Compose screen for casting a web address: the user types or pastes it, or taps a history
 * entry. The typed text lives in local state that the field, the paste link, the history rows and
 * the cast button all read or overwrite. The caller supplies the history list and whether casting
 * is allowed. On tap, the text passes through normalizedUrl, and the result goes to onCast and
 * then onSaveHistory.
 */
package com.example.toupingapp_android.ui.url

import android.content.ClipboardManager
import android.widget.Toast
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Every parameter has a default, so the screen can be built with no arguments. The history list
 * and the canCast flag come from the caller, and the screen never changes them itself.
 */
@Composable
fun CastUrlScreen(
    history: List<String> = emptyList(),
    canCast: Boolean = false,
    onCast: (url: String) -> Unit = {},
    onBack: () -> Unit = {},
    onSaveHistory: (url: String) -> Unit = {},
) {
    val context = LocalContext.current
    // Held with remember rather than rememberSaveable, so the text survives recomposition but is
    // cleared if the activity is recreated.
    var urlText by remember { mutableStateOf("") }

    // These are fixed colors rather than theme colors, so a dark theme does not change the
    // screen's look.
    val textPrimary = Color(0xFF000000)
    val textSecondary = Color(0xFF999999)
    val inputBg = Color(0xFFF0F0F0)
    val pasteText = Color(0xFF2196F3)
    val enabledBackground = Color(0xFF2196F3)
    val disabledBackground = Color(0xFF90CAF9)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 6.dp)
        ) {
            Spacer(modifier = Modifier.height(40.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clickable { onBack() },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "返回"
                    )
                }

                // The 48dp end padding matches the 48dp back button on the left, so the weighted
                // title stays centred across the whole row.
                Text(
                    text = "网页投屏",
                    modifier = Modifier.weight(1f).padding(end = 48.dp),
                    color = textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp)
                    .height(64.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(inputBg),
                contentAlignment = Alignment.TopStart
            ) {
                // The 32dp bottom padding keeps the single-line input clear of the paste label,
                // which sits in the bottom-right corner of the same 64dp box.
                BasicTextField(
                    value = urlText,
                    onValueChange = { urlText = it },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 14.dp, top = 12.dp, end = 14.dp, bottom = 32.dp),
                    textStyle = TextStyle(color = textPrimary, fontSize = 15.sp),
                    singleLine = true,
                    cursorBrush = SolidColor(Color.Black),
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The hint shows only while the text is empty. It is drawn before
                            // innerTextField, so the cursor and typed text sit on top of it.
                            if (urlText.isEmpty()) {
                                Text(
                                    text = "输入任意网址",
                                    color = Color.Gray,
                                    fontSize = 15.sp
                                )
                            }
                            innerTextField()
                        }
                    }
                )

                // Pasting replaces the current text rather than inserting at the cursor.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 12.dp, bottom = 10.dp)
                        .clickable {
                            // The safe cast yields null instead of throwing if the service is
                            // missing or has another type. The null-safe calls below then simply
                            // do nothing.
                            val clipboard = context.getSystemService(
                                android.content.Context.CLIPBOARD_SERVICE
                            ) as? ClipboardManager
                            val clip = clipboard?.primaryClip
                            // Only the first clip item is used. A clip whose first item has no
                            // text, such as one holding only a URI, leaves the field unchanged.
                            if (clip != null && clip.itemCount > 0) {
                                val text = clip.getItemAt(0)?.text
                                if (text != null) urlText = text.toString()
                            }
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = "粘贴",
                        color = pasteText,
                        fontSize = 14.sp
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = "历史记录",
                modifier = Modifier.padding(bottom = 8.dp),
                color = textSecondary,
                fontSize = 14.sp
            )

            // The weight gives the list all the height left over, which keeps the cast button
            // pinned to the bottom however long the history is.
            LazyColumn(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Tapping an entry only fills the field, and the user must still press the cast
                // button. Entries are shown exactly as given, duplicates included, and the index
                // is not used.
                itemsIndexed(history) { _, url ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .clickable { urlText = url }
                            .padding(horizontal = 4.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = url,
                            modifier = Modifier.weight(1f),
                            color = Color(0xFF333333),
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Both the colour and clickability follow canCast, so while it is false taps are
            // ignored whatever the field holds.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp)
                    .height(48.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(if (canCast) enabledBackground else disabledBackground)
                    .clickable(enabled = canCast) {
                        // Invalid input, including an empty field, shows a toast and returns
                        // early, so nothing is cast and nothing is added to history.
                        val normalized = normalizedUrl(urlText)
                        if (normalized == null) {
                            Toast.makeText(context, "请输入有效网址（如 https://www.example.com）", Toast.LENGTH_SHORT).show()
                            return@clickable
                        }
                        val lower = normalized.lowercase()
                        // Web page links from these sites cannot be played directly on the TV
                        val mayFail = lower.contains("douyin.com") ||
                                lower.contains("t.cn") ||
                                lower.contains("weibo.com") ||
                                lower.contains("bilibili.com")
                        // The warning is advisory only: casting still goes ahead after the toast.
                        if (mayFail) {
                            Toast.makeText(context, "抖音、微博、B站等链接为网页地址，电视无法直接播放，请使用图片或视频直链", Toast.LENGTH_LONG).show()
                        }
                        // Casting runs first, then the same normalized string is saved to history.
                        // onCast returns nothing, so the URL is saved whether or not the cast
                        // works.
                        onCast(normalized)
                        onSaveHistory(normalized)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "投屏到电视",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

// Adds https:// to a bare host; returns null when the input does not look like a URL.
private fun normalizedUrl(input: String): String? {
    // Surrounding whitespace is trimmed before any check, so the result never starts or ends with
    // spaces.
    val s = input.trim()
    return when {
        // The prefix match is case-sensitive, and a URL that already has an http or https scheme
        // is returned unchanged.
        s.startsWith("http://") || s.startsWith("https://") -> s
        s.contains(".") -> "https://$s"
        else -> null
    }
}
