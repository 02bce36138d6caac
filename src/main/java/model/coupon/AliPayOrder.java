/*
 * Plain holder for a recharge id, an amount as text, and a signature string.
 */
package model.coupon;

public class AliPayOrder {
	public String rechargeId;
	public String money;
	public String aliSign;
}
