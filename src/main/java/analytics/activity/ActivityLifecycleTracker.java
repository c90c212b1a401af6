/*
 * Registered as activity lifecycle callbacks, it resolves each activity to an IntentQuery and
 * forwards created, started, stopped and destroyed as codes 1 to 4 to an ActivityDispatcher;
 * resumed, paused and state saving are ignored. resolvePage caches page data per activity hashCode
 * and names per activity class in the ActivityCache held by TeemoContext. Both caches sit behind
 * soft references, so entries can be dropped under memory pressure and are rebuilt on the next
 * lookup. On start and stop, activities that implement ActivityInfoProvider and have a resolved
 * name contribute rule arrays.
 */
package analytics.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.analytics.annotation.TeemoPageIgnore;

import app.analytics.AgentInterface;
import activity.tracker.ActivityCache;
import app.context.TeemoContext;
import analytics.observer.event.IntentQuery;

import java.lang.ref.SoftReference;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public ActivityDispatcher dispatcher;

    public ActivityLifecycleTracker() {
        this.dispatcher = new ActivityDispatcher();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.dispatcher.dispatch(resolvePage(activity), 1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        final IntentQuery intentQuery = resolvePage(activity);
        // resolvePage may return the cached object, so the rules set here stay on that cached
        // IntentQuery for later lookups.
        if (intentQuery.name != null && activity instanceof ActivityInfoProvider) {
            intentQuery.pathParams = ((ActivityInfoProvider) activity).getPageRecords();
        }
        this.dispatcher.dispatch(intentQuery, 2);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Do nothing
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Do nothing
    }

    @Override
    public void onActivityStopped(Activity activity) {
        final IntentQuery intentQuery = resolvePage(activity);
        if (intentQuery.name != null && activity instanceof ActivityInfoProvider) {
            intentQuery.queryParams = ((ActivityInfoProvider) activity).getPageInfos();
        }
        this.dispatcher.dispatch(intentQuery, 3);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.dispatcher.dispatch(resolvePage(activity), 4);
    }

    public final IntentQuery resolvePage(final Activity activity) {
        IntentQuery data;
        TeemoContext context = TeemoContext.getInstance();
        ActivityCache.ActivityCacheEntry cachedName = null;
        String name = null;
        if(context != null) {
            ActivityCache cache = (ActivityCache) context.activityMapper;
            int id = activity.hashCode();
            SoftReference<IntentQuery> reference = cache.entriesById.get(id);
            if (reference != null) {
                data = reference.get();
            } else {
                data = null;
            }
            if(data != null) {
                // A cache hit keeps the earlier name and rules and only refreshes the intent
                // string.
                data.intentUri = IntentQuery.toQueryString(activity.getIntent());
            } else {
                Class<?> activityClass = activity.getClass();
                // Ignored classes keep a null name, which also stops the provider rules in
                // onActivityStarted and onActivityStopped.
                if (activityClass.getAnnotation(TeemoPageIgnore.class) == null) {
                    // Name sources, enabled by flags: provider (0x1), annotation (0x10), class name (0x100)
                    if ((cache.capacity & 1) == 1 && activity instanceof AgentInterface) {
                        // Provider ids are not stored by class, so getId is asked again whenever
                        // the per-instance entry is missing.
                        name = ((AgentInterface) activity).getId();
                    } else {
                        name = null;
                    }
                    if (TextUtils.isEmpty(name)) {
                        SoftReference<ActivityCache.ActivityCacheEntry> nameReference = cache.entriesByClass.get(activityClass);
                        if (nameReference != null) {
                            cachedName = nameReference.get();
                        }
                        if (cachedName != null) {
                            name = cachedName.name;
                        } else {
                            if ((cache.capacity & 0x10) == 16) {
                                TeemoPage annotation = activityClass.getAnnotation(TeemoPage.class);
                                if (annotation != null) {
                                    name = annotation.value();
                                    cache.entriesByClass.put(activityClass, new SoftReference<>(new ActivityCache.ActivityCacheEntry(name)));
                                }
                            }
                            // Runs when the annotation flag is off, the annotation is absent or
                            // its value is empty.
                            if (TextUtils.isEmpty(name) && (cache.capacity & 0x100) == 256) {
                                name = activityClass.getName();
                                cache.entriesByClass.put(activityClass, new SoftReference<>(new ActivityCache.ActivityCacheEntry(name)));
                            }
                        }
                    }
                }
                data = new IntentQuery(id, name, activity.getIntent());
                cache.entriesById.put(id, new SoftReference<>(data));
            }
        } else {
            // Without a context nothing is cached and the name stays null.
            data = new IntentQuery(activity.hashCode(), null, activity.getIntent());
        }
        return data;
    }

}
