package param

import app.net.common.CommonParams

/**
 * Request for one page of the balance history (uc/mybalance): the record type and the 1-based page
 * number as a string.
 */
class FundListParam(
var type: Int,
var page: String
) : CommonParams()
