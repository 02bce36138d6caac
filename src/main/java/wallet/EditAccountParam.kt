package wallet

import app.net.common.CommonParams

/**
 * Request for withdraw-account/edit: the account's id, then the same fields as AddAccountParam
 * (holder's name, type, account number). The names match BankAccount's.
 */
class EditAccountParam(
var id: String?,
var cashName: String?,
var type: String?,
var account: String?
) : CommonParams()
