// Stand-in for Cling's UPnP device model: a device's identity, type and descriptive details.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

public abstract class Device<DI, D extends Device, S> {
    private final DI identity;
    private final DeviceType type;
    private final DeviceDetails details;

    protected Device(DI identity, DeviceType type, DeviceDetails details) {
        this.identity = identity;
        this.type = type;
        this.details = details;
    }

    public DI getIdentity() {
        return identity;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    /** Manufacturer and model, for lists that have no friendly name. */
    public String getDisplayString() {
        return details.getManufacturerDetails().getManufacturer() + " " + details.getModelDetails().getModelName();
    }
}
