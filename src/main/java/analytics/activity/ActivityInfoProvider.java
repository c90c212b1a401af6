/*
 * Activities implement this to supply rule arrays: records are attached on start and infos on
 * stop.
 */
package analytics.activity;

import analytics.observer.event.EventSpec;

public interface ActivityInfoProvider {

    EventSpec.Rule[] getPageInfos();
    EventSpec.Rule[] getPageRecords();
}
