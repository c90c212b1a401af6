/*
 * Caches platform handlers by simple class name and loads platform configs from an XML asset once,
 * both in static fields shared by every caller. createHandler builds a handler through its
 * Activity constructor on first request and, on later requests, can attach the newer activity to
 * the cached one. getConfig parses ShareSDK.xml on first use and then returns the config whose
 * runtime class shares a package with the requested platform class. onActivityResult sends a
 * result to each cached handler that lists its request code.
 */
package share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SnsXmlParser;

import share.core.platform.PlatformHandler;
import share.core.util.PlatformPackages;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ShareHandlers {
    /**
     * Keyed by getSimpleName, so two platform classes with the same simple name in different
     * packages share one slot and the first one built wins.
     */
    public static HashMap<String, PlatformHandler> handlers;
    /**
     * Filled by getConfig and parsed again on any call that finds it null or empty.
     */
    public static List<PlatformConfig> configs;

    /**
     * Always passes bindingActivity true, so a cached handler is rebound to this activity.
     */
    public static synchronized PlatformHandler getHandler(Activity activity, Class<?> platformCls) {
        return createHandler(activity, platformCls, true);
    }

    /**
     * Returns null when the class is null, when nothing is cached and the activity is null, or
     * when construction fails.
     */
    @Nullable
    public static synchronized PlatformHandler createHandler(Activity activity, Class<?> platformCls, boolean bindingActivity) {
        if (platformCls == null) {
            return null;
        }
        if (handlers == null) {
            handlers = new HashMap<>(4);
        }
        final String platformCName = platformCls.getSimpleName();
        PlatformHandler platformHandler = handlers.get(platformCName);
        if (platformHandler == null) {
            // A new handler needs an activity for its constructor, so nothing is built or cached
            // without one.
            if (activity == null) {
                return null;
            }
            try {
                Class<?> cls = platformCls;
                // The platform class must declare a constructor taking exactly an Activity;
                // setAccessible lets it be non-public.
                Constructor<?> ctr = cls.getDeclaredConstructor(Activity.class);
                ctr.setAccessible(true);
                platformHandler = (PlatformHandler) ctr.newInstance(activity);
            } catch (Exception e) {
                Log.e("error", "e:" + e.toString());
            }
            if (platformHandler != null) {
                handlers.put(platformCls.getSimpleName(), platformHandler);
            }
        } else {
            // With bindingActivity false, a cached handler keeps whatever activity it already had.
            if (activity != null && bindingActivity == true) {
                platformHandler.attachActivity(activity);
            }
        }
        return platformHandler;
    }

    /**
     * get third Platform config
     */
    public static PlatformConfig getConfig(Context context, Class<?> platFormCls) {
        // A parse that added nothing leaves the list empty, so the next call parses again; with a
        // null context the list stays empty and the lookup below throws.
        if (configs == null || configs.size() == 0) {
            configs = new ArrayList<>();
            if (context != null) {
                // the root package lies three levels above PlatformConfig's class name
                String lPackName = null;
                // Example: com.renvozo.libmtsns.framwork.i.PlatformConfig becomes
                // com.renvozo.libmtsns; a name with fewer than three dots throws.
                String name = PlatformConfig.class.getName();
                int dotIndex = name.lastIndexOf('.');
                if (dotIndex != -1) {
                    lPackName = name.substring(0, dotIndex);
                    dotIndex = lPackName.lastIndexOf('.');
                    if (dotIndex != -1) {
                        lPackName = lPackName.substring(0, dotIndex);
                        dotIndex = lPackName.lastIndexOf('.');
                        if (dotIndex != -1) {
                            lPackName = lPackName.substring(0, dotIndex);
                        } else {
                            lPackName = null;
                        }
                    } else {
                        lPackName = null;
                    }
                } else {
                    lPackName = null;
                }
                if (TextUtils.isEmpty(lPackName)) {
                    throw new SnsXmlParser.ParseXmlException("The Package Path is not set valid should xxx.xx.framework.i");
                }
                SNSLog.debug("lPackName:" + lPackName);
                XmlPullParserFactory factory = null;
                XmlPullParser parser = null;
                InputStream inputStream = null;
                try {
                    factory = XmlPullParserFactory.newInstance();
                    parser = factory.newPullParser();
                    String configName = null;
                    // configName is null at this point, so the asset read is always ShareSDK.xml.
                    if (TextUtils.isEmpty(configName)) {
                        configName = "ShareSDK.xml";
                    }
                    // A missing asset raises IOException, which is caught below and leaves configs
                    // empty.
                    inputStream = context.getAssets().open(configName);
                    parser.setInput(inputStream, "UTF-8");
                    int eventType = parser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        SNSLog.debug("eventType:" + eventType);
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                // Every start tag is offered to parseConfig along with the root
                                // package; tags that yield null are skipped.
                                PlatformConfig config = SnsXmlParser.parseConfig(lPackName, parser);
                                if (config != null) {
                                    configs.add(config);
                                }
                                break;
                        }
                        eventType = parser.next();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        //get now platformConfig
        String configPack = null;
        // Matching compares the package of the requested class with the package of each config's
        // runtime class, and the first match is returned.
        String platFormPack = PlatformPackages.packageOf(platFormCls);
        boolean equal = false;
        for (int i = 0; i < configs.size(); i++) {
            PlatformConfig config = configs.get(i);
            Class<?> platformCls = config.getClass();
            configPack = PlatformPackages.packageOf(platformCls);
            if (configPack != null) {
                if (platFormPack != null) {
                    equal = configPack.equals(platFormPack);
                    if (equal) {
                        return config;
                    }
                }
            }
        }
        // Reached when nothing matches, which includes a null package on either side; configPack
        // in the message is the last one compared.
        throw new RuntimeException("The platform has not init the platformConfig: configPack-" + configPack + " platFormPack-" + platFormPack +
                " equal:" + equal + " mConfigList--len:" + (configs != null ? configs.size() : null));
    }

    /**
     * The inner break stops after the first matching code of a handler but the outer loop
     * continues, so every handler that lists the code receives the result once; handlers with null
     * or empty code arrays are skipped.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (handlers != null) {
            Iterator<String> its = handlers.keySet().iterator();
            PlatformHandler platformHandler = null;
            String platformCls = null;
            while (its.hasNext()) {
                platformCls = its.next();
                platformHandler = handlers.get(platformCls);

                if (platformHandler.getRequestCodes() == null || platformHandler.getRequestCodes().length <= 0) {
                    continue;
                }
                int[] requestCodes = platformHandler.getRequestCodes();
                for (int handlerRequestCode : requestCodes) {
                    if (requestCode == handlerRequestCode) {
                        platformHandler.onActivityResult(requestCode, resultCode, data);
                        break;
                    }
                }

            }
        }
    }

}
