package com.bradaza.hydraclient.utils;

import androidx.lifecycle.e_2;
import androidx.lifecycle.i;
import androidx.lifecycle.m;

/**
 * Sends only the ON_START event to the target. Calls for "any" events are ignored.
 */
public class AppOpenManager_LifecycleAdapter implements androidx.lifecycle.d_2 {
  final AppOpenManager target;

  AppOpenManager_LifecycleAdapter(AppOpenManager target) {
    this.target = target;
  }

  @Override
  public void a(i owner, e_2.a_2 event,
      boolean onAny, m logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == e_2.a_2.ON_START) {
      // With a logger present, onStart runs only when the logger accepts the method name, so one
      // event cannot invoke it twice.
      if (!hasLogger || logger.a("onStart", 1)) {
        target.onStart();
      }
      return;
    }
  }
}
