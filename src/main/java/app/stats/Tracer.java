/*
 * Base for tracers: trace() drops everything while the level is 0, optionally echoes to logcat,
 * and otherwise hands the event to the subclass's writeEntry. Any non-zero level passes every
 * event; no per-bit filtering happens here.
 */
package app.stats;

import android.util.Log;

import java.util.Map;

/**
 * 日志记录器：级别不为0时把事件交给writeEntry，bDump时同时输出到logcat
 */
public abstract class Tracer implements TraceLevel {
	/**
	 * Volatile so that a level set on one thread is seen by tracing threads.
	 */
	private volatile int traceLevel;
	private final boolean dump;
	protected final TraceFormat format;

	public Tracer(int traceLevel, boolean bDump, TraceFormat format) {
		this.traceLevel = traceLevel;
		this.dump = bDump;
		this.format = format;
	}

	public void setTraceLevel(int level) {
		traceLevel = level;
	}

	public void trace(String ev, String ac, Map<String, String> var) {
		if (traceLevel == 0) {
			return;
		}
		if (dump) {
			Log.d("Tracer", ev + " " + var);
		}
		writeEntry(ev, ac, var);
	}

	protected abstract void writeMessage(String message);

	protected abstract void writeEntry(String ev, String app_key, Map<String, String> var);
}
