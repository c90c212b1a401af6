/*
 * Gson type token for reading a JSON array as List<String>.
 */
package app.push.core;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StoredTokenListType extends TypeToken<List<String>> {
}
