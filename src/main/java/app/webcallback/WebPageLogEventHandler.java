package app.webcallback;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.AnalyticsFacade;
import analytics.observer.event.EventSpec;

/**
 * Records a page's count command (mtcommand://count): its event id and attributes go to analytics.
 */
public class WebPageLogEventHandler implements UrlHandler {
    @Override
    public void handleUrl(Context context, String eventId, HashMap<String, String> attributes, String type) {
        List<EventSpec.Rule> rules = new ArrayList<>();
        if (attributes != null) {
            for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                rules.add(new EventSpec.Rule(attribute.getKey(), attribute.getValue()));
            }
        }
        AnalyticsFacade.trackEvent(eventId, rules.toArray(new EventSpec.Rule[0]));
    }
}
