package com.welreno.user.http.request

import app.net.common.CommonParams

/**
 * Body of the logout call: it carries no fields of its own, only the common params every request sends.
 */
class Logout : CommonParams()
