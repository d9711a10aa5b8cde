/*
 * Serializable pair of a LouPan id and a LouPan name, both strings.
 */
package com.gallebex.house.model;

import java.io.Serializable;

public class AddLiveLouPanJson implements Serializable {
    public String louPanId;
    public String louPanName;
}
