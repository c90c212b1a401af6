package app.analytics;

import app.pelvibex.CloudRequestMarker;
import app.context.SettingsProvider;
import app.context.TeemoContext;

/**
 * Holds the registered agent and the settings.
 */
public interface AgentHolder extends SettingsProvider {

    /**
     * Replace the agent held by this holder.
     * @param agent agent to hold
     */
    void setAgent(CloudRequestMarker agent);

    /**
     * @return the agent held by this holder
     */
    CloudRequestMarker getAgent();

    /**
     * Provides default implementation of {@link AgentHolder}.
     */
    class AgentHolderImpl implements AgentHolder {

        /**
         * These are plain public fields with no synchronization. setAgent replaces without any
         * check; BaseAgent refuses a second agent only through getAgent.
         */
        public CloudRequestMarker agent;
        public TeemoContext controller;

        @Override
        public void setSettings(TeemoContext controller) {
            this.controller = controller;
        }

        @Override
        public TeemoContext getSettings() {
            return controller;
        }

        @Override
        public void setAgent(CloudRequestMarker agent) {
            this.agent = agent;
        }

        @Override
        public CloudRequestMarker getAgent() {
            return agent;
        }
    }
}
