/*
 * Constructs the single analytics agent. It registers itself in the static holder, sets log
 * levels, optionally reads overrides from an external XML file and builds the TeemoContext from a
 * Builder. It then starts initialization on a background thread, writes caller extra params to the
 * global params provider, and hooks activity lifecycle and crash handling. Subclasses take part
 * through createIdentity, configure, onStarted, isMainProcess and onReset, all called from this
 * constructor before subclass field initializers run.
 */
package app.analytics;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.Nullable;

import com.renvozo.library.analytics.sdk.contract.MainProcess;
import com.renvozo.library.analytics.sdk.db.EventContentProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import app.pelvibex.CloudRequestMarker;
import app.pelvibex.CrashReportHandler;
import app.collect.EventCollector;
import app.collect.PageCollector;
import app.context.SettingsTask;
import app.context.TeemoConstants;
import app.context.TeemoContext;
import app.contextcheck.IoUtils;
import app.contract.LocationSource;
import analytics.device.info.EventStoreManager;
import analytics.dispatch.InitializeRunnable;
import logging.FileLogger;
import logging.LogUtils;
import logging.LogcatLogger;
import app.gid.GidHelper;
import activity.tracker.ActivityCache;
import activity.tracker.ActivityPageInscriber;
import activity.tracker.ActivityTaskSender;
import app.util.StringHelper;

/**
 * Base agent that builds the analytics context and registers itself with the holder.
 */
public abstract class BaseAgent implements CloudRequestMarker, TeemoContext.ReadyListener {

    /**
     * Shared with AnalyticsFacade.getAgent; one agent per process holder.
     */
    public static volatile AgentHolder holder;

    public final TeemoContext controller;

    /**
     * Creates Teemo agent with configurations.
     */
    public BaseAgent(AnalyticsFacade.AnalyticsConfig conf) {
        // A second construction while an agent is held throws, so only the first agent is
        // registered.
        if (holder == null || holder.getAgent() == null) {
            holder = conf.agent;
            holder.setAgent(this);
        } else {
            throw new UnsupportedOperationException("Teemo should be initialized for once only.");
        }
        int level = conf.defaultLevel.level;
        int fallback = conf.fallbackLevel.level;
        // Out-of-range levels fall back to 7: level 2 or 8 gives 7, and LEVEL_MEDIUM's 6 stays 6.
        LogcatLogger.logLevel = level > 7 || level < 3 ? 7 : level;
        FileLogger.logLevel = fallback > 7 || fallback < 3 ? 7 : fallback;

        // Read after both loggers are set, so the composite level reflects them.
        LogUtils.logLevel = LogUtils.CompositeLogger.INSTANCE.getLevel();

        // Optional key/value overrides read from AnalyticsConfig.xml in the external directory.
        HashMap<String, String> extraParams = null;
        String dir = TeemoConstants.StoragePaths.getExternalDirectory();
        if (dir != null) {
            String path = StringHelper.appendTwoStringsResult(StringHelper.newBuilderFromString(dir),
                File.separator, "AnalyticsConfig.xml");
            File f = new File(path);
            // The file's presence alone turns on debugMode, even if parsing then fails.
            if (f.exists()) {
                TeemoConstants.debugMode = true;
                BufferedInputStream in = null;
                try {
                    XmlPullParser xml;
                    in = new BufferedInputStream(new FileInputStream(f));
                    xml = Xml.newPullParser();
                    xml.setInput(in, "UTF-8");
                    HashMap<String, String> params = new HashMap<String, String>(16);
                    int eventType = xml.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                // A start tag with attributes maps its first attribute's value to
                                // the element's text, so <p name="k">v</p> gives k to v. If
                                // nextText throws, for example on an element with child tags,
                                // parsing stops and every entry is dropped.
                                if (xml.getAttributeCount() > 0) {
                                    String name = xml.getAttributeValue(0);
                                    String value = xml.nextText();
                                    params.put(name, value);
                                }
                                break;
                            default:
                                break;
                        }
                        eventType = xml.next();
                    }
                    // Assigned only after the whole document parses, so a failure leaves
                    // extraParams null.
                    extraParams = params;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(in);
                }
            }
        }

        TeemoContext.Builder builder = new TeemoContext.Builder(conf.application, conf.agent);
        builder.extraParams = extraParams;


        // These defaults are set before configure, so subclasses can override any of them, as
        // LiteAgent does with testMode.
        builder.defaultGranted = true;
        builder.readyListener = this;
        builder.sessionSource = GidHelper.sessionSource;
        // Called with null; the base version returns null, so locationSource stays null unless a
        // subclass overrides createIdentity.
        builder.locationSource = createIdentity(null);

        builder.resultCallback = null;
        builder.dataSink = new EventCollector();
        builder.dispatcher = new PageCollector();
        builder.activityMapper = new ActivityCache(273);
        builder.startListeners = new ActivityTaskSender();
        builder.stopListeners = new ActivityPageInscriber();
        builder.testMode = true;
        builder.privacyFlags = conf.privacyControls;
        builder.sensitiveDataLevels = conf.sensitiveData;
        builder.optIn = false;


        configure(builder);

        controller = new TeemoContext(builder);
        // The builder's factory becomes the static instance. The content provider's configHolder
        // then points at it, and AnalyticsFacade.getAgent casts that to AgentHolder.
        TeemoContext.sInstance = builder.factory;
        TeemoContext.sInstance.setSettings(controller);

        if (EventContentProvider.instance != null) {
            EventContentProvider.instance.configHolder = TeemoContext.sInstance;
        }

        SettingsTask props = new SettingsTask(builder, controller);
        // Initialization runs on the thread named MtAnalytics-init, so the constructor returns
        // before it finishes.
        new Thread(new InitializeRunnable(controller, props), "MtAnalytics-init").start();

        onStarted(controller);

        // Extra params are written only from the main process. Null values become empty strings
        // and empty keys are skipped, so {"a": null, "": "x"} stores only a with an empty value.
        if (conf.extraParams != null && isMainProcess()) {
            HashMap<String, String> params = conf.extraParams;
            ContentValues values = new ContentValues();
            for (Map.Entry<String, String> param : params.entrySet()) {
                String key = param.getKey();
                String value = param.getValue();
                if (value == null) {
                    value = "";
                }
                if (!TextUtils.isEmpty(key)) {
                    values.put(key, value);
                }
            }
            Context context = controller.appContext;
            ContentResolver resolver = context.getContentResolver();
            try {
                // A failed update is logged and construction continues.
                resolver.update(EventStoreManager.appGlobalParamsUri(context), values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        conf.application.registerActivityLifecycleCallbacks(controller.lifecycleCallbacks);
        // Called with a null marker once setup is done.
        onReset(null);

        // Replaces the process-wide default uncaught exception handler with a CrashReportHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler());
    }

    /**
     * The base version ignores readiness; MainAgent wires its observers here.
     */
    @Override
    public void onReady(TeemoContext context) {

    }

    /**
     * Opportunity for custom configuration of each type of client.
     * @param builder configuration
     */
    public abstract void configure(TeemoContext.Builder builder);

    /**
     * Returns null by default.
     */
    @MainProcess
    public LocationSource createIdentity(@Nullable ErrorListener callback) {
        return null;
    }

    public void onReset(Marker marker) {

    }

    /**
     * Invoked once the context has been created.
     */
    public abstract void onStarted(TeemoContext context);

    /**
     * @return Whether this agent runs in the main process.
     */
    public abstract boolean isMainProcess();

}
