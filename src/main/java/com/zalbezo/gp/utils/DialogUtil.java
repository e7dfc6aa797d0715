/*
 * Shows messages to the user as a toast or as a one-button AlertBuilder dialog. showMessage and
 * showMessageById use a dialog only when DeviceInfo reports exactly "7.1.1" or "7.1.2", and a
 * short toast otherwise. showDialogMessage and showTitledDialog always use a dialog. Each dialog's
 * OK listener dismisses the one held in the static field.
 */
package com.zalbezo.gp.utils;

import android.app.Activity;
import android.widget.Toast;

import com.brilalio.sylib.DeviceInfo;
import com.zalbezo.gp.ui.AlertBuilder;

public class DialogUtil {

  /**
   * Holds only the dialog created last, so pressing OK in any of these dialogs dismisses whichever
   * one was created most recently.
   */
  static AlertBuilder dialog;

  public static void showMessage(Activity mActivity, String msg) {
    if ((DeviceInfo.getVersion().equals("7.1.1")) || (DeviceInfo.getVersion().equals("7.1.2"))) {
      dialog = new AlertBuilder(mActivity).setMessage(msg)
          .setCancelable(true)
          .setPositiveButton(mActivity.getString(
              MResource.getIdByName(mActivity, "string", "im_ok")), new ToastDialogOkListener());
      dialog.show();
    } else {
      Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }
  }

  public static void showMessageById(Activity mActivity, int msg) {
    if ((DeviceInfo.getVersion().equals("7.1.1")) || (DeviceInfo.getVersion().equals("7.1.2"))) {
      String message = mActivity.getResources().getString(msg);
      dialog = new AlertBuilder(mActivity).setMessage(message)
          .setCancelable(true)
          .setPositiveButton(mActivity.getString(
              MResource.getIdByName(mActivity, "string", "im_ok")), new ResourceDialogOkListener());
      dialog.show();
    } else {
      // Passing the int to Toast.makeText makes it a string resource id, so msg must be a resource
      // id in both branches.
      Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }
  }

    public static void showDialogMessage(Activity mActivity, String msg) {
        dialog = new AlertBuilder(mActivity).setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(mActivity.getString(
                        MResource.getIdByName(mActivity, "string", "im_ok")), new MessageDialogOkListener());
        dialog.show();
    }

    public static void showTitledDialog(Activity mActivity, String mstitle, String msg) {
        dialog = new AlertBuilder(mActivity).setTitle(mstitle)
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(mActivity.getString(
                        MResource.getIdByName(mActivity, "string", "im_ok")), new TitledDialogOkListener());
        dialog.show();
    }
}
