/*
 * Empty class with no fields or methods, so an instance carries only its type.
 */
package com.gallebex.house.model;

public class ShareCollectVideoModel {
}
