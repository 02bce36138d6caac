/*
 * Implements MineRepository by forwarding each call to a MineApi service that is created lazily
 * through HttpUtils, shaping the arguments first. Param objects go through RxHelper.mapObservable
 * and are flat-mapped into the API call. CommonParams are turned into a string map via
 * RequestParams. getUserInfo posts a fixed JSON body, and feedBack sends a file map. Some results
 * pass through RxHelper.netCheck and others are returned raw. A single instance lives in a holder
 * object, and reset drops its cached MineApi so that the next call builds a new one.
 */
package user.mine.data

import app.net.common.ApiResponse
import app.net.common.ApiResponse2
import app.net.common.CommonParams
import app.net.common.RxHelper
import app.user3.UserResponse
import app.util.RequestParams
import account.AppUpdateParam
import param.FundListParam
import param.RechargeParam2
import com.google.gson.Gson
import com.obtenia.ydlcommon.data.http.FormatText
import com.welreno.user.bean.Recharge
import com.welreno.user.mine.FeedBackParam
import com.welreno.user.mine.bean.UserInfoCmd
import com.welreno.user.mine.http.MineApi
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import app.config5.AppWillUpInfo
import model.account.FundList
import wallet.AccountIdParam
import wallet.AddAccountParam
import wallet.ApplyAccountParam
import wallet.BalanceInfo
import wallet.BankAccount
import wallet.CouponCountData
import wallet.EditAccountParam
import wallet.ProcessRecord
import message.SysMsgParam
import http.HttpUtils

class MineRepositoryImpl private constructor() : MineRepository {

    /**
     * Cached service; the getter creates it through HttpUtils on first access, or on the first
     * access after reset has set it to null.
     */
    private var mineApi: MineApi? = null
        private set(value) {
            field = value
        }
        get() {
            if (field == null) {
                field = HttpUtils.create(MineApi::class.java)
            }
            return field
        }

    override fun getAccountList2(): Observable<ApiResponse2<MutableList<BankAccount>>> {
        return mineApi!!.getAccountList("")
                .compose(RxHelper.netCheck())
    }

    override fun getNewCoupon(craParams: CommonParams): Observable<ApiResponse2<CouponCountData>> {
        // Flattens the common params into a list of FormatText, then into the string map this
        // endpoint takes.
        val list = getPostList(craParams);
        val params = getMaps(list);
        return mineApi!!.getNewCoupon(params)
    }

    override fun getMyFundList2(cr: FundListParam): Observable<ApiResponse2<FundList>> {
        // The API call runs inside flatMap, once for each value that mapObservable emits for cr.
        return RxHelper.mapObservable(cr).flatMap {
            mineApi!!.getMyFundList(it)
        }
    }

    override fun getRechargeId3(cr: RechargeParam2): Observable<ApiResponse2<Recharge>> {
        return RxHelper.mapObservable(cr).flatMap {
            mineApi!!.getRechargeId(it)
        }
    }

    override fun addAccount2(cr: AddAccountParam): Observable<ApiResponse2<BankAccount>> {
        return RxHelper.mapObservable(cr).flatMap {
            mineApi!!.addAccount(it)
        }
    }

    override fun setDefaultAccount2(cr: AccountIdParam): Observable<ApiResponse2<Any>> {
        return RxHelper.mapObservable(cr).flatMap {
            mineApi!!.setDefaultAccount(it)
        }
    }

    override fun deleteAccount2(cr: AccountIdParam): Observable<ApiResponse2<Any>> {
        return RxHelper.mapObservable(cr).flatMap {
            mineApi!!.deleteAccount(it)
        }
    }

    override fun editAccount2(cr: EditAccountParam): Observable<ApiResponse2<BankAccount>> {
        return RxHelper.mapObservable(cr).flatMap {
            mineApi!!.editAccount(it)
        }
    }

    override fun applyAccount2(cr: ApplyAccountParam): Observable<ApiResponse2<Any>> {
        return RxHelper.mapObservable(cr).flatMap {
            mineApi!!.applyAccount(it)
        }
    }

    override fun appWillUp2(cr: AppUpdateParam): Observable<ApiResponse2<AppWillUpInfo>> {
        return RxHelper.mapObservable(cr).flatMap {
            mineApi!!.appWillUp(it)
        }
    }

    override fun getUserInfo(): Observable<ApiResponse<UserResponse>> {
        // The body is a new UserInfoCmd serialized by Gson and sent as UTF-8 JSON.
        val strEntity = Gson().toJson(UserInfoCmd())
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity)
        return mineApi!!.getUserInfo(body)
                .compose(RxHelper.netCheck())
    }

    override fun feedBack(param: FeedBackParam, files: Array<out File>?): Observable<ApiResponse2<Any>> {
        // Passing null for files makes !! throw NullPointerException; the files are added to the
        // map under the "image" name.
        return mineApi!!.feedBack(RequestParams.getFileMaps(param, "image", files!!))
    }

    override fun getFeedBackDetail(id: String): Observable<ApiResponse2<ProcessRecord>> {
        return mineApi!!.getFeedBackDetail(id)
                .compose(RxHelper.netCheck())
    }

    override fun getMyBalance(): Observable<ApiResponse2<BalanceInfo>> {
        return mineApi!!.getMyBalance()
    }

    override fun getSysMsgList2(param: SysMsgParam): Observable<ApiResponse2<String>> {
        return RxHelper.mapObservable(param).flatMap {
            mineApi!!.getSysMsgList(it)
        }
    }

    /**
     * Thin public wrappers over RequestParams, used here by getNewCoupon.
     */
    fun getMaps(list: List<FormatText>): Map<String, String> {
        return RequestParams.getMaps(list)
    }

    fun getPostList(crq: CommonParams): List<FormatText> {
        return RequestParams.getPostList(crq)
    }

    companion object {

        fun getInstance() = Holder.instance

        /**
         * Only clears the cached service; the instance stays the same, and its next call
         * re-creates MineApi via HttpUtils.
         */
        fun reset() {
            Holder.instance.mineApi = null
        }
    }

    /**
     * The instance is built on first access to Holder, which the JVM does once under
     * class-initialization locking.
     */
    private object Holder {
        val instance = MineRepositoryImpl()
    }
}
