package com.soldario.aiCharts.axis;

import java.security.InvalidParameterException;

/**
 * holder of named chart elements.
 */
public final class SeriesCollection extends ObservableList {
    private final String name;

    /**
     * @param listener
     *            the change listener
     * @param finalName
     *            the prefix of generated names
     */
    protected SeriesCollection(final ChangeListener listener, final String finalName) {
        super(listener);

        this.name = finalName;
    }

    private boolean hasName(final String text) {
        return findByName(text) != null;
    }

    /**
     * finds a Named by its name in this list.
     * 
     * @param name
     *            the name of node (case-ignorable)
     * @return the {@link Named} if found in the list (otherwise {@code null})
     * @see String#equalsIgnoreCase(String)
     */
    public final Named findByName(final String name) {
        if (name != null) {
            for (int i = 0, size = size(); i < size; i++) {
                final Named series = (Named) get(i);
                if (name.equalsIgnoreCase(series.getName())) {
                    return series;
                }
            }
        }
        return null;
    }

    @Override
    protected final void beforeChange(final Object added) {
        // Adding the same instance twice throws.
        final Named newOne = (Named) added;
        if (contains(newOne)) {
            throw new InvalidParameterException("This series already presents");
        }

        final String valName = newOne.getName();
        if (valName == null || valName.length() == 0) {
            // Generated names start at the prefix plus the current size and count up to the first
            // free one, e.g. with size 2 and "Series2" taken the name becomes "Series3".
            int i = size();
            while (true) {
                final String aName = this.name + i++;
                if (!hasName(aName)) {
                    newOne.setName(aName);
                    break;
                }
            }
        } else {
            checkNameFree(valName);
        }
    }

    protected final void checkNameFree(final String valName) {
        // Names compare without regard to case.
        if (hasName(valName)) {
            throw new InvalidParameterException("This name already presents");
        }
    }
}
