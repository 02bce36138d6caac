/*
 * Request body carrying a single integer type, with no constructor.
 */
package com.welreno.user.http.request;

public class UnBindThirdLoginParam {
    public int type;
}
