/*
 * Holds one configuration object that Gson fills from JSON. It carries branding and update strings
 * plus a nested Data block of display settings. Callers read it through the getters after parsing.
 */
package com.bralevo.installer.app.json;

import com.google.gson.annotations.SerializedName;

public class Config {

    /**
     * "package" is a Java keyword, so Gson maps that JSON key onto packageName through this
     * annotation.
     */
    @SerializedName("package")
    private String packageName;
    /**
     * Stays null when the JSON has no data key, so callers of getData must check before reading
     * from it.
     */
    private Data data;
    private String brand;
    private String baseDomain;
    private String updateURL;
    private String updateBinaryFile;

    public String getBaseDomain() {
        return baseDomain;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBaseDomain(String baseDomain) {
        this.baseDomain = baseDomain;
    }

    public String getUpdateURL() {
        return updateURL;
    }

    public void setUpdateURL(String updateURL) {
        this.updateURL = updateURL;
    }

    public String getUpdateBinaryFile() {
        return updateBinaryFile;
    }

    public void setUpdateBinaryFile(String updateBinaryFile) {
        this.updateBinaryFile = updateBinaryFile;
    }

    /**
     * packageName has no setter, so after construction only Gson's reflective parsing assigns it.
     */
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "Config{" +
                "packageName='" + packageName + '\'' +
                ", data=" + data +
                ", brand='" + brand + '\'' +
                ", updateURL='" + updateURL + '\'' +
                ", updateBinaryFile='" + updateBinaryFile + '\'' +
                '}';
    }
}
