package app.contextcheck;

import app.collect.EventCollector;
import app.context.TeemoContext;
import analytics.observer.event.EventSpec;

/**
 * TeemoContext 为空的诊断上报工具。
 * 当 TeemoContext.instance() 返回 null 时，将调用堆栈作为 exp_context_null 事件上报。
 */
public class ContextNullReporter {

    /**
     * 检查 TeemoContext 是否已初始化。
     * 如果为空，则上报 exp_context_null 事件并返回 false。
     *
     * @param hostClass 当前类名（用于错误信息）
     * @param hostMethod 当前方法名（用于错误信息）
     * @return TeemoContext 不为空返回 true，否则返回 false
     */
    public static boolean isContextReady(String hostClass, String hostMethod) {
        TeemoContext context = TeemoContext.getInstance();
        if (context == null) {
            reportContextNull(hostClass + "." + hostMethod + ": TeemoContext.instance() == null");
        }
        return context != null;
    }

    /**
     * 上报 TeemoContext 为空的异常信息。
     */
    public static void reportContextNull(String errorMessage) {
        EventCollector collector = new EventCollector();
        EventSpec.Rule infoRule = new EventSpec.Rule("error_info", errorMessage);

        // 获取当前线程的完整调用栈
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String stackText = null;
        try {
            StringBuilder writer = new StringBuilder();
            // 从 i=5 开始，跳过前 5 个栈帧
            for (int i = 5; i < elements.length; i++) {
                writer.append(elements[i].toString()).append("\n");
            }
            stackText = writer.toString();
        } catch (Exception exception) {
            // 堆栈收集失败，detail 传 null
        }

        EventSpec.Rule detailRule = new EventSpec.Rule("detail", stackText);

        EventSpec eventSpec = new EventSpec(5, 1, "exp_context_null", 0L, 0, new EventSpec.Rule[]{infoRule, detailRule});
        collector.track(eventSpec);
    }
}
