/*
 * Renders a registration form whose phone, password, confirmation and agreement values live in
 * remembered local state inside this composable. Each BasicTextField writes its state through
 * onValueChange, which triggers recomposition. On each pass the screen recomputes the inline error
 * text and the canSubmit flag, and those two values drive both the button's color and whether it
 * is clickable. Leaving the screen goes only through onBack, and submitting goes only through
 * onRegister, which receives the phone and password.
 */
package com.example.toupingapp_android.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Both callbacks default to no-ops, so a caller or preview that omits them gets a screen where
 * back and submit do nothing.
 */
@Composable
fun RegisterScreen(
    onBack: () -> Unit = {},
    onRegister: (phone: String, password: String) -> Unit = { _, _ -> }
) {
    // remember keeps these values across recompositions but drops them when the composable leaves
    // composition or the activity is recreated.
    var phone by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    var agreed by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().background(Color.White),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top bar with back icon and title
        Row(modifier = Modifier.fillMaxWidth().height(56.dp).padding(start = 12.dp, top = 32.dp, end = 12.dp), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The 48dp box makes the touch target larger than the icon inside it.
            Box(modifier = Modifier.size(48.dp).clickable { onBack() }, contentAlignment = Alignment.Center) {
                androidx.compose.material3.Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
            }

            // The title fills only the width left after the 48dp back box, so it is centered in
            // that remaining space rather than across the whole bar.
            Text(text = "注册", color = Color.Black, fontSize = 18.sp, fontWeight = FontWeight.Medium, textAlign = androidx.compose.ui.text.style.TextAlign.Center, modifier = Modifier.fillMaxWidth())
        }

        // Content column
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = "手机号：", color = Color(0xFF222222), fontSize = 14.sp, modifier = Modifier.padding(top = 24.dp))
            // Padding is applied after height and before clip and background, so the grey rounded
            // area is 44 - 8 = 36dp tall and the 8dp gap above it stays transparent.
            Box(modifier = Modifier.fillMaxWidth().height(44.dp).padding(top = 8.dp).clip(RoundedCornerShape(12.dp)).background(Color(0xFFF5F5F5)), contentAlignment = Alignment.CenterStart) {
                BasicTextField(value = phone, onValueChange = { phone = it }, modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp), textStyle = TextStyle(color = Color.Black, fontSize = 14.sp), singleLine = true, cursorBrush = SolidColor(Color.Black))
                // The placeholder sits in the same Box as the field and is composed only while the
                // value is empty, so it disappears with the first typed character.
                if (phone.isEmpty()) Text(text = "请输入手机号", color = Color(0xFFBBBBBB), fontSize = 14.sp, modifier = Modifier.padding(horizontal = 12.dp))
            }

            Text(text = "密码：", color = Color(0xFF222222), fontSize = 14.sp, modifier = Modifier.padding(top = 20.dp))
            Box(modifier = Modifier.fillMaxWidth().height(44.dp).padding(top = 8.dp).clip(RoundedCornerShape(12.dp)).background(Color(0xFFF5F5F5)), contentAlignment = Alignment.CenterStart) {
                BasicTextField(value = password, onValueChange = { password = it }, modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp), textStyle = TextStyle(color = Color.Black, fontSize = 14.sp), singleLine = true, cursorBrush = SolidColor(Color.Black))
                if (password.isEmpty()) Text(text = "请设置登录密码", color = Color(0xFFBBBBBB), fontSize = 14.sp, modifier = Modifier.padding(horizontal = 12.dp))
            }

            Text(text = "确认密码：", color = Color(0xFF222222), fontSize = 14.sp, modifier = Modifier.padding(top = 20.dp))
            Box(modifier = Modifier.fillMaxWidth().height(44.dp).padding(top = 8.dp).clip(RoundedCornerShape(12.dp)).background(Color(0xFFF5F5F5)), contentAlignment = Alignment.CenterStart) {
                BasicTextField(value = confirm, onValueChange = { confirm = it }, modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp), textStyle = TextStyle(color = Color.Black, fontSize = 14.sp), singleLine = true, cursorBrush = SolidColor(Color.Black))
                if (confirm.isEmpty()) Text(text = "请再次输入密码", color = Color(0xFFBBBBBB), fontSize = 14.sp, modifier = Modifier.padding(horizontal = 12.dp))
            }

            // Inline validation message
            val errorMsg = when {
                // Branches are tested in order and only the first match is shown, and every branch
                // skips a blank field so an empty form shows nothing; with phone "123" and
                // password "abc", only the phone message appears.
                phone.isNotBlank() && !Regex("^\\d{11}$").matches(phone) -> "手机号须为11位数字"
                // "abc1234" has length 7 and stops here, while "abcd1234" moves on to the
                // letter-and-digit check.
                password.isNotBlank() && password.length < 8 -> "密码长度至少8位，建议包含字母和数字"
                // isLetter accepts any Unicode letter, so "密码12345678" passes, while "12345678"
                // fails because it has no letter.
                password.isNotBlank() && !(password.any { it.isLetter() } && password.any { it.isDigit() }) -> "密码需至少包含字母和数字，越复杂越安全"
                // The comparison is exact, so a mismatch is reported only after the confirmation
                // has text.
                confirm.isNotBlank() && confirm != password -> "两次输入的密码不一致"
                else -> ""
            }
            // An empty string is the no-error signal and is also what canSubmit tests.
            if (errorMsg.isNotEmpty()) {
                Text(text = errorMsg, color = Color.Black, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp))
            }

            // The weighted Box takes up all height left in the content column, pushing the button
            // and the agreement block to the bottom.
            Box(modifier = Modifier.weight(1f))

            // 注册并登录 button
            val canSubmit = phone.isNotBlank() && password.isNotBlank() && password == confirm && agreed && errorMsg.isEmpty()
            // The non-blank and equality checks are repeated in canSubmit because errorMsg stays
            // empty for blank fields; a valid phone with "abcd1234" and an empty confirmation
            // still leaves the button pale and disabled.
            val btnBg = if (canSubmit) Color(0xFF2979FF) else Color(0xFFB0C9FF)
            // With enabled = canSubmit, taps are ignored while the form is invalid, and onRegister
            // receives the phone and password exactly as typed.
            Box(modifier = Modifier.fillMaxWidth().height(48.dp).clip(RoundedCornerShape(24.dp)).background(btnBg).clickable(enabled = canSubmit) { onRegister(phone, password) }, contentAlignment = Alignment.Center) {
                Text(text = "注册并登录", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            }

            // Privacy note with checkbox
            Column(modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 24.dp), verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // Tapping the box flips agreed, and the recomposition that follows recomputes
                    // canSubmit, so unchecking disables the button again.
                    Box(modifier = Modifier.size(16.dp).clip(RoundedCornerShape(3.dp)).background(if (agreed) Color(0xFF2196F3) else Color.Transparent).border(1.dp, Color(0xFF2196F3), RoundedCornerShape(3.dp)).clickable { agreed = !agreed }, contentAlignment = Alignment.Center) {
                        if (agreed) Text(text = "✓", color = Color.White, fontSize = 10.sp)
                    }
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(6.dp))
                    Text(text = "我已阅读并同意", color = Color.Gray, fontSize = 12.sp)
                }
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(4.dp))
                Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                    // The policy titles have no click handlers here and are displayed only as
                    // text.
                    Text(text = "《隐私政策》", color = Color(0xFF007AFF), fontSize = 12.sp)
                    Text(text = "《用户协议》", color = Color(0xFF007AFF), fontSize = 12.sp, modifier = Modifier.padding(horizontal = 2.dp))
                    Text(text = "和", color = Color.Gray, fontSize = 12.sp)
                    Text(text = "《青少年隐私政策》", color = Color(0xFF007AFF), fontSize = 12.sp, modifier = Modifier.padding(horizontal = 2.dp))
                }
            }
        }
    }
}
