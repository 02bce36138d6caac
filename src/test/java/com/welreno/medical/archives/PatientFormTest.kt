package com.welreno.medical.archives

import android.widget.EditText
import com.welreno.im.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.StubServer
import start.AppDriver

@RunWith(RobolectricTestRunner::class)
class PatientFormTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    @Test
    fun eachRequiredFieldLeftEmptyOrAnIdCardOfTheWrongLengthIsRefusedWithoutSending() {
        val driver = AppDriver()
        val form = driver.launch(MedicalAddNewArchivesActivity::class.java)
        driver.click("同意")
        val sentBefore = StubServer.start().calls.count { it.path.endsWith("patient/v1/create") }
        fun save(): String {
            driver.click("保存")
            return ShadowToast.getTextOfLatestToast()
        }

        assertEquals("请填写姓名", save())
        form.findViewById<EditText>(R.id.et_name).setText("Robin Lee")
        assertEquals("请填写身份证号", save())
        form.findViewById<EditText>(R.id.et_idcard).setText("11010119900307")
        assertEquals("请填写有效身份证号", save())
        form.findViewById<EditText>(R.id.et_idcard).setText("110101199003070011")
        assertEquals("请选择婚姻状况", save())
        driver.click("未婚")
        assertEquals("请选择与就诊人的关系", save())

        driver.waitFor(300)
        assertEquals(sentBefore, StubServer.start().calls.count { it.path.endsWith("patient/v1/create") })
        assertTrue(driver.top is MedicalAddNewArchivesActivity)
    }
}
