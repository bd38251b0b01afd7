/*
 * Shows a wallpaper picker: three fixed sections of drawable wallpapers, each laid out by
 * WallpaperGrid as pages of two-by-two WallpaperItem tiles, between a back bar at the top and a
 * cast button pinned at the bottom. A single remembered list of selected drawable ids is shared by
 * every grid. Tapping a tile adds or removes its id, and the id's position in that list becomes
 * the number on the tile's badge. Because one id can appear in two sections, picking it in one
 * section marks it in both. The cast button hands a copy of the selection, in tap order, to
 * onCast.
 */
package com.example.toupingapp_android.ui.wallpaper

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.toupingapp_android.R
import com.example.toupingapp_android.ui.theme.SplashRed

/**
 * Builds the whole screen and owns the selection state. onBack runs when the arrow is tapped.
 * onCast receives the selected drawable ids only when at least one is picked.
 */
@Composable
fun WallpaperScreen(
    onBack: () -> Unit = {},
    onCast: (List<Int>) -> Unit = {}
) {
    val recommendedList = listOf(
        WallpaperData(R.drawable.wallpaper_newyear_1, "新年快乐"),
        WallpaperData(R.drawable.wallpaper_newyear_2, "马年大吉"),
        WallpaperData(R.drawable.wallpaper_newyear_3, "乔迁大吉"),
        WallpaperData(R.drawable.wallpaper_newyear_4, "洗澡小狗")
    )
    // Reuses all four ids from the recommended section under different labels, so these tiles
    // share selection and badge numbers with the matching recommended tiles.
    val springList = listOf(
        WallpaperData(R.drawable.wallpaper_newyear_2, "马年大吉"),
        WallpaperData(R.drawable.wallpaper_newyear_1, "新年快乐"),
        WallpaperData(R.drawable.wallpaper_newyear_3, "新春快乐"),
        WallpaperData(R.drawable.wallpaper_newyear_4, "马到成功")
    )
    // Holds the only four ids not seen in the other sections, which is why the distinct total is
    // eight rather than twelve.
    val lanternList = listOf(
        WallpaperData(R.drawable.wallpaper_lantern_1, "元宵快乐"),
        WallpaperData(R.drawable.wallpaper_lantern_2, "正月十五闹元宵"),
        WallpaperData(R.drawable.wallpaper_lantern_3, "元宵快乐"),
        WallpaperData(R.drawable.wallpaper_lantern_4, "元宵快乐")
    )

    // Counts distinct ids, since the same wallpaper in two sections is one pick: 8 here.
    val totalSelectableCount =
        (recommendedList +
            springList +
            lanternList).distinctBy { it.resId }.size

    // Keeps ids in the order they were tapped, which drives the badge numbers. It is remembered
    // but not saved, so the picks survive recomposition but not leaving the composition.
    val selected = remember { mutableStateListOf<Int>() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(40.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(start = 4.dp, end = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clickable(onClick = onBack),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
            }

            // The 48dp end padding mirrors the 48dp back button, so the title centres on the full
            // row width rather than on the space left after the icon.
            Text(
                text = "壁纸投屏",
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 48.dp),
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }

        // weight(1f) gives the scrolling area whatever height is left over, which keeps the cast
        // button visible at the bottom however long the sections grow.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "为您推荐",
                modifier = Modifier.padding(top = 16.dp, bottom = 12.dp),
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            // All three grids get the same list, so a toggle in any grid recomposes every grid
            // that reads it.
            WallpaperGrid(
                list = recommendedList,
                selected = selected
            )

            Text(
                text = "新春贺喜",
                modifier = Modifier.padding(top = 20.dp, bottom = 12.dp),
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            WallpaperGrid(
                list = springList,
                selected = selected
            )

            Text(
                text = "元宵快乐",
                modifier = Modifier.padding(top = 20.dp, bottom = 12.dp),
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            WallpaperGrid(
                list = lanternList,
                selected = selected
            )
        }

        // Reading the state list's size here ties the button's colour, enabled flag and label to
        // every toggle.
        val selectedCount = selected.size
        val castBg = if (selectedCount > 0) SplashRed else Color(0xFFE0E0E0)

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(castBg)
                .clickable(enabled = selectedCount > 0) {
                    if (selectedCount > 0) {
                        // toList hands over a snapshot, so later taps do not change the list
                        // onCast already received.
                        onCast(selected.toList())
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // With two picks the label reads "投屏到电视 (2/8)". With none it has no counter.
            val castText =
                if (selectedCount > 0) "投屏到电视 (${selectedCount}/${totalSelectableCount})" else "投屏到电视"
            Text(
                text = castText,
                color = if (selectedCount > 0) Color.White else Color(0xFF999999),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Pages its list four items at a time and lays the current page out as rows of two tiles, with
 * page dots when there is more than one page. Toggling a tile edits the caller's selected list
 * directly.
 */
@Composable
private fun WallpaperGrid(
    list: List<WallpaperData>,
    selected: MutableList<Int>
) {
    // Pages of four wallpapers, each shown as two rows of two.
    val chunks = remember(list) { list.chunked(4) }
    // This index is remembered without a key on list. If the list later has fewer pages, getOrNull
    // turns the out-of-range index into an empty page rather than throwing.
    var currentIndex by remember { mutableStateOf(0) }
    val current = chunks.getOrNull(currentIndex) ?: emptyList()

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // A page of three items becomes rows [a, b] and [c]. A full page of four becomes two rows
        // of two.
        val rows = current.chunked(2)
        for (row in rows) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                for (res in row) {
                    val isSelected = selected.contains(res.resId)
                    // Example: with selected = [x, y, z], tile y gets idx 1 and badge 2. Removing
                    // x shifts y to idx 0, so its badge becomes 1.
                    val idx = selected.indexOf(res.resId)
                    val order = if (idx >= 0) idx + 1 else 0
                    WallpaperItem(
                        resId = res.resId,
                        label = res.label,
                        selected = isSelected,
                        order = order,
                        modifier = Modifier.weight(1f)
                    ) {
                        // isSelected was captured at composition. The edit to the state list
                        // triggers a recomposition, which recomputes it before the next tap.
                        if (isSelected) {
                            selected.remove(res.resId)
                        } else {
                            selected.add(res.resId)
                        }
                    }
                }
                // Fills the empty second slot so a lone tile keeps half the row width instead of
                // stretching across it.
                if (row.size == 1) Spacer(modifier = Modifier.weight(1f))
            }
        }

        // Dots only appear when a list has more than four items. Every section on this screen has
        // exactly four, so none are drawn here.
        if (chunks.size > 1) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With ten items there are pages of 4, 4 and 2, giving three dots. The current one
                // is larger and blue, and tapping any dot jumps to its page.
                for (i in chunks.indices) {
                    Box(
                        modifier = Modifier
                            .size(if (i == currentIndex) 8.dp else 6.dp)
                            .clip(androidx.compose.foundation.shape.CircleShape)
                            .background(if (i == currentIndex) Color(0xFF007AFF) else Color(0xFFE0E0E0))
                            .clickable { currentIndex = i }
                    )
                    // Adds gaps only between dots, so a row of n dots has n-1 spacers.
                    if (i != chunks.lastIndex) Spacer(modifier = Modifier.width(6.dp))
                }
            }
        }
    }
}

/**
 * Draws one tile: a cropped image clipped to rounded corners, a dimming layer and a numbered badge
 * when selected, and the label underneath. It keeps no state; selected and order come from the
 * caller.
 */
@Composable
fun WallpaperItem(
    resId: Int,
    label: String,
    selected: Boolean,
    order: Int,
    modifier: Modifier = Modifier,
    onToggle: () -> Unit
) {
    val bg = Color(0xFFF0F0F0)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A fixed 110dp height with Crop scaling makes every tile the same size whatever the
        // image's aspect ratio.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(110.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(bg),
            contentAlignment = Alignment.TopStart
        ) {
            // The tap area fills the tile and is placed first in the Box, so it sits beneath the
            // image and the selection overlay.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clip(RoundedCornerShape(12.dp))
                    .clickable(onClick = onToggle)
            )

            // The label doubles as the content description for accessibility services.
            Image(
                painter = painterResource(resId),
                contentDescription = label,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop
            )

            if (selected) {
                // Darkens the image at 25% opacity so the white-on-blue badge stands out.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(Color.Black.copy(alpha = 0.25f))
                )

                // align(TopEnd) overrides the Box's TopStart content alignment, placing the badge
                // in the top-right corner.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(6.dp)
                        .size(22.dp)
                        .clip(androidx.compose.foundation.shape.CircleShape)
                        .background(Color(0xFF0099FF)),
                    contentAlignment = Alignment.Center
                ) {
                    // An order of 0 means the id was not found in the list, and in that case the
                    // badge shows no number.
                    Text(
                        text = if (order > 0) order.toString() else "",
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }

        // The label sits below the image box, outside the tap area, so tapping the text does not
        // toggle the tile.
        Text(
            text = label,
            modifier = Modifier.padding(top = 8.dp),
            color = Color.Black,
            fontSize = 14.sp
        )
    }
}
