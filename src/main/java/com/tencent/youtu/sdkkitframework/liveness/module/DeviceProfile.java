/*
 * Snapshot of DeviceInfo2's static device fields taken when the object is built. toString joins
 * six of them with no separator; SelectData.toString appends that text to its own.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

public class DeviceProfile{
    public String brand;
    public String model;
    public String hardware;
    public String display;
    public String product;
    public String device;
    public String sdkVersion;
    public String release;

    public DeviceProfile(){
        this.brand = DeviceInfo2.getBrand();
        this.model = DeviceInfo2.getModel();
        this.hardware = DeviceInfo2.getHardware();
        this.display = DeviceInfo2.getDisplay();
        this.product = DeviceInfo2.getProduct();
        this.device = DeviceInfo2.getDevice();
        this.sdkVersion = DeviceInfo2.getSdkVersion();
        this.release = DeviceInfo2.getRelease();
    }

    @Override
    public String toString() {
        // String.concat throws NullPointerException on a null argument, so all six fields must be
        // non-null; sdkVersion and release are not included. For example, brand "B" and model "M"
        // start the result with "BM".
        String joinedString = "".concat(brand).concat(model).concat(hardware).concat(display).concat(product).concat(device);

        return joinedString;
    }
}
