/*
 * Declares an AutoValue-based immutable session model, whose Snapshot nests app, device, OS, user
 * and event data down to execution traces, threads, signals, exceptions and stack frames.
 * AutoValue supplies the AutoValue_ implementations with storage, equals and hashCode. List-valued
 * properties are typed as ReadOnlyList, so callers cannot alter them. withUpdate copies a session
 * through its builder and writes the snapshot's timestamp, crash flag and user straight into the
 * builder implementations' fields, since the abstract builders declare only build.
 */
package app.model;

import com.google.auto.value.AutoValue;

import java.nio.charset.Charset;

/**
 * A session and its nested value types.
 */
@AutoValue
public abstract class Session {

    /**
     * UTF-8 {@link Charset}.
     */
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Returns a copy of this session whose snapshot carries the given timestamp, crash flag and,
     * if given, user identifier.
     *
     * @param timestamp a timestamp
     * @param crashed {@code true} if the session is in a crashed state, {@code false} otherwise
     * @param source (optional) the user identifier
     * @return a new session instance
     */
    public Session withUpdate(final long timestamp, final boolean crashed, final String source) {
        // toBuilder starts from all current properties, so anything not written below keeps its
        // value in the copy.
        final SessionBuilder builder = toBuilder();
        // Reads the implementation's field directly, so this method only works on an
        // AutoValue_Session instance; any other subclass throws ClassCastException.
        final Snapshot snapshot = ((AutoValue_Session) this).settings;
        // With no snapshot the arguments are ignored and the result carries the same properties as
        // this session.
        if (snapshot != null) {
            final SnapshotBuilder insert = snapshot.toBuilder();
            // The cast relies on Snapshot.toBuilder returning the AutoValue_Session_Snapshot
            // builder; the abstract SnapshotBuilder has no setters to use instead.
            final AutoValue_Session_Snapshot.Builder fields = (AutoValue_Session_Snapshot.Builder) insert;
            fields.timestamp = timestamp;
            fields.crashed = crashed;
            // A null source keeps the existing user info; otherwise a User with that identifier
            // replaces it.
            if (source != null) {
                fields.userInfo = new User(source, null);
                // the snapshot built here is not used
                fields.build();
            }
            // This build carries the new timestamp, crash flag and any new user, and becomes the
            // copy's snapshot.
            final Snapshot update = insert.build();
            ((AutoValue_Session.Builder) builder).settings = update;
        }
        return builder.build();
    }

    public abstract String getName();

    public abstract String getLocale();

    public abstract String getRegion();

    public abstract String getLabel();

    public abstract Bundle2 getBundle();

    public abstract int getPlatform();

    public abstract String getVersion();

    /**
     * Held in the implementation's settings field, which withUpdate replaces in the copy it
     * builds.
     */
    public abstract Snapshot getSettings();

    public abstract SessionBuilder toBuilder();

    /**
     * Only build is declared, so changes to properties go through fields of
     * AutoValue_Session.Builder, as withUpdate does.
     */
    @AutoValue.Builder
    public abstract static class SessionBuilder {
        public abstract Session build();
    }

    @AutoValue
    public abstract static class Metrics {
        public abstract int getPriority();

        public abstract int getProcessId();

        public abstract String getProcessName();

        public abstract long getMemory();

        public abstract int getReason();

        public abstract long getResidentMemory();

        public abstract long getTime();

        public abstract String getTracePath();

        @AutoValue.Builder
        public abstract static class MetricsBuilder {
        }
    }

    @AutoValue
    public abstract static class Snapshot {
        public abstract AppInfo getAppInfo();

        public abstract Device getDevice();

        /**
         * Boxed Long; withUpdate stores its long argument here by autoboxing.
         */
        public abstract Long getTimestamp();

        /**
         * Returned as a ReadOnlyList, so mutator calls on it throw UnsupportedOperationException.
         */
        public abstract ReadOnlyList<Event> getEvents();

        public abstract String getSource();

        public abstract int getStatus();

        public abstract String getSessionId();

        /**
         * OperatingSystem implements this type with equality that works across OsInfo
         * implementations.
         */
        public abstract OsInfo getOsInfo();

        public abstract long getStartedAt();

        /**
         * withUpdate replaces this with a User when it receives a non-null source.
         */
        public abstract UserInfo getUserInfo();

        /**
         * Set from the crashed argument of withUpdate.
         */
        public abstract boolean isCrashed();

        /**
         * withUpdate casts the builder returned here to AutoValue_Session_Snapshot.Builder to
         * reach its fields.
         */
        public abstract SnapshotBuilder toBuilder();

        @AutoValue
        public abstract static class Event {
            public abstract Execution getExecution();

            public abstract Performance getPerformance();

            public abstract Tag getTag();

