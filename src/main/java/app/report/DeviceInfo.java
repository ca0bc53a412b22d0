/*
 * One static switch, true until setPermitPosition changes it for the whole process.
 */
package app.report;

/**
 * 统计上报的设备信息选项
 */
public final class DeviceInfo {
	/** 是否允许上报位置 */
	static boolean permitPosition = true;

	public static void setPermitPosition(boolean permit) {
		permitPosition = permit;
	}
}
