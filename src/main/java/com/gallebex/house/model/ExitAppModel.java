/*
 * Serializable holder of one int exitType that starts at 0.
 */
package com.gallebex.house.model;

import java.io.Serializable;

public class ExitAppModel implements Serializable {

    public int exitType = 0;

}
