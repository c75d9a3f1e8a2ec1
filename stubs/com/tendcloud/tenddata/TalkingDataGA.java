/* Stand-in for the TalkingData analytics service: logs what it is given. */
package com.tendcloud.tenddata;

import android.content.Context;

public class TalkingDataGA {
	public static void init( Context context, String appId, String channel )
	{
		System.out.println( "TalkingDataGA.init " + appId + " " + channel );
	}
}
