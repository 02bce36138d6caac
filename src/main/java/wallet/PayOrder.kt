/*
 * Mutable holder for a payment order's ids, title and money text.
 */
package wallet

class PayOrder {
    var pocket_id:String? = null
    var payId:String? = null
    var title:String? = null
    var money:String? = null
}
