/* Stand-in for the cocos2d-x engine's activity: shows the view that onCreateView() gives; no renderer, no native engine. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( onCreateView() );
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
