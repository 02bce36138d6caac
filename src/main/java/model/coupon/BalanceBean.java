/*
 * Plain mutable holder whose public balance field defaults to 0.
 */
package model.coupon;

/**
 * The balance at checkout, in yuan.
 */
public class BalanceBean {
	public float balance;
}
