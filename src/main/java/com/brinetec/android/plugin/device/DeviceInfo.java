/*
 * Static helpers that read device facts: a root check based on su binaries, phone identifiers from
 * TelephonyManager, SD card state, whether the app's manifest requests SMS permissions, and the
 * Wi-Fi MAC address. getWifiMac is the only method that combines the others. It tries the current
 * connection info, then the network interfaces, then the wlan0 sysfs entry, retrying for up to
 * about a second. It may switch Wi-Fi on for the lookup and off again afterwards. No state is kept
 * between calls.
 */
package com.brinetec.android.plugin.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class DeviceInfo
{
	/**
	 * Returns true when an su binary exists at either /system/bin/su or /system/xbin/su; only
	 * these two paths are checked, so a missing file at both yields false.
	 */
	public static boolean isRooted()
	{
		File local1 = new File("/system/bin/su");
		if (local1.exists())
			return true;
		File local2 = new File("/system/xbin/su");
		return local2.exists();
	}

	public static String getImei(Context paramContext)
	{
		// Reads the device id from the telephony service; the platform returns null when no id is
		// available.
		return ((TelephonyManager)paramContext.getSystemService("phone")).getDeviceId();
	}

	public static String getImsi(Context paramContext)
	{
		return ((TelephonyManager)paramContext.getSystemService("phone")).getSubscriberId();
	}

	public static String getWifiMac(Context paramContext)
	{
		// i records whether this method switched Wi-Fi on, so it stays 1 only when the radio was
		// off and had to be enabled below.
		int i = 1;
		WifiManager localWifiManager = (WifiManager)paramContext.getSystemService("wifi");
		String str = getConnectionMac(localWifiManager);
		if (str != null)
			return str;
		// States 3 and 2 are WifiManager.WIFI_STATE_ENABLED and WIFI_STATE_ENABLING; any other
		// state means the radio is off or turning off, so it is switched on for the lookup.
		if ((localWifiManager.getWifiState() != 3) && (localWifiManager.getWifiState() != 2))
			localWifiManager.setWifiEnabled(true);
		else
			i = 0;
		// Up to ten rounds, each trying the three sources in order and stopping at the first
		// non-null result; the 100 ms sleep is skipped on the first round, so the worst case
		// sleeps nine times, about 0.9 s, before returning null.
		for (int k = 0; k < 10; k++)
		{
			if (k != 0)
			{
				try
				{
					Thread.sleep(100L);
				}
				catch (InterruptedException localInterruptedException)
				{
					// An interrupt only prints the trace; the loop goes on with the next attempt.
					localInterruptedException.printStackTrace();
				}
			}
			str = getConnectionMac(localWifiManager);
			if (str != null)
				break;
			str = getMacFromNetwork();
			if (str != null)
				break;
			str = getMacFromFile();
			if (str != null)
				break;
		}
		// Switch Wi-Fi off again if it was switched on here
		if (i != 0)
			localWifiManager.setWifiEnabled(false);
		return str;
	}

	private static String getConnectionMac(WifiManager paramWifiManager)
	{
		// Returns the trimmed MAC from the current connection info, or null when there is no
		// connection info or no address.
		WifiInfo localWifiInfo = paramWifiManager.getConnectionInfo();
		String str = null;
		if (localWifiInfo != null)
		{
			str = null;
			if (localWifiInfo.getMacAddress() != null)
				str = localWifiInfo.getMacAddress().trim();
		}
		return str;
	}

	private static String getMacFromNetwork()
	{
		String str = null;
		try
		{
			// Walks every interface for the first non-loopback address, maps that address back to
			// its interface and formats the interface's hardware address as uppercase hex with no
			// separators.
			Enumeration<NetworkInterface> localEnumeration1 = NetworkInterface.getNetworkInterfaces();
			String str2;
			// first non-loopback address of any interface
			outer: while (true)
			{
				if (!localEnumeration1.hasMoreElements())
				{
					str2 = null;
					break;
				}
				Enumeration<InetAddress> localEnumeration2 = localEnumeration1.nextElement().getInetAddresses();
				InetAddress localInetAddress;
				do
				{
					// When an interface's addresses run out, continue outer moves on to the next
					// interface; str2 ends null only after every interface is exhausted.
					if (!localEnumeration2.hasMoreElements())
						continue outer;
					localInetAddress = localEnumeration2.nextElement();
				}while (localInetAddress.isLoopbackAddress());
				str2 = localInetAddress.getHostAddress();
				break;
			}
			// Any failure in this lookup, such as no matching interface or no hardware address,
			// throws and is caught below, so the method returns null instead of failing.
			byte[] arrayOfByte = NetworkInterface.getByInetAddress(InetAddress.getByName(str2)).getHardwareAddress();
			StringBuffer localStringBuffer = new StringBuffer(arrayOfByte.length);
			int i = arrayOfByte.length;
			for (int j = 0; j < i; j++)
			{
				// Masking turns the signed byte into 0..255, e.g. byte -1 becomes 255 and prints
				// as ff; one-digit values get a leading zero, so the bytes {0x0A, 0xFF} end up as
				// 0AFF.
				int k = 0xFF & arrayOfByte[j];
				String str3 = Integer.toHexString(k);
				if (str3.length() == 1)
					localStringBuffer = localStringBuffer.append("0").append(str3);
				else
					localStringBuffer = localStringBuffer.append(str3);
			}
			str = String.valueOf(localStringBuffer).trim().toUpperCase();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			str = null;
		}
		return str;
	}

	private static String getMacFromFile()
	{
		try
		{
			// Runs cat in a separate process and reads only its first line, trimmed and
			// uppercased; no output or an IOException gives null.
			Process localProcess = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
			String str = new LineNumberReader(new InputStreamReader(localProcess.getInputStream())).readLine();
			if (str != null)
			{
				String str2 = str.trim().toUpperCase();
				return str2;
			}
		}
		catch (IOException localIOException)
		{
			localIOException.printStackTrace();
			return null;
		}
		return null;
	}

	public static boolean isSdCardMounted()
	{
		// "mounted" is the value of Environment.MEDIA_MOUNTED; read-only or absent storage returns
		// false.
		return Environment.getExternalStorageState().equals("mounted");
	}

	public static boolean hasReadSmsPermission(Context paramContext)
	{
		try
		{
			// Flag 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions; this
			// checks what the manifest declares, not whether the permission is currently granted.
			String[] arrayOfString = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 4096).requestedPermissions;
			// A null or empty list, no match, or any exception all yield false.
			if ((arrayOfString != null) && (arrayOfString.length > 0))
			{
				int i = arrayOfString.length;
				int j = 0;
				while (j < i)
				{
					String str = arrayOfString[j];
					if ("android.permission.READ_SMS".equals(str))
						return true;
					j++;
				}
				return false;
			}
			return false;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return false;
	}

	public static boolean hasReceiveSmsPermission(Context paramContext)
	{
		try
		{
			// Same manifest scan as hasReadSmsPermission, matching RECEIVE_SMS instead.
			String[] arrayOfString = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 4096).requestedPermissions;
			if ((arrayOfString != null) && (arrayOfString.length > 0))
			{
				int i = arrayOfString.length;
				int j = 0;
				while (j < i)
				{
					String str = arrayOfString[j];
					if ("android.permission.RECEIVE_SMS".equals(str))
						return true;
					j++;
				}
				return false;
			}
			return false;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return false;
	}
}
