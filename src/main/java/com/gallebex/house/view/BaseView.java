/*
 * An empty public class with no fields or methods; it adds no behavior.
 */
package com.gallebex.house.view;

public class BaseView {

}
