// Stands in for WebView's process-wide remote-debugging switch, which Robolectric's WebView drops:
// keeps the last value the app set (null: never set), for the tests that name it in @Config(shadows).
package standin;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class WebViewDebugSwitch extends ShadowWebView {

    public static Boolean enabled;

    @Implementation
    public static void setWebContentsDebuggingEnabled(boolean on) {
        // Only records the flag, unlike Android's WebView, which turns remote debugging on or off.
        enabled = on;
    }
}
