/*
 * Declares a static slot for one shared DbHolder instance.
 */
package app.storage;

/**
 * 持有单例对象
 */
public abstract class DbHolder {

    public static DbHolder instance;

}
