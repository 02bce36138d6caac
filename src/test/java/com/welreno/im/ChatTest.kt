package com.welreno.im

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatItem
import app.chat.ChatListGroup
import app.user2.UserInfoStore
import com.netease.nimlib.NimCore
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.welreno.im.ui.page.NewMultiMessageFragment
import com.welreno.medical.im.MedicalSystemListActivity
import com.welreno.uikit.business.session.activity.YDLP2PMessageActivity
import com.welreno.user.ui.login.RegisterAndLoginActivity
import com.welreno.user.ui.login.VerificationCodeActivity
import com.zenlevio.welreno.home.MainActivity
import consult.UnreadFlags
import im.consult.api.ConsultRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.ConsultRoutes
import server.LoginRoutes
import server.StubServer
import start.AppDriver

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ChatTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    @After
    fun loggedOut() {
        UserInfoStore.saveUserInfo(null)
        NIMClient.getService(AuthService::class.java).logout()
    }

    private fun logIn(driver: AppDriver, phone: String) {
        driver.launch(RegisterAndLoginActivity::class.java)
        driver.top.findViewById<EditText>(com.welreno.user.R.id.et_phone_number).setText(phone)
        driver.top.findViewById<android.view.View>(com.welreno.user.R.id.iv_select_protocol).performClick()
        driver.click("Next")
        driver.waitFor { LoginRoutes.lastCode(phone) != null && driver.top is VerificationCodeActivity }
        driver.top.findViewById<EditText>(com.welreno.user.R.id.verify_code).setText(LoginRoutes.lastCode(phone)!!)
        driver.waitFor { UserInfoStore.isLogin() && NimCore.account() != null }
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
        val patient = repo.getArchivesList().blockingFirst().data[0].patientId
        val order = repo.createArchivesOrder2("", 1, "Headache every morning for a week", "", patient, "1001").blockingFirst().data
        ConsultRoutes.orders().first { it.id == order.inquiryOrderId }.paid = true
        driver.launch(MainActivity::class.java)
        driver.waitFor { driver.texts().contains("Dr. Emily Carter") }
        driver.click("Dr. Emily Carter")
        driver.waitFor { driver.texts().contains("City General Hospital") }
        driver.click("Consult now")
        driver.waitFor { driver.top is YDLP2PMessageActivity }
        val input = driver.top.findViewById<EditText>(R.id.editTextMessage)
        input.setText("  ")
        driver.click("Send")
        assertEquals(0, driver.top.findViewById<RecyclerView>(R.id.messageListView).adapter!!.itemCount)
        input.setText("My head still hurts")
        driver.click("Send")
        // The page opens the chat under the doctor's id, so the doctor answers from that account.
        NimCore.receiveText("1001", "Take some rest")
        driver.settle()
        assertEquals(listOf("My head still hurts", "Take some rest"), driver.chat())

        driver.back()
        driver.back()
        driver.click("Messages")
        driver.waitFor { driver.texts().contains("Take some rest") }
        assertTrue(driver.texts().toString(), driver.texts().contains("Dr. Emily Carter"))
        // Read while the chat was open: no unread count.
        assertFalse(driver.texts().toString(), driver.texts().contains("1"))
    }

    @Test
    fun theMessagesTabCountsTheDoctorsRepliesUntilTheChatIsOpenedAndTheSystemRowOpensTheSystemMessages() {
        val driver = AppDriver()
        logIn(driver, "13912345701")
        NimCore.receiveText("20001", "What is wrong?")
        NimCore.receiveText("20001", "Hello, how can I help?")
        driver.launch(MainActivity::class.java)
        driver.click("Messages")
        driver.waitFor { driver.texts().contains("Dr. Emily Carter") }
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("Your prescription is ready", "Dr. Emily Carter", "Hello, how can I help?", "2")))

        driver.click("Dr. Emily Carter")
        driver.waitFor { driver.top is YDLP2PMessageActivity && driver.chat().size == 2 }
        assertEquals(listOf("What is wrong?", "Hello, how can I help?"), driver.chat())
        driver.back()
        driver.waitFor { !driver.texts().contains("2") }
        assertFalse(driver.texts().toString(), driver.texts().contains("2"))

        driver.click("System notices")
        driver.waitFor { driver.top is MedicalSystemListActivity && driver.texts().contains("Your prescription is ready") }
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("Your prescription is ready", "Consultation order paid", "Welcome")))
    }

    @Test
    fun unreadRepliesAreCountedPerChatUntilTheChatIsRead() {
        NIMClient.getService(AuthService::class.java).login(LoginInfo("10077", "token"))
        NimCore.receiveText("20002", "First")
        NimCore.receiveText("20002", "Second")
        NimCore.receiveText("20003", "Other")
        UnreadFlags.refresh()
        assertEquals(2, UnreadFlags.getUnreadCount("20002"))
        assertEquals(3, UnreadFlags.allUnReadNum())
        assertTrue(UnreadFlags.hasUnread)

        NIMClient.getService(MsgService::class.java).clearUnreadCount("20002", SessionTypeEnum.P2P)
        NIMClient.getService(MsgService::class.java).clearUnreadCount("20003", SessionTypeEnum.P2P)
        UnreadFlags.refresh()
        assertEquals(0, UnreadFlags.allUnReadNum())
        assertFalse(UnreadFlags.hasUnread)
    }

    @Test
    fun theChatListPutsTheSystemRowFirstAndTakesEachChatsUnreadCountFromTheImSide() {
        val group = ChatListGroup()
        group.nomal.data.add(ChatItem(toUid = 20001, unReadNum = 9))
        group.before.data.add(ChatItem(toUid = 20002))
        val rows = NewMultiMessageFragment.merge(group, 4) { if (it == "20002") 5 else 0 }
        assertEquals(listOf(1, 0, 0), rows.map { it.type })
        assertEquals(listOf(0, 20001, 20002), rows.map { it.toUid })
        assertEquals(listOf(4, 0, 5), rows.map { it.unReadNum })
        assertEquals(1, NewMultiMessageFragment.merge(null, 0) { 0 }.size)
    }
}
