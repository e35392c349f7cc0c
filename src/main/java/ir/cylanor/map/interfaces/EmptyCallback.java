/*
 * Single-method listener receiving a boolean empty flag and an int type.
 */
package ir.cylanor.map.interfaces;

public interface EmptyCallback {
    void isEmpty(boolean empty, int type);
}
