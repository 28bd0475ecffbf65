/*
 * Holds one lock system's identity and connection details (name, cloud address, device id, local
 * IP and Wi-Fi SSID) plus a login flag, version, WebSocket port and logo, and carries them through
 * JSON, Android parcels and the database calls in RestService. Jackson writes only non-null fields
 * and skips id, logged, autoLogin and the derived logo. Equality and hashing use the five identity
 * fields, while sorting uses name, then device id. The parcel form keeps a single logo value, so
 * appLogo and brand come back equal after a round trip.
 */
package com.ixmelia.ilock.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Objects;

/**
 * Null fields are left out of JSON output; the String fields below start as empty strings, so they
 * are written unless set to null.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class SystemEntity implements Comparable<SystemEntity>, Parcelable {

    private String name = "";

    private String cloudAddress = "";

    private String deviceId = "";

    private String hash = "";

    private String ip = "";

    private String ssid = "";

    /**
     * This field and the next two are marked JsonIgnore, so they never go to or come from JSON;
     * they travel only through the constructors, setters and parcel.
     */
    @JsonIgnore
    private int id;

    @JsonIgnore
    private int logged;

    @JsonIgnore
    private String autoLogin;

    /**
     * appLogo and brand both feed getLogo; the constructors copy appLogo into brand, so a new
     * entity starts with both equal.
     */
    private String appLogo;

    private String version;

    private String brand;

    /**
     * Stays 0 when the no-argument constructor is used or the JSON omits it.
     */
    private int wsPort;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getWsPort() {
        return wsPort;
    }

    public void setWsPort(int wsPort) {
        this.wsPort = wsPort;
    }

    /**
     * brand is set to the same value as appLogo; autoLogin stays null, unlike in the
     * twelve-argument form below.
     */
    public SystemEntity(int id, String name, String cloudAddress, String deviceId, String ip, String ssid, int logged, String hash, String version, int port, String appLogo) {

        this.id = id;
        this.name = name;
        this.cloudAddress = cloudAddress;
        this.deviceId = deviceId;
        this.ip = ip;
        this.ssid = ssid;
        this.logged = logged;
        this.hash = hash;
        this.version = version;
        this.wsPort = port;
        this.appLogo = appLogo;
        this.brand = appLogo;
    }

    /**
     * Falls back to the name when hash is null, so the result is null only if both are null; an
     * empty hash is returned as is, because only null triggers the fallback.
     */
    public String getHash() {
        if (hash == null) {
            return this.getName();
        }
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getLogged() {
        return logged;
    }

    public void setLogged(int logged) {
        this.logged = logged;
    }

    /**
     * Used when Jackson or a caller fills fields afterwards; String fields keep their empty-string
     * defaults and the ints are 0.
     */
    public SystemEntity() {
    }

    public String getCloudAddress() {
        return cloudAddress;
    }

    public void setCloudAddress(String cloudAddress) {
        this.cloudAddress = cloudAddress;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }


    public SystemEntity(int id, String name, String cloudAddress, String deviceId, String ip, String ssid, int logged, String hash, String version, int port, String appLogo, String autoLogin) {

        this.id = id;
        this.name = name;
        this.cloudAddress = cloudAddress;
        this.deviceId = deviceId;
        this.ip = ip;
        this.ssid = ssid;
        this.logged = logged;
        this.hash = hash;
        this.version = version;
        this.wsPort = port;
        this.appLogo = appLogo;
        this.brand = appLogo;
        this.autoLogin = autoLogin;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(String autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * Prefers appLogo, then brand, then the fixed ILOCK label, so it never returns null; an empty
     * appLogo is still returned, since only null is skipped.
     */
    @JsonIgnore
    public String getLogo() {
        if (this.appLogo != null){
            return this.appLogo;
        }
        if (this.brand != null){
            return this.brand;
        }
        return "ILOCK";
    }

    /**
     * Compares only name, cloud address, device id, IP and SSID, the same fields hashCode uses;
     * id, hash, version, port, logo and login fields do not affect equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SystemEntity entity = (SystemEntity) o;
        return
                Objects.equals(name, entity.name) &&
                        Objects.equals(cloudAddress, entity.cloudAddress) &&
                        Objects.equals(deviceId, entity.deviceId) &&
                        Objects.equals(ip, entity.ip) &&
                        Objects.equals(ssid, entity.ssid);
    }


    @Override
    public int hashCode() {
        return Objects.hash(name, cloudAddress, deviceId, ip, ssid);
    }

    /**
     * Orders by name, then by device id; both names must be non-null or String.compareTo throws,
     * while a null device id is compared as the text null through String.valueOf.
     */
    @Override
    public int compareTo(SystemEntity systemEntity) {
        final int byName = this.name.compareTo(systemEntity.name);
        return byName != 0 ? byName : String.valueOf(deviceId).compareTo(String.valueOf(systemEntity.deviceId));
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change on one side must
     * be mirrored on the other; the last string is the logo resolved by getLogo, and both brand
     * and appLogo receive it.
     */
    protected SystemEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        cloudAddress = in.readString();
        deviceId = in.readString();
        ip = in.readString();
        ssid = in.readString();
        logged = in.readInt();
        autoLogin = in.readString();
        hash = in.readString();
        version = in.readString();
        wsPort = in.readInt();
        this.brand = in.readString();
        this.appLogo = this.brand;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(cloudAddress);
        dest.writeString(deviceId);
        dest.writeString(ip);
        dest.writeString(ssid);
        dest.writeInt(logged);
        dest.writeString(autoLogin);
        dest.writeString(hash);
        dest.writeString(version);
        dest.writeInt(wsPort);
        // Writes the resolved logo instead of appLogo and brand separately: with appLogo null and
        // brand X, X is written and the reader sets both fields to X.
        dest.writeString(this.getLogo());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable contract requires this static field; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<SystemEntity> CREATOR = new Creator<SystemEntity>() {
        @Override
        public SystemEntity createFromParcel(Parcel in) {
            return new SystemEntity(in);
        }

        @Override
        public SystemEntity[] newArray(int size) {
            return new SystemEntity[size];
        }
    };
}
