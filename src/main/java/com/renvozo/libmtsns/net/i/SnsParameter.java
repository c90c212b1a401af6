/*
 * A serializable name/value pair that compares equal by both fields, hashes to match, and sorts by
 * name and then by value.
 */
package com.renvozo.libmtsns.net.i;

import java.io.Serializable;

public class SnsParameter implements Serializable, Comparable<SnsParameter> {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 2721340807561333705L;

    /**
     * 参数名
     */
    public String name;
    /**
     * 参数值
     */
    public String value;

    public SnsParameter() {
    }

    /*
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof SnsParameter) {
            SnsParameter parameter = (SnsParameter) obj;
            // Both name and value must match, so ("a","1") and ("a","2") are not equal.
            if (this.getName().equals(parameter.getName())
                    && this.getValue().equals(parameter.getValue())) {
                return true;
            }
        }

        return false;
    }

    /*
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Combines the two fields with multiplier 31, counting a null field as 0, so pairs that
        // are equal hash the same.
        int result = name == null ? 0 : name.hashCode();
        result = 31 * result + (value == null ? 0 : value.hashCode());
        return result;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /*
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Parameter [name=" + name + ", value=" + value + "]";
    }

    public SnsParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }


    /*
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(SnsParameter p) {
        // Orders by name first and uses value only to break ties: ("a","2") sorts before
        // ("b","1"), and ("a","1") before ("a","2").
        int cmp = this.name.compareTo(p.getName());
        if (cmp == 0) {
            return this.value.compareTo(p.getValue());
        } else {
            return cmp;
        }
    }
}
