/*
 * Draws a consent card with a title, a scrollable body of terms and two tappable choices, reject
 * and agree. Taps on the three bracketed link phrases in the body are found by looking up tagged
 * ranges in an annotated string at the tapped character offset. Each tap is passed out through its
 * own callback. The only state held here is the body's scroll position, so showing, hiding or
 * saving the user's choice is up to the caller.
 */
package com.example.toupingapp_android.ui.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Every callback defaults to a no-op, so a caller can pass only the ones it handles and other taps
 * do nothing.
 */
@Composable
fun WarmTipDialog(
    onAgree: () -> Unit = {},
    onReject: () -> Unit = {},
    onUserAgreement: () -> Unit = {},
    onPrivacyPolicy: () -> Unit = {},
    onMemberServiceAgreement: () -> Unit = {}
) {
    // Colors are ARGB with full alpha; the accept label uses the same grey value as the body text.
    val backgroundColor = Color(0xFFFFFFFF)
    val titleTextColor = Color(0xFF000000)
    val bodyTextColor = Color(0xFF333333)
    val linkTextColor = Color(0xFF2196F3)
    val acceptButtonColor = Color(0xFF333333)

    // Modifiers apply outside-in: the first 24dp padding sits outside the clip and background as a
    // margin, and the second pads content inside the white rounded card, so content is 96dp
    // narrower than the available width.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(backgroundColor)
            .padding(24.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 标题
            Text(
                text = "温馨提示",
                color = titleTextColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )

            // An empty Box takes the size of its padding, so this acts as a 16dp vertical spacer.
            Box(modifier = Modifier.padding(top = 16.dp))

            // 正文内容（可滚动，最大高度限制为 320dp）
            val scrollState = rememberScrollState()
            // Because heightIn comes before verticalScroll, the viewport is capped at 320dp;
            // shorter content keeps its natural height, and taller content scrolls inside it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 320.dp)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "感谢您使用手机投屏!",
                    color = bodyTextColor,
                    fontSize = 14.sp
                )

                // 可点击的链接文本
                val annotatedString = buildAnnotatedString {
                    withStyle(SpanStyle(color = bodyTextColor)) {
                        append("为了更好地保护您的权益，请您在使用前充分阅读及理解")
                    }
                    // The tag covers everything appended until the matching pop, so each push
                    // needs its pop or the following plain text would also respond as a link; the
                    // annotation value is empty, and only the tag is checked.
                    pushStringAnnotation(tag = "user_agreement", annotation = "")
                    withStyle(SpanStyle(color = linkTextColor)) {
                        append("《用户协议》")
                    }
                    pop()
                    withStyle(SpanStyle(color = bodyTextColor)) {
                        append("、")
                    }
                    pushStringAnnotation(tag = "privacy_policy", annotation = "")
                    withStyle(SpanStyle(color = linkTextColor)) {
                        append("《隐私政策》")
                    }
                    pop()
                    withStyle(SpanStyle(color = bodyTextColor)) {
                        append("和")
                    }
                    pushStringAnnotation(tag = "member_service_agreement", annotation = "")
                    withStyle(SpanStyle(color = linkTextColor)) {
                        append("《会员服务协议》")
                    }
                    pop()
                    withStyle(SpanStyle(color = bodyTextColor)) {
                        append("，以了解我们如何收集、存储、使用和共享您的个人信息，以及您所享有的相应权利。")
                    }
                }

                // onClick receives the character offset of the tap, and a query with start equal
                // to end returns annotations whose range covers that offset. The tagged ranges do
                // not overlap, so at most one callback runs; for example, an offset inside the
                // privacy-policy phrase matches only privacy_policy, and a tap on plain text runs
                // none.
                ClickableText(
                    text = annotatedString,
                    style = TextStyle(
                        color = bodyTextColor,
                        fontSize = 14.sp,
                        lineHeight = 22.sp
                    ),
                    onClick = { offset ->
                        annotatedString.getStringAnnotations(tag = "user_agreement", start = offset, end = offset)
                            .firstOrNull()?.let { onUserAgreement() }
                        annotatedString.getStringAnnotations(tag = "privacy_policy", start = offset, end = offset)
                            .firstOrNull()?.let { onPrivacyPolicy() }
                        annotatedString.getStringAnnotations(tag = "member_service_agreement", start = offset, end = offset)
                            .firstOrNull()?.let { onMemberServiceAgreement() }
                    },
                    modifier = Modifier.fillMaxWidth()
                )

                // The numbered items are separate Text calls, so the column's 8dp spacing
                // separates them; renumbering is manual.
                Text(
                    text = "1、为了实现投屏功能，我们需要获取系统权限以收集您的设备信息、操作日志及其他个人信息;",
                    color = bodyTextColor,
                    fontSize = 14.sp,
                    lineHeight = 22.sp
                )
                Text(
                    text = "2、您有权访问、更正、删除您的个人信息及管理您的授权;",
                    color = bodyTextColor,
                    fontSize = 14.sp,
                    lineHeight = 22.sp
                )
                Text(
                    text = "3、我们将尽合理努力保障您的个人信息安全。",
                    color = bodyTextColor,
                    fontSize = 14.sp,
                    lineHeight = 22.sp
                )
                Text(
                    text = "如您同意上述协议及政策内容，请点击\"同意\"，开始使用手机投屏;如点击\"拒绝\"则退出手机投屏。",
                    color = bodyTextColor,
                    fontSize = 14.sp,
                    lineHeight = 22.sp
                )
            }

            // Another empty Box used as a spacer, 20dp above the buttons.
            Box(modifier = Modifier.padding(top = 20.dp))

            // 底部按钮
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // Padding is applied before clickable, so the tap region covers the text itself
                // and not the 24dp by 12dp padding around it.
                Text(
                    text = "拒绝",
                    color = Color(0xFF666666),
                    fontSize = 16.sp,
                    modifier = Modifier
                        .padding(horizontal = 24.dp, vertical = 12.dp)
                        .clickable { onReject() }
                )
                // Runs onAgree only; the card keeps showing until the caller removes it.
                Text(
                    text = "同意",
                    color = acceptButtonColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier
                        .padding(horizontal = 24.dp, vertical = 12.dp)
                        .clickable { onAgree() }
                )
            }
        }
    }
}
