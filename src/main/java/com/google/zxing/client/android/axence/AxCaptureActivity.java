/*
 * Reuses the inherited capture screen but shows no options menu.
 */
package com.google.zxing.client.android.axence;

import com.google.zxing.client.android.CaptureActivity;

public class AxCaptureActivity extends CaptureActivity{

    /**
     * Returning false tells Android not to display the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu){
        return false;
    }
}
