/*
 * Holds one rechargeId string; @Keep protects it from code shrinking.
 */
package com.welreno.user.bean;

import androidx.annotation.Keep;

@Keep
public class Recharge {

    public String rechargeId;
}
