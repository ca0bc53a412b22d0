/*
 * Bit flags that combine by OR: WARN | ERROR gives 24, and all six bits together give ALL.
 */
package app.stats;

/**
 * 日志级别，按位组合：63为全部级别
 */
public interface TraceLevel {
	int VERBOSE = 1;
	int DEBUG = 2;
	int INFO = 4;
	int WARN = 8;
	int ERROR = 16;
	int ASSERT = 32;
	int ALL = 63;
}
