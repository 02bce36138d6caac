/*
 * Plain mutable holders whose defaults (zeros, an empty Data) let a parser fill the fields in.
 */
package notification

/** A consultation's state change as the server pushes it in a custom notification (type 91 inquiry, else end). */
class StatusNotification(var type: Int = 0, var data: Data = Data()) {
    class Data(var status: Int = 0, var statusName: String? = null, var surplusInquiryTime: Long = 0)
}
