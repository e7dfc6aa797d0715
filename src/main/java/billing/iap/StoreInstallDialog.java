/*
 * Shows a prompt asking the user to install or update the store app that purchases need.
 * showPrompt checks whether BillingClient.STORE_PACKAGE is present and picks the update wording if
 * so, the install wording otherwise. showDialog builds the AlertDialog with UpdateClickListener on
 * the positive button and CancelClickListener on the negative. The tag is shared with
 * CancelClickListener's log.
 */
package billing.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class StoreInstallDialog
{
    static final String tag = StoreInstallDialog.class.getSimpleName();

    private static boolean isInstalled(Context context)
    {
        boolean installed = false;
        try
        {
            // NameNotFoundException, thrown when the package is absent, leaves installed false.
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(BillingClient.STORE_PACKAGE, 0);
            if (packageInfo != null)
                installed = true;
        }
        catch (PackageManager.NameNotFoundException notfound)
        {
        }
        return installed;
    }

    public static void showPrompt(Activity activity)
    {
        String msgInstall = "원스토어 서비스 설치 후 구매가 가능합니다.\n원스토어 서비스를 설치하시겠습니까?";
        String msgUpdate = "원스토어 서비스 업데이트 후 구매가 가능합니다.\n원스토어 서비스를 업데이트하시겠습니까?";
        String okInstall = "확인";
        String okUpdate = "업데이트";

        if (isInstalled(activity))
            showDialog(activity, msgUpdate, okUpdate);
        else
            showDialog(activity, msgInstall, okInstall);
    }

    private static void showDialog(Activity activity, String msg, String okStr)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setPositiveButton(okStr, new UpdateClickListener(activity));
        builder.setNegativeButton("취소", new CancelClickListener());
        // Back presses and outside taps do not dismiss it; the user must pick one of the two
        // buttons.
        builder.setCancelable(false);
        builder.show();
    }
}
