/*
 * Declares an empty public class with no fields or methods.
 */
package com.midenix.bayminsdk;

public class FloorMaper {
}