            public abstract long getTimestamp();

            public abstract String getMessage();

            public abstract EventBuilder toBuilder();

            @AutoValue.Builder
            public abstract static class EventBuilder {
                public abstract Event build();
            }

            @AutoValue
            public abstract static class Tag {
                public abstract String getLabel();
            }

            @AutoValue
            public abstract static class Performance {
                public abstract Double getLoad();

                public abstract int getBatteryLevel();

                public abstract long getFreeMemory();

                public abstract int getCores();

                public abstract long getUptime();

                public abstract boolean isCharging();

                @AutoValue.Builder
                public abstract static class PerformanceBuilder {
                }
            }

            @AutoValue
            public abstract static class Execution {
                public abstract Boolean getBackground();

                /**
                 * Like the other list properties, returned as a ReadOnlyList so it cannot be
                 * changed through this accessor.
                 */
                public abstract ReadOnlyList<Session.Credentials> getCredentials();

                public abstract Trace getTrace();

                public abstract ReadOnlyList<Session.Credentials> getSecondaryCredentials();

                public abstract int getImportance();

                public abstract ExecutionBuilder toBuilder();

                @AutoValue.Builder
                public abstract static class ExecutionBuilder {
                }

                @AutoValue
                public abstract static class Trace {
                    public abstract Session.Metrics getMetrics();

                    public abstract ReadOnlyList<Thread> getThreads();

                    public abstract ExceptionInfo getException();

                    public abstract Signal getSignal();

                    public abstract ReadOnlyList<Stack> getStacks();

                    @AutoValue
                    public abstract static class Thread {
                        public abstract long getId();

                        public abstract String getName();

                        public abstract long getPriority();

                        public abstract String getGroup();
                    }

                    @AutoValue
                    public abstract static class Signal {
                        public abstract long getCode();

                        public abstract String getName();

                        public abstract String getAddress();
                    }

                    @AutoValue
                    public abstract static class ExceptionInfo {
                        public abstract ExceptionInfo getCause();

                        public abstract ReadOnlyList<Stack.Frame> getStackFrames();

                        public abstract int getDepth();

                        public abstract String getMessage();

                        public abstract String getType();
                    }

                    @AutoValue
                    public abstract static class Stack {
                        public abstract ReadOnlyList<Frame> getFrames();

                        public abstract int getCount();

                        public abstract String getName();

                        @AutoValue
                        public abstract static class Frame {
                            public abstract String getFile();

                            public abstract int getLine();

                            public abstract long getAddress();

                            public abstract long getSymbolAddress();

                            public abstract String getSymbol();

                            @AutoValue.Builder
                            public abstract static class FrameBuilder {
                            }
                        }
                    }
                }
            }
        }

        @AutoValue
        public abstract static class Device {
            public abstract int getRotation();

            public abstract int getCores();

            public abstract long getTotalBytes();

            public abstract String getManufacturer();

            public abstract String getModel();

            public abstract String getArch();

            public abstract long getFreeBytes();

            public abstract int getMemoryClass();

            public abstract boolean isEmulator();

            @AutoValue.Builder
            public abstract static class DeviceBuilder {
            }
        }

        /**
         * Implemented by OperatingSystem, whose equals and hashCode use these four getters.
         */
        @AutoValue
        public abstract static class OsInfo {
            public abstract String getBuildVersion();

            public abstract int getPlatform();

            public abstract String getVersion();

            public abstract boolean isJailbroken();
        }

        @AutoValue
        public abstract static class AppInfo {
            public abstract String getBuild();

            public abstract String getName();

            public abstract String getVersionCode();

            public abstract String getVersionName();

            public abstract String getBundleId();

            public abstract Extras getExtras();

            public abstract String getInstallerId();

            @AutoValue
            public abstract static class Extras {
                public abstract String getValue();
            }
        }

        /**
         * Implemented by User, which withUpdate builds from its source argument.
         */
        @AutoValue
        public abstract static class UserInfo {
            public abstract String getIdentifier();
        }

        /**
         * Declares only build; withUpdate sets the timestamp, crash flag and user through the
         * implementation's fields before calling it.
         */
        @AutoValue.Builder
        public abstract static class SnapshotBuilder {
            public abstract Snapshot build();
        }
    }

    @AutoValue
    public abstract static class Credentials {
        public abstract String getSecret();

        public abstract String getUsername();
    }

    @AutoValue
    public abstract static class Bundle2 {
        /**
         * Entries come back in a ReadOnlyList, so the bundle's contents cannot be changed through
         * this accessor.
         */
        public abstract ReadOnlyList<Entry> getEntries();

        public abstract String getName();

        @AutoValue
        public abstract static class Entry {
            public abstract byte[] getData();

            public abstract String getFileName();
        }
    }
}
