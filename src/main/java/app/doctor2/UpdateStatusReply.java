/*
 * Plain data holder pairing an integer update status with a message.
 */
package app.doctor2;

public class UpdateStatusReply {
    public int update_status;
    public String msg;
}
