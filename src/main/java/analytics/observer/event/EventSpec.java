package analytics.observer.event;

import app.util.StringHelper;

public class EventSpec {


    public final int eventId;
    public final int kind;
    public final String label;
    public final long timestamp;
    public final int priority;
    public final Rule[] rules;


    public EventSpec(int eventId, int kind, String label, long timestamp, int priority, Rule ... rules) {
        this.eventId = eventId;
        this.kind = kind;
        this.label = label;
        this.rules = rules;
        this.timestamp = timestamp;
        this.priority = priority;
    }


    public static class Rule {
        public final String key;
        public final String value;

        public Rule(final String key, final String value) {
            this.key = key;
            this.value = value;
        }

        public Rule(final String key, final String... values) {
            this.key = StringHelper.concatTwo("$", key);
            String value = "";
            if (values != null) {
                StringBuilder builder = new StringBuilder(Math.max(16, values.length));
                for (int i = 0; i < values.length; i++) {
                    if (i != 0) {
                        builder.append('\u0007');
                    }
                    builder.append(values[i]);
                }
                value = builder.toString();
            }
            this.value = value;
        }
    }
}
