/*
 * Closes the IM dialog when Back is released, telling its listener first; onKey returns true for
 * every key, so the dialog consumes all key events.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalbezo.gp.utils.LogUtil;

/**
 * 返回键监听器
 */
class BackKeyListener implements DialogInterface.OnKeyListener {

  final IMDialog owner;

  BackKeyListener(IMDialog dialog) {
    owner = dialog;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    switch (keyCode) {
    case KeyEvent.KEYCODE_BACK:
      // 防止连续触发
      if (event.getRepeatCount() == 0) {
        LogUtil.d("KEYCODE_BACK");
        // Only the release ends the dialog, so one press closes it once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
          if (owner.listener != null)
            owner.listener.onClose();
          owner.close();
        }
      }
      break;
    }
    return true;
  }
}
