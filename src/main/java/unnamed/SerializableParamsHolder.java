/*
 * Serializable wrapper for an OkHttp cookie: writeObject flattens the name, value, expiry, domain,
 * path and four flags, and readObject rebuilds the cookie from them.
 */
package unnamed;

import okhttp3.Cookie;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableParamsHolder implements Serializable {
    /**
     * Only set by the constructor; transient, so a deserialized holder has it null and relies on
     * resolved instead.
     */
    private final transient Cookie original;
    private transient Cookie resolved;

    public SerializableParamsHolder(Cookie p) {
        original = p;
    }

    /**
     * Returns the rebuilt cookie when present, otherwise the cookie passed to the constructor.
     */
    public Cookie getResolved() {
        Cookie target = original;
        return resolved != null ? resolved : target;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(original.name());
        out.writeObject(original.value());
        // Written even for session cookies, so the stream layout stays the same; readObject
        // ignores it unless persistent is true.
        out.writeLong(original.expiresAt());
        out.writeObject(original.domain());
        out.writeObject(original.path());
        out.writeBoolean(original.secure());
        out.writeBoolean(original.httpOnly());
        out.writeBoolean(original.hostOnly());
        out.writeBoolean(original.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // the persistent flag decides whether an expiry is set on the rebuilt cookie
        boolean persistent = in.readBoolean();
        // Cookie.Builder rejects a missing name, value or domain, so a stream holding nulls there
        // fails while building rather than yielding a partial cookie.
        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value);
        if (persistent) {
            builder = builder.expiresAt(expiresAt);
        }

        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);

        if (secure) {
            builder = builder.secure();
        }
        if (httpOnly) {
            builder = builder.httpOnly();
        }

        resolved = builder.build();
    }
}
