/*
 * Reads a JSON array of countries from an app asset into a caller-chosen static list and keeps it
 * there. A list that already holds entries is returned as is, without touching the assets. Each
 * call passes the list to fill and the asset name, and gets back that same list object.
 */
package app.account.city.data;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.reflect.TypeToken;
import com.renvozo.library.account.city.util.AccountSdkPlace;

import app.account.flow.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CountryListLoader {
    /**
     * Per-language caches filled by loadCountries; an empty list is what triggers a load.
     */
    public static final List<AccountSdkPlace.Country> cnCountries = new ArrayList<>();
    public static final List<AccountSdkPlace.Country> twCountries = new ArrayList<>();
    public static final List<AccountSdkPlace.Country> hkCountries = new ArrayList<>();
    public static final List<AccountSdkPlace.Country> enCountries = new ArrayList<>();
    public static final List<AccountSdkPlace.Country> chinaOnlyCountries = new ArrayList<>();

    public static final Object lock = new Object();

    /**
     * Returns target itself. On a read failure it returns target unchanged, so an empty list is
     * tried again on the next call.
     */
    public static List<AccountSdkPlace.Country> loadCountries(Context context, List<AccountSdkPlace.Country> target, String filename) {

        if (target.size() < 1) {
            InputStream in = null;
            AssetManager manager = context.getAssets();
            String json = "";
            try {
                in = manager.open(filename);
                // Read the entire asset into a local byte buffer.
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int j = 0;

                // read returns -1 at the end of the asset; each chunk of up to 1024 bytes is
                // appended, so an asset of any size is collected whole.
                while ((j = in.read(buffer)) != -1) {
                    out.write(buffer, 0, j);
                }
                buffer = out.toByteArray();
                out.close();
                json = new String(buffer);

            } catch (IOException e) {
                e.printStackTrace();
                return target;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
            // build Country objects instead of plain maps.
            Type collectionType = new TypeToken<List<AccountSdkPlace.Country>>() {
            }.getType();
            List<AccountSdkPlace.Country> countries = JsonUtils.gson.fromJson(json, collectionType);
            // A null parse result leaves target empty, so the next call loads again.
            if (countries != null) {
                target.addAll(countries);
            }
        }
        return target;
    }
}
