/*
 * Drives push channel classes that are found only at run time by name, calling their static init,
 * turnOnPush, turnOffPush, clearNotification and freshSelfWakeState methods through reflection.
 * getChannelClass maps a channel id to a class and caches each class it finds; the other methods
 * call it or receive its result. turnOnChannels skips channels listed in lazyChannels. Those
 * channels are turned on later only through releaseLazyInit, and only when they are one of the
 * configured strategy channels. Reflection failures are logged and swallowed, so one broken
 * channel does not stop the rest.
 */
package app.push.core;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.renvozo.bradeza.sdk.MeituPush;
import com.renvozo.bradeza.sdk.info.PushChannel;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import app.log.LogHelper;
import app.util.StringHelper;

/**
 * 代理类所有反射，调用推送渠道类的相关接口
 */
public class PushChannelProxy {

    /**
     * Cache of loaded channel classes keyed by channel id; only successful loads are stored, so a
     * missing class is looked up again on every call.
     */
    public SparseArray<Class> channelClasses = new SparseArray<>();
    /**
     * Channels whose turn-on is held back until releaseLazyInit removes them; that removal happens
     * under the class lock.
     */
    public List<PushChannel> lazyChannels = new LinkedList<>();

    public Class getChannelClass(int channel) {
        // Ids at or below NONE, above VIVO, or equal to APNS have no channel class and yield null
        // without a lookup.
        if (channel <= PushChannel.NONE.getPushChannelId() ||
                channel > PushChannel.VIVO.getPushChannelId() ||
                channel == PushChannel.APNS.getPushChannelId()) {
            return null;
        }
        Class cls = channelClasses.get(channel);
        if (cls == null) {
            Class loadClass = null;
            // The class name is a fixed prefix with the decimal id appended, so each id maps to
            // its own class.
            String className = StringHelper.concatStringInt("com.renvozo.library.bradeza.PushChannel", channel);
            try {
                loadClass = Class.forName(className);
            } catch (Exception e) {
                PushCoreHelper.getLogger().error(StringHelper.newBuilderFromString("loadPushChannelClass failed!").append(e.getMessage()).toString());
            }
            if (loadClass != null) {
                channelClasses.put(channel, loadClass);
            }
            cls = loadClass;
        }
        return cls;
    }

    public void initChannels(PushChannel[] channels) {
        boolean debug = PushConfig.getInstance().isDebug();
        // One bundle carrying only the debug flag is shared by all channels initialised in this
        // call.
        Bundle config = new Bundle();
        config.putBoolean("debug", debug);
        for (PushChannel channel : channels) {
            if (channel == null) {
                continue;
            }
            final int id = channel.getPushChannelId();
            Class cls = getChannelClass(id);
            if (cls != null) {
                PushCoreHelper.getLogger().debug("start to init " + id);
                try {
                    Method method = cls.getMethod("init", Bundle.class);
                    // The null receiver requires init to be a static method taking a Bundle; an
                    // exception is logged and the loop moves on to the next channel.
                    method.invoke(null, config);
                } catch (Exception e) {
                    LogHelper logger = PushCoreHelper.getLogger();
                    String message = String.valueOf(StringHelper.concatStrClass("reflectInit failed! ", cls));
                    logger.errorWithThrowable(logger.tag, message, e);
                }
            } else {
                PushCoreHelper.getLogger().debug("init failed " + id);
            }
        }
    }

    public void turnOnChannels(PushChannel[] channels) {
        for (PushChannel channel : channels) {
            if (channel == null) {
                continue;
            }
            final int id = channel.getPushChannelId();
            Class cls = getChannelClass(id);
            if (cls != null) {
                // A lazy channel is only logged here; it stays in the list and is turned on by
                // releaseLazyInit.
                if (lazyChannels.contains(channel)) {
                    StringBuilder sb = StringHelper.newBuilderFromString("PushChannelProxy skit turnOn wait for app call `releaseLazyInit4TurnOn` : ")
                            .append(channel.name());
                    PushCoreHelper.getLogger().debug(sb.toString());
                } else {
                    turnOnChannel(cls);
                }
            }
        }
    }

