/*
 * Immutable pair of a process name and whether that process had foreground importance when it was
 * sampled.
 */
package com.welrevel.app.util.processes;

/**
 * 一个正在运行的进程
 */
public class AndroidAppProcess {

    /** 进程名（应用进程即包名） */
    public final String name;
    /** 是否在前台 */
    public final boolean foreground;

    public AndroidAppProcess(String name, boolean foreground) {
        this.name = name;
        this.foreground = foreground;
    }
}
