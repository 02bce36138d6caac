/*
 * Measures download speed from the received-byte counters. markSnapshot stores a baseline count
 * and time, and getSpeed divides the KB received since then by the milliseconds elapsed, so
 * markSnapshot must run first.
 */
package app.util;

import android.content.Context;
import android.net.TrafficStats;

/**
 * 加载速度监控
 *
 */
public class NetSpeedMonitor {
 	private Context context;
 	
    // 网络监测上一次的数据
 	private long lastRxKb = 0;
 	private long lastTimeMillis = 0;
 	
 	public NetSpeedMonitor(Context context){
 		this.context = context;
 	}
 	
	// 网络监测方法
 	private long readTotalRxKb() {
 		// Gives 0 when the per-app count is unsupported; otherwise it gives the whole device's
 		// received bytes in whole KB.
 		return (TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED) ? 0
 				: (TrafficStats.getTotalRxBytes() / 1024);// 转为KB
 	}
 	
	/**
	 * At least one millisecond must pass since markSnapshot, because a zero interval makes both
	 * divisions throw ArithmeticException.
	 */
	public String getSpeed(){
		long nowRxKb = readTotalRxKb();
		long nowTimeMillis = System.currentTimeMillis();
		// The part after the dot is the first decimal digit, truncated: 5 KB
		// over 3000 ms gives "1.6kb/s".
		String speed = String.valueOf((nowRxKb - lastRxKb)* 1000 / (nowTimeMillis - lastTimeMillis)) + "." 
	       + String.valueOf(((nowRxKb - lastRxKb)* 1000 % (nowTimeMillis - lastTimeMillis)) * 10 / (nowTimeMillis - lastTimeMillis)) +"kb/s";
		return speed;
	}
	
	public void markSnapshot(){
		lastRxKb = readTotalRxKb();
		lastTimeMillis = System.currentTimeMillis();
	}
}
