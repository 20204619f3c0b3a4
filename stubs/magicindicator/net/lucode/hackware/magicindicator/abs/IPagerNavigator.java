// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: it follows the pager's scroll and selection. */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
