package model.account;

/**
 * Client device description; every field may be null.
 */
public class ClientInfo {
	/** 设备类型 */
	public String deviceType;

	/** Android Client vendor key */
	public String vendor_key;

	/** 操作系统 */
	public String osType;
	/** 客户端code码 */
	public String accessCode;
}
