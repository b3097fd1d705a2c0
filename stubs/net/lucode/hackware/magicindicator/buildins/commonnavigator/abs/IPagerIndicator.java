// Stand-in for MagicIndicator's IPagerIndicator: a view drawn over the titles that follows the pager's position.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {

    /** The pager sits between the titles {@code from} (page position) and {@code to}, offset 0..1 of the way. */
    void onPageScrolled(int position, float positionOffset, View from, View to);
}
