/*
 * Turns an OkHttp Cookie and the host it came from into uppercase hex text and back. encodeCookie
 * serializes a SerializableCookie with ObjectOutputStream and hexes the bytes. decodeCookie
 * unhexes the text, deserializes it and returns the rebuilt cookie. Because the Cookie sits in a
 * transient field, writeObject and readObject carry its attributes by hand in one fixed order.
 * Every failure along either path ends as null rather than an exception.
 */
package com.obtenia.ydlnet.builder.cookie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * An OkHttp Cookie in a form that can be stored as text: Java serialization of its fields, written as
 * hex (encodeCookie), and read back (decodeCookie).
 */
public class SerializableCookie implements Serializable {
    /**
     * Fixed so that text written earlier still reads back after the class is recompiled; a stream
     * with a different id fails to deserialize, and decodeCookie turns that into null.
     */
    private static final long serialVersionUID = 6374381323722046732L;

    /**
     * The host the cookie was received from.
     */
    public final String host;
    /**
     * Transient so default serialization skips it; writeObject writes its parts and readObject
     * builds a new Cookie from them.
     */
    private transient Cookie cookie;

    public SerializableCookie(String host, Cookie cookie) {
        this.host = host;
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        return cookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes host first; the cookie's fields follow in an order that readObject must read back
        // in exactly the same sequence and types.
        out.defaultWriteObject();
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        out.writeLong(cookie.expiresAt());
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
        out.writeBoolean(cookie.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // Read only to keep the stream aligned with writeObject; the value is dropped.
        in.readBoolean(); // persistent: follows from expiresAt
        Cookie.Builder builder = new Cookie.Builder().name(name).value(value).expiresAt(expiresAt).path(path);
        // hostOnlyDomain keeps a cookie that matched only its exact host, while domain lets it
        // match subdomains too.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        if (secure) {
            builder = builder.secure();
        }
        if (httpOnly) {
            builder = builder.httpOnly();
        }
        // Anything build throws here reaches decodeCookie's catch, so a malformed stream decodes
        // to null.
        cookie = builder.build();
    }

    /**
     * Hex text of the serialized cookie, or null when it can't be written.
     */
    public static String encodeCookie(String host, Cookie cookie) {
        if (cookie == null) {
            return null;
        }
        // Serialization only touches memory here; any IOException still gives null rather than
        // partial text.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(os);
            outputStream.writeObject(new SerializableCookie(host, cookie));
            outputStream.flush();
        } catch (IOException e) {
            return null;
        }
        return byteArrayToHexString(os.toByteArray());
    }

    /**
     * The cookie from encodeCookie's text, or null when the text is not such a cookie.
     */
    public static Cookie decodeCookie(String cookieString) {
        if (cookieString == null) {
            return null;
        }
        // An odd length or a non-hex character gives null, so such text is never deserialized.
        byte[] bytes = hexStringToByteArray(cookieString);
        if (bytes == null) {
            return null;
        }
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // A stream holding some other class fails the cast, and the catch turns that, like any
            // read error, into null.
            return ((SerializableCookie) objectInputStream.readObject()).getCookie();
        } catch (Exception e) {
            return null;
        }
    }

    private static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte element : bytes) {
            int v = element & 0xff;
            // Integer.toHexString drops leading zeros, so byte 10 would give just a; the padding
            // keeps two characters per byte, 0a, which is uppercased to 0A.
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        // Uppercase output still decodes, since Character.digit accepts both cases.
        return sb.toString().toUpperCase();
    }

    private static byte[] hexStringToByteArray(String hexString) {
        int len = hexString.length();
        if (len % 2 != 0) {
            return null;
        }
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            int hi = Character.digit(hexString.charAt(i), 16);
            int lo = Character.digit(hexString.charAt(i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            // For the pair 3F, hi is 3 and lo is 15, and (3 << 4) + 15 is 63.
            data[i / 2] = (byte) ((hi << 4) + lo);
        }
        return data;
    }
}
