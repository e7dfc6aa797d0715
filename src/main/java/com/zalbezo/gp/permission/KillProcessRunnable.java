/*
 * Task posted to the UI thread that ends the app's own process when it runs.
 */
package com.zalbezo.gp.permission;

import android.os.Process;

class KillProcessRunnable implements Runnable {

  final PermissionCallback owner;

  KillProcessRunnable(PermissionCallback owner) {
    this.owner = owner;
  }

  @Override public void run() {
    Process.killProcess(Process.myPid());
  }

}
