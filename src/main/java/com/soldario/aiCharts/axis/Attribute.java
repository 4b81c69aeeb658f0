package com.soldario.aiCharts.axis;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The Class Attribute. Describe format for parsing and using common axis attributes.
 *
 */
public final class Attribute {
    /**
     * Global counters; the ordinal gives each attribute its creation order and is used as its hash
     * code.
     */
    private static int counter = 0;
    private static final ArrayList registry = new ArrayList();

    public final String name; // unique name
    /** associated class of value, basic set for parsing and creation of object for setting on axis. */
    public final Class type;
    /** Default value. */
    public final Object value;
    public final Class enumType;
    protected final int ordinal;

    /**
     * Instantiates a new attribute.
     *
     * @param name the name
     * @param type the class type
     * @param enumType the class used for parsing values
     * @param value the any object value
     */
    private Attribute(final String name, final Class type, final Class enumType, final Object value) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.enumType = enumType;
        // The counter and registry are not synchronized, so registration is intended for one
        // thread.
        ordinal = counter++;
    }

    /**
     * Find attribute by name.
     *
     * @param name the name to search in loaded list.
     * @return the attribute
     */
    protected static Attribute findByName(final String name) {
        for (final Iterator i = registry.iterator(); i.hasNext();) {
            final Attribute a = (Attribute) i.next();
            // Lookup ignores case and type, so the first registered match wins even when several
            // attributes share a name.
            if (a.name.equalsIgnoreCase(name)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Registers new attribute in the system.
     * 
     * @param name the name
     * @param type the type
     * @param enumType the class used for parsing values
     * @param value the default value of attribute
     * @return the attribute
     */
    public static Attribute register(final String name,
                                     final Class type,
                                     final Class enumType,
                                     final Object value) {
        // check for space presence in name, will creates xml parsing problems
        for (final char c : name.toCharArray()) {
            // Only the space character is rejected; tabs and other whitespace pass.
            if (c == ' ') {
                throw new InvalidParameterException("name");
            }
        }
        // validate duplication
        for (final Iterator i = registry.iterator(); i.hasNext();) {
            final Attribute a = (Attribute) i.next();
            // Duplicates are case-sensitive and per type, so the same name with another type is
            // allowed, though findByName will only ever return the first one.
            if (a.name.equals(name) && a.type == type) {
                throw new InvalidParameterException("Attribute already presents");
            }
        }
        // create
        final Attribute a = new Attribute(name, type, enumType, value);
        registry.add(a);
        return a;
    }

    /**
     * Parses the value through the static valueOf(String) method of the enum type. If the conversion fails, returns
     * null.
     *
     * @param value the value
     * @return the object
     */
    protected final Object parseValue(final String value) {
        Object objectValue = null;
        try {
            // enumType must have a static valueOf(String); every failure is printed and turned
            // into a null result.
            final Method valueOf = enumType.getMethod("valueOf", String.class);
            try {
                objectValue = valueOf.invoke(null, value);
            } catch (final IllegalArgumentException e) {
                e.printStackTrace();
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
            } catch (final InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (final SecurityException e) {
            e.printStackTrace();
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        }
        return objectValue;
    }

    @Override
    public final int hashCode() {
        // equals is not overridden, so identity comparison still applies; the hash code is just
        // the unique ordinal.
        return ordinal;
    }
}
