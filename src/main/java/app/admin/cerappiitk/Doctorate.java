/*
 * Edits one user's doctorate record. onCreate reads sno, binds the five inputs, attaches a
 * month-year picker to the completion field, and then calls loadQualification to fill the form
 * from the server. submitQualification checks all five fields and posts them with sno; a reply
 * whose qualification_status is "true" opens Qualification. Both requests go through
 * AppRequestQueue, and their callbacks run on the main thread and write straight into the views
 * bound in onCreate, so those views must be bound before the load starts. The menu and OpenHome
 * pass sno on to other screens.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for the doctorate qualification. It needs an "sno" extra, loads the saved record on open
 * and posts edits back to the server.
 */
public class Doctorate extends AppCompatActivity {
    EditText courseInput;
    /**
     * A TextView rather than an EditText, so its text comes only from the picker or from
     * loadQualification; setError still works on it for the empty check.
     */
    TextView yearView;
    EditText branchInput;
    EditText instituteInput;
    EditText universityInput;
    /**
     * The last value chosen in the picker; submit reads the year back from yearView's text, not
     * from this field.
     */
    String selectedYear;
    Button submitButton;

    private String serialNo;

    //endpoints for saving and loading the qualification
    private static String saveQualificationUrl = "https://portal.example/api/user_qualification";
    /**
     * Takes sno and replies with a status and a data array of records that carry user_id and the
     * doctorate_ fields.
     */
    private static String loadQualificationUrl = "https://portal.example/api/get_userqualification";

    /**
     * The fields are checked in screen order; the first empty one gets an error and focus, and
     * nothing is sent until all five are filled.
     */
    private void submitQualification() {

        final String course = courseInput.getText().toString().trim();
        // Because the year is read from the view, a value filled in by loadQualification is sent
        // again unchanged if the picker is never used.
        final String year = yearView.getText().toString().trim();
        final String branch = branchInput.getText().toString().trim();
        final String institute = instituteInput.getText().toString().trim();
        final String university = universityInput.getText().toString().trim();

        if (TextUtils.isEmpty(course)) {
            courseInput.setError("please fill out this field.");
            courseInput.requestFocus();
            return;
        }
        // The year can only be empty if the picker was never used and the load wrote nothing.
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

        StringRequest stringRequest = new StringRequest(Request.Method.POST, saveQualificationUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A reply without qualification_status throws, and the catch below
                            // shows the exception text in a toast.
                            String qualification_status = obj.getString("qualification_status");
                            // Any status other than "true" leaves the user on this screen.
                            if (qualification_status.equals("true")) {
                                Intent intent = new Intent(Doctorate.this, Qualification.class);
                                // Qualification gets the same sno; finish() is not called, so this
                                // form stays on the back stack behind it.
                                intent.putExtra("sno", serialNo);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Doctorate.this, "register error" + e.toString(), Toast.LENGTH_LONG).show();
                            submitButton.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        submitButton.setVisibility(View.VISIBLE);
                        Toast toast;
                        if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof AuthFailureError) {
                            toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                        } else if (error instanceof ParseError) {
                            toast = Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                        } else {
                            // Unlike loadQualification, this handler has no ServerError or
                            // NetworkError branch, so those errors also end here and show no
                            // message.
                            return;
                        }
                        toast.show();
                    }
                }
        ) {
            // The key spelling "doctorate_univercity" matches the server's field name.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("doctorate_course", course);
                params.put("doctorate_year_completion", year);
                params.put("doctorate_branch", branch);
                params.put("doctorate_institute", institute);
                params.put("doctorate_univercity", university);
                // sno comes from the field set in onCreate, not from the form, and links the saved
                // record to the user.
                params.put("sno", serialNo);
                return params;
            }
        };
        AppRequestQueue.get(this).add(stringRequest);
    }

    /**
     * Fetches the saved qualification for sno and copies the doctorate fields into the form. The
     * last record wins.
     */
    private void loadQualification(final String sno) {
        // The load is also a POST, with sno as its only parameter.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loadQualificationUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("status");
                            // getJSONArray runs before the status check, so a reply without "data"
                            // throws even when status is not "true".
                            JSONArray arrayData = obj.getJSONArray("data");

                            if (status.equals("true")) {
                                // With an empty array nothing is written and the form keeps
                                // whatever the layout shows.
                                for (int i = 0; i < arrayData.length(); i++) {
                                    JSONObject object2 = arrayData.getJSONObject(i);

                                    // The value is discarded, but the call still throws when a
                                    // record has no user_id, and that aborts the loop through the
                                    // catch.
                                    object2.getString("user_id").trim();
                                    String course = object2.getString("doctorate_course").trim();
                                    String dyear = object2.getString("doctorate_year_completion").trim();
                                    String branch = object2.getString("doctorate_branch").trim();
                                    String insti = object2.getString("doctorate_institute").trim();
                                    // A record missing any of these keys throws before any of its
                                    // values reach the form, although earlier records have already
                                    // filled it.
                                    String univer = object2.getString("doctorate_univercity").trim();

                                    courseInput.setText(course);
                                    yearView.setText(dyear);
                                    branchInput.setText(branch);
                                    instituteInput.setText(insti);
                                    universityInput.setText(univer);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Doctorate.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast;
                        // NoConnectionError is a NetworkError in Volley, so it is tested first.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof AuthFailureError) {
                            toast = Toast.makeText(Doctorate.this.getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                        } else if (error instanceof ParseError) {
                            toast = Toast.makeText(Doctorate.this.getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                        } else if (error instanceof ServerError || error instanceof NetworkError) {
                            toast = Toast.makeText(Doctorate.this.getApplicationContext(), "invalid email or password", Toast.LENGTH_SHORT);
                        } else {
                            return;
                        }
                        toast.show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // sno is the method parameter; onCreate passes serialNo.
                params.put("sno", sno);
                return params;
            }
        };
        AppRequestQueue.get(this).add(stringRequest);
    }

    public void OpenHome(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("sno", getIntent().getExtras().getString("sno"));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctorate);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        // getExtras() is null for an intent with no extras, so the screen must be started with sno
        // or it fails here.
        serialNo = getIntent().getExtras().getString("sno");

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
        yearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is built on every tap, and its listener copies the chosen month and
                // year into yearView.
                MonthYearPickerDialogFragment dialog = new MonthYearPickerDialogFragment();
                dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Month 3 of 2020 gives "3-2020", the same form the other screens send.
                        selectedYear = month + "-" + year;
                        yearView.setText(selectedYear);
                    }
                });
                // The tag names this fragment in the fragment manager.
                dialog.show(getSupportFragmentManager(), "MonthYearPickerDialog");
            }
        });

        // Called last, so every view that the load callback writes into is already bound.
        loadQualification(serialNo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        // Every entry starts its screen with the current sno and returns true; ids not listed here
        // go to the superclass.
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
