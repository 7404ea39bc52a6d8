/*
 * Declares an empty class with no fields or methods.
 */
package com.drarebex.food.util;

public class UpdateManager {
}
