/*
 * Holds connectivity state, network type and carrier. toString renders them as
 * NetInfo{isConnected=..., type='...', carrier='...'}.
 */
package net.welrolor;

import app.util.StringHelper;

public class NetInfo {
    public boolean connected;
    public String type;
    public String carrier;

    @Override
    public String toString() {
        final StringBuilder sb = StringHelper.newBuilderFromString("NetInfo{isConnected=");
        sb.append(connected);
        sb.append(", type='").append(type).append('\'');
        sb.append(", carrier='").append(carrier).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
