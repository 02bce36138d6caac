/*
 * Generic reply envelope: payload in data, plus a text message and a string code.
 */
package app.net.common;

public class ApiResponse<T> {
    public T data;
    public String msg;
    public String code;
}
