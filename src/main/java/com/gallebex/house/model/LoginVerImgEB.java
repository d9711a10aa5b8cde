/*
 * Assigning imgByte shares the array, so changes to it show everywhere it is held.
 */
package com.gallebex.house.model;

public class LoginVerImgEB {


    public byte[] imgByte;
}
