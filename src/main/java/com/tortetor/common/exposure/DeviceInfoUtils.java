package com.tortetor.common.exposure;

/**
 * Exposure payload of a list item: the JSON text that describes what was shown.
 */
public class DeviceInfoUtils {

    private final String exposureJson;

    public DeviceInfoUtils(String exposureJson) {
        this.exposureJson = exposureJson;
    }
}
