/*
 * Builds the account screens in Compose: a nested navigation host switches among login, register,
 * forgotten-password and change-password pages. All of these pages share one LoginViewModel, so
 * the username, password, captcha and agreement values typed on one page are still there on the
 * next. Each content page wraps its fields in SubmitShelf. On submit, it checks a list of named
 * fields with vm.validate and only then calls the matching view-model request with a result
 * handler. Reaching the "finish" route reports 1 through back, while leaving the login page
 * reports 0.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Phone
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.lemon.town.R
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.mine.vm.LoginViewModel
import com.lemon.town.ui.compose.SubmitShelf
import com.lemon.town.utils.openPage
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ButtonLayout
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.ui.compose.WineComplexInput

@Composable
fun LoginScreen(back: (Int) -> Unit) {
    // Obtained once outside the NavHost and passed down, so every route works on this same
    // instance instead of one scoped to its own back-stack entry.
    val vm = viewModel<LoginViewModel>()
    // A separate controller for this screen's own back stack, remembered so the current route
    // survives recomposition.
    val controller = rememberNavController()

    NavHost(controller, "login") {
        // ShowLoginPage returns a function, which is invoked here with the destination's
        // back-stack entry.
        composable("login") { ShowLoginPage(controller, vm, back)(it) }
        composable("register") { ShowRegisterPage(controller, vm, back)(it) }
        composable("forget") { ShowForgetPage(controller, vm)(it) }
        composable("change") { ShowChangePage(controller, vm)(it) }
        // LaunchedEffect(Unit) runs once when this destination enters composition, so back(1)
        // fires once per arrival and not on every recomposition.
        composable("finish") { LaunchedEffect(Unit) { back(1) } }
    }
}

@Composable
internal fun LoginContent(
    controller: NavHostController,
    vm: LoginViewModel,
    back: (Int) -> Unit
) {
    val context = LocalContext.current
    // The same string serves as the submit label and is passed to login.
    val title = context.getString(R.string.btn_login)

    // Closing this page without logging in reports 0 to the caller.
    SubmitShelf("", title, { back(0) }, {
        val list = listOf("agreement", "username", "password")
        // When any listed field fails validate, the lambda returns early and no request is sent.
        if (!vm.validate(list)) return@SubmitShelf
        // On success this navigates to "finish", which calls back(1), instead of calling back
        // here; a failed login stays on this page.
        vm.login(title, LoginContentBeanHandler(controller))
    }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(VineApplication.fashion.padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Inputs bind directly to the view model's MutableState fields, so values entered here
            // carry over to the register and forgotten-password pages.
            UsernameInput(vm.username)
            PasswordInput(vm.password)
            AgreementContent(vm.agreement)

            Row(
                modifier = Modifier.align(Alignment.End),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) { WineButton(context.getString(R.string.tip_forget_password), nature = ButtonNature.Ignore, layout = ButtonLayout.Text, onClick = { controller.navigate("forget") }) }

            Row(
                modifier = Modifier.align(Alignment.End),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) { WineButton(context.getString(R.string.tip_register), nature = ButtonNature.Ignore, layout = ButtonLayout.Text, onClick = { controller.navigate("register") }) }
        }
    }
}

@Composable
internal fun RegisterContent(
    controller: NavHostController,
    vm: LoginViewModel,
    back: (Int) -> Unit
) {
    val context = LocalContext.current
    val title = context.getString(R.string.btn_register)

    // Back here pops the nested stack to the previous route instead of leaving the screen.
    SubmitShelf("", title, { controller.popBackStack() }, {
        val list = listOf("agreement", "username", "password", "captcha")
        if (!vm.validate(list)) return@SubmitShelf
        // Unlike login, the result handler receives the caller's back callback rather than the
        // controller.
        vm.register(title, RegisterSuccessHandler(back))
    }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(VineApplication.fashion.padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            UsernameInput(vm.username)
            PasswordInput(vm.password)
            // The type value is forwarded to sendCaptcha; the forgotten-password page passes 2.
            CaptchaInput(vm, 1)
            AgreementContent(vm.agreement)

            // Returning from the Column skips the button below, so it appears only once some
            // captcha text is entered.
            if (vm.captcha.value.isBlank()) return@Column
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // RegisterSubmitAction builds the click handler from the same vm, title and back
                // used by the shelf submit.
                WineButton("注册", onClick = RegisterSubmitAction(vm, title, back))
            }
        }
    }
}

@Composable
internal fun ForgetContent(
    controller: NavHostController,
    vm: LoginViewModel
) {
    val context = LocalContext.current
    val title = context.getString(R.string.tip_forget_password)

    SubmitShelf(title, null, { controller.popBackStack() }, {
        // Only the username and captcha are checked, because the page shows no password field.
        val list = listOf("username", "captcha")
        if (!vm.validate(list)) return@SubmitShelf
        // Unlike login and register, this request takes no title, only a handler that holds the
        // controller.
        vm.forgetPwd(ForgetContentBeanHandler(controller))
    }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(VineApplication.fashion.padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            UsernameInput(vm.username)
            CaptchaInput(vm, 2)
        }
    }
}

@Composable
internal fun ChangeContent(
    controller: NavHostController,
    vm: LoginViewModel
) {
    val context = LocalContext.current
    val title = context.getString(R.string.tip_change_password)

    SubmitShelf(title, null, { controller.popBackStack() }, {
        // The page shows only the password field, so that is the only entry validated.
        val list = listOf("password")
        if (!vm.validate(list)) return@SubmitShelf
        // This handler is given the title and context as well as the controller.
        vm.changePwd(ChangeContentStatusHandler(title, context, controller))
    }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(VineApplication.fashion.padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) { PasswordInput(vm.password) }
    }
}

@Composable
private fun UsernameInput(v: MutableState<String>) {
    // The phone keyboard and Next action move focus on to the following field.
    WineComplexInput(
        v, rememberVectorPainter(Icons.Rounded.Phone),
        "请输入手机号", KeyboardType.Phone, ime = ImeAction.Next
    )
}

@Composable
private fun PasswordInput(v: MutableState<String>, keyboard: ImeAction = ImeAction.Next) {
    WineComplexInput(
        v, rememberVectorPainter(Icons.Rounded.Lock), "请输入密码", ime = keyboard,
        mask = true
    )
}

@Composable
private fun CaptchaInput(vm: LoginViewModel, type: Int, keyboard: ImeAction = ImeAction.Next) {
    val context = LocalContext.current
    // The state recomposes this row whenever vm.time changes, which drives the countdown label and
    // the button state.
    val ob = vm.time.observeAsState()

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WineComplexInput(
                vm.captcha, rememberVectorPainter(Icons.Rounded.Star), "验证码",
                KeyboardType.Number, ime = keyboard
            )
        }

        // While the countdown runs the button shows the remaining seconds and stays disabled
        val text = when {
            // For example, a time of 42 shows "42秒"; 0 or below shows the send label.
            ob.value!! > 0 -> "${ob.value}秒"
            else -> context.getString(R.string.btn_send)
        }
        // Even when enabled, a click first validates the username, so no captcha is requested
        // without a number.
        WineButton(text, enabled = ob.value!! <= 0, onClick = {
            val list = listOf("username")
            if (!vm.validate(list)) return@WineButton
            vm.sendCaptcha(type)
        })
    }
}

@Composable
private fun AgreementContent(agreement: MutableState<Boolean>) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox writes straight into the view model's agreement state, which is what the
        // login and register submits validate under "agreement".
        Checkbox(checked = agreement.value, onCheckedChange = { agreement.value = it })
        // Tag "2" marks the user agreement, tag "3" the privacy policy
        val agreements = buildAnnotatedString {
            append("已阅读并同意")
            withStyle(
                SpanStyle(
                    color = MaterialTheme.colorScheme.secondary
                )
            ) {
                // The annotation is pushed inside withStyle, so it is closed when the style block
                // pops and covers only the bracketed title.
                pushStringAnnotation("2", "")
                append("《用户协议》")
            }
            append("和")
            withStyle(
                SpanStyle(
                    color = MaterialTheme.colorScheme.secondary
                )
            ) {
                pushStringAnnotation("3", "")
                append("《隐私政策》")
            }
        }
        // Taps on the plain joining text match neither tag, so they do nothing.
        ClickableText(
            text = agreements,
            modifier = Modifier.padding(
                horizontal = 0.dp,
                vertical = VineApplication.fashion.padding
            ),
            style = MaterialTheme.typography.bodyLarge.copy(
                color = MaterialTheme.colorScheme.onSurface
            ),
            onClick = { offset ->
                agreements.getStringAnnotations("2", offset, offset).firstOrNull()?.let {
                    // The agreement text's string resource id, widened to Long, is the key passed
                    // to openPage.
                    openPage(page = PageRoute.Device.nature, key = R.string.native_agreement.toLong())
                }
                agreements.getStringAnnotations("3", offset, offset).firstOrNull()?.let {
                    // Same route as the agreement link, told apart only by the privacy string
                    // resource id used as the key.
                    openPage(page = PageRoute.Device.nature, key = R.string.native_privacy.toLong())
                }
            }
        )
    }
}
