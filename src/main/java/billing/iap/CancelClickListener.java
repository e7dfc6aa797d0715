/*
 * Negative-button handler for the store install/update dialog; it only writes a debug log under
 * StoreInstallDialog's tag.
 */
package billing.iap;

import android.content.DialogInterface;
import android.util.Log;

final class CancelClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Log.d(StoreInstallDialog.tag, "설치/업데이트를 취소하였습니다.");
    }
}
