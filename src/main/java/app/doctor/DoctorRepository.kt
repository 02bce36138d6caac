/*
 * Wraps one shared AppApi service, built on first use by HttpUtils.create, and exposes its calls
 * as Observables for banners, doctors, doctor lists, test data, ongoing inquiries, the
 * one-key-login switch and the KingKong position. Callers reach the single repository through
 * getInstance, and every call goes through apiService so the service exists before use. Most
 * methods pass their arguments straight through. fetchDoctor adds the stored user's uid, and
 * updateServedPeopleNum2 turns its parameter into a JSON request body. reset clears only the
 * cached service, so the next call builds a new one.
 */
package app.doctor

import com.google.gson.Gson
import com.zenlevio.welreno.http.AppApi
import com.zenlevio.welreno.http.bean.DoctorBean
import com.zenlevio.welreno.http.bean.DoctorIdParm
import com.zenlevio.welreno.http.bean.DoctorListBean
import com.zenlevio.welreno.http.bean.HomeBannerBean
import com.zenlevio.welreno.http.bean.HomeTestBean
import com.zenlevio.welreno.http.bean.InquIryIngInfoBean
import com.zenlevio.welreno.http.bean.KingKongLocation
import app.net.common.ApiResponse
import app.net.common.ApiResponse2
import app.user2.UserInfoStore
import http.HttpUtils
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 咨询师仓库
 */
class DoctorRepository {

    /**
     * Cached service: null until apiService first reads it, and null again after reset, so it is
     * read only through apiService.
     */
    private var api: AppApi? = null

    /**
     * Holds the single repository, created when Holder is first used, that both getInstance
     * functions return.
     */
    object Holder {
        private val instance = DoctorRepository()
        fun getInstance(): DoctorRepository {
            return instance
        }
    }

    companion object {

        /**
         * Leaves the repository instance in place and only forces apiService to create a fresh
         * AppApi on its next access.
         */
        fun reset() {
            Holder.getInstance().api = null
        }

        fun getInstance(): DoctorRepository {
            return Holder.getInstance()
        }

    }


    /**
     * api实例
     */
    private val apiService: AppApi
        get() {
            // Creates the service on the first access after construction or reset, then reuses it.
            if (api == null) {
                api = HttpUtils.create(
                    AppApi::class.java
                )
            }
            return api!!
        }


    /**
     * 获取Banner列表
     */
    fun fetchBannerList(): Observable<ApiResponse<List<HomeBannerBean>>> {
        return apiService.getBannerList()
    }
    /**
     * 获取咨询师
     */
    fun fetchDoctor(doctorId: Long): Observable<ApiResponse<DoctorBean>> {
        // With no stored user info, or a null uid, the request is sent with "0" as the uid.
        var uid = UserInfoStore.instance.getUserInfo()?.uid ?: "0"
        return apiService.getDoctor(doctorId, uid)
    }

    /**
     * 获取测试数据
     */
    fun fetchHomeTest(map: Map<String, Any>): Observable<ApiResponse<HomeTestBean>> {
        return apiService.getHomeTest(map)
    }

    /**
     * 获取正在进行的问诊信息
     */
    fun fetchOngoingInquiry(
        doctorId: Long,
        userUid: Long
    ): Observable<ApiResponse<InquIryIngInfoBean>> {
        return apiService.getInquIryIngInfo(doctorId, userUid)
    }

    /**
     * 获取一键登录开关
     */
    fun fetchOneKeyLoginOpen(): Observable<ApiResponse2<Boolean>> {
        return apiService.getIsOpenOneKeyLogin()
    }
    /**
     * 获取Kingkong位置
     */
    fun fetchKingKongLocation(): Observable<ApiResponse<KingKongLocation>> {
        return apiService.getKingKongLocation()
    }

    /**
     * 查询咨询师列表
     */
    fun fetchDoctorList(pageNum: Int, pageSize: Int, doctorKeyword: String): Observable<ApiResponse<DoctorListBean>> {
        return apiService.listDoctor(pageNum, pageSize, doctorKeyword)
    }

    /**
     * 更新服务人数
     */
    fun updateServedPeopleNum2(
        parm: DoctorIdParm
    ): Observable<ApiResponse<Any>> {
        // Serializes parm with Gson and wraps the string as a UTF-8 JSON body for
        // updateServedPeopleNum.
        val gson = Gson()
        val jsonStr = gson.toJson(parm)
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonStr
        )
        return apiService.updateServedPeopleNum(body)
    }


}
