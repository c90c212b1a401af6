/*
 * Holds no state: the constructor ignores both int arguments.
 */
package app.account.model;

/**
 * 尺寸大小
 */
public class Size {
    public Size(int i, int i1) {
    }
}
