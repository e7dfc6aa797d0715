package billing.iap;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Positive-button handler for the store install prompt; opens the store service's page so the user
 * can install or update it.
 */
final class UpdateClickListener implements DialogInterface.OnClickListener
{
    final Activity activity;

    UpdateClickListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BillingClient.STORE_PACKAGE));
        try
        {
            activity.startActivity(intent);
        }
        catch (ActivityNotFoundException notfound)
        {
            Log.d(StoreInstallDialog.tag, "설치/업데이트 화면을 열 수 없습니다.");
        }
    }
}
