package com.belrerio.luna.model;

/**
 * Answer of browser-server/device/update/info; no caller reads a field of it.
 */
public class DeviceInfo {
}
