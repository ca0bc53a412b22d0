package com.velneria.goyeah;

/**
 * DebugConfig - 程序调试配置类
 */
public final class DebugConfig
{
    /**
     * DEBUG - 是否为调试模式
     */
    public static final boolean DEBUG = false;
}
