/*
 * Plain mutable holder of report fields, each one public and set directly by callers. String
 * fields start as empty strings, and numeric and boolean fields start at zero or false, so a new
 * instance holds no null strings. It declares no methods of its own.
 */
package app.report;

/**
 * 上报信息
 */
public final class ReportInfo implements Cloneable {

    /**
     * 应用名称
     */
    public String sAppName = "";
    public String sTime = "";
    public String sQua2 = "";
    public String sLc = "";
    /**
     * guid
     */
    public String sGuid = "";

    /**
     * 设备的imei
     */
    public String sImei = "";

    /**
     * sim的imsi号码
     */
    public String sImsi = "";
    /**
     * 设备的mac地址
     */
    public String sMac = "";

    public String sMetaData = "";
    /**
     * app版本号
     */
    public int sVersionCode = 0;
    /**
     * cpu信息
     */
    public String sCpu = "";
    public long iPv = 0;
    public int iCoreType = 0;

    /**
     * 是否为沙盒模式
     */
    public boolean bIsSandboxMode = false;

    /**
     * app版本名
     */
    public String sAppVersionName = "";

    /**
     * 签名信息
     */
    public String sAppSignature = "";
    public String sAndroidID = "";
    /**
     * wifi 连接时间
     */
    public long sWifiConnectedTime = 0;
    public int localCoreVersion = 0;
}
