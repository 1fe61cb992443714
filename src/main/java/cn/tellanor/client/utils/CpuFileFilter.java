/*
 * Accepts only files whose names are cpu followed by digits, so that listing the CPU directory
 * counts one entry per core.
 */
package cn.tellanor.client.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * 只接受 /sys/devices/system/cpu 下的 cpu0、cpu1……（每个核心一个目录），用来数 CPU 核心数。
 */
class CpuFileFilter implements FileFilter {

	@Override
	public boolean accept(File pathname) {
		// Pattern.matches needs the whole name to match, so cpufreq and cpuidle are rejected while
		// cpu0 and cpu12 pass.
		return Pattern.matches("cpu[0-9]+", pathname.getName());
	}
}
