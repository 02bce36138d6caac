/*
 * Drives the wallet screens end to end against a stub HTTP server, with Robolectric running the
 * app. The flows covered are the record list and its paging, withdrawal accounts (add, edit,
 * choose, delete), withdrawing with an SMS code, recharging, and the red-packet checkout. Before
 * every test the wallet routes are registered, account 10001 gets a balance of 100.00, and the
 * user logs in through the real login API. AppDriver launches screens, clicks by visible text and
 * waits for asynchronous results. Assertions read the UI, the latest toast and the stub's wallet
 * state, and the saved user is cleared after every test.
 */
package com.welreno.user.mine

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.account.AccountFacade
import app.user.api.UserLoginApi
import app.user2.UserInfoStore
import app.user3.UserResponse
import com.google.gson.Gson
import com.welreno.im.api.bean.ReceiveRedPacketParam
import com.welreno.user.R
import com.welreno.user.http.request.PhoneLoginPwdParam
import com.welreno.user.ui.InputPhoneActivity
import com.welreno.ydl_pay.pay.PayActivity
import com.welreno.ydl_pay.pay.PayParams
import com.welreno.ydl_pay.pay.redpacket.RedPacketBean
import com.welreno.ydl_pay.pay.redpacket.RedPacketPayBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import org.robolectric.shadows.ShadowToast
import server.LoginRoutes
import server.StubServer
import server.WalletRoutes
import start.AppDriver
import java.math.BigDecimal

