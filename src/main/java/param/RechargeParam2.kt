package param

import app.net.common.CommonParams

/**
 * Request for pay/recharge: the amount to top up, as a string; the answer carries the recharge id.
 */
class RechargeParam2(
var money: String
) : CommonParams()
