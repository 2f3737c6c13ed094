/*
 * Lets a user enter and save a graduate qualification record: course, completion month-year,
 * branch, institute and university. On creation the screen reads the user's serial number from the
 * launching intent, wires the submit button and a month-year picker, and then POSTs that number to
 * the load endpoint to prefill the fields. Submitting validates every field, POSTs the values with
 * the serial number to the save endpoint, and opens Qualification when the reply's status is
 * "true". Both requests go through the shared AppRequestQueue and report failures as toasts, while
 * the options menu and OpenHome pass the same serial number on to other screens.
 */
package app.admin.cerappiitk;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Graduate extends AppCompatActivity {
    /**
     * The input views are bound in onCreate before loadQualification is queued, so the load
     * response can fill them and submitQualification can read them.
     */
    EditText courseInput;
    TextView yearView;
    EditText instituteInput;
    EditText universityInput;
    EditText branchInput;
    /**
     * Holds the last "month-year" text chosen in the picker, which is also written into yearView.
     */
    String selectedYear;
    Button submitButton;

    /**
     * The user's serial number from the launching intent's "sno" extra. It is sent as sno with
     * both requests and passed on to Qualification.
     */
    private String serialNo;


    public Graduate() {
        SimpleDateFormat mFormat = new SimpleDateFormat("MMM yyyy");
        SimpleDateFormat mFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Checks the fields in screen order and stops at the first empty one, marking it with an error
     * and focusing it, so only one error shows at a time. Values are trimmed first, so input made
     * only of spaces counts as empty. The POST is queued only when all five fields are filled.
     */
    private void submitQualification() {

        final String course = courseInput.getText().toString().trim();
        final String year = yearView.getText().toString().trim();
        final String branch = branchInput.getText().toString().trim();
        final String institute = instituteInput.getText().toString().trim();
        final String university = universityInput.getText().toString().trim();

        //checking if any of the field is null or empty:
        if (TextUtils.isEmpty(course)) {
            courseInput.setError("please fill out this field.");
            courseInput.requestFocus();
            return;
        }
        // The year text is set only by the picker or the load response, so this check fails until
        // one of them has run.
        if (TextUtils.isEmpty(year)) {
            yearView.setError("please fill out this field.");
            yearView.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(branch)) {
            branchInput.setError("please fill out this field.");
            branchInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(institute)) {
            instituteInput.setError("please fill out this field.");
            instituteInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(university)) {
            universityInput.setError("please fill out this field.");
            universityInput.requestFocus();
            return;
        }


        // The trimmed values are captured as finals, and getParams sends them as form fields when
        // Volley builds the request body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, saveQualificationUrl,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        String qualification_status = null;
                        try {
                            //converting response to json object
                            JSONObject obj = new JSONObject(response);
                            //checking if the value is true
                            qualification_status = obj.getString("qualification_status");

                            // Any status other than "true" leaves the user on this screen with no
                            // message.
                            if (qualification_status.equals("true")) {


                                // Qualification receives ck1 set to true along with the serial
                                // number.
                                Intent intent = new Intent(Graduate.this, Qualification.class);
                                intent.putExtra("sno", serialNo);
                                intent.putExtra("ck1", true);
                                startActivity(intent);
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON, or that has no qualification_status, ends
                            // up here.
                            e.printStackTrace();
                            Toast.makeText(Graduate.this, "register error" + e.toString(), Toast.LENGTH_LONG).show();
                            //if not get correct response from server, show the submit button again.
                            submitButton.setVisibility(View.VISIBLE);
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Creating a Toast
                        submitButton.setVisibility(View.VISIBLE);
                        Toast toast;
                        // Timeout, no-connection and auth failures share a connectivity message,
                        // and parse errors get their own. Any other error, such as a server error,
                        // returns without a toast after the button has been shown again.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof AuthFailureError) {
                            toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                        } else if (error instanceof ParseError) {
                            toast = Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                        } else {
                            return;
                        }
                        //will display an error message in toast format
                        toast.show();
                    }
                }
        ) {
            // The form keys must match the names the save endpoint reads, exactly as written here,
            // including graduate_univercity. serialNo is sent under sno.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                //key value pair
                params.put("graduate_course", course);
                params.put("graduate_year_completion", year);
                params.put("graduate_branch", branch);
                params.put("graduate_institute", institute);
                params.put("graduate_univercity", university);
                params.put("sno", serialNo);
                return params;
            }
        };
        //added the stringRequest object to the requestQueue
        AppRequestQueue.get(this).add(stringRequest);
    }

    /**
     * Reads sno again from the launching intent instead of using serialNo, so it needs the same
     * "sno" extra, and a launch without extras throws here.
     */
    public void OpenHome(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle extras = getIntent().getExtras();
        String sno = extras.getString("sno");
        intent.putExtra("sno", sno);
        startActivity(intent);
    }

    //endpoints for saving and loading the qualification
    private static String saveQualificationUrl = "https://portal.example/api/user_qualification";
    /**
     * Both endpoints are called with POST and an sno form field. The load reply carries a status
     * and a data array of records.
     */
    private static String loadQualificationUrl = "https://portal.example/api/get_userqualification";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graduate);

        //for toolbar
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // A null title keeps the toolbar from showing the default activity label.
        getSupportActionBar().setTitle(null);

        //getting the serial no from intent
        serialNo = getIntent().getExtras().getString("sno");

        Intent intent = getIntent();
        intent.getAction();
        intent.getData();

        submitButton = findViewById(R.id.button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitQualification();
            }
        });

        courseInput = findViewById(R.id.ev1);
        branchInput = findViewById(R.id.ev3);
        instituteInput = findViewById(R.id.ev4);
        universityInput = findViewById(R.id.ev5);
        yearView = findViewById(R.id.tv6);
        // The year field opens a picker instead of the keyboard, and the chosen value replaces its
        // text.
        yearView.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                DatePickerDialog.OnDateSetListener
                        date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Built as month, dash, year with no padding, so month 3 and year 2020
                        // give "3-2020". This is the text that submitQualification later sends as
                        // graduate_year_completion.
                        selectedYear = month + "-" + year;
                        yearView.setText(selectedYear);
                    }
                };
                // A new fragment is created on each tap and shown under the tag
                // MonthYearPickerDialog.
                MonthYearPickerDialogFragment dialog = new MonthYearPickerDialogFragment();
                dialog.setOnDateSetListener(date);
                dialog.show(getSupportFragmentManager(), "MonthYearPickerDialog");

            }

        });

        // Called last, so every view is bound before the response can arrive.
        loadQualification(serialNo);
        //upon starting the intent it load previously stored data, if available

    }

    /**
     * Fetches the stored record for sno and writes its fields into the inputs, so the user can
     * edit them and resubmit.
     */
    private void loadQualification(final String sno) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loadQualificationUrl,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        String status = null;
                        try {
                            JSONObject obj = new JSONObject(response);
                            status = obj.getString("status");
                            // The data array is read before status is checked, so a reply without
                            // a data array fails parsing even when status is not "true".
                            JSONArray arrayData = obj.getJSONArray("data");

                            if (status.equals("true")) {
                                // Each entry overwrites the same five views, so with several
                                // records the screen shows the last one. An empty array leaves the
                                // fields as they were.
                                for (int i = 0; i < arrayData.length(); i++) {
                                    JSONObject object2 = arrayData.getJSONObject(i);

                                    // a missing user id still fails the parse
                                    object2.getString("user_id").trim();
                                    final String course = object2.getString("graduate_course").trim();
                                    final String gyear = object2.getString("graduate_year_completion").trim();
                                    final String branch = object2.getString("graduate_branch").trim();
                                    final String insti = object2.getString("graduate_institute").trim();
                                    final String univer = object2.getString("graduate_univercity").trim();

                                    courseInput.setText(course);
                                    yearView.setText(gyear);
                                    branchInput.setText(branch);
                                    instituteInput.setText(insti);
                                    universityInput.setText(univer);


                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply or a record missing any of the read keys ends up
                            // here, and the fields already set stay as they are.
                            Toast.makeText(Graduate.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast;
                        // Order matters here. In Volley, NoConnectionError is a kind of
                        // NetworkError, so it is caught by this first branch and gets the
                        // connectivity message. The later NetworkError branch only sees other
                        // network errors, which share the server-error message, and anything else
                        // returns without a toast.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof AuthFailureError) {
                            toast = Toast.makeText(Graduate.this.getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                        } else if (error instanceof ParseError) {
                            toast = Toast.makeText(Graduate.this.getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                        } else if (error instanceof ServerError || error instanceof NetworkError) {
                            toast = Toast.makeText(Graduate.this.getApplicationContext(), "invalid email or password", Toast.LENGTH_SHORT);
                        } else {
                            return;
                        }
                        toast.show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // The load request sends only the serial number.
                Map<String, String> params = new HashMap<>();
                //key value pair

                params.put("sno", sno);


                return params;
            }
        };
        AppRequestQueue.get(this).add(stringRequest);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu_item menu into the toolbar.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        // Each known entry opens its screen with the sno extra read again from the launching
        // intent. Ids that match none of the cases go to the superclass.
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
