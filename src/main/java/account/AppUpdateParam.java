/*
 * Carries a single int, ostype, fixed by the constructor.
 */
package account;

public class AppUpdateParam {
    public int ostype;

    public AppUpdateParam(int ostype) {
        this.ostype = ostype;
    }
}
