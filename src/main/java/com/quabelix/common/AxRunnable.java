/*
 * Runnable whose run calls the subclass's execute and passes any Exception to onException, which
 * logs it under the class tag by default.
 */
package com.quabelix.common;

import android.util.Log;

public abstract class AxRunnable implements Runnable {
  /** Tag used in Log. */
  protected final static String TAG = AxRunnable.class.getSimpleName();

  public abstract void execute();

  public void onException(Exception E) {
    Log.e(TAG, E.toString());
  }

  @Override
  public final void run() {
    try {
      execute();
    } catch (Exception lE) {
      onException(lE);
    }
  }
}
