/*
 * Holds one Wi-Fi record made of a name, a time and extra text.
 */
package analytics.event.model;

import app.util.StringHelper;

public  class WifiEntity {
    public  String name;
    public  long time;
    public  String extra;

    /**
     * Prints fixed values, _id=0 and sessionId='null', and leaves out extra.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WifiEntity").append('{');
        sb.append("_id=");
        sb.append(0L);
        sb.append(", ");
        sb.append("sessionId=");
        sb.append('\'').append((String) null).append('\'');
        sb.append(", ");
        sb.append("name='");
        StringHelper.appendStringCharString(sb, this.name, '\'', ", time=");
        sb.append(this.time);
        sb.append('}');

        return sb.toString();
    }
}
