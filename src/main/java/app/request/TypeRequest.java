/*
 * Request holder with one public int type, set by its only constructor.
 */
package app.request;

public class TypeRequest {

    public TypeRequest(int type) {
        this.type=type;
    }

    public int type;

}
