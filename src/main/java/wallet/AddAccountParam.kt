package wallet

import app.net.common.CommonParams

/**
 * Request for withdraw-account/add: the holder's name, the account number and the account type
 * ("1" for an Alipay account, as the add-Alipay screen sends). The names match BankAccount's.
 */
class AddAccountParam(
var cashName: String?,
var account: String?,
var type: String?
) : CommonParams()
