package com.tz.luanxiao.mi;

public class ProcessNotice {
	public void notice( String strmsg, int msg1, int msg2 ) {}
}
