/*
 * Lazily created, process-wide holder of the application context and of device facts read from the
 * platform: IMEI, Android ID, model, OS release and current IP address. setContext must run before
 * the context-backed calls. Until then, registerReceiver and getSystemService return null,
 * getAndroidId returns an empty string and getDeviceId caches "N/A". Model, OS release, device id
 * and the wlan0 address are cached in fields after the first successful read; Android ID and the
 * mobile address are read on every call. App id and account name are static pass-throughs to
 * SdkEnv state.
 */
package device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fentenix.utils.AccountInfo;
import com.fentenix.utils.LogUtil;
import com.fentenix.utils.SdkEnv;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * 保存本地设备信息，并持有 Application Context
 */
public class DeviceInfo {
	
	public static final String TAG = DeviceInfo.class.getSimpleName();
	
	private static DeviceInfo instance;
	
	private Context context; 
	public int flag=0; 
	/**
	 * Starts empty and changes only through setUuid.
	 */
	public String uuid="";
	public String serial="";
	private String deviceId;
	private String simSerial = null;
	
	private String wifiIpAddress;
	private String model;
	private String osVersion;
	
	
	/**
	 * The second check inside the lock keeps a thread that passed the first check from replacing
	 * an instance another thread just created.
	 */
	public static DeviceInfo getInstance() {
		if(instance == null){
			synchronized (DeviceInfo.class) {
				if(instance == null){
					instance = new DeviceInfo();
				}
			}
		}
		return instance;
	}
	
	public static String getAppId() {
		return SdkEnv.State.getAppId();
	}
	
	public static String getAccountName() {
		AccountInfo account = SdkEnv.State.getAccount();
		// Returns an empty string when SdkEnv has no account.
		return account != null ? account.getUser().getName() : "";
	}

	
	/**
	 * @see android.content.Context#registerReceiver(android.content.BroadcastReceiver,
	 *      android.content.IntentFilter)
	 */
	public final Intent registerReceiver( BroadcastReceiver receiver, IntentFilter filter )
	{
		if ( context != null )
		{
			return context.registerReceiver( receiver, filter );
		}
		return null;
	}
	
	/**
	 * @see android.content.Context#getSystemService(java.lang.String)
	 */
	public final Object getSystemService( String name )
	{
		if ( context != null )
		{
			return context.getSystemService( name );
		}
		return null;
	}
	
	/**
	 * 获取手机的 IMEI
	 * @return
	 */
	public final String getDeviceId() {
		// Any exception caches "N/A", including the null TelephonyManager seen before setContext,
		// so later calls return it without retrying; a null result is not cached and is retried.
		if (deviceId != null) {
			return deviceId;
		} else {
			TelephonyManager telephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			try {
				deviceId = telephonyMgr.getDeviceId();
			} catch (Exception e) {
				deviceId = "N/A";
				LogUtil.info("get device id fail" + e.toString());
			}
			return deviceId;
		}
	}
	
	/**
	 * 获取当前网络地址
	 */
	public final String getNetworkAddress(){
		// Mobile networks ask SdkEnv for the address each time, other networks use the cached
		// wlan0 address, and no network gives an empty string.
		if(SdkEnv.State.isNetworkAvailable()){
			if(SdkEnv.State.isMobileNetwork())
				return SdkEnv.State.MobileNetwork.getIpAddress();
			else{
				return getWifiIpAddress();
			}
		}else
			return "";
	}
	
	/**
	 * 设置 Application Context
	 * @param c
	 */
	public final void setContext( Context c ) {
		// Keeps only the application context, so passing an activity does not hold on to it; c
		// must not be null.
		this.context = c.getApplicationContext();
	}
	
	/**
	 * 获取 Application Context
	 * @return
	 */
	public final Context getContext(){
		return this.context;
	}
	
	private String getWifiIpAddress(){
		// Only a found address is cached; a null result is retried on the next call.
		if(wifiIpAddress!=null){
			return wifiIpAddress;
		}
		try
		{
			// 取 wlan0 接口上的第一个 IPv4 地址
			List<NetworkInterface> networkInterfaces = Collections.list( NetworkInterface.getNetworkInterfaces() );
			for ( NetworkInterface intf : networkInterfaces )
			{
				// The interface is matched only by the display name "wlan0".
				if ( intf.getDisplayName().equals( "wlan0" ) )
				{
					List<InetAddress> addrs = Collections.list( intf.getInetAddresses() );
					for ( InetAddress addr : addrs )
					{
						if ( addr instanceof Inet4Address )
						{
							// The first IPv4 address on that interface is cached and returned;
							// IPv6 addresses are skipped.
							return wifiIpAddress = addr.getHostAddress();
						}
					}
				}
			}
		}
		catch ( SocketException se )
		{
			Log.e( TAG, "getHardwareAddress fail", se );
		}
		// No wlan0 interface, no IPv4 address on it, or a SocketException all give null.
		return null;
	}
	
	
	/**
	 * 得到设备型号
	 * @return
	 */
	public final String getModel(){
		if(model!=null)
			return model;
		else{
			model=Build.MODEL;
			return model;
		}
	}
	
	
	/**
	 * 得到设备系统版本
	 * @return
	 */
	public final String getOsVersion(){
		if(osVersion!=null)
			return osVersion;
		else{
			osVersion=Build.VERSION.RELEASE;
			return osVersion;
		}
	}
	
	
	/**
	 * 得到设备的 Android ID
	 * @return
	 */
	public final String getAndroidId(){
		String android_id="";
		if(context!=null){
			// Reads the "android_id" key through Settings.System; a null value becomes an empty
			// string.
			android_id=Settings.System.getString(context.getContentResolver(), "android_id");
			if(android_id==null)
				android_id="";
		}
		return android_id;
	}
	
	/**
	 * 存储应用程序的 uuid
	 * @param uuid
	 */
	public final void setUuid(String uuid){
		this.uuid=uuid;
	}
	
	/**
	 * 获取 uuid 
	 * @return
	 */
	public final String getUuid(){
		return uuid;
	}
	
}
