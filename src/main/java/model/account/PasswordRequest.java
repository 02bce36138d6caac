/*
 * Request body that carries a single password string, set through the constructor.
 */
package model.account;

public class PasswordRequest {
    public PasswordRequest(String passwd) {
        this.passwd = passwd;
    }
    public String passwd;
}
