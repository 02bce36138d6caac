package wallet

import app.net.common.CommonParams

/**
 * Request for calls that act on one withdraw account (set-default, delete): only its id, besides
 * the common fields.
 */
class AccountIdParam(
var id: String?
) : CommonParams()
