/*
 * Predicate with two modes, picked by the constructor. It either matches PendingMessage ids
 * against a collection of ids, or hands a byte array to the ByteMatcher under test.
 */
package stream.transfer;

import java.util.Collection;
import java.util.function.Predicate;

import matching.ByteMatcher;

public final class PendingMessageFilter implements Predicate
{
    public final int kind;
    public final Object filterValue;

    @Override
    public final boolean test(Object o) {
        switch (this.kind) {
            case 0: {
                // The id is boxed to Long, so the collection must hold Long values; Integer ids
                // never match.
                return ((Collection)this.filterValue).contains(((PendingMessage)o).id);
            }
            default: {
                final byte[] bytes = (byte[])this.filterValue;
                return ((ByteMatcher)o).matches(bytes);
            }
        }
    }

    public PendingMessageFilter(final Collection filterValue) {
        this.kind = 0;
        this.filterValue = filterValue;
    }

    public PendingMessageFilter(final byte[] filterValue) {
        this.kind = 1;
        this.filterValue = filterValue;
    }
}
