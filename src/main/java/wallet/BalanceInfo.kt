/*
 * @JvmField lets Java callers read availableMoney as a plain field.
 */
package wallet

/**
 * Result of auth/uc/myBalance: the balance that can be withdrawn, as a money string such as "12.50".
 */
class BalanceInfo {
    @JvmField
    var availableMoney: String? = null
}
