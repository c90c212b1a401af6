/*
 * Pulls configuration values out of an XML stream in one forward pass and stores them in the
 * caller's map. A tag with a name attribute yields the key tag/name. Scalar tags are read and
 * typed at once. A tag ending in "array" opens a list that later item tags fill, and the matching
 * end tag stores that list. The current key and item list carry across events, so arrays must not
 * nest; a channel tag is stored under the plain key "channel".
 */
package app.channel;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads an appconfig.xml into the keys that ChannelUtils.putConfigValue gives the JSON form:
 * {@code <channel>name</channel>} is "channel"; {@code <bool name="x">true</bool>} is "bool/x"
 * (string, integer, dimen, color, fraction the same); array, string-array and integer-array hold
 * {@code <item>} children.
 */
final class LightPushHandler {

    private LightPushHandler() {
    }

    static void parse(InputStream xml, Map<String, Object> configuration) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(xml, "UTF-8");
        String key = null;
        List<String> items = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("channel".equals(tag)) {
                    configuration.put("channel", parser.nextText());
                } else if ("item".equals(tag) && items != null) {
                    items.add(parser.nextText());
                } else if (parser.getAttributeValue(null, "name") != null) {
                    key = tag + "/" + parser.getAttributeValue(null, "name");
                    if (tag.endsWith("array")) {
                        items = new ArrayList<>();
                    } else {
                        // Reading the text moves the parser to the end tag, so scalar tags need no
                        // END_TAG handling; a named tag outside this switch is read and dropped.
                        String value = parser.nextText().trim();
                        switch (tag) {
                            case "bool":
                                configuration.put(key, Boolean.parseBoolean(value));
                                break;
                            case "string":
                                configuration.put(key, value);
                                break;
                            case "color":
                                // Decoding as a long lets an alpha-led colour above the int range
                                // through: 0xFF000000 decodes to 4278190080, and intValue wraps it
                                // to -16777216.
                                configuration.put(key, Long.decode(value).intValue());
                                break;
                            case "integer":
                            case "dimen":
                            case "fraction":
                                // Integer.decode takes decimal, 0x or # hex, or leading-zero
                                // octal, so "010" stores 8; a unit suffix or other text throws out
                                // of parse.
                                configuration.put(key, Integer.decode(value));
                                break;
                        }
                    }
                }
            } else if (event == XmlPullParser.END_TAG && items != null && parser.getName().endsWith("array")) {
                // An array with no items adds no key, leaving any earlier value under that key as
                // it was.
                if (!items.isEmpty()) {
                    if ("integer-array".equals(parser.getName())) {
                        int[] values = new int[items.size()];
                        for (int i = 0; i < values.length; i++) {
                            values[i] = Integer.decode(items.get(i).trim());
                        }
                        configuration.put(key, values);
                    } else {
                        configuration.put(key, items.toArray(new String[0]));
                    }
                }
                items = null;
            }
        }
    }
}
