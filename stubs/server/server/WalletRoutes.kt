// The stand-in backend's endpoints of the wallet: the balance and the fund records (paged, 20 a page), the
// withdrawal accounts (add, edit, delete, default), withdrawals (the code sent for the account's phone, within the
// balance), recharges and red packet orders. Balances, records and accounts are kept per uid (SettingsRoutes.uid).
// A balance payment lowers the balance and is recorded; Alipay and WeChat Pay orders are made but never paid here.
// Every balance starts at 0.00: only a test's own call gives one. Seed: "wallet" (records by uid).
package server

import com.alibaba.fastjson.JSONObject
import server.StubServer.Companion.fail
import server.StubServer.Companion.javaOk
import server.StubServer.Companion.ok
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

object WalletRoutes {
    class Wallet {
        var balance: BigDecimal = BigDecimal("0.00")
        /** Newest first, in the shape of FundList.FundItem. */
        val records = ArrayList<Map<String, String>>()
        /** In the shape of BankAccount. */
        val accounts = ArrayList<MutableMap<String, Any?>>()
    }

    /** An order to pay (recharge or red packet) by its pay id. */
    class Order(val payId: String, val kind: String, val money: BigDecimal, val title: String) {
        @Volatile var paid = false
    }

    private val wallets = HashMap<String, Wallet>()
    val orders = LinkedHashMap<String, Order>()
    private val ids = AtomicInteger(1000)

    fun wallet(uid: String): Wallet = synchronized(wallets) { wallets.getOrPut(uid) { Wallet() } }

    private fun uid(call: StubServer.Call) = SettingsRoutes.uid(call)

    private fun money(v: BigDecimal) = v.setScale(2, BigDecimal.ROUND_DOWN).toPlainString()

