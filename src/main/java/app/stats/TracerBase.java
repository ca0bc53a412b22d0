/*
 * Chooses where statistics logs are stored by comparing the free space on external and internal
 * storage against minFreeSpace. Its constructor builds the static TraceConfig, and trace and flush
 * calls are passed on to the FileTracer that subclasses create. The enable flags are volatile so
 * any thread can toggle them.
 */
package app.stats;

import android.content.SharedPreferences;
import android.os.Environment;

import com.fentenix.openid.apppaysystem.EnvChecker;
import com.fentenix.openid.apppaysystem.Global;
import com.fentenix.device.NetworkState;
import com.fentenix.openid.apppaysystem.NetworkStateListener;
import com.fentenix.device.DiskInfo;

import java.io.File;
import java.util.Map;

public class TracerBase implements SharedPreferences.OnSharedPreferenceChangeListener, TraceLevel, NetworkStateListener
{
	private static TracerBase instance = null;
	public static String logDirName = "examplepay_sdk"+File.separator+"statistics";
	/**
	 * minFreeSpace is derived as twice this size: 2 × 8 MiB = 16 MiB.
	 */
	public static int maxFileSize = 8*1024*1024;
	public static long minFreeSpace = maxFileSize * 2;
	public static boolean saveToSdCard = false;
	protected static TraceConfig config = null;
	protected FileTracer tracer = null;
	public int traceLevel = 1;
	public long keepPeriod = 60*60*24*7;
	public int maxLogCount = 200;
	private volatile boolean enabled = true;
	private volatile boolean fileTracerEnabled = true;
	private volatile boolean logcatEnabled = true;

	public static void setInstance(TracerBase inst)
	{
		instance = inst;
	}

	public static void setMaxKeepPeriod(long maxPeriod) {
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

	public static void setFileTraceLevel(int level) {
	}
	
	/**
	 * Storage that is mounted read-only also counts, so getExternalInfo measures it as well.
	 */
	public static boolean hasExternalReadable() {
	    String state = Environment.getExternalStorageState();

	    if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	    	return true;
	    } else {
	    	return false;
	    }	    
	}
	
	public static DiskInfo getExternalInfo() {
	    if (!hasExternalReadable()) {
	    	return null;
	    }
		File dir = Environment.getExternalStorageDirectory();
		return DiskInfo.measure(dir);
	}
	
	public static DiskInfo getInternalInfo() {
	    File dir = Environment.getDataDirectory();
		return DiskInfo.measure(dir);
	}
	
	/**
	 * Picks external storage when it has more than minFreeSpace free, otherwise internal storage
	 * when that has enough, and returns null when neither does. It also updates the static
	 * saveToSdCard that openLogStream reads later. Example: 10 MiB free externally and 100 MiB
	 * internally gives the internal path, since 10 MiB is below 16 MiB. With no external storage
	 * and no internal measurement, the internal path is still returned.
	 */
	public static File getLogFilePath() {
		File path = null;
		String extDir = logDirName+File.separator+Global.getPackageName();
		DiskInfo info = getExternalInfo();
		DiskInfo infoInternal = getInternalInfo();
		
		boolean saveToSDCard = false;
		
		// 先选择是否使用SD卡
		if (info != null) {
			if (info.getAvailableSize() > minFreeSpace) {
				saveToSdCard = true;
				saveToSDCard = true;
			} else if (infoInternal != null && infoInternal.getAvailableSize() > minFreeSpace) {
				saveToSdCard = false;
			} else {
				// 内存也不够了，则不记日志
				return path;
			}
		} else {
			// 手机没有SD卡，使用内部存储空间
			if (infoInternal != null) {
				if (infoInternal.getAvailableSize() > minFreeSpace) {
					saveToSdCard = false;
				} else {
					// 内存也不够了，则不记日志
					return path;
				}
			}
		}

		// The local flag decides the path; it is set only in the external branch.
		if (saveToSDCard) {
			path = new File(Environment.getExternalStorageDirectory(), extDir);
		} else {
			path = new File(Global.getFilesDir(), extDir);
		}
		
		return path;
	}
	
	public TracerBase()
	{
		File path = getLogFilePath();
		EnvChecker.addListener(this);	    	    
		
		// config is static, so each construction replaces the shared config that subclasses pass
		// to their FileTracer; path may be null when storage is short.
		config = new TraceConfig(path, traceLevel, maxFileSize, maxLogCount, "examplepay.statistcs.Tracer", 10000L, 10, ".log", keepPeriod);
	}

	public void stop()
	{
		// Queues a final flush on the worker, then closes the stream and stops the worker thread.
		if (tracer != null) {
			tracer.flush();
			tracer.quit();
		}
	}
	
	public void flush()
	{
		if (tracer != null) {
			tracer.flush();
        }
	}
	
	   
    public void trace(String ev, String ac, Map<String,String> var)
    {
    	// Writes only when both the master flag and the file flag are on and a tracer exists; the
    	// logcat flag is not checked here.
    	if (isEnabled()) {
    		if (isFileTracerEnabled()) {
    			if(tracer != null) {
    				tracer.trace(ev, ac, var);
    			}
    		}
    	}
    }
    
	/** set tracer enabled or not
	 * @param bEnabled TRUE to enable, FALSE to disable
	 */
	public final void setEnabled(boolean bEnabled)
	{
		enabled = bEnabled;
	}
	/**
	 * @return TRUE if tracer is enabled
	 */
	public final boolean isEnabled()
	{
		return enabled;
	}
	
	public final void setFileTracerLevel(int newLevel)
	{
		tracer.setTraceLevel(newLevel);
	}
	
	public final void setFileTracerEnabled(boolean bEnabled)
	{
		// A flush is requested before the flag changes, so lines buffered while enabled are still
		// sent to the file.
		tracer.flush();
		fileTracerEnabled = bEnabled;
	}
	
	public final boolean isFileTracerEnabled()
	{
		return fileTracerEnabled;
	}
	
	public final void setLogcatTracerEnabled(boolean bEnabled)
	{
		logcatEnabled = bEnabled;
	}
	
	public final boolean isLogcatTracerEnabled()
	{
		return logcatEnabled;
	}

	@Override
	public void onNetworkStateChanged(NetworkState oldState, NetworkState newState) {
	}

	public static boolean isSaveSDCard() {
		return saveToSdCard;
	}

	public static void setSaveSDCard(boolean saveSDCard) {
		TracerBase.saveToSdCard = saveSDCard;
	}

}
