package wallet

import app.net.common.CommonParams

/**
 * Request for withdraw/apply: the id of the account to pay out to, the amount as typed and the
 * SMS verification code.
 */
class ApplyAccountParam(
var id: String?,
var money: String?,
var code: String?
) : CommonParams()
