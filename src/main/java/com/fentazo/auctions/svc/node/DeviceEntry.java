package com.fentazo.auctions.svc.node;

/**
 * Request body registering this device for pushes.
 */
public class DeviceEntry {

    private String registration_id;

    private String installation_id;

    public DeviceEntry(String registrationId, String installationId) {
        registration_id = registrationId;
        installation_id = installationId;
    }
}
