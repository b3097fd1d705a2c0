// Stand-in for Cling's identity of a network device: where its description is served.
package org.fourthline.cling.model.meta;

import java.net.URL;

public class RemoteDeviceIdentity {
    private final URL descriptorURL;

    public RemoteDeviceIdentity(URL descriptorURL) {
        this.descriptorURL = descriptorURL;
    }

    public URL getDescriptorURL() {
        return descriptorURL;
    }
}