    /**
     * Calls the class's static turnOnPush(Context) with the SDK context; a null class returns at
     * once, and any reflection failure is logged at debug level.
     */
    public static void turnOnChannel(@NonNull Class channelClazz) {
        if (channelClazz == null) {
            return;
        }
        try {
            Method method = channelClazz.getMethod("turnOnPush", Context.class);
            method.invoke(null, MeituPush.getContext());
        } catch (Exception e) {
            LogHelper logger = PushCoreHelper.getLogger();
            StringBuilder sb = StringHelper.newBuilderFromString("PushChannelProxy reflectTurnOnPush failed! ")
                    .append(channelClazz.getSimpleName());
            logger.debugWithThrowable(logger.tag, sb.toString(), e);
        }
    }

    /**
     * Counterpart of turnOnChannel that calls turnOffPush(Context), with the same null handling
     * and debug-level logging.
     */
    public static void turnOffChannel(@NonNull Class channelClazz) {
        if (channelClazz == null) {
            return;
        }
        try {
            Method method = channelClazz.getMethod("turnOffPush", Context.class);
            method.invoke(channelClazz, MeituPush.getContext());
        } catch (Exception e) {
            LogHelper logger = PushCoreHelper.getLogger();
            StringBuilder sb = StringHelper.newBuilderFromString("PushChannelProxy reflectTurnOffPush failed! ")
                    .append(channelClazz.getSimpleName());
            logger.debugWithThrowable(logger.tag, sb.toString(), e);
        }
    }

    /**
     * 释放 LazyInit 设置
     * 仅支持策略渠道
     * @param channel 释放后的渠道
     */
    public void releaseLazyInit(PushChannel channel) {
        boolean removed = false;
        synchronized (PushChannelProxy.class) {
            removed = lazyChannels.remove(channel);
        }

        PushCoreHelper.getLogger().debug("PushChannelProxy releaseLazyInit " + channel.name() + ":" + removed);

        // Nothing more happens when the channel was not pending, so a second release for the same
        // channel does nothing.
        if (!removed) {
            return;
        }

        PushConfig config = PushConfig.getInstance();
        Objects.requireNonNull(config);
        int channelId = channel.getPushChannelId();
        // Only the configured single channel, the configured combine channel or MT_PUSH is turned
        // on after release; any other released channel simply leaves the list.
        boolean isStrategyChannel = channelId == config.getSingleChannel()
                || channelId == config.getCombineChannel()
                || channelId == PushChannel.MT_PUSH.getPushChannelId();

        if(!isStrategyChannel) {
            PushCoreHelper.getLogger().debug("PushChannelProxy isStrategyChannel false. " + channel.name());
            return;
        }
        turnOnChannel(getChannelClass(channel.getPushChannelId()));
    }

    public void clearNotifications() {
        int channel = PushChannel.NONE.getPushChannelId();
        // The channel is picked from the manufacturer string, which is lower-cased first so the
        // substring checks ignore case; a device matching neither substring returns without any
        // reflection call.
        final String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("xiaomi")) {
            channel = PushChannel.XIAO_MI.getPushChannelId();
        } else if (manufacturer.contains("meizu")) {
            channel = PushChannel.MEI_ZU.getPushChannelId();
        }
        if (channel == PushChannel.NONE.getPushChannelId()) {
            return;
        }
        try {
            // Any exception from the class lookup or the reflective clearNotification call is
            // logged and swallowed.
            Method method = getChannelClass(channel).getMethod("clearNotification", Context.class);
            method.invoke(null, MeituPush.getContext());
        } catch (Exception e) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "reflectClearNotification failed!", e);
        }
    }

    /**
     * Asks a channel class to refresh its self-wake state through its static
     * freshSelfWakeState(Context); a null class is ignored and failures are logged at debug level.
     */
    public void refreshSelfWakeState(Class cls) {
        if (cls == null) {
            return;
        }
        try {
            Method method = cls.getMethod("freshSelfWakeState", Context.class);
            method.invoke(null, MeituPush.getContext());
        } catch (Exception e) {
            LogHelper logger = PushCoreHelper.getLogger();
            StringBuilder sb = StringHelper.newBuilderFromString("PushChannelProxy freshSelfWakeState failed! ")
                    .append(cls.getSimpleName());
            logger.debugWithThrowable(logger.tag, sb.toString(), e);
        }
    }
}
