/*
 * Lets a user enter one publication (title, publication, year) and post it, after first filling
 * the form from the server, then moves on to Conference. onCreate wires the buttons and a
 * month-year picker that writes its choice as text into the date view, then starts
 * loadPublications. savePublication reads the three views' text, stops at the first empty one, and
 * posts the values with the user's "sno". A "true" publication_status or a tap on Skip opens
 * Conference with the same "sno".
 */
package app.admin.cerappiitk;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Publication extends AppCompatActivity {
    /**
     * POST target for saving; the JSON reply is expected to carry a "publication_status" key.
     */
    private static String publicationUrl = "https://research-portal.example/api/user_publication";
    /**
     * POST target for loading; the JSON reply must carry both "status" and a "data" array.
     */
    private static String getPublicationUrl = "https://research-portal.example/api/get_userpublication";
    /**
     * The trimmed text of these inputs is posted, and loadPublications overwrites them with server
     * values.
     */
    EditText titleField,publicationField;
    /**
     * dateView holds plain text, not a parsed date: either the picker's "month-year" string or the
     * server's "year" value, and savePublication sends that text unchanged.
     */
    TextView dateView,addMoreLink;
    /**
     * Read from the "sno" extra in onCreate and sent with both requests and every screen change.
     */
    private String userSno;
    Button saveButton,skipButton;
    DateFormat date = new SimpleDateFormat("MMM yyyy");
    /**
     * Last value chosen in the picker, also shown in dateView; savePublication reads the view, not
     * this field.
     */
    String selectedDate;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Sends the user to MainActivity with the same "sno"; it has the public void method taking a
     * View shape a layout onClick attribute needs.
     */
    public void OpenHome(View view) {
        Intent i = new Intent(this, MainActivity.class);
        Bundle extras = getIntent().getExtras();
        String sno = extras.getString("sno");
        i.putExtra("sno", sno);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publication);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        // Precondition: the launch intent must carry extras with "sno", or getExtras() returns
        // null and this line throws.
        userSno = getIntent().getExtras().getString("sno");
        saveButton = findViewById(R.id.but_save);
        addMoreLink = findViewById(R.id.but_add);
        skipButton = findViewById(R.id.but_skip);
        titleField = findViewById(R.id.ev1);
        publicationField = findViewById(R.id.ev2);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePublication();
            }
        });
        // Only shows a dialog with a link to the website for adding more entries; nothing is added
        // inside the app.
        addMoreLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message view exists only after show(), so findViewById is chained after it;
                // the HTML message turns the anchor into a link.
                TextView textView = new AlertDialog.Builder(Publication.this)
                        .setMessage(Html.fromHtml("<p>Please add more positions through the given link-</br>  <br> <a href=\"https://research-portal.example/Skillmapping/publications\">https://research-portal.example/Skillmapping/publications</a></p>"))
                        .show()
                        .findViewById(android.R.id.message);
                // Without LinkMovementMethod the link would be displayed but taps would not open
                // it.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });

        // Skip opens Conference without validating or saving anything, passing the same "sno".
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Publication.this, Conference.class);
                intent.putExtra("sno",userSno);
                startActivity(intent);
            }
        });

        // dateView for displaying date
        dateView = findViewById(R.id.tv6);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker fragment is created on every tap and shown through the fragment
                // manager under the tag "MonthYearPickerDialog".
                MonthYearPickerDialogFragment pickerDialog = new MonthYearPickerDialogFragment();
                pickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Only month and year from the callback are used and dayOfMonth is
                        // ignored. The month comes first, unpadded, with the number exactly as the
                        // picker passes it, which is the reverse of PresNat's year-first order.
                        selectedDate = month + "-" + year;
                        dateView.setText(selectedDate);
                    }
                });
                pickerDialog.show(getSupportFragmentManager(), "MonthYearPickerDialog");
            }
        });
        // Asynchronous: if the reply arrives after the user has started editing, it overwrites
        // those fields.
        loadPublications(userSno);

    }

    /**
     * Checks title, then date, then publication. The first empty one gets an error and focus and
     * the method returns, so nothing is posted until all three have text.
     */
    private void savePublication() {
        final String title = titleField.getText().toString().trim();
        final String publication = publicationField.getText().toString().trim();
        final String year = dateView.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            titleField.setError("please fill out this field.");
            titleField.requestFocus();
            return;
        }
        // The date view's text is whatever was last shown, whether picked or loaded, so text
        // loaded from the server passes this check as is.
        if (TextUtils.isEmpty(year)) {
            dateView.setError("Please select starting date");
            dateView.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(publication)) {
            publicationField.setError("please fill out this field.");
            publicationField.requestFocus();
            return;
        }

        // The body is built from the final locals captured above, so later edits to the form do
        // not change a request already queued.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, publicationUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("publication_status");
                            // Moves on only when "publication_status" is exactly the string
                            // "true"; any other value leaves the screen unchanged and shows no
                            // message, while non-JSON or a missing key ends in the catch.
                            if (message.equals("true")) {
                                Intent intent = new Intent(Publication.this, Conference.class);
                                intent.putExtra("sno", userSno);
                                startActivity(intent);
                            }

                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Publication.this, "register error" + e.toString(),
                                    Toast.LENGTH_LONG).show();
                            // Leaves the save button visible so the user can send again after a
                            // reply that could not be read.
                            saveButton.setVisibility(View.VISIBLE);

                        }
                    }

                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only timeout, no-connection, auth and parse failures show a toast; other
                        // error types only set the button visibility.
                        saveButton.setVisibility(View.VISIBLE);
                        if (error instanceof TimeoutError) {
                            Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("title[]",title);
                params.put("publication[]",publication);
                // Carries the date view's text, so its format depends on whether the value came
                // from the picker or from loadPublications.
                params.put("year[]",year);
                params.put("sno",userSno);

                return params;
            }
        };

        // Only queues the request; Volley runs the callbacks on the main thread later, which lets
        // them touch views.
        AppRequestQueue.get(this).add(stringRequest);

    }

    /**
     * Fetches the user's saved publications into the form. "data" is read before "status" is
     * compared, so a reply without "data" goes to the catch whatever its status.
     */
    private void loadPublications(String sno)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getPublicationUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("status");
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            if (message.equals("true"))
                            {
                                // All rows write into the same three views, so with several rows
                                // the last one stays shown; an empty array leaves the form
                                // unchanged.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String id = object.getString("user_id").trim();
                                    String title = object.getString("title").trim();
                                    String publication = object.getString("publication").trim();
                                    String year = object.getString("year").trim();

                                    titleField.setText(title);
                                    publicationField.setText(publication);
                                    // Puts the server's "year" text straight into the date view;
                                    // it is not converted to the picker's "month-year" form.
                                    dateView.setText(year);

                                }
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Publication.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // NoConnectionError is a subclass of Volley's NetworkError, so this branch
                        // order sends no-connection failures to their own toast rather than the
                        // NetworkError one.
                        if (error instanceof TimeoutError) {
                            Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(), "invalid email or password", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(), "invalid email or password", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("sno",sno);

                return params;
            }
        };

        AppRequestQueue.get(this).add(stringRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        // Uses the same menu_item menu as PresNat and Presentations.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        String sno;
        Intent i;
        // menu_item1 starts Create_topic and returns true at once. The other matched items break
        // to the shared startActivity after the switch, each forwarding the "sno" read again from
        // the launch intent.
        switch(id){
            case R.id.menu_item:
                i = new Intent(this, Employment.class);
                sno=getIntent().getExtras().getString("sno");
                i.putExtra("sno",sno);
                break;
            case R.id.menu_item3:
                i = new Intent(this, Setting.class);
                sno=getIntent().getExtras().getString("sno");
                i.putExtra("sno",sno);
                break;

            case R.id.menu_item1:
                Intent in = new Intent(this, Create_topic.class);
                sno=getIntent().getExtras().getString("sno");
                in.putExtra("sno",sno);
                startActivity(in);
                return true;
            case R.id.menu_item2:
                i = new Intent(this, Mytopic.class);
                sno=getIntent().getExtras().getString("sno");
                i.putExtra("sno",sno);
                break;
            case R.id.menu_item5:
                i = new Intent(this, MyDiscussions.class);
                sno=getIntent().getExtras().getString("sno");
                i.putExtra("sno",sno);
                break;
            // Unmatched ids go to the superclass, whose result is returned unchanged.
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(i);
        return true;
    }


}
