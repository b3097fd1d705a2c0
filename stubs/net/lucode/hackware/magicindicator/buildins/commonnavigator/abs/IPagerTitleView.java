// Stand-in for MagicIndicator's IPagerTitleView: a tab title view that shows whether its page is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelectedChanged(boolean selected);
}
