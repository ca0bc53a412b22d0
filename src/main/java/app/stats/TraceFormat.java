/*
 * Marker type with one shared DEFAULT instance that tracers carry as their entry format.
 */
package app.stats;

/**
 * 日志行的格式；DEFAULT为每个事件一行JSON（见EventEntry）
 */
public class TraceFormat {
	public static final TraceFormat DEFAULT = new TraceFormat();
}
