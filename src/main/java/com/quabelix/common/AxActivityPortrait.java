/*
 * Activity base that forces portrait orientation again whenever Android reports a configuration
 * change that the activity handles itself.
 */
package com.quabelix.common;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class AxActivityPortrait extends AxActivity {
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
    {       
        super.onConfigurationChanged(newConfig);
        
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
