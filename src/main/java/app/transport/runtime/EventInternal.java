/*
 * Immutable event record made by its AutoValue builder: attributes map, code, encoding, event and
 * uptime millis, and transport name. getString and getInt read attributes with defaults. toBuilder
 * copies every field into a new builder, whose put adds attributes before build makes a new event.
 */
package app.transport.runtime;

import com.google.auto.value.AutoValue;

import java.util.HashMap;
import java.util.Map;

@AutoValue
public abstract class EventInternal {

    public abstract Map<String, String> getAttributes();

    public abstract Integer getCode();

    public abstract Encoding getEncoding();

    public abstract long getEventMillis();

    public abstract String getTransportName();

    public abstract long getUptimeMillis();

    public final String getString(String key) {
        String value = getAttributes().get(key);
        return value == null ? "" : value;
    }

    public final int getInt(String key) {
        String value = getAttributes().get(key);
        // A missing key gives 0 and "42" gives 42, while a non-numeric value makes Integer.valueOf
        // throw NumberFormatException.
        return value == null ? 0 : Integer.valueOf(value).intValue();
    }

    public EventInternalBuilder toBuilder() {
        AutoValue_EventInternal.Builder builder = new AutoValue_EventInternal.Builder();
        builder.setTransportName(getTransportName());
        builder.code = getCode();
        builder.setEncoding(getEncoding());
        builder.setEventMillis(getEventMillis());
        builder.setUptimeMillis(getUptimeMillis());
        // A fresh HashMap, so put on the builder never changes this event's attribute map.
        builder.attributes = new HashMap<>(getAttributes());
        return builder;
    }

    @AutoValue.Builder
    public static abstract class EventInternalBuilder {

        public abstract Map<String, String> getAttributes();

        public final EventInternalBuilder put(String name, String value) {
            getAttributes().put(name, value);
            return this;
        }

        public abstract EventInternal build();
    }
}
