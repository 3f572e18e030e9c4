// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.abs.IPagerNavigator), not on Maven
// Central. Written from the app's callers: what a MagicIndicator forwards the pager's movement to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
