/*
 * Holds a named transport's backend, transformer, encoder and clock, each set once by the
 * constructor into a final field.
 */
package app.transport.runtime;

import app.coroutines.Clock;
import app.transport.api.Transformer;
import app.transport.api.Transport;

public final class TransportImpl<T> implements Transport<T> {

    public final TransportBackend backend;
    public final Clock clock;
    public final TransportEncoder encoder;
    public final String name;
    public final Transformer transformer;

    /**
     * Argument order (backend, name, transformer, clock, encoder) differs from field order, so
     * callers must follow this signature.
     */
    public TransportImpl(TransportBackend backend, String name, Transformer transformer, Clock clock, TransportEncoder encoder) {
        this.backend = backend;
        this.name = name;
        this.transformer = transformer;
        this.clock = clock;
        this.encoder = encoder;
    }
}
