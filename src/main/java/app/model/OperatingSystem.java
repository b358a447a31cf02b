/*
 * Immutable value holding the platform, version strings and jailbreak flag behind
 * Session.Snapshot.OsInfo. equals accepts any OsInfo and compares through its getters, so an
 * instance equals another implementation carrying the same four values. hashCode mixes the same
 * four fields, so equal objects hash alike.
 */
package app.model;

/**
 * OS information.
 *
 * @see Session.Snapshot#getOsInfo()
 */
public final class OperatingSystem extends Session.Snapshot.OsInfo {

    public final int platform;
    public final String version;
    public final String buildVersion;
    public final boolean jailbroken;

    /**
     * version and buildVersion must not be null, because equals and hashCode call methods on them.
     */
    public OperatingSystem(final int platform, final String version, final String buildVersion, final boolean jailbroken, final Internal ignore) {
        this.platform = platform;
        this.version = version;
        this.buildVersion = buildVersion;
        this.jailbroken = jailbroken;
    }

    @Override
    public String getBuildVersion() {
        return buildVersion;
    }

    @Override
    public int getPlatform() {
        return platform;
    }

    @Override
    public String getVersion() {
            return version;
        }

    @Override
    public boolean isJailbroken() {
        return jailbroken;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // The check is against the abstract type, not this class, so the comparison stays
        // symmetric with other OsInfo implementations that compare through getters.
        if (o instanceof Session.Snapshot.OsInfo) {
            final Session.Snapshot.OsInfo that = (Session.Snapshot.OsInfo) o;
            return (this.platform == that.getPlatform())
                    && this.version.equals(that.getVersion())
                    && this.buildVersion.equals(that.getBuildVersion())
                    && this.jailbroken == that.isJailbroken();
        }
        return false;
    }

    /**
     * Multiply-then-xor mixing in the order of OsInfo's getters, as its generated class hashes. The
     * values 1231 and 1237 match Boolean.hashCode.
     */
    @Override
    public int hashCode() {
        // Arithmetic wraps silently on int overflow; after the first two steps h is 1000003 ^
        // buildVersion.hashCode().
        int h = 1;
        h *= 1000003;
        h ^= buildVersion.hashCode();
        h *= 1000003;
        h ^= platform;
        h *= 1000003;
        h ^= version.hashCode();
        h *= 1000003;
        h ^= jailbroken ? 1231 : 1237;
        return h;
    }

    @Override
    public String toString() {
        return "OperatingSystem{"
                + "platform=" + platform + ", "
                + "version=" + version + ", "
                + "buildVersion=" + buildVersion + ", "
                + "jailbroken=" + jailbroken
                + "}";
    }

    interface Internal {
    }
}
