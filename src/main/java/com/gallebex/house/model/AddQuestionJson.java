/*
 * Question body holding a LouPanId, the question text and a uid.
 */
package com.gallebex.house.model;

public class AddQuestionJson {
    public String LouPanId;
    public String questionContent;
    public String uid;
}
