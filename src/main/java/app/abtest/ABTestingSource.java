/*
 * Empty type; ABTestingState's constructor takes an array of these as its sources.
 */
package app.abtest;

public class ABTestingSource {}
