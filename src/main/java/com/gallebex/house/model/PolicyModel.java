/*
 * Serializable single-flag holder; the flag starts false and is read with isPolicy and written
 * with setPolicy.
 */
package com.gallebex.house.model;

import java.io.Serializable;

public class PolicyModel implements Serializable {
    private boolean isPolicy = false;

    public boolean isPolicy() {
        return isPolicy;
    }

    /**
     * The setter's parameter is named policy, but it writes the isPolicy field.
     */
    public void setPolicy(boolean policy) {
        isPolicy = policy;
    }
}
