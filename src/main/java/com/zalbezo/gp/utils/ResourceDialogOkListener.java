/*
 * OK handler for showMessageById; it dismisses whichever dialog DialogUtil.dialog currently holds.
 */
package com.zalbezo.gp.utils;

import android.view.View;

final class ResourceDialogOkListener implements View.OnClickListener {
  @Override public void onClick(View v) {
    DialogUtil.dialog.dismiss();
  }
}
