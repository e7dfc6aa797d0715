/*
 * A Runnable that keeps the MyService that created it and, when run, only writes a debug log line.
 */
package com.zalbezo.gp.service;

import com.zalbezo.gp.utils.LogUtil;

class ServiceStartTask implements Runnable {

    final MyService service;

    ServiceStartTask(MyService service) {
        this.service=service;
    }

    @Override
    public void run() {
        LogUtil.d("11111");
    }
}