    private fun record(w: Wallet, type: String, typeInt: Int, deal: String, status: String, statusInt: Int, remark: String, orderId: String) {
        w.records.add(0, mapOf("id" to ids.incrementAndGet().toString(), "type" to type, "type_int" to typeInt.toString(),
            "deal_money" to deal, "orderid" to orderId, "create_time" to SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date()),
            "status" to status, "status_int" to statusInt.toString(), "url" to "", "remark" to remark, "available" to money(w.balance)))
    }

    fun register(s: StubServer) {
        val seed = s.seed.getJSONObject("wallet")
        synchronized(wallets) {
            wallets.clear()
            orders.clear()
            seed.getJSONObject("records").forEach { (uid, list) ->
                (list as List<*>).forEach { r -> wallet(uid).records.add((r as JSONObject).mapValues { it.value.toString() }) }
            }
        }

        // BalanceInfo: the balance the records screen shows and a withdrawal may take.
        s.route("GET", "java/auth/uc/myBalance") { call -> javaOk(mapOf("availableMoney" to money(wallet(uid(call)).balance))) }
        // FundList (page of 20, 1-based) and, for checkout, BalanceBean: the balance.
        s.route("POST", "api/uc/mybalance") { call ->
            val w = wallet(uid(call))
            val page = call.params["page"]?.toIntOrNull() ?: 1
            synchronized(w) {
                ok(mapOf("fund" to w.records.drop((page - 1) * 20).take(20), "balance" to w.balance.toFloat()))
            }
        }

        s.route("POST", "api/withdraw-account/list") { call -> val w = wallet(uid(call)); synchronized(w) { ok(w.accounts.toList()) } }
        // AddAccountParam: type 1 is an Alipay account; the first account is the default one.
        s.route("POST", "api/withdraw-account/add") { call ->
            val w = wallet(uid(call))
            synchronized(w) {
                val account = mutableMapOf<String, Any?>("id" to ids.incrementAndGet().toString(), "uid" to uid(call),
                    "account" to call.params["account"], "cashName" to call.params["cashName"],
                    "type" to (call.params["type"]?.toIntOrNull() ?: 1), "bankName" to "", "bankIcon" to "",
                    "remark" to "预计1-3个工作日到账", "isDefault" to if (w.accounts.isEmpty()) 1 else 0, "status" to 1)
                w.accounts.add(account)
                ok(account)
            }
        }
        s.route("POST", "api/withdraw-account/edit") { call ->
            val w = wallet(uid(call))
            synchronized(w) {
                val account = w.accounts.firstOrNull { it["id"] == call.params["id"] }
                if (account == null) fail(100, "帐号不存在")
                else {
                    account["account"] = call.params["account"]
                    account["cashName"] = call.params["cashName"]
                    ok(account)
                }
            }
        }
        s.route("POST", "api/withdraw-account/delete") { call ->
            val w = wallet(uid(call))
            synchronized(w) {
                if (w.accounts.removeIf { it["id"] == call.params["id"] }) ok(emptyMap<String, Any>()) else fail(100, "帐号不存在")
            }
        }
        s.route("POST", "api/withdraw-account/set-default") { call ->
            val w = wallet(uid(call))
            synchronized(w) {
                w.accounts.forEach { it["isDefault"] = if (it["id"] == call.params["id"]) 1 else 0 }
                ok(emptyMap<String, Any>())
            }
        }
        // ApplyAccountParam: the code sent for the account's phone, an amount within the balance.
        s.route("POST", "api/withdraw/apply") { call ->
            val account = SettingsRoutes.account(call)
            val w = wallet(account.uid)
            val amount = call.params["money"]?.toBigDecimalOrNull()
            synchronized(w) {
                val target = w.accounts.firstOrNull { it["id"] == call.params["id"] }
                when {
                    target == null -> fail(100, "请选择提现帐号")
                    synchronized(SettingsRoutes.accounts) { SettingsRoutes.codes[account.phone] } != call.params["code"] -> fail(100, "验证码错误")
                    amount == null || amount.signum() <= 0 -> fail(100, "输入金额格式错误")
                    amount > w.balance -> fail(100, "可提现余额不足")
                    else -> {
                        synchronized(SettingsRoutes.accounts) { SettingsRoutes.codes.remove(account.phone) }
                        w.balance -= amount
                        record(w, "提现", 9, "-" + money(amount), "审核中", 1, "提现到" + target["account"], ids.incrementAndGet().toString())
                        ok(emptyMap<String, Any>())
                    }
                }
            }
        }

        // Recharge orders (RechargeParam2 money, RechargeParam price): unpaid until Alipay or WeChat Pay pays them.
        s.route("POST", "api/pay/recharge") { call ->
            val amount = (call.params["money"] ?: call.params["price"])?.toBigDecimalOrNull()
            if (amount == null || amount.signum() <= 0) fail(100, "金额错误")
            else {
                val order = newOrder("recharge", amount, "充值")
                // aliSign here is only the pay id in plain text, not the signed order string that
                // Alipay's app payment takes.
                ok(mapOf("rechargeId" to order.payId, "money" to money(amount), "aliSign" to "order=" + order.payId, "aliInfo" to emptyMap<String, Any>()))
            }
        }
        s.route("POST", "api/pay/recharge-wx-option") { call -> wxOption(call.params["rechargeId"]) }
        s.route("POST", "api/pay/to-pay") { call -> wxOption(call.params["payId"]) }
        s.route("POST", "api/pay/get-recharge") { call ->
            val order = synchronized(orders) { orders[call.params["payId"]] }
            if (order == null) fail(100, "订单不存在")
            else ok(mapOf("rechargeId" to order.payId, "money" to money(order.money), "aliSign" to "order=" + order.payId))
        }
        // TransferRecord: a red packet order for the counsellor to_uid.
        s.route("POST", "api/uc/ready-bonus") { call ->
            val amount = call.params["money"]?.toBigDecimalOrNull()
            if (amount == null || amount.signum() <= 0) fail(100, "红包金额错误")
            else {
                val order = newOrder("redpacket", amount, call.params["title"] ?: "红包")
                ok(mapOf("pocket_id" to order.payId, "payId" to order.payId, "title" to order.title, "money" to money(amount)))
            }
        }
        // ChargePayParam: the order paid from the balance.
        s.route("POST", "api/pay/vcount-pay") { call ->
            val order = synchronized(orders) { orders[call.params["payId"]] }
            val w = wallet(uid(call))
            synchronized(w) {
                when {
                    order == null -> fail(100, "订单不存在")
                    order.paid -> fail(100, "订单已支付")
                    order.money > w.balance -> fail(100, "余额不足")
                    else -> {
                        w.balance -= order.money
                        order.paid = true
                        record(w, if (order.kind == "redpacket") "发红包" else order.title, 3, "-" + money(order.money), "成功", 2, order.title, order.payId)
                        ok(emptyMap<String, Any>())
                    }
                }
            }
        }
    }

    private fun newOrder(kind: String, amount: BigDecimal, title: String): Order {
        val order = Order("P" + ids.incrementAndGet(), kind, amount, title)
        synchronized(orders) { orders[order.payId] = order }
        return order
    }

    /** WxPayOptionBean: what the WeChat app needs to pay the order. */
    private fun wxOption(payId: String?): Any {
        val order = synchronized(orders) { orders[payId] } ?: return fail(100, "订单不存在")
        // The sign here is the pay id, not a signature over the other fields as WeChat Pay
        // requires, and the app id and partner id are fixed.
        return ok(mapOf("option" to mapOf("appid" to "wx0000000000000000", "timestamp" to (System.currentTimeMillis() / 1000).toString(),
            "noncestr" to order.payId, "partnerid" to "1000000000", "prepayid" to "wx" + order.payId, "sign" to order.payId)))
    }
}
