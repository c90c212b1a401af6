package app.report.model;

/**
 * 事件属性 Entity 对象
 *
 */

public class EventAttribute {
    /**
     * Key and value are both written as plain strings, in list order.
     */
    public String key;
    public String value;
}
