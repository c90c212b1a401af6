/*
 * Agent for processes other than the main one. configure runs after BaseAgent fills the builder,
 * so testMode false here overrides the default.
 */
package app.analytics;

import app.context.TeemoContext;

public final class LiteAgent extends BaseAgent {

    /**
     * Creates Teemo agent with configurations.
     */
    public LiteAgent(AnalyticsFacade.AnalyticsConfig conf) {
        super(conf);
    }

    @Override
    public void configure(TeemoContext.Builder builder) {
        builder.testMode = false;
    }

    @Override
    public boolean isMainProcess() {
        return false;
    }

    @Override
    public void onStarted(TeemoContext context) {

    }
}
