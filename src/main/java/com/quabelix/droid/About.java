/*
 * Portrait-locked activity whose onCreate only calls its parent.
 */
package com.quabelix.droid;

import android.os.Bundle;

import com.quabelix.common.AxActivityPortrait;

public class About extends AxActivityPortrait {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
