/*
 * Empty interface; ABTestingFetchTask casts its callback of this type to RetryCallback before each
 * use.
 */
package app.abtest;

public interface ABTestingCallback {}
