/*
 * Turns a set of event fields into a compact JSON string with one-letter keys. buildJson adds only
 * fields that are non-empty and within their length limits, and keeps the result in jsonResult.
 */
package analytics.device.info;

import app.contextcheck.JsonUtil;

import org.json.JSONObject;

public class EventJsonParams {
    public String csName;
    public String name;
    public String pageName;
    public String category;
    public String dataType;
    public String type;
    public String state;
    public   String jsonResult = null;
    public final void buildJson () {
        JSONObject outerObj=new JSONObject();
        JsonUtil.JsonObjectWrapper pnObj = new JsonUtil.JsonObjectWrapper(outerObj);
         // csName has no upper length limit. The other fields are dropped, not truncated, when
         // they are too long.
         if (csName != null && csName.length() > 0)
            pnObj.putString("cs", csName);
        if (name != null && name.length() > 0 && name.length() <= 20)
            pnObj.putString("n", name);
        if (pageName != null && pageName.length() > 0 && pageName.length() <= 20)
            pnObj.putString("p", pageName);
        // The check is strict, so category accepts at most 19 characters, while name and pageName
        // accept 20.
        if (category != null && category.length() > 0 && category.length() < 20)
            pnObj.putString("c", category);
        if (dataType != null && dataType.length() > 0 && dataType.length() <= 10)
            pnObj.putString("d", dataType);
        if (type != null && type.length() > 0 && type.length() <= 10)
            pnObj.putString("t", type);
        if (state != null && state.length() > 0 && state.length() <= 25)
            pnObj.putString("s", state);
        // jsonResult stays null until buildJson runs, and each call replaces it.
        jsonResult = pnObj.toString();
    }
}
