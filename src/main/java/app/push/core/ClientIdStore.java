package app.push.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

public class ClientIdStore {

    public ClientIdStore(String path) {
    }

    /**
     * Keeps up to 10 ids and drops the oldest when an eleventh arrives. Empty or already stored
     * ids return false without writing. Unreadable stored JSON is discarded and the list starts
     * over.
     */
    public synchronized boolean recordClientId(String id, Context context) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        SharedPreferences sp = context.getSharedPreferences("DISK_ID_LIST", Context.MODE_PRIVATE);
        String oldId = sp.getString("PahoClient", "");

        List<String> simList = null;
        if (!TextUtils.isEmpty(oldId)) {
            try {
                simList = new Gson().fromJson(oldId, new StringListTypeToken().getType());
            } catch (Exception e) {
            }
        }
        if (simList == null) {
            simList = new LinkedList<String>();
        }
        if (simList.contains(id)) {
            return false;
        }
        simList.add(id);

        if (simList.size() > 10) {
            simList.remove(0);
        }

        sp = context.getSharedPreferences("DISK_ID_LIST", Context.MODE_PRIVATE);
        final String idNew = new Gson().toJson(simList);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("PahoClient", idNew);
        editor.apply();
        return true;
    }

}
