/*
 * Gson type token for a List of String.
 */
package app.push.core;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The constructor argument is ignored.
 */
public class StringListTypeB extends TypeToken<List<String>> {

    public StringListTypeB(PushConfig pushConfig) {
    }
}
