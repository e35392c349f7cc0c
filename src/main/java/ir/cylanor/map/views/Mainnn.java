/*
 * Declares an empty class with no fields or methods.
 */
package ir.cylanor.map.views;

public class Mainnn {
}
