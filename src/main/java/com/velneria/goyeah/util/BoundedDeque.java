package com.velneria.goyeah.util;

import java.util.Deque;
import java.util.List;

/**
 * A {@link Deque} that is also a {@link List} and has a max size.
 */
public interface BoundedDeque<T> extends Cloneable, Deque<T>, List<T> {
    T addLastSafe(T e);

    /**
     * @return the max size of this {@link BoundedDeque} object.
     */
    public int getMaxSize();

    /**
     * Counterpart of addLastSafe. The plain Deque add and poll methods remain part of this
     * interface too.
     */
    T pollSafe();

    /**
     * Set the max size for this {@link BoundedDeque} object.
     */
    List<T> setMaxSize(int maxSize);
};
