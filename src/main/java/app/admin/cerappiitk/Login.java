/*
 * Login screen. The login button trims the email and password fields, and when both are non-empty
 * attemptLogin posts them with a token from FcmTokenStore to the login endpoint.
 * LoginResponseListener handles a successful reply, while the error lambda here hides the loading
 * bar, restores the button and shows a toast. OpenFor opens the password page in a browser and
 * OpenReg opens Signup.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Request;

public class Login extends AppCompatActivity {

    Button loginButton;
    private EditText emailInput, passwordInput;
    /**
     * Shown while a login request is in flight. It is hidden again by the error handler or by
     * LoginResponseListener.
     */
    ProgressBar loadingBar;

    private static String loginUrl = "https://portal.example/index.php/api/login1";

    /**
     * Opens the forgot-password page with ACTION_VIEW. startActivity throws
     * ActivityNotFoundException if no app can handle it.
     */
    public void OpenFor(View v){
        Uri webpage = Uri.parse("https://portal.example/Skillmapping/forget_password");
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);

    }
    public void OpenReg (View v) {

            Intent intent = new Intent(this, Signup.class);
            startActivity(intent); }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        emailInput = findViewById(R.id.input_email1);
        passwordInput = findViewById(R.id.input_password);
        loginButton = findViewById(R.id.btn_login);
        loadingBar = findViewById(R.id.loading);

        loginButton.setOnClickListener(v -> {

            String email = emailInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();

            // Both values must be non-empty after trimming. Otherwise both fields get an error
            // mark, even one that is filled.
            if (!email.isEmpty() && !password.isEmpty()) {
                attemptLogin(email, password);
            } else {
                emailInput.setError("Enter email address");
                passwordInput.setError("Enter password");
            }
        });
    }


    /**
     * Also called by AgreeClickListener after the terms are accepted. It shows the loading bar,
     * then queues a POST whose reply goes to a new LoginResponseListener.
     */
    final void attemptLogin(final String email, final String password) {
        loadingBar.setVisibility(View.VISIBLE);
        // The token is read once here and captured for getParams.
        final String token = FcmTokenStore.getInstance(this).getToken();

        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST, loginUrl, new LoginResponseListener(Login.this, email, password),
                volleyError -> {
                    loadingBar.setVisibility(View.GONE);
                    // Brings the login button back, as LoginResponseListener does on an unverified
                    // account or bad JSON.
                    loginButton.setVisibility(View.VISIBLE);
                    Toast toast;
                    // Timeout, no-connection and auth errors show connection messages. Server and
                    // network errors show the invalid-credentials text. Unlisted types return with
                    // no toast, leaving only the bar hidden.
                    if (volleyError instanceof com.android.volley.TimeoutError) {
                        toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection1",
                                Toast.LENGTH_SHORT);
                    } else if (volleyError instanceof com.android.volley.NoConnectionError) {
                        toast = Toast.makeText(getApplicationContext(),
                                "Cannot connect to Internet...Please check your connection1",
                                Toast.LENGTH_SHORT);
                    } else if (volleyError instanceof com.android.volley.AuthFailureError) {
                        toast = Toast.makeText(getApplicationContext(),
                                "Cannot connect to Internet...Please check your connection2", Toast.LENGTH_SHORT);
                    } else if (volleyError instanceof com.android.volley.ServerError) {
                        toast = Toast.makeText(getApplicationContext(),
                                "invalid email or password", Toast.LENGTH_SHORT);
                    } else if (volleyError instanceof com.android.volley.NetworkError) {
                        toast = Toast.makeText(getApplicationContext(),
                                "invalid email or password", Toast.LENGTH_SHORT);
                    } else if (volleyError instanceof com.android.volley.ParseError) {
                        toast = Toast.makeText(getApplicationContext(),
                                "Parsing error! Please try again after some time!",
                                Toast.LENGTH_SHORT);
                    } else {

                        return;
                    }
                    toast.show();
                }){
            @Override
            protected Map<String ,String> getParams() {
                Map<String, String>loginCredential = new HashMap<>();
                loginCredential.put("username",email);
                loginCredential.put("password",password);
                // accept_terms is always sent as 1, on the first attempt as well as on the resend
                // from the dialog.
                loginCredential.put("accept_terms","1");
                loginCredential.put("Token",token);
                return loginCredential;
            }
        };
        AppRequestQueue.get(Login.this )
                .add(stringRequest);
    }


}
