/*
 * Holds a device's name, address, type and Rssi value as a Serializable bean. Equality and hashing
 * use only the address, so two instances with the same address count as one in sets and list
 * lookups.
 */
package com.drarebex.food.entity;

import java.io.Serializable;

public class BleDevice implements Serializable {
    /**
     * Starts at -1 until setId assigns a value.
     */
    private int id = -1;
    private String DeviceName;
    private String DeviceAddress;
    private int DeviceType;
    private int Rssi;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceName() {
        return this.DeviceName;
    }

    public void setDeviceName(String DeviceName) {
        this.DeviceName = DeviceName;
    }

    public String getDeviceAddress() {
        return this.DeviceAddress;
    }

    public void setDeviceAddress(String DeviceAddress) {
        this.DeviceAddress = DeviceAddress;
    }

    public int getDeviceType() {
        return this.DeviceType;
    }

    public void setDeviceType(int DeviceType) {
        this.DeviceType = DeviceType;
    }

    public int getRssi() {
        return this.Rssi;
    }

    public void setRssi(int Rssi) {
        this.Rssi = Rssi;
    }

    /**
     * DeviceAddress must be set before this is called, because it is dereferenced here; id, name,
     * type and Rssi are ignored. An argument that is not a BleDevice falls back to identity
     * comparison.
     */
    public boolean equals(Object object) {
        if (object instanceof BleDevice) {
            BleDevice device = (BleDevice)object;
            return this.DeviceAddress.equals(device.getDeviceAddress());
        } else {
            return super.equals(object);
        }
    }

    /** From the address alone, as equals compares. */
    public int hashCode() {
        return this.DeviceAddress.hashCode();
    }
}
