// Stand-in for MobTech's MobCustomController: the app's say on what the SDK may collect; by default no location.
package com.mob;

import android.location.Location;

public abstract class MobCustomController {

    public boolean isLocationDataEnable() {
        return false;
    }

    public Location getLocation() {
        return null;
    }
}
