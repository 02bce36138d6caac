/*
 * Runs the IM screens end to end on a tall emulated screen. It covers logging in through SMS, a
 * paid consultation chat with texts going both ways, the Messages tab's rows and unread counts,
 * pinning and deleting a chat, the interaction and notice lists, typed system messages with
 * mark-all-read, and the chat menus. StubServer answers the app's HTTP calls, and the tests seed
 * or read its routes (LoginRoutes, ConsultRoutes, MessageRoutes). NimCore delivers IM messages as
 * if they came from a given account. Each test logs in with its own phone, and @After logs out
 * both the user and the IM session so that no state carries over.
 */
package com.welreno.im

import app.util.CacheKeys
import android.content.Intent
import android.view.Gravity
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.im.MsgRepositoryImpl
import app.chat.ChatItem
import app.chat.ChatListGroup
import app.user2.UserInfoStore
import com.netease.nimlib.NimCore
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.welreno.im.ui.activity.OtherMsgDetailActivity
import com.welreno.im.ui.activity.SystemMsgDetailActivity
import com.welreno.im.ui.page.NewMultiMessageFragment
import com.welreno.im.ui.page.fragment.InteractFragment
import com.welreno.im.ui.page.fragment.NoticeFragment
import com.welreno.medical.im.MedicalSystemListActivity
import com.welreno.uikit.business.session.activity.YDLP2PMessageActivity
import com.welreno.user.ui.login.RegisterAndLoginActivity
import com.welreno.user.ui.login.VerificationCodeActivity
import com.zenlevio.welreno.home.MainActivity
import consult.UnreadFlags
import im.chat.popup.ChatSettingPopup
import im.chat.ui.ChatPopupWindow
import message.SysMsgParam
import im.consult.api.ConsultRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.ConsultRoutes
import server.LoginRoutes
import server.MessageRoutes
import server.StubServer
import start.AppDriver
import start.AppTestRunner

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ChatTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }

        /** Logs in with the SMS code that the stand-in sent, until the IM is logged in too. */
        fun logIn(driver: AppDriver, phone: String) {
            driver.launch(RegisterAndLoginActivity::class.java)
            driver.top.findViewById<EditText>(com.welreno.user.R.id.et_phone_number).setText(phone)
            driver.top.findViewById<android.view.View>(com.welreno.user.R.id.iv_select_protocol).performClick()
            driver.click("Next")
            // Waits for the stored code time and for the code page, so the code field exists
            // before it is filled.
            driver.waitFor { CacheKeys.loadLoginCodeTime(phone) != "0" && driver.top is VerificationCodeActivity }
            // No button is pressed: filling the code field alone completes the login that the next
            // wait looks for.
            driver.top.findViewById<EditText>(com.welreno.user.R.id.verify_code).setText(LoginRoutes.lastCode(phone)!!)
            // The app user and the IM account must both be logged in, because the chat tests read
            // NimCore.account().
            driver.waitFor { UserInfoStore.isLogin() && NimCore.account() != null }
        }
    }

    @After
    fun loggedOut() {
        UserInfoStore.saveUserInfo(null)
        // The IM session is logged out separately, since clearing the saved user does not touch it
        // here.
        NIMClient.getService(AuthService::class.java).logout()
    }

    /** The texts of the open chat's messages, in the order shown. */
    private fun AppDriver.chat() = texts().filter { it in listOf("My head still hurts", "Take some rest", "Hello, how can I help?", "What is wrong?") }

    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    fun aDoctorsPageOpensTheRunningChatWhereTextsGoBothWaysAndShowInTheMessagesTab() {
        val driver = AppDriver()
        logIn(driver, "13912345702")
        // A consultation with Dr. Emily Carter (1001) runs: the test marks its order paid, as a payment would.
        val repo = ConsultRepository.instance
        // The order is placed for the first patient in the account's archive list.
        val patient = repo.getArchivesList().blockingFirst().data[0].patientId
        // Creates an inquiry order with doctor 1001, and the stub keeps it in
        // ConsultRoutes.orders().
        val order = repo.createArchivesOrder2("", 1, "Headache every morning for a week", "", patient, "1001").blockingFirst().data
        // Setting paid on the stub's record is what makes the consultation count as running in the
        // chat below.
        ConsultRoutes.orders().first { it.id == order.inquiryOrderId }.paid = true
        driver.launch(MainActivity::class.java)
        driver.waitFor { driver.texts().contains("Dr. Emily Carter") }
        driver.click("Dr. Emily Carter")
        driver.waitFor { driver.texts().contains("City General Hospital") }
        driver.click("Consult now")
        driver.waitFor { driver.top is YDLP2PMessageActivity }
        // The paid consultation runs in its chat: the doctor is in service and the time left counts down.
        driver.waitFor { driver.texts().containsAll(listOf("In consultation", "服务中")) }
        // If the wait ended without these texts, this assertion fails and prints every text on
        // screen.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("In consultation", "服务中")))
        val input = driver.top.findViewById<EditText>(R.id.editTextMessage)
        // Blank input sends nothing, so the message list stays at zero items.
        input.setText("  ")
        driver.click("Send")
        assertEquals(0, driver.top.findViewById<RecyclerView>(R.id.messageListView).adapter!!.itemCount)
        input.setText("My head still hurts")
        driver.click("Send")
        // The chat is with the doctor's own account, as in every other way in.
        NimCore.receiveText("20001", "Take some rest")
        // settle lets the incoming message reach the list before the texts are read.
        driver.settle()
        // Sent and received texts show in arrival order, with the user's first.
        assertEquals(listOf("My head still hurts", "Take some rest"), driver.chat())

        // Two backs leave the chat and the doctor's page and return to the main screen.
        driver.back()
        driver.back()
        driver.click("Messages")
        driver.waitFor { driver.texts().contains("Take some rest") }
        assertTrue(driver.texts().toString(), driver.texts().contains("Dr. Emily Carter"))
        // Read while the chat was open: no unread count.
        assertFalse(driver.texts().toString(), driver.texts().contains("1"))
    }

    @Test
    fun theMessagesTabCountsTheDoctorsRepliesUntilTheChatIsOpenedTheSystemRowOpensTheSystemMessagesAndAChatIsPinnedAndDeleted() {
        val driver = AppDriver()
        logIn(driver, "13912345701")
        driver.launch(MainActivity::class.java)
        driver.click("Messages")
        // No chat yet: the system row shows all the same.
        driver.waitFor { driver.texts().contains("Your prescription is ready") }
        assertTrue(driver.texts().toString(), driver.texts().contains("Your prescription is ready"))
        // Two replies arrive in this order. The tab's row shows the later one and the count 2.
        NimCore.receiveText("20001", "What is wrong?")
        NimCore.receiveText("20001", "Hello, how can I help?")
        driver.waitFor { driver.texts().contains("Dr. Emily Carter") }
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("Your prescription is ready", "Dr. Emily Carter", "Hello, how can I help?", "2")))

        driver.click("Dr. Emily Carter")
        // Waits for the chat screen and both messages, shown oldest first.
        driver.waitFor { driver.top is YDLP2PMessageActivity && driver.chat().size == 2 }
        assertEquals(listOf("What is wrong?", "Hello, how can I help?"), driver.chat())
        driver.back()
        // Coming back after the chat was read removes the "2" badge.
        driver.waitFor { !driver.texts().contains("2") }
        assertFalse(driver.texts().toString(), driver.texts().contains("2"))

        // The system row opens MedicalSystemListActivity with all the seeded system notices.
        driver.click("System notices")
        driver.waitFor { driver.top is MedicalSystemListActivity && driver.texts().contains("Your prescription is ready") }
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("Your prescription is ready", "Consultation order paid", "Welcome")))

        driver.back()
        // The row's menu pins the chat (the menu then offers to unpin it) and deletes it.
        fun menu(item: String) {
            val found = ArrayList<android.view.View>().also { driver.top.window.decorView.findViewsWithText(it, "Dr. Emily Carter", android.view.View.FIND_VIEWS_WITH_TEXT) }
            // Climbs the parents of the view that shows the doctor's name until one is
            // long-clickable, which is the row, and presses that one.
            generateSequence(found[0]) { it.parent as? android.view.View }.first { it.isLongClickable }.performLongClick()
            driver.settle()
            // The dialog's window is measured and laid out by hand at 720x1280 so that its items
            // have bounds and can be found and clicked.
            driver.frontDialog()!!.window!!.decorView.run { measure(720, 1280); layout(0, 0, 720, 1280) }
            driver.click(item)
        }
        // Counts the requests made so far, so that the next wait looks only at requests caused by
        // pinning.
        val calls = StubServer.start().calls.size
        menu("置顶该聊天")
        // Pinning has taken effect once the chat list is fetched again through
        // getPrivateMessageList.
        driver.waitFor { StubServer.start().calls.drop(calls).any { it.path.endsWith("getPrivateMessageList") } }
        // A fixed second lets the fetched list settle before the row is long-pressed again.
        driver.waitFor(1000)
        menu("取消置顶")
        menu("删除")
        // Deleting removes the row, so the name leaves the screen.
        driver.waitFor { !driver.texts().contains("Dr. Emily Carter") }
        assertFalse(driver.texts().toString(), driver.texts().contains("Dr. Emily Carter"))
    }

    @Test
    fun unreadRepliesAreCountedPerChatUntilTheChatIsRead() {
        // Logs the IM in directly, because this test needs no app user or screen.
        NIMClient.getService(AuthService::class.java).login(LoginInfo("10077", "token"))
        NimCore.receiveText("20002", "First")
        NimCore.receiveText("20002", "Second")
        NimCore.receiveText("20003", "Other")
        // refresh recounts from the IM sessions: 2 for 20002 and 1 for 20003, so 3 in all.
        UnreadFlags.refresh()
        assertEquals(2, UnreadFlags.getUnreadCount("20002"))
        assertEquals(3, UnreadFlags.allUnReadNum())
        assertTrue(UnreadFlags.hasUnread)

        // Clearing both sessions drops the total to 0 and hasUnread to false after the next
        // refresh.
        NIMClient.getService(MsgService::class.java).clearUnreadCount("20002", SessionTypeEnum.P2P)
        NIMClient.getService(MsgService::class.java).clearUnreadCount("20003", SessionTypeEnum.P2P)
        UnreadFlags.refresh()
        assertEquals(0, UnreadFlags.allUnReadNum())
        assertFalse(UnreadFlags.hasUnread)
    }

    @Test
    fun theChatListPutsTheSystemRowFirstAndTakesEachChatsUnreadCountFromTheImSide() {
        val group = ChatListGroup()
        // One normal chat with a server count of 9 and one chat in before. The lambda gives the
        // IM-side unread counts: 5 for 20002 and 0 for any other account.
        group.nomal.data.add(ChatItem(toUid = 20001, unReadNum = 9))
        group.before.data.add(ChatItem(toUid = 20002))
        val rows = NewMultiMessageFragment.merge(group, 4) { if (it == "20002") 5 else 0 }
        // Type 1 is the system row, placed first, and each chat follows as type 0, normal chats
        // before those in before.
        assertEquals(listOf(1, 0, 0), rows.map { it.type })
        assertEquals(listOf(0, 20001, 20002), rows.map { it.toUid })
        // The system row takes the count passed in, 4. Each chat takes the lambda's value, so
        // 20001's server count of 9 becomes 0.
        assertEquals(listOf(4, 0, 5), rows.map { it.unReadNum })
        // A null group still gives the system row on its own.
        assertEquals(1, NewMultiMessageFragment.merge(null, 0) { 0 }.size)
    }

    /** Shows [fragment] as the message centre's pager shows a page, in a screen of its own. */
    private fun host(fragment: Fragment): XRecyclerView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so requireView works on the next lines.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Set by hand after attaching, since nothing else in this bare activity marks the page as
        // visible.
        fragment.userVisibleHint = true
        // InteractFragment and NoticeFragment keep their lists under different ids.
        return fragment.requireView().findViewById(if (fragment is InteractFragment) R.id.interact_recyclerview else R.id.notice_recyclerview)
    }

    @Test
    fun theInteractionMessagesComeTwentyAPageAndATapOpensTheMessagesPage() {
        val driver = AppDriver()
        logIn(driver, "13912345702")
        // Seeds 21 interactions for this account, one more than a page.
        repeat(21) { MessageRoutes.addInteract("Reply", "Reply $it") }
        val list = host(InteractFragment())
        // Waits for the first page to fill the adapter.
        driver.waitFor { list.adapter!!.itemCount == 21 }
        list.scrollToPosition(20)
        driver.settle()
        // No real scroll happens, so the idle state is reported by hand to start loading the next
        // page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        // The second page adds rows, which brings the adapter's count to 24.
        driver.waitFor { list.adapter!!.itemCount == 24 }
        assertEquals(24, list.adapter!!.itemCount)

        list.scrollToPosition(22)
        driver.settle()
        // The tapped row starts NewH5Activity with its page url in H5Params. The shadow gives the
        // started intent back without launching it.
        list.findViewHolderForAdapterPosition(22)!!.itemView.performClick()
        val opened = shadowOf(list.context as FragmentActivity).nextStartedActivity
        assertEquals("https://h5.example/expert/2", (opened.getSerializableExtra(NewH5Activity.EXTRA_H5_PARAMS) as H5Params).url)
    }

    @Test
    fun aPullListsTheNotices() {
        val driver = AppDriver()
        logIn(driver, "13912345703")
        val list = host(NoticeFragment())
        // refresh runs what a pull gesture runs, and the adapter then has to reach one item.
        list.refresh()
        driver.waitFor { list.adapter!!.itemCount == 1 }
        driver.settle()
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun aMessageOfATypeOpensItsPageAndAllOfTheTypeAreMarkedReadForTheAccount() {
        val driver = AppDriver()
        logIn(driver, "13912345704")
        // Opens the list of type-505 messages directly, with the title passed in the intent.
        driver.top.startActivity(Intent(driver.top, OtherMsgDetailActivity::class.java).putExtra("type", 505).putExtra("title", "Reminders"))
        driver.waitFor { driver.texts().contains("Your consultation starts in 10 minutes.") }
        driver.click("Your consultation starts in 10 minutes.")
        driver.waitFor { driver.top is NewH5Activity }
        assertTrue(driver.top is NewH5Activity)

        driver.back()
        // The mark-all-read button's toast is the sign that the request has gone through.
        driver.click("全部已读")
        driver.waitFor { ShadowToast.getTextOfLatestToast() == "已全部标记为已读" }
        // Reads the list again through the repository, where is_read 2 means read.
        val messages = MsgRepositoryImpl.getInstance().getMsgList2(SysMsgParam("1", 505)).blockingFirst().data
        assertEquals(listOf(2), messages.map { it.is_read })
        // Read for this account only: another account still has them unread.
        UserInfoStore.saveUserInfo(null)
        logIn(driver, "13912345708")
        // The second account still sees the message with is_read 1, meaning unread.
        assertEquals(listOf(1), MsgRepositoryImpl.getInstance().getMsgList2(SysMsgParam("1", 505)).blockingFirst().data.map { it.is_read })
    }

    @Test
    fun aSystemMessageOpensItsLink() {
        val driver = AppDriver()
        logIn(driver, "13912345705")
        driver.top.startActivity(Intent(driver.top, SystemMsgDetailActivity::class.java).putExtra("type", 3).putExtra("title", "System"))
        driver.waitFor { driver.texts().contains("Winter health tips") }
        driver.click("Winter health tips")
        // The tapped message's link arrives in the H5Params of the activity now on top.
        assertEquals("https://h5.example/tips", (driver.top.intent.getSerializableExtra(NewH5Activity.EXTRA_H5_PARAMS) as H5Params).url)
    }

    @Test
    fun theMessageMenusReportMarkAllReadAndClose() {
        val calls = ArrayList<String>()
        // One object implements both menus' listeners and records every callback in order.
        val listener = object : ChatSettingPopup.Listener, ChatPopupWindow.ChatPopupListener {
            override fun onSafeInfoSettingClick() { calls.add("safe") }
            override fun onAllReadClick() { calls.add("all read") }
            override fun onChatSettingClick() { calls.add("setting") }
            override fun onDismissAction() { calls.add("closed") }
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Each menu is shown, its all-read item is tapped, and then it must be closed. Each tap
        // gives "all read" and then "closed", so the two menus give the list of four.
        for (menu in listOf(ChatPopupWindow(activity, listener), ChatSettingPopup(activity, listener))) {
            menu.showAtLocation(activity.window.decorView, Gravity.TOP, 0, 0)
            menu.contentView.findViewById<android.view.View>(R.id.ll_all_read).performClick()
            assertFalse(menu.isShowing)
        }
        assertEquals(listOf("all read", "closed", "all read", "closed"), calls)
    }
}
