/*
 * Builds the multipart form for an avatar upload, turning a HeadParam and app, device and login
 * state into named parts. Plain-text parts carry the fields, and one file part carries the image.
 * UserRepository.updateAvatar applies it on an io thread.
 */
package app.user.api

import com.obtenia.ydlcommon.base.BaseApp
import com.welreno.user.http.request.HeadParam
import common.api.CommonUtils
import io.reactivex.functions.Function
import okhttp3.MediaType
import okhttp3.RequestBody
import app.user2.UserInfoStore
import tools.AppUtils
import tools.DeviceUtils as ScreenUtils
import java.util.HashMap

object HeadPartsMapper : Function<HeadParam, HashMap<String, RequestBody>> {
    override fun apply(it: HeadParam): HashMap<String, RequestBody> {

        val partMap = HashMap<String, RequestBody>()

        val form = MediaType.parse("text/plain")

        val type = RequestBody.create(form, it.type)
        partMap["type"] = type

        val value = RequestBody.create(form, it.value)
        partMap["value"] = value

        partMap["ffrom"] = RequestBody.create(form, CommonUtils.getChannelName())

        partMap["isFromApp"] = RequestBody.create(form, "1")

        // Joins device model, system version and app version name with commas, for example "M1",
        // "13" and "2.1.0" give "M1,13,2.1.0".
        val localResolution = ScreenUtils.getSystemModel() + "," + ScreenUtils.getSystemVersion() + "," + AppUtils.getVersionName(BaseApp.getApp())

        partMap["osBuild"] = RequestBody.create(form, localResolution)

        // The timestamp is in whole seconds, because integer division drops the milliseconds, so
        // 12345678 ms gives "12345".
        partMap["ts"] = RequestBody.create(form, (System.currentTimeMillis() / 1000).toString())

        partMap["version"] = RequestBody.create(form, AppUtils.getVersionName(BaseApp.getApp()))

        val userInfo = UserInfoStore.getUserInfo()
        // With no stored user info, the form is sent without uid and accessToken.
        if (userInfo != null) {
            partMap["uid"] = RequestBody.create(form, userInfo.uid)
            partMap["accessToken"] = RequestBody.create(form, userInfo.accessToken)
        }


        val photo = RequestBody.create(MediaType.parse("multipart/form-data"), it.file)

        // The key closes the quoted part name and adds a filename attribute, so a header built as
        // name="<key>" becomes name="head"; filename="avatar.jpg" for a file named avatar.jpg.
        partMap["head\"; filename=\"" + it.file.name] = photo

        return partMap
    }
}
