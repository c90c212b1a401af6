package app.push.core;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclass captures List<String> so Gson keeps the element type.
 */
public final class StringListTypeToken extends TypeToken<List<String>> {
}
