/*
 * Settings holder for the file tracer. Everything is fixed at construction except the root folder,
 * which setRootFolder can swap at run time. getCurrFile always returns the same name, "statistics"
 * plus fileExt, inside whatever folder is current.
 */
package app.stats;

import java.io.File;

/**
 * 文件日志的配置：目录、文件大小上限、缓冲区大小、线程名和优先级、写文件和上传的间隔
 */
public final class TraceConfig {
	private File rootFolder;
	private final int traceLevel;
	private final int maxBlockSize;
	private final int maxBufferSize;
	private final String name;
	private final long flushInterval;
	private final int priority;
	private final String fileExt;
	private final long networkInterval;

	public TraceConfig(File rootFolder, int traceLevel, int maxBlockSize, int maxBufferSize,
			String name, long flushInterval, int priority, String fileExt, long networkInterval) {
		this.rootFolder = rootFolder;
		this.traceLevel = traceLevel;
		this.maxBlockSize = maxBlockSize;
		this.maxBufferSize = maxBufferSize;
		this.name = name;
		this.flushInterval = flushInterval;
		this.priority = priority;
		this.fileExt = fileExt;
		this.networkInterval = networkInterval;
	}

	/** 当前日志文件；目录不可用时为null */
	public File getCurrFile() {
		// A null folder means storage is unavailable; callers must handle the null file.
		if (rootFolder == null) {
			return null;
		}
		// mkdirs on every call recreates the folder if it was deleted; its result is ignored, so
		// the returned file may still be unwritable.
		rootFolder.mkdirs();
		return new File(rootFolder, "statistics" + fileExt);
	}

	public void setRootFolder(File rootFolder) {
		this.rootFolder = rootFolder;
	}

	public int getMaxBlockSize() {
		return maxBlockSize;
	}

	public int getMaxBufferSize() {
		return maxBufferSize;
	}

	public String getName() {
		return name;
	}

	public long getFlushInterval() {
		return flushInterval;
	}

	public int getPriority() {
		return priority;
	}

	public long getNetworkInterval() {
		return networkInterval;
	}
}
