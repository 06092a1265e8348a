/*
 * Holds a record of a name, a type, a major and minor version, flags and two dates, with cloning
 * and value equality over all seven fields. The clone comes from Object.clone, so it copies field
 * values and shares the same Date objects with the original. equals and hashCode read the same
 * seven fields, so equal records hash alike. toString prints one field per line, with the version
 * joined as major.minor.
 */
package com.intellij.expiry;

import java.util.Date;
import java.util.Objects;

/**
 * A record with a name, a type, a version, flags and its dates.
 */
public class BaseRecord implements Cloneable {
    String name;
    int type;
    int major;
    int minor;
    int flags;
    Date issueDate;
    Date startDate;

    /** The flag under which records compare field by field. */
    static int controlFlag() {
        return 1;
    }

    @Override
    public Object clone() {
        try {
            // This cannot fail, because the class implements Cloneable; the catch exists only
            // because the exception is checked.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly rather than by instanceof, so a subclass instance never
        // equals a BaseRecord with the same fields.
        if (o == null || getClass() != o.getClass()) return false;
        BaseRecord that = (BaseRecord) o;
        return type == that.type && major == that.major && minor == that.minor && flags == that.flags
                && Objects.equals(name, that.name) && Objects.equals(issueDate, that.issueDate)
                && Objects.equals(startDate, that.startDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, type, major, minor, flags, issueDate, startDate);
    }

    @Override
    public String toString() {
        return "name=" + name + "\ntype=" + type + "\nversion=" + major + "." + minor + "\nflags=" + flags
                + "\nissueDate=" + issueDate + "\nstartDate=" + startDate;
    }
}
