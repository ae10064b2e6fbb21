/*
 * Stores an OkHttp Cookie through Java serialization by writing its fields by hand, because both
 * Cookie fields are transient and default serialization skips them. writeObject emits the fields
 * in a fixed order, and readObject reads them back in the same order to build a new Cookie. A
 * constructed instance returns the cookie it was given. A deserialized one returns the rebuilt
 * cookie, because a final field cannot be assigned inside readObject.
 */
package net.fennora.carman.http.cookie.store;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableHttpCookie implements Serializable {
    private static final long serialVersionUID = 6374381323722046732L;
    /**
     * Set only by the constructor. On an instance that came from deserialization it stays null.
     */
    private final transient Cookie cookie;
    /**
     * Filled in only by readObject. getCookie prefers it over cookie whenever it is non-null.
     */
    private transient Cookie clientCookie;

    public SerializableHttpCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads must match the order and types used by writeObject: name, value, expiresAt,
        // domain, path, then the four flags.
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // The persistent flag is read only to consume it and keep the stream aligned. It is not
        // passed to the builder.
        in.readBoolean(); // persistent
        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value)
                .expiresAt(expiresAt);
        // Host-only cookies take the hostOnlyDomain(domain) path, the others domain(domain), so the host-only flag
        // survives the round trip.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        if (secure) {
            builder = builder.secure();
        }
        if (httpOnly) {
            builder = builder.httpOnly();
        }
        clientCookie = builder.build();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        out.writeLong(cookie.expiresAt());
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
        // Adding or reordering fields here must be mirrored in readObject, or previously stored
        // data will be read into the wrong fields.
        out.writeBoolean(cookie.persistent());
    }

    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }
}
