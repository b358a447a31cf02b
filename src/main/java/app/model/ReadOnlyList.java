/*
 * Wraps a list in Collections.unmodifiableList and forwards every List method to that wrapper.
 * Reads see the source list live, while each mutator call (add, remove, set, clear, addAll,
 * removeAll, retainAll) is refused by the wrapper with UnsupportedOperationException. Iterators,
 * list iterators and sublists also come from the wrapper, so they cannot change the list either.
 * Changes made through the original list reference stay visible here. The RandomAccess marker lets
 * index-based algorithms call get directly, at whatever cost the source list's get has.
 */
package app.model;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * A list that can be initialized but not changed, which exposes a read-only
 * view of a {@link List}.
 *
 * @see Collections#unmodifiableList(List)
 */
public final class ReadOnlyList<E> implements List<E>, RandomAccess {

    public final List<E> list;

    public ReadOnlyList(final List<E> list) {
        // A null list makes unmodifiableList throw NullPointerException, so construction fails at
        // once.
        this.list = Collections.unmodifiableList(list);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public boolean contains(final Object object) {
        return list.contains(object);
    }

    @Override
    public Iterator<E> iterator() {
        return list.iterator();
    }

    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @Override
    public <T> T[] toArray(final T[] ts) {
        return list.toArray(ts);
    }

    @Override
    public boolean add(final E object) {
        // The wrapper throws UnsupportedOperationException here, as it does for every mutator
        // below.
        return list.add(object);
    }

    @Override
    public boolean remove(final Object object) {
        return list.remove(object);
    }

    @Override
    public boolean containsAll(final Collection<?> collection) {
        return list.containsAll(collection);
    }

    @Override
    public boolean addAll(final Collection<? extends E> collection) {
        return list.addAll(collection);
    }

    @Override
    public boolean addAll(final int index, final Collection<? extends E> collection) {
        return list.addAll(index, collection);
    }

    @Override
    public boolean removeAll(final Collection<?> collection) {
        return list.removeAll(collection);
    }

    @Override
    public boolean retainAll(final Collection<?> collection) {
        return list.retainAll(collection);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public boolean equals(final Object object) {
        // Delegates to the list contents, so this equals any List holding the same elements in the
        // same order, and hashCode matches that List's hash.
        return list.equals(object);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public E get(final int index) {
        return list.get(index);
    }

    @Override
    public E set(final int index, final E e) {
        return list.set(index, e);
    }

    @Override
    public void add(final int location, final E object) {
        list.add(location, object);
    }

    @Override
    public E remove(final int index) {
        return list.remove(index);
    }

    @Override
    public int indexOf(final Object object) {
        return list.indexOf(object);
    }

    @Override
    public int lastIndexOf(final Object object) {
        return list.lastIndexOf(object);
    }

    @Override
    public ListIterator<E> listIterator() {
        return list.listIterator();
    }

    @Override
    public ListIterator<E> listIterator(final int location) {
        return list.listIterator(location);
    }

    @Override
    public List<E> subList(final int start, final int end) {
        // The sublist is a view from the wrapper, so it is read-only too and follows later changes
        // to the source.
        return list.subList(start, end);
    }
}
