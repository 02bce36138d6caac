/*
 * A random UUID with its hyphens removed: 32 hexadecimal characters.
 */
package text;

import java.util.UUID;

/** Names no other file of the app has. */
public class UniqueNames {
    public static String next() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
