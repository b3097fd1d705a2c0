// Stand-in for MagicIndicator's IPagerNavigator: a view that MagicIndicator shows and feeds with page events.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    /** Called once the navigator view is added to the MagicIndicator; builds its content. */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
