// Stand-in for the sign-in screens of Google Play services and Facebook: asks for an account
// name and returns it to the caller as an activity result (RESULT_CANCELED on back).
package standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignInActivity extends Activity {

    /** Extra of the request: the service name shown as the title. */
    public static final String EXTRA_SERVICE = "standin.service";
    /** Extra of the result: the account name typed. */
    public static final String EXTRA_ACCOUNT = "standin.account";

    private EditText account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_SERVICE) + " sign-in");
        root.addView(title);
        account = new EditText(this);
        account.setId(idOf("standin_account"));
        account.setHint("Account");
        root.addView(account);
        Button signIn = new Button(this);
        signIn.setId(idOf("standin_sign_in"));
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = account.getText().toString().trim();
                if (name.length() == 0) {
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, name));
                finish();
            }
        });
        root.addView(signIn);
        setContentView(root);
        setResult(RESULT_CANCELED);
    }

    private int idOf(String name) {
        int id = getResources().getIdentifier(name, "id", getPackageName());
        return id == 0 ? View.NO_ID : id;
    }

    /** A stable numeric id for an account name, as the services give their users. */
    public static String userIdOf(String name) {
        // Derived here from the name's hash, so one name always maps to one id; the real services
        // assign ids themselves.
        return Long.toString(name.hashCode() & 0xffffffffL);
    }
}
