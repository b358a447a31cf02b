/*
 * Immutable holder of the identifier behind Session.Snapshot.UserInfo, built by Session.withUpdate
 * from its source argument. It equals any UserInfo with the same identifier and hashes that
 * identifier alone.
 */
package app.model;

/**
 * Describes a user attached to a snapshot.
 *
 * @see Session.Snapshot#getUserInfo()
 */
public final class User extends Session.Snapshot.UserInfo {

    public final String identifier;

    /**
     * The identifier must not be null, since equals and hashCode call methods on it; withUpdate
     * passes null for the second argument.
     */
    public User(final String identifier, final Internal ignore) {
        this.identifier = identifier;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Session.Snapshot.UserInfo) {
            final Session.Snapshot.UserInfo that = (Session.Snapshot.UserInfo) o;
            return (this.identifier.equals(that.getIdentifier()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The result is 1000003 ^ identifier.hashCode().
        int h = 1;
        h *= 1000003;
        h ^= identifier.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "User{"
                + "identifier=" + identifier
                + "}";
    }

    interface Internal {
    }
}
