// Stand-in for the ONE store app's login and payment screens, started from the intents the
// OneStoreService stand-in hands out. Login signs the store's user in; payment answers as
// OneStoreService.pay decides (canceled unless a test set the product paid). Each screen finishes
// at once with RESULT_OK and the store's responseCode in its result.
package onestore.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import billing.iap.ResponseCode;
import billing.service.ServiceStub;

public class OneStoreScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result;
        try {
            if (OneStoreService.ACTION_LOGIN.equals(request.getAction())) {
                OneStoreService.current.signIn();
                result = new Intent().putExtra(ServiceStub.KEY_RESPONSE_CODE, ResponseCode.RESULT_OK.getCode());
            } else {
                result = OneStoreService.current.pay(request);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
