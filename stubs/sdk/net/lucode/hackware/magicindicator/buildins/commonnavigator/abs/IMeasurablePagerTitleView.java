/* Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves. Written from the app's call sites. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title that reports where its content (text) sits inside it. */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
