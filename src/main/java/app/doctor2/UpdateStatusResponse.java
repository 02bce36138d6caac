/*
 * Plain data holder with an integer update status and a message.
 */
package app.doctor2;

public class UpdateStatusResponse {
    public int update_status;
    public String msg;
}
