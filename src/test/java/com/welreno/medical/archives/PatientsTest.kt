/*
 * Drives the patient list and its add and update forms against the stub server's seeded patients.
 * The first test adds a patient, then completes a seeded patient that is missing its marital
 * status, then deletes the new one. Each time it returns to the list, it waits for the reload the
 * list does on return before checking what is shown. The second test walks the new-patient form's
 * checks in the order the form applies them, one toast per save.
 */
package com.welreno.medical.archives

import android.widget.EditText
import com.welreno.im.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.StubServer
import start.AppDriver

@RunWith(AppTestRunner::class)
// A tall screen, so the whole list is laid out.
@Config(qualifiers = "w360dp-h2400dp")
class PatientsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // Starts the stub server once for the class, before any test, so the list and form
            // requests are answered.
            StubServer.start()
        }
    }

    /**
     * Fills the top activity's field directly, without key events, as ConsultationTest does.
     */
    private fun AppDriver.type(id: Int, text: String) = top.findViewById<EditText>(id).setText(text)

    @Test
    fun patientsAreAddedCompletedAndDeleted() {
        val driver = AppDriver()
        driver.launch(MedicalArchivesListActivity::class.java)
        // The list is loaded from the stub; the wait ends when a seeded patient's name appears.
        driver.waitFor { driver.texts().contains("Sam Morgan") }
        // Add: back on the list, which reloads on return, the new patient shows with what was chosen.
        driver.click("添加就诊人")
        // The form needs the agreement accepted before it can be filled in.
        driver.click("同意")
        driver.type(R.id.et_name, "Jamie")
        driver.type(R.id.et_idcard, "110101198805150031")
        driver.click("已婚")
        driver.click("配偶")
        driver.click("保存")
        driver.waitFor { driver.top is MedicalArchivesListActivity && driver.texts().contains("Jamie") }
        driver.click("Jamie")
        // The new patient's page shows the marital status and relation chosen on the form, in
        // their English form.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("Married", "Spouse")))
        driver.click("完成")
        // Complete the patient whose marital status is missing.
        assertTrue(driver.texts().contains("信息待完善"))
        driver.click("Sam Morgan")
        assertTrue(driver.top is MedicalUpdateArchivesActivity)
        driver.click("同意")
        driver.click("未婚")
        driver.click("保存")
        // The flag disappears only after the update is saved and the list has reloaded, so the
        // wait checks both the screen and the text.
        driver.waitFor { driver.top is MedicalArchivesListActivity && !driver.texts().contains("信息待完善") }
        assertTrue(driver.texts().toString(), driver.top is MedicalArchivesListActivity && !driver.texts().contains("信息待完善"))
        // Delete.
        driver.click("Jamie")
        driver.click("删除就诊人")
        // Deleting asks for confirmation, and the patient is removed only after "是" is tapped.
        driver.click("是")
        driver.waitFor { driver.top is MedicalArchivesListActivity && !driver.texts().contains("Jamie") }
        assertTrue(driver.texts().toString(), driver.top is MedicalArchivesListActivity && !driver.texts().contains("Jamie"))
    }

    @Test
    fun theNewPatientFormRefusesWhatIsMissing() {
        val driver = AppDriver()
        driver.launch(MedicalAddNewArchivesActivity::class.java)
        driver.click("同意")
        // Saving an empty form stops at the first missing field, the name, and shows one toast
        // only.
        driver.click("保存")
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast())
        driver.type(R.id.et_name, "Jamie")
        driver.click("保存")
        assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast())
        // A 14-digit number is refused as invalid, while an empty number gets the earlier
        // "missing" message.
        driver.type(R.id.et_idcard, "11010119880515")
        driver.click("保存")
        assertEquals("请填写有效身份证号", ShadowToast.getTextOfLatestToast())
        driver.type(R.id.et_idcard, "110101198805150031")
        driver.click("保存")
        assertEquals("请选择婚姻状况", ShadowToast.getTextOfLatestToast())
        driver.click("已婚")
        driver.click("保存")
        // Every refused save leaves the form open on top.
        assertEquals("请选择与就诊人的关系", ShadowToast.getTextOfLatestToast())
        assertTrue(driver.top is MedicalAddNewArchivesActivity)
    }
}
