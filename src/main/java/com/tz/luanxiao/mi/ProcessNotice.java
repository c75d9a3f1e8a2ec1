/*
 * No-op progress callback; callers subclass it to receive name, phase code and percent.
 */
package com.tz.luanxiao.mi;

public class ProcessNotice {
	public void notice( String strName, int what, int percent ) {}
}
