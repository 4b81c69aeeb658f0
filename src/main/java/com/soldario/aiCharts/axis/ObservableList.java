/*
 * ArrayList that passes incoming elements through the beforeChange hook, then reports changes to
 * the listener as (new, old, index): insertions send null as old, removals send null as new, and
 * set sends both. With a null listener nothing is reported.
 */
package com.soldario.aiCharts.axis;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The Class ObservableList reports added, replaced and removed elements to a change listener.
 */
public class ObservableList extends ArrayList {
    private transient ChangeListener listener; // change listener

    /**
     * Instantiates a new observable list.
     *
     * @param listener the change listener
     */
    public ObservableList(final ChangeListener listener) {
        this.listener = listener;
    }

    private void notifyChange(final Object n, final Object o, final int index) {
        if (listener != null) {
            listener.onChanged(n, o, index);
        }
    }

    /**
     * Before change.
     *
     * @param obj the obj
     */
    protected void beforeChange(final Object obj) {
        // Do nothing, allows the children to override it.
    }

    @Override
    public void add(final int index, final Object element) {
        // Runs before insertion, so a subclass that throws here stops the element from being
        // stored.
        beforeChange(element);
        super.add(index, element);
        notifyChange(element, null, index);
    }

    @Override
    public final boolean add(Object e) {
        beforeChange(e);
        if (super.add(e)) {
            // Reports the new element's index, the last.
            notifyChange(e, null, size() - 1);
            return true;
        }
        return false;
    }

    @Override
    public boolean addAll(final int index, final Collection collection) {
        // Every element passes beforeChange before any is inserted, so a throw leaves the list
        // unchanged.
        for (final Object elem : collection) {
            beforeChange(elem);
        }
        if (super.addAll(index, collection)) {
            // Indices count up from index in iteration order; inserting two elements at 3 reports
            // 3 and 4.
            int i = index;
            for (final Object elem : collection) {
                notifyChange(elem, null, i++);
            }
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        // Snapshot before clearing so each removed element can be reported with its former index.
        final Object[] tmp = (Object[]) toArray();
        super.clear();
        int i = 0;
        for (final Object value : tmp) {
            notifyChange(null, value, i++);
        }
    }

    @Override
    public Object remove(final int index) {
        final Object value = super.remove(index);
        notifyChange(null, value, index);
        return value;
    }

    @Override
    public boolean remove(final Object o) {
        // Taken before removal, while the element is still present; remove(Object) drops this
        // first match.
        final int index = indexOf(o);
        if (super.remove(o)) {
            notifyChange(null, o, index);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(final Collection collection) {
        // Reports each argument element with its position in the argument, before removal and
        // whether or not the list holds it.
        int i = 0;
        for (final Object elem : collection) {
            notifyChange(null, elem, i++);
        }
        return super.removeAll(collection);
    }

    @Override
    public Object set(final int index, final Object element) {
        beforeChange(element);
        final Object value = super.set(index, element);
        notifyChange(element, value, index);
        return value;
    }
}
