package com.renvozo.bradeza.sdk.info;

import java.util.List;
import java.util.Map;

/** Answer of push/strategy/channel.json (read with Gson; code 1 is success). */
public class StrategyBean {
    public int code;
    public int[] channels;
    public boolean combine;
    public String host;
    public long t_then_wake;
    public List<WakeBean> listWakes;
    public SelfWakeBean selfWakeBean;
    public Map<String, String> map;
}
