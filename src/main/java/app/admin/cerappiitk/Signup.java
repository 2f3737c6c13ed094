/*
 * The sign-up button calls attemptSignup. That method trims and checks the three fields, swaps the
 * button for a progress bar and POSTs name, email and password through AppRequestQueue. A reply
 * whose register_status is "true" opens Login and finishes this screen. Every other outcome,
 * whether a refusal, an unreadable reply or a network error, shows the button again with a message
 * so the user can retry.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration screen, opened from Login. A new account must verify its email before Login lets
 * it in.
 */
public class Signup extends AppCompatActivity {

    Button signupButton;
    private EditText nameInput, emailInput, passwordInput;
    ProgressBar loadingBar;

    /**
     * Static, so all instances share it. It is the POST target for attemptSignup.
     */
    private static String registerUrl = "https://portal.example/index.php/api/register";

    /**
     * The fields are checked in screen order; the first empty one gets an error and focus, and
     * nothing is sent until all three are filled.
     */
    private void attemptSignup() {
        // The trimmed values are both checked and sent. A field holding only spaces counts as
        // empty, and spaces around the password are dropped before it reaches the server.
        final String name = nameInput.getText().toString().trim();
        final String email = emailInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            nameInput.setError("Enter your name");
            nameInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(email)) {
            emailInput.setError("Enter email address");
            emailInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError("Enter password");
            passwordInput.requestFocus();
            return;
        }

        // The button is hidden while the request is pending so it cannot be pressed twice. Every
        // later path except success shows it again.
        loadingBar.setVisibility(View.VISIBLE);
        signupButton.setVisibility(View.GONE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, registerUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingBar.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Both keys are read before the status is checked. A reply missing
                            // message throws even on success and ends in the catch, which restores
                            // the button.
                            String register_status = obj.getString("register_status");
                            String message = obj.getString("message");
                            // Only the exact string "true" counts as registered. Any other value
                            // shows the server's message unchanged.
                            if (register_status.equals("true")) {
                                Toast.makeText(Signup.this, "Registered. Please verify your email before logging in", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(Signup.this, Login.class);
                                startActivity(intent);
                                // finish removes Signup from the back stack, so Back from Login
                                // does not return to this form.
                                finish();
                            } else {
                                signupButton.setVisibility(View.VISIBLE);
                                Toast.makeText(Signup.this, message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Signup.this, "register error" + e.toString(), Toast.LENGTH_LONG).show();
                            signupButton.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The loading bar and the button are both reset before the type checks, so
                        // even the silent branch below leaves the form usable.
                        loadingBar.setVisibility(View.GONE);
                        signupButton.setVisibility(View.VISIBLE);
                        Toast toast;
                        // NoConnectionError extends NetworkError in Volley, so testing it here
                        // first keeps it on the connection message. Unmatched types return without
                        // a toast.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof AuthFailureError) {
                            toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                        } else if (error instanceof ParseError) {
                            toast = Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                        } else if (error instanceof ServerError || error instanceof NetworkError) {
                            toast = Toast.makeText(getApplicationContext(), "invalid email or password", Toast.LENGTH_SHORT);
                        } else {
                            return;
                        }
                        toast.show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Three form fields in the POST body; Volley calls this when it sends the request.
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                // The account's user name is its email, as Login sends it.
                params.put("username", email);
                params.put("password", password);
                return params;
            }
        };
        AppRequestQueue.get(Signup.this).add(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        nameInput = findViewById(R.id.input_name);
        emailInput = findViewById(R.id.input_email);
        passwordInput = findViewById(R.id.input_password);
        signupButton = findViewById(R.id.btn_signup);
        loadingBar = findViewById(R.id.loading);

        // The button is the only way to start attemptSignup.
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSignup();
            }
        });
    }
}