@RunWith(AppTestRunner::class)
class WalletTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    /**
     * A getter rather than a stored value, so every read looks up account 10001's wallet again
     * instead of holding one object from before the routes were registered.
     */
    private val wallet get() = WalletRoutes.wallet("10001")

    /** The seeded account 10001 (phone 13800138000, 22 records), logged in by its password; the test gives it 100.00. */
    @Before
    fun loggedIn() {
        // StubServer.start() is called again here to get the server the wallet routes are
        // registered on.
        WalletRoutes.register(StubServer.start())
        // Set before logging in, so every test starts from 100.00, the figure the balance
        // assertions compare against.
        wallet.balance = BigDecimal("100.00")
        val md5 = "e10adc3949ba59abbe56e057f20f883e"
        // blockingFirst makes the login synchronous, and the user it saves is the one every screen
        // launched afterwards reads.
        UserInfoStore.saveUserInfo(UserLoginApi.userLoginByPassword(PhoneLoginPwdParam(md5, "0086", "13800138000")).blockingFirst().data)
    }

    @After
    fun loggedOut() {
        UserInfoStore.saveUserInfo(null)
    }

    /**
     * Returns null while no toast has been shown, which the recharge test relies on when it waits
     * for a toast.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun theRecordsShowTheBalanceAndPage() {
        val driver = AppDriver()
        val screen = driver.launch(AccountHistoryActivity::class.java) as AccountHistoryActivity
        // Waits for the first page and the balance text together, so the assertions below do not
        // race the network.
        driver.waitFor { screen.adapter.count == 21 && driver.texts().contains("100.00") }
        assertEquals(21, screen.adapter.count)
        // Calls the load-more handler directly instead of scrolling. The next page brings the
        // count from 21 to 23, and hasMore then turns false, so paging stops there.
        screen.onLoadMore(screen.loadMoreContainer)
        driver.waitFor { screen.adapter.count == 23 }
        assertEquals(23, screen.adapter.count)
        assertFalse(screen.hasMore)

        // The title bar's back shows (its icon) and closes the screen.
        val back = screen.findViewById<TextView>(R.id.tv_left_text)
        // compoundDrawables[0] is the left drawable, the back icon.
        assertTrue(back.isShown && back.compoundDrawables[0] != null)
        back.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anAccountIsAddedAndAWithdrawalWithinTheBalanceIsRecordedOneAboveIsRefused() {
        val driver = AppDriver()
        driver.launch(AccountHistoryActivity::class.java)
        // Also waits until no dialog is in front, so the click reaches the screen rather than a
        // dialog.
        driver.waitFor { driver.texts().contains("100.00") && driver.frontDialog() == null }
        driver.click("提现")
        driver.waitFor { driver.top is WithDrawActivity && driver.texts().contains("您还未添加提现帐号，点击添加") }
        driver.click("您还未添加提现帐号，点击添加")
        driver.top.findViewById<EditText>(R.id.et_account).setText("pay@example.com")
        driver.top.findViewById<EditText>(R.id.et_name).setText("张三")
        driver.click("添加")
        driver.waitFor { driver.top is WithDrawActivity && driver.texts().contains("pay@example.com 张三") }

        // 500 is above the 100.00 balance, so this attempt must be refused.
        driver.top.findViewById<EditText>(R.id.et_money).setText("500")
        driver.click("获取验证码")
        driver.waitFor { toast() == "验证码已发送" }
        // Reads the code the stub issued for this phone, so the right code is typed.
        driver.top.findViewById<EditText>(R.id.et_code).setText(LoginRoutes.lastCode("13800138000"))
        driver.click("确认提现")
        // Checked right after the click with no wait: the refusal toast is already shown and the
        // balance is still 100.00.
        assertEquals("可提现余额不足", toast())
        assertEquals(BigDecimal("100.00"), wallet.balance)

        // 30 is within the balance: 100.00 − 30 = 70.00, and the newest record, at index 0, shows
        // -30.00.
        driver.top.findViewById<EditText>(R.id.et_money).setText("30")
        driver.click("确认提现")
        driver.waitFor { driver.top is WithDrawSuccessActivity }
        assertTrue(driver.top is WithDrawSuccessActivity)
        assertEquals(BigDecimal("70.00"), wallet.balance)
        assertEquals("-30.00", wallet.records[0]["deal_money"])
    }

    @Test
    fun aUserWithoutAPhoneIsSentToBindOneBeforeWithdrawing() {
        // Replaces the @Before login with a user whose info carries no phone. Gson reads the
        // unquoted keys and single quotes leniently.
        UserInfoStore.saveUserInfo(Gson().fromJson("{uid:'10001',accessToken:'t',userInfo:{uid:'10001',accessToken:'t'}}", UserResponse::class.java))
        val driver = AppDriver()
        driver.launch(AccountHistoryActivity::class.java)
        driver.waitFor { driver.texts().contains("100.00") && driver.frontDialog() == null }
        driver.click("提现")
        // No wait between the two clicks, because the bind prompt is opened by the first click
        // itself.
        driver.click("果断绑定")
        assertTrue(driver.top is InputPhoneActivity)
        // The phone screen is told its purpose through the "smsAction" value inside the "bundle"
        // extra.
        assertEquals("wxbind", driver.top.intent.getBundleExtra("bundle")!!.getString("smsAction"))
    }

    @Test
    fun theAccountFormAsksForAccountThenNameAndAnAccountIsEditedChosenAndDeleted() {
        val driver = AppDriver()
        driver.launch(AddAccountActivity::class.java)
        // An empty form is checked field by field: first the account, then the name.
        driver.click("添加")
        assertEquals("支付宝帐号不能为空", toast())
        driver.top.findViewById<EditText>(R.id.et_account).setText("a@example.com")
        driver.click("添加")
        assertEquals("姓名不能为空", toast())
        driver.top.findViewById<EditText>(R.id.et_name).setText("李四")
        driver.click("添加")
        // Waits on the stub's state rather than the UI, because the add is confirmed by the
        // server.
        driver.waitFor { wallet.accounts.size == 1 }

        // Kept so the test can check later that choosing an account returns to this same instance
        // (===).
        val withdraw = driver.launch(WithDrawActivity::class.java)
        driver.waitFor { driver.texts().contains("a@example.com 李四") }
        driver.click("a@example.com 李四")
        val list = driver.top.findViewById<ListView>(R.id.lv_content)
        // Fires the list's long-click listener directly for position 0, with a null view.
        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0)
        driver.settle().window.decorView.requestLayout()
        // Measures and lays out the dialog window by hand at 720×1280 before clicking into it.
        driver.frontDialog()!!.window!!.decorView.run { measure(720, 1280); layout(0, 0, 720, 1280) }
        driver.click("编辑")
        driver.top.findViewById<EditText>(R.id.et_account).setText("b@example.com")
        driver.top.findViewById<EditText>(R.id.et_name).setText("李四")
        driver.click("保存")
        // After saving, the chooser shows the edited entry and the stub holds the new account
        // text.
        driver.waitFor { driver.top is ChooseAccountActivity && driver.texts().contains("b@example.com 李四") }
        assertEquals("b@example.com", wallet.accounts[0]["account"])
        driver.click("b@example.com 李四")
        // Choosing an entry returns to the same withdraw screen, whose tv_account_num shows the
        // choice.
        driver.waitFor { driver.top === withdraw && withdraw.findViewById<TextView>(R.id.tv_account_num).text == "b@example.com 李四" }

        driver.click("b@example.com 李四")
        // The same long-click, this time to delete the only entry.
        driver.top.findViewById<ListView>(R.id.lv_content).run { onItemLongClickListener.onItemLongClick(this, null, 0, 0) }
        driver.frontDialog()!!.window!!.decorView.run { measure(720, 1280); layout(0, 0, 720, 1280) }
        driver.click("删除")
        // The stub's list empties first, and then the success toast is checked.
        driver.waitFor { wallet.accounts.isEmpty() }
        assertEquals("帐号删除成功", toast())

        // A first account added to the now empty list shows in it.
        driver.click("添加提现帐号")
        driver.top.findViewById<EditText>(R.id.et_account).setText("c@example.com")
        driver.top.findViewById<EditText>(R.id.et_name).setText("王五")
        driver.click("添加")
        driver.waitFor { driver.top is ChooseAccountActivity && driver.texts().contains("c@example.com 王五") }
        // The assertion message dumps all the visible texts, so a failure shows what was on
        // screen.
        assertTrue(driver.texts().toString(), driver.texts().contains("c@example.com 王五"))
    }

    @Test
    fun aRechargeThroughAlipayOrWeChatPayStaysUnpaid() {
        val driver = AppDriver()
        driver.launch(RechargeActivity::class.java)
        // Uses the default amount, which the pay button shows as ￥50.0.
        driver.click("下一步")
        driver.waitFor { driver.top is PayActivity }
        driver.click("支付宝支付")
        // In the test environment the Alipay attempt ends with the "用户取消" (cancelled) toast.
        driver.click("（￥50.0）确认付款")
        driver.waitFor { toast() != null }
        assertEquals("用户取消", toast())
        driver.click("微信支付")
        driver.click("（￥50.0）确认付款")
        // Waits for a toast other than the Alipay one. The screen stays on PayActivity, no order
        // is marked paid and the balance is unchanged.
        driver.waitFor { toast() != "用户取消" }
        assertTrue(driver.top is PayActivity)
        assertTrue(WalletRoutes.orders.values.none { it.paid })
        assertEquals(BigDecimal("100.00"), wallet.balance)
    }

    @Test
    fun aRechargeOfADotAsksForAnAmount() {
        val driver = AppDriver()
        driver.launch(RechargeActivity::class.java)
        driver.click("其他金额")
        // A lone "." counts as no amount, so the screen asks for one and stays open.
        driver.top.findViewById<EditText>(R.id.recharge_et).setText(".")
        driver.click("下一步")
        assertEquals("请输入金额", toast())
        assertTrue(driver.top is RechargeActivity)
    }

    /** The checkout's red packet: the first is taken at the start; a chosen one comes off the price before the balance. */
    @Test
    fun theChosenRedPacketComesOffThePriceBeforeTheBalance() {
        val driver = AppDriver()
        val home = driver.launch(AccountHistoryActivity::class.java)
        // Two packets, 10 and 40, against a price of 30.
        val packets = arrayListOf(RedPacketBean("1", 10f), RedPacketBean("2", 40f))
        home.startActivity(PayActivity.createRedPacketIntent(home, RedPacketPayBean(PayParams(inlet = 2, type = 2, needPay = 30f), packets)))
        fun shown() = listOf(R.id.tvRedPacketMoney, R.id.tvUseBalance).map { driver.top.findViewById<TextView>(it).text.toString() }
        // The first packet is taken at the start: 30 − 10 = 20 comes from the balance.
        driver.waitFor { driver.top is PayActivity && shown()[1] == "-￥20.00" }
        assertEquals(listOf("-￥10.00", "-￥20.00"), shown())
        driver.click("红包")
        (WindowManagerGlobal.getInstance().windowViews.last().findViewById<LinearLayout>(R.id.ll_content)).getChildAt(2).performClick()
        assertEquals(listOf("-￥40.00", "-￥0.00"), shown())
        driver.click("红包")
        // "Don't use" clears the choice: the packet row shows "2个可用" (2 available) and all 30.00
        // comes from the balance.
        WindowManagerGlobal.getInstance().windowViews.last().findViewById<View>(R.id.rl_notUse).performClick()
        assertEquals(listOf("2个可用", "-￥30.00"), shown())
    }

    @Test
    fun aRedPacketPaidFromTheBalanceLowersItAndShowsInTheRecords() {
        val driver = AppDriver()
        driver.launch(AccountHistoryActivity::class.java)
        // The red-packet screen is opened for recipient 20001 through the "to_uid" extra.
        driver.top.startActivity(Intent(driver.top, SendRedPacketActivity::class.java).putExtra("to_uid", "20001"))
        driver.waitFor { driver.top is SendRedPacketActivity }
        driver.click("塞钱进红包")
        // Waits for the pay button before clicking it.
        driver.waitFor { driver.top is PayActivity && driver.texts().contains("（￥0.00）确认付款") }
        driver.click("（￥0.00）确认付款")
        driver.waitFor { driver.top !is PayActivity }
        // The balance falls from 100.00 to 98.00, so 2.00 was taken from it.
        assertEquals(BigDecimal("98.00"), wallet.balance)
        val records = driver.launch(AccountHistoryActivity::class.java) as AccountHistoryActivity
        // Records are newest first, so index 0 is the red packet just sent ("发红包") at -2.00.
        driver.waitFor { records.adapter.items.isNotEmpty() && driver.texts().contains("98.00") }
        assertEquals("发红包", records.adapter.items[0].type)
        assertEquals("-2.00", records.adapter.items[0].deal_money)

        // An expired packet's detail, opened as the chat's red packet message opens it, leads back to the balance.
        AccountFacade.receiveRedPacketIntent(records, ReceiveRedPacketParam(4, "2.00"))
        driver.settle()
        val mind = driver.top.findViewById<TextView>(R.id.receive_mind).text as Spanned
        assertEquals("已退回账户余额，查看余额", mind.toString())
        // Clicks the span on "查看余额" (view balance), which opens the record screen.
        mind.getSpans(0, mind.length, ClickableSpan::class.java)[0].onClick(driver.top.window.decorView)
        assertTrue(driver.settle() is AccountHistoryActivity)
    }
}
