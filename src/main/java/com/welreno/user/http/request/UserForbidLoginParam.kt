/*
 * Request parameters extending CommonParams with a userPort field that defaults to 1.
 */
package com.welreno.user.http.request

import app.net.common.CommonParams

class UserForbidLoginParam : CommonParams() {
    //类型
    var userPort = 1
}
