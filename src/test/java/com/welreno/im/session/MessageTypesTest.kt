/*
 * Runs the chat screen against every kind of message: custom cards parsed from JSON, taps that
 * open their pages, videos and pictures sent from the input panel, server status notifications,
 * the questionnaire that leads to an assistant's chat, customer service, and team chats. logIn
 * accepts the splash agreement, reuses ChatTest.logIn and then opens MainActivity, and openChat
 * adds a chat with account 20001 on top of that. holders reads each row's private holder field, so
 * the checks are about which item class the adapter chose for a message.
 */
package com.welreno.im.session

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.MediaStore
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.chat.viewholder.InquiryEndViewHolder
import app.chat.viewholder.InquiryReceiveViewHolder
import app.chat.viewholder.InquiryStartViewHolder
import app.chat.viewholder.MedicineApplyViewHolder
import app.chat.viewholder.PatientCheckInViewHolder
import app.chat.viewholder.PatientFullInfoViewHolder
import app.chat.viewholder.RecipelViewHolder
import app.link.ServiceLocator
import app.user2.UserInfoStore
import com.netease.nimlib.NimCore
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.msg.attachment.FileAttachment
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum
import com.welreno.im.ChatTest
import com.welreno.im.api.service.IImService
import com.welreno.uikit.business.session.activity.WatchVideoActivity
import com.welreno.uikit.business.session.activity.YDLP2PMessageActivity
import com.welreno.uikit.business.session.activity.YDLTeamMessageActivity
import com.welreno.uikit.business.session.module.list.MsgAdapter
import com.welreno.uikit.custom.widget.TitleBarBottom
import im.message.item.ChatMessageItem
import im.message.item.VideoMessageItem
import java.io.File
import app.config2.HttpConfig
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.zenlevio.welreno.home.MainActivity
import com.zenlevio.welreno.login.SplashActivity
import consult.ConsultManager
import message.PayDetail
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import com.welreno.im.ui.activity.CmsExamQuestionPaperActivity
import server.ChatRoutes
import server.ExamRoutes
import server.StubServer
import session.SessionHelper
import start.AppDriver

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp")
class MessageTypesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }

        /** A doctor's message of each type the parser knows, an unknown type; the holder that shows it and a text of its data. */
        val table = listOf(
            Triple("""{"type":81,"data":{"inquiryOrderId":"77","mainSuit":"Headache for three days","name":"Ann Lee","genderName":"Female","age":"34"}}""", InquiryReceiveViewHolder::class.java, "Headache for three days"),
            Triple("""{"type":82,"data":{"inquiryOrderId":"77","content":"The consultation has started"}}""", InquiryStartViewHolder::class.java, "The consultation has started"),
            Triple("""{"type":83,"data":{"inquiryOrderId":"77","userContent":"The consultation has ended"}}""", InquiryEndViewHolder::class.java, "The consultation has ended"),
            Triple("""{"type":86,"data":{"recipelId":"R9","sickness":"Migraine","diagnoseTime":"2026-12-01"}}""", RecipelViewHolder::class.java, "Migraine"),
            Triple("""{"type":87,"data":{"patientId":"5"}}""", PatientFullInfoViewHolder::class.java, null),
            Triple("""{"type":88,"data":{"userContent":"Ann Lee has checked in"}}""", PatientCheckInViewHolder::class.java, "Ann Lee has checked in"),
            Triple("""{"type":89,"data":{"title":"Medicine re-apply","visitApplyNo":"V3","medicineList":[{"medicineName":"Ibuprofen","medicineSpec":"200 mg","medicineApplyNumber":2}]}}""", MedicineApplyViewHolder::class.java, "Ibuprofen"),
            Triple("""{"type":999,"data":{}}""", PayDetail::class.java, "A message of a newer kind")
        )
    }

    @After
    fun loggedOut() {
        UserInfoStore.saveUserInfo(null)
        NIMClient.getService(AuthService::class.java).logout()
    }

    private fun logIn(phone: String): AppDriver {
        val driver = AppDriver()
        driver.launch(SplashActivity::class.java)
        driver.click("Agree")
        ChatTest.logIn(driver, phone)
        driver.launch(MainActivity::class.java)
        return driver
    }

    private fun openChat(phone: String): AppDriver {
        val driver = logIn(phone)
        // Opens the chat with account 20001 from the main screen that logIn left on top.
        ConsultManager.startConsultDirect(driver.top as AppCompatActivity, "20001")
        driver.waitFor { driver.top is YDLP2PMessageActivity }
        return driver
    }

    /** The holders of the chat's rows, oldest first. */
    private fun holders(driver: AppDriver): List<Any> {
        val list = driver.top.findViewById<RecyclerView>(com.welreno.im.R.id.messageListView)
        // Idles the main looper for 100 ms so that posted list updates are bound before the rows
        // are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        return (0 until list.adapter!!.itemCount).mapNotNull { i ->
            val row = list.findViewHolderForAdapterPosition(i) ?: return@mapNotNull null
            // Reflection reads the private field "holder" that each row wraps.
            row.javaClass.getDeclaredField("holder").apply { isAccessible = true }.get(row)
        }
    }

    @Test
    fun eachCustomMessageTypeShowsItsCardWithItsDataAndAnUnknownTypeShowsItsText() {
        val driver = openChat("13912345801")
        // Every table entry arrives from 20001 with the same fallback text.
        table.forEach { (json, _, _) -> NimCore.receiveCustom("20001", json, "A message of a newer kind") }
        driver.waitFor { holders(driver).size == table.size }
        // The holder classes must match the table in order, one per message.
        assertEquals(table.map { it.second }, holders(driver).map { it.javaClass })
        val texts = driver.texts()
        // Each expected text that is not null must be on screen, and a failure lists all the
        // texts.
        table.mapNotNull { it.third }.forEach { assertTrue("$it in $texts", texts.contains(it)) }
    }

    @Test
    fun tappingACardOpensItsPage() {
        val driver = openChat("13912345802")
        // Entries 0, 3 and 6 are the inquiry, prescription and medicine-apply cards, sent with no
        // fallback text.
        table.slice(listOf(0, 3, 6)).forEach { NimCore.receiveCustom("20001", it.first, null) }
        driver.waitFor { holders(driver).size == 3 }
        // Reads the url from the intent of whichever activity is on top after a tap.
        val url = { (driver.top.intent.getSerializableExtra(NewH5Activity.EXTRA_H5_PARAMS) as H5Params).url }
        driver.click("Headache for three days")
        // The inquiry card opens its order's details for inquiryOrderId 77 on the Java API base,
        // with hideNavBar=1.
        assertEquals(HttpConfig.javaApiUrl + "ct/inquiry/order/details?orderId=77&hideNavBar=1", url())
        driver.back()
        driver.click("Ibuprofen")
        assertEquals(HttpConfig.javaApiUrl + "ct/drug/apply/details?visitApplyNo=V3&hideNavBar=1", url())
        driver.back()
        driver.click("Migraine")
        // The prescription card passes recipelId R9 as recipeId and adds no hideNavBar.
        assertEquals(HttpConfig.javaApiUrl + "/ct/prescription/details?recipeId=R9", url())
    }

    @Test
    fun theInputPanelsActionsSendTheVideoAndThePicturesPickedWhichShowInTheChat() {
        val driver = openChat("13912345803")
        // A 40x40 PNG in a temp file serves as the picked picture, and its bytes are compared
        // later.
        val picture = File.createTempFile("rash", ".png").apply {
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The video file holds 64 zero bytes, and only its path and type are checked later.
        val video = File.createTempFile("cough", ".mp4").apply { writeBytes(ByteArray(64)) }
        driver.click("+")
        driver.click("Video")
        assertEquals(Intent.ACTION_GET_CONTENT, driver.outside?.action)
        assertEquals("video/*", driver.outside?.type)
        // A picker left without a choice sends nothing.
        driver.back()
        driver.click("Photo")
        // Backing out of the camera sends nothing either, so the chat still has no rows.
        driver.click("Take a photo")
        driver.back()
        assertEquals(0, holders(driver).size)
        driver.click("Video")
        // Answers the video picker with the video file's uri.
        driver.answerOutside(Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
        driver.click("Photo")
        driver.click("Choose from the album")
        // Two pictures chosen at once.
        val two = ClipData.newRawUri("", Uri.fromFile(picture)).apply { addItem(ClipData.Item(Uri.fromFile(picture))) }
        // clipData carries both uris, the way a multiple-choice picker returns them.
        driver.answerOutside(Activity.RESULT_OK, Intent().apply { clipData = two })
        // The camera writes the photo through the app's provider.
        driver.click("Photo")
        driver.click("Take a photo")
        // The camera intent's EXTRA_OUTPUT is a content uri, so the test writes the picture into
        // it before answering OK.
        val output = driver.outside!!.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content", output.scheme)
        driver.top.contentResolver.openOutputStream(output)!!.use { it.write(picture.readBytes()) }
        driver.answerOutside(Activity.RESULT_OK)
        // One video row comes first, then three picture rows (two chosen, one taken), each shown
        // through ChatMessageItem.
        assertEquals(listOf(VideoMessageItem::class.java) + List(3) { ChatMessageItem::class.java }, holders(driver).map { it.javaClass })
        val adapter = driver.top.findViewById<RecyclerView>(com.welreno.im.R.id.messageListView).adapter as MsgAdapter
        val sent = (0 until adapter.itemCount).map { adapter.getItem(it) }
        assertEquals(listOf(MsgTypeEnum.video, MsgTypeEnum.image, MsgTypeEnum.image, MsgTypeEnum.image), sent.map { it.msgType })
        // The video and the two chosen pictures keep their original paths. The photo's file must
        // hold the same bytes as the picture.
        assertEquals(listOf(video.path, picture.path, picture.path), sent.take(3).map { (it.attachment as FileAttachment).path })
        assertTrue(File((sent[3].attachment as FileAttachment).path).readBytes().contentEquals(picture.readBytes()))
        // All four went to 20001 and reached the success status.
        assertTrue(sent.all { it.sessionId == "20001" && it.status == MsgStatusEnum.success })
        // The video plays on its own screen.
        driver.click("▶")
        // Tapping the play mark opens WatchVideoActivity.
        assertTrue(driver.top is WatchVideoActivity)
    }

    @Test
    fun theServersStatusNotificationsShowTheConsultationsStateAndItsEnd() {
        val driver = openChat("13912345804")
        // The chat's own status request has come back (its doctor actions show), so it changes nothing after these.
        driver.waitFor { driver.texts().contains("[Doctor's page]") }
        // A type 91 notification with status 20 shows its statusName.
        NimCore.receiveCustomNotification("20001", """{"type":91,"data":{"status":20,"statusName":"Waiting for the doctor"}}""")
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertTrue(driver.texts().toString(), driver.texts().contains("Waiting for the doctor"))
        // A type 92 notification with status 40 replaces that name with its own.
        NimCore.receiveCustomNotification("20001", """{"type":92,"data":{"status":40,"statusName":"Consultation ended"}}""")
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertTrue(driver.texts().contains("Consultation ended") && !driver.texts().contains("Waiting for the doctor"))
    }

    @Test
    fun theConsultButtonOpensTheQuestionnaireWhichSendsTheAnswerAndEndsInTheAssistantsChat() {
        val driver = logIn("13912345805")
        // to_doctor is the main screen's consult button, which opens the questionnaire.
        driver.top.findViewById<android.view.View>(com.zenlevio.welreno.R.id.to_doctor).performClick()
        // Waits for the questionnaire page, its "Yes" option, and an entry in ExamRoutes.answers
        // for the exam that was started.
        driver.waitFor { driver.top is CmsExamQuestionPaperActivity && driver.texts().contains("Yes") && ExamRoutes.answers.isNotEmpty() }
        // The page takes the new exam's id when the server's answer arrives: an answer before that has no exam.
        driver.waitFor(500)
        driver.click("Yes")
        driver.waitFor { ExamRoutes.answers.values.any { it.isNotEmpty() } }
        // Exactly one answer is recorded: question q2 with the option named "Yes".
        val answer = ExamRoutes.answers.values.first { it.isNotEmpty() }.single()
        assertEquals(listOf("q2", "Yes"), listOf(answer.getString("questionId"), answer.getJSONArray("answers").getJSONObject(0).getString("name")))
        // Done: the server hands the user to a consultation assistant, whose chat opens.
        driver.click("Done, start the consultation")
        // The answer's card goes out to the assistant that the server named, from the account, then the chat opens 200 ms later.
        fun card() = synchronized(ChatRoutes.cards) { ChatRoutes.cards.entries.firstNotNullOfOrNull { (uid, cards) -> cards.firstOrNull { it.getString("toUid") == "20009" }?.let { uid to it } } }
        driver.waitFor { card() != null }
        val (uid, card) = card()!!
        // The card's fromUid must be that uid, and its data must name question q2.
        assertEquals(listOf(uid, "q2"), listOf(card.getString("fromUid"), card.getJSONObject("data").getString("questionId")))
        // Advances the looper by 250 ms, past the 200 ms delay before the chat opens.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        driver.waitFor { driver.top is YDLP2PMessageActivity }
        // The chat that opens is with the assistant's account, 20009.
        assertEquals("20009", driver.top.intent.getStringExtra("account"))
    }

    @Test
    fun customerServiceOpensItsChat() {
        val driver = logIn("13912345806")
        // startKefuChat with "14" opens a P2P chat whose title shows the customer-service name in
        // brackets.
        ServiceLocator[IImService::class.java].startKefuChat(driver.top, "14", 0, 0)
        driver.waitFor { driver.top is YDLP2PMessageActivity && driver.texts().contains("[客服小壹]") }
        // The account and the title check are paired so that one assertion reports both.
        assertEquals("14" to true, driver.top.intent.getStringExtra("account") to driver.texts().contains("[客服小壹]"))
    }

    @Test
    fun aTeamChatOpensWithTheTeamsNameAndKeepsTheTextSentInIt() {
        val driver = logIn("13912345807")
        // Creates an advanced team whose two members are the logged-in IM account and 20001.
        NimCore.putTeam("30001", "Care team", TeamTypeEnum.Advanced, NimCore.account(), "20001")
        SessionHelper.startTeamSession(driver.top, "30001")
        // The title shows the team name with its member count of 2.
        driver.waitFor { driver.top is YDLTeamMessageActivity && driver.texts().contains("[Care team(2人)]") }
        driver.top.findViewById<EditText>(com.welreno.im.R.id.editTextMessage).setText("Hello team")
        driver.click("Send")
        assertTrue(driver.texts().contains("Hello team"))
        // A team is no doctor: no consultation state or expert is asked for with its id, and no doctor's buttons show.
        assertTrue(StubServer.start().calls.none { it.params["doctorUid"] == "30001" || it.params["toUid"] == "30001" })
        assertTrue(!driver.top.findViewById<android.view.View>(com.welreno.im.R.id.doctorActionsLayout).isShown)
        // The title bar is light under its black title, and its back closes the chat.
        val bar = driver.top.findViewById<TitleBarBottom>(com.welreno.im.R.id.titlebar)
        // A luminance above 0.5 means a light background behind the black title.
        assertTrue(Color.luminance((bar.background as ColorDrawable).color) > 0.5f && bar.titleColor == Color.BLACK)
        // The back item is visible and has a left drawable.
        assertTrue(bar.leftTextView.isShown && bar.leftTextView.compoundDrawables[0] != null)
        bar.leftTextView.performClick()
        driver.settle()
        assertTrue(driver.top !is YDLTeamMessageActivity)
        // Reopening the same team must show the text sent earlier, so the text was kept after the
        // screen closed.
        SessionHelper.startTeamSession(driver.top, "30001")
        driver.waitFor { driver.top is YDLTeamMessageActivity && driver.texts().contains("Hello team") }
        assertTrue(driver.texts().toString(), driver.top is YDLTeamMessageActivity && driver.texts().containsAll(listOf("[Care team(2人)]", "Hello team")))
    }
}
