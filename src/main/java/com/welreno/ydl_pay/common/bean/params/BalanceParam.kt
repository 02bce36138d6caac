package com.welreno.ydl_pay.common.bean.params

import app.net.common.CommonParams

/**
 * Request for the balance at checkout: the common fields only.
 */
class BalanceParam : CommonParams()
