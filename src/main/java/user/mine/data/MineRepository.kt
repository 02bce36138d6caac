/*
 * Declares the data operations behind the user's own-account screens: coupons, balance, bank
 * accounts, fund records, recharge, app update checks, profile, system messages and feedback.
 * Every method returns an RxJava Observable, so nothing is sent until it is subscribed. All wrap
 * their payload in ApiResponse2 except getUserInfo, which uses ApiResponse.
 */
package user.mine.data

import app.net.common.ApiResponse
import app.net.common.ApiResponse2
import app.net.common.CommonParams
import app.user3.UserResponse
import app.config5.AppWillUpInfo
import account.AppUpdateParam
import param.FundListParam
import param.RechargeParam2
import com.welreno.user.bean.Recharge
import com.welreno.user.mine.FeedBackParam
import io.reactivex.Observable
import java.io.File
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

interface MineRepository {

    fun getNewCoupon(craParams: CommonParams): Observable<ApiResponse2<CouponCountData>>

    fun getMyBalance(): Observable<ApiResponse2<BalanceInfo>>

    fun getAccountList2(): Observable<ApiResponse2<MutableList<BankAccount>>>

    fun addAccount2(cr: AddAccountParam): Observable<ApiResponse2<BankAccount>>

    fun deleteAccount2(cr: AccountIdParam): Observable<ApiResponse2<Any>>

    fun editAccount2(cr: EditAccountParam): Observable<ApiResponse2<BankAccount>>

    fun applyAccount2(cr: ApplyAccountParam): Observable<ApiResponse2<Any>>

    fun setDefaultAccount2(cr: AccountIdParam): Observable<ApiResponse2<Any>>

    fun getMyFundList2(cr: FundListParam): Observable<ApiResponse2<FundList>>

    fun getRechargeId3(cr: RechargeParam2): Observable<ApiResponse2<Recharge>>

    fun appWillUp2(cr: AppUpdateParam): Observable<ApiResponse2<AppWillUpInfo>>

    fun getUserInfo(): Observable<ApiResponse<UserResponse>>

    fun getSysMsgList2(param: SysMsgParam): Observable<ApiResponse2<String>>

    /**
     * Sends the feedback fields together with the optional attached files in one call.
     */
    fun feedBack(param: FeedBackParam, files: Array<out File>?):Observable<ApiResponse2<Any>>

    /**
     * Fetches the processing record of a single feedback entry by its id.
     */
    fun getFeedBackDetail(id:String):Observable<ApiResponse2<ProcessRecord>>

}
