/*
 * Collects a topic name, subcategory and description, rejects blank input, and posts them with the
 * user's sno through the shared request queue. While the request runs, the button is hidden and a
 * spinner is shown. The topic_status in the JSON reply decides whether to move on to Mytopic,
 * carrying sno, or to bring the button back. serialNo is read in onCreate and used later by
 * getParams, so submitTopic can only work after onCreate. The options menu and OpenHome start
 * other screens and pass the same sno extra along.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
 * Form for a new forum topic posted for the user given by the "sno" extra. A new topic stays
 * pending until it is approved, and then shows in Mytopic.
 */
public class Create_topic extends AppCompatActivity {
    /**
     * These views are bound in onCreate and are later read or toggled by submitTopic and its
     * callbacks.
     */
    EditText topicNameInput;
    EditText subcategoryInput;
    EditText descriptionInput;
    Button submitButton;
    ProgressBar progressBar;

    /**
     * Read once in onCreate from the launching intent, sent with each create request, and
     * forwarded to Mytopic on success.
     */
    private String serialNo;

    /**
     * Target of the POST in submitTopic; the reply must be a JSON object with a topic_status key.
     */
    private static String createTopicUrl = "https://portal.example/api/create_topic";

    /**
     * The fields are checked in screen order; the first empty one gets an error and focus, and
     * nothing is sent until all three are filled.
     */
    private void submitTopic() {
        // trim() makes input of only spaces count as empty in the checks below.
        final String topicName = topicNameInput.getText().toString().trim();
        final String subcategory = subcategoryInput.getText().toString().trim();
        final String description = descriptionInput.getText().toString().trim();

        if (TextUtils.isEmpty(topicName)) {
            topicNameInput.setError("please fill out this field.");
            topicNameInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(subcategory)) {
            subcategoryInput.setError("please fill out this field.");
            subcategoryInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(description)) {
            descriptionInput.setError("please fill out this field.");
            descriptionInput.requestFocus();
            return;
        }

        // Hiding the button while the request is in flight keeps a second tap from queuing a
        // duplicate post; every failure path below shows it again, and success leaves the screen.
        progressBar.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, createTopicUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden first, so it goes away whatever the reply
                        // contains.
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A reply without topic_status throws JSONException, which the catch
                            // below reports; the comparison is exact, so "True" counts as a
                            // failure.
                            String topic_status = obj.getString("topic_status");
                            if (topic_status.equals("true")) {
                                Toast.makeText(Create_topic.this, "Your topic has been sent and is awaiting verification", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(Create_topic.this, Mytopic.class);
                                intent.putExtra("sno", serialNo);
                                startActivity(intent);
                                // Finishing after starting Mytopic removes the form from the back
                                // stack, so Back does not return to a topic that was already sent.
                                finish();
                            } else {
                                submitButton.setVisibility(View.VISIBLE);
                                Toast.makeText(Create_topic.this, "The topic could not be created. Please try again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Create_topic.this, "error" + e.toString(), Toast.LENGTH_LONG).show();
                            submitButton.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        submitButton.setVisibility(View.VISIBLE);
                        Toast toast;
                        // The first matching type picks the message, and NoConnectionError is
                        // tested ahead of the NetworkError branch because it is a subclass of
                        // NetworkError.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof AuthFailureError) {
                            toast = Toast.makeText(Create_topic.this.getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                        } else if (error instanceof ParseError) {
                            toast = Toast.makeText(Create_topic.this.getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                        } else if (error instanceof ServerError || error instanceof NetworkError) {
                            toast = Toast.makeText(Create_topic.this.getApplicationContext(), "invalid email or password", Toast.LENGTH_SHORT);
                        } else {
                            // Error types matched by no branch, such as a plain VolleyError, show
                            // no message; the button has already been made visible above.
                            return;
                        }
                        toast.show();
                    }
                }
        ) {
            // Volley calls getParams when it builds the form-encoded POST body after submitTopic
            // has returned, so the values come from the final locals captured above.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("sno", serialNo);
                params.put("topic_name", topicName);
                params.put("subcategory_name", subcategory);
                params.put("topic_desc", description);
                return params;
            }
        };
        // The queue sends the request off the main thread, and Volley delivers both listeners back
        // on the main thread, which is why they can change views directly.
        AppRequestQueue.get(this).add(stringRequest);
    }

    /**
     * Starts MainActivity with the same sno but does not finish this screen, so Back returns to
     * the form.
     */
    public void OpenHome(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("sno", getIntent().getExtras().getString("sno"));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_topic);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with an sno extra or onCreate throws here.
        serialNo = getIntent().getExtras().getString("sno");

        topicNameInput = findViewById(R.id.topic_name_input);
        subcategoryInput = findViewById(R.id.subcategory_input);
        descriptionInput = findViewById(R.id.topic_desc_input);
        progressBar = findViewById(R.id.loading);
        submitButton = findViewById(R.id.button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitTopic();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the same menu resource as Doctorate, so the item ids handled below match those
        // on that screen.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        // Every entry starts its screen with the current sno and returns true to mark the item
        // handled; menu_item1 opens a new Create_topic on top of this one instead of reusing it.
        switch (id) {
            case R.id.menu_item:
                intent = new Intent(this, Employment.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            case R.id.menu_item1:
                intent = new Intent(this, Create_topic.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            case R.id.menu_item2:
                intent = new Intent(this, Mytopic.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            case R.id.menu_item3:
                intent = new Intent(this, Setting.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            case R.id.menu_item5:
                intent = new Intent(this, MyDiscussions.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
