/*
 * OK handler for showMessage; it dismisses whichever dialog DialogUtil.dialog currently holds.
 */
package com.zalbezo.gp.utils;

import android.view.View;

final class ToastDialogOkListener implements View.OnClickListener {
  @Override public void onClick(View v) {
    DialogUtil.dialog.dismiss();
  }
}
