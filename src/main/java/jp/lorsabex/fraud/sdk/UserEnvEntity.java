package jp.lorsabex.fraud.sdk;

import java.util.List;

/**
 * The device-environment record. FraudAlertSDK fills the static part at initialisation, the
 * functions fill the collected part, and JsonUtil turns it into the body posted to the endpoint
 * and into the cached copy. A null field means "not collected" and is left out of the JSON.
 */
public class UserEnvEntity {

    private String sessionId;
    private Long timestamp;
    private String idsite;
    private String sdkKind;
    private String lorsabexCookie;
    private String systemVersion;
    private String webViewVersion;
    private String board;
    private String bootloader;
    private String brand;
    private String cpuAbi;
    private String cpuAbi2;
    private String device;
    private String display;
    private String fingerprint;
    private String hardware;
    private String host;
    private String manufacturerModel;
    private String manufacturer;
    private String model;
    private String product;
    private String radio;
    private String tags;
    private String type;
    private String unknown;
    private String user;
    private String versionCodename;
    private String versionIncremental;
    private String versionRelease;
    private String versionSdk;
    private Integer versionSdkInt;
    private String androidId;
    private String serialNumber;
    private String IMEI;
    private String MEID;
    private String ICCID;
    private String IMSI;
    private Double latitude;
    private Double longitude;
    private Double altitude;
    private String orientation;
    private String accelerometer;
    private Float compass;
    private Float barometer;
    private Integer temperature;
    private Integer humidity;
    private Boolean jailbreak;
    private List<String> keyboardList;
    private String language;
    private Boolean deviceSecuredWithPasswordEtc;
    private Boolean proximityMonitoring;
    private Boolean stepCounter;
    private String res;
    private String sdkInfo;
    private String silentMode;
    private Integer streamAlarm;
    private Integer streamDtmf;
    private Integer streamMusic;
    private Integer streamNotification;
    private Integer streamRing;
    private Integer streamSystem;
    private Integer streamVoiceCall;
    private Long storageTotal;
    private Long storageUsed;
    private Boolean wifiEnable;
    private Boolean wifiConnection;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setIdsite(String idsite) {
        this.idsite = idsite;
    }

    public void setSdkKind(String sdkKind) {
        this.sdkKind = sdkKind;
    }

    public void setLorsabexCookie(String lorsabexCookie) {
        this.lorsabexCookie = lorsabexCookie;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setWebViewVersion(String webViewVersion) {
        this.webViewVersion = webViewVersion;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public void setBootloader(String bootloader) {
        this.bootloader = bootloader;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCpuAbi(String cpuAbi) {
        this.cpuAbi = cpuAbi;
    }

    public void setCpuAbi2(String cpuAbi2) {
        this.cpuAbi2 = cpuAbi2;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setManufacturerModel(String manufacturerModel) {
        this.manufacturerModel = manufacturerModel;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setRadio(String radio) {
        this.radio = radio;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnknown(String unknown) {
        this.unknown = unknown;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVersionCodename(String versionCodename) {
        this.versionCodename = versionCodename;
    }

    public void setVersionIncremental(String versionIncremental) {
        this.versionIncremental = versionIncremental;
    }

    public void setVersionRelease(String versionRelease) {
        this.versionRelease = versionRelease;
    }

    public void setVersionSdk(String versionSdk) {
        this.versionSdk = versionSdk;
    }

    public void setVersionSdkInt(Integer versionSdkInt) {
        this.versionSdkInt = versionSdkInt;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setMEID(String MEID) {
        this.MEID = MEID;
    }

    public void setICCID(String ICCID) {
        this.ICCID = ICCID;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setAccelerometer(String accelerometer) {
        this.accelerometer = accelerometer;
    }

    public void setCompass(Float compass) {
        this.compass = compass;
    }

    public void setBarometer(Float barometer) {
        this.barometer = barometer;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public void setHumidity(Integer humidity) {
        this.humidity = humidity;
    }

    public void setJailbreak(Boolean jailbreak) {
        this.jailbreak = jailbreak;
    }

    public void setKeyboardList(List<String> keyboardList) {
        this.keyboardList = keyboardList;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDeviceSecuredWithPasswordEtc(Boolean deviceSecuredWithPasswordEtc) {
        this.deviceSecuredWithPasswordEtc = deviceSecuredWithPasswordEtc;
    }

    public void setProximityMonitoring(Boolean proximityMonitoring) {
        this.proximityMonitoring = proximityMonitoring;
    }

    public void setStepCounter(Boolean stepCounter) {
        this.stepCounter = stepCounter;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setSdkInfo(String sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public void setSilentMode(String silentMode) {
        this.silentMode = silentMode;
    }

    public void setStreamAlarm(Integer streamAlarm) {
        this.streamAlarm = streamAlarm;
    }

    public void setStreamDtmf(Integer streamDtmf) {
        this.streamDtmf = streamDtmf;
    }

    public void setStreamMusic(Integer streamMusic) {
        this.streamMusic = streamMusic;
    }

    public void setStreamNotification(Integer streamNotification) {
        this.streamNotification = streamNotification;
    }

    public void setStreamRing(Integer streamRing) {
        this.streamRing = streamRing;
    }

    public void setStreamSystem(Integer streamSystem) {
        this.streamSystem = streamSystem;
    }

    public void setStreamVoiceCall(Integer streamVoiceCall) {
        this.streamVoiceCall = streamVoiceCall;
    }

    public void setStorageTotal(Long storageTotal) {
        this.storageTotal = storageTotal;
    }

    public void setStorageUsed(Long storageUsed) {
        this.storageUsed = storageUsed;
    }

    public void setWifiEnable(Boolean wifiEnable) {
        this.wifiEnable = wifiEnable;
    }

    public void setWifiConnection(Boolean wifiConnection) {
        this.wifiConnection = wifiConnection;
    }
}
