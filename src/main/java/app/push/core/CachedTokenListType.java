/*
 * Gson type token describing List<String>, for deserializing JSON string arrays.
 */
package app.push.core;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class CachedTokenListType extends TypeToken<List<String>> {
}
