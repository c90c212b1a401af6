/* Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves. Written from the app's call sites. */
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator drives: the pager callbacks plus a refresh. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
