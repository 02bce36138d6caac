/*
 * Wraps one string value p as a data class.
 */
package redpacket

data class RedPacketParam(val p:String) {

}
