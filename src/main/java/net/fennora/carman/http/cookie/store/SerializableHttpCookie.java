package net.fennora.carman.http.cookie.store;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import oo.m_2;

/**
 * Holds one cookie for Java serialization; the cookie type itself is transient, so its fields are
 * written and read by hand.
 */
public class SerializableHttpCookie implements Serializable {
    private static final long serialVersionUID = 6374381323722046732L;
    private final transient m_2 cookie;
    private transient m_2 clientCookie;

    public SerializableHttpCookie(m_2 cookie) {
        this.cookie = cookie;
    }

    /**
     * Reads fields in exactly the order writeObject wrote them: name, value, expiry, domain, path,
     * then four flags. Reordering either side corrupts every stored cookie.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // The persistent flag is consumed only to keep the stream aligned; its value is not used
        // when rebuilding.
        in.readBoolean(); // persistent
        m_2.a_2 builder = new m_2.a_2()
                .g(name)
                .j(value)
                .d(expiresAt);
        // Host-only cookies take the e(domain) path, the others b(domain), so the host-only flag
        // survives the round trip.
        builder = hostOnly ? builder.e(domain) : builder.b(domain);
        builder = builder.h(path);
        if (secure) {
            builder = builder.i();
        }
        if (httpOnly) {
            builder = builder.f();
        }
        clientCookie = builder.a();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.i());
        out.writeObject(cookie.o());
        out.writeLong(cookie.f());
        out.writeObject(cookie.e());
        out.writeObject(cookie.k());
        out.writeBoolean(cookie.m());
        out.writeBoolean(cookie.h());
        out.writeBoolean(cookie.g());
        out.writeBoolean(cookie.l());
    }

    /**
     * After deserialization cookie is null because it is transient and final, so the rebuilt
     * clientCookie is returned instead.
     */
    public m_2 getCookie() {
        m_2 bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }
}
