// Host side of the ONE store stand-in (stubs/main onestore.standin): does what Android does when the
// store app is installed. install registers the store's package and its billing service for the
// bind intent the client uses; answer runs the store screen an activity started for a result and
// hands the screen's result back to that activity.
package onestore.standin;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

public class OneStoreHost {

    /** Installs a fresh store app: signed out, nothing owned. */
    public static void install(Application application) {
        PackageInfo info = new PackageInfo();
        info.packageName = OneStoreService.STORE_PACKAGE;
        shadowOf(application.getPackageManager()).installPackage(info);
        OneStoreService service = Robolectric.buildService(OneStoreService.class).create().get();
        Intent bind = new Intent(OneStoreService.ACTION_BILLING).setPackage(OneStoreService.STORE_PACKAGE);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(OneStoreService.STORE_PACKAGE, OneStoreService.class.getName()), service.onBind(bind));
    }

    /**
     * Runs the next store screen the caller started for a result and delivers its result to the
     * caller's onActivityResult; returns the result data, or null when no store screen was started.
     */
    public static Intent answer(Activity caller) {
        ShadowActivity.IntentForResult started = shadowOf(caller).peekNextStartedActivityForResult();
        if (started == null || started.intent.getComponent() == null
                || !OneStoreService.STORE_PACKAGE.equals(started.intent.getComponent().getPackageName())) {
            return null;
        }
        shadowOf(caller).getNextStartedActivityForResult();
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(OneStoreScreen.class, started.intent).setup().get());
        // Unlike Android, which returns a result only after the screen finishes, this hands back
        // whatever result the screen holds right after setup.
        shadowOf(caller).receiveResult(started.intent, screen.getResultCode(), screen.getResultIntent());
        return screen.getResultIntent();
    }
}
