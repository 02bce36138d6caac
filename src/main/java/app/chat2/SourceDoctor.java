/*
 * Holds a doctor's name and uid, both as public strings.
 */
package app.chat2;

public class SourceDoctor {

    public String name;
    public String uid;
}
