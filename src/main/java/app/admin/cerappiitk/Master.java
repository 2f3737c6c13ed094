/*
 * Edits a qualification record with course, completion month and year, branch, institute and
 * university fields. onCreate reads the sno extra, wires the submit button and a month-year picker
 * for the completion field, and then calls loadQualification, which posts the sno and copies any
 * returned record into the inputs. submitQualification checks that all five fields are filled,
 * posts them with the sno, and on a "true" status opens Qualification with the same sno. The
 * toolbar menu and OpenHome forward the launch sno to other screens.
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
import com.android.volley.RequestQueue;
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

public class Master extends AppCompatActivity {
    Button submitButton;
    /**
     * The sno extra read in onCreate. It is sent with both requests and forwarded to Qualification
     * after a successful save.
     */
    private String userId;
    EditText courseInput;
    /**
     * The completion field is a TextView rather than an EditText; its text is set by the
     * month-year picker or by the fetched record.
     */
    TextView yearInput;
    EditText branchInput;
    EditText instituteInput;
    EditText universityInput;
    /**
     * The last value chosen in the picker, written as the month, a hyphen, then the year.
     */
    String selectedYear;
    /**
     * The endpoint for saving; qualificationFetchUrl below is the one loadQualification reads
     * from.
     */
    private static String qualificationUrl = "https://portal.example/api/user_qualification";
    private static String qualificationFetchUrl = "https://portal.example/api/get_userqualification";

    public Master() {
        new SimpleDateFormat("MMM yyyy");
        new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Reads and trims all five inputs, so text made only of spaces counts as empty. The checks run
     * in form order and stop at the first empty field, which gets an error message and focus. Only
     * when every check passes is the save request queued.
     */
    private void submitQualification() {


        final String course = courseInput.getText().toString().trim();
        final String year = yearInput.getText().toString().trim();
        final String branch = branchInput.getText().toString().trim();
        final String institute = instituteInput.getText().toString().trim();
        final String university = universityInput.getText().toString().trim();


        if (TextUtils.isEmpty(course)) {
            courseInput.setError("please fill out this field.");
            courseInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(year)) {
            yearInput.setError("please fill out this field.");
            yearInput.requestFocus();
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


        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, qualificationUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            String qualification_status = obj.getString("qualification_status");
                            // Only the exact status "true" moves on to Qualification; any other
                            // value leaves the user on this screen with no message.
                            if (qualification_status.equals("true")) {
                                Intent intent = new Intent(Master.this, Qualification.class);
                                intent.putExtra("sno", userId);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or that lacks qualification_status, shows
                            // the exception text and makes the submit button visible so the user
                            // can retry.
                            e.printStackTrace();

                            Toast.makeText(Master.this, "register error" + e.toString(), Toast.LENGTH_LONG).show();
                            submitButton.setVisibility(View.VISIBLE);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // This listener has no ServerError or general NetworkError branch, so
                        // those failures show no toast here, unlike in loadQualification.
                        // NoConnectionError still has its own branch.
                        String message = null;
                        submitButton.setVisibility(View.VISIBLE);
                        if (error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                            Toast.makeText(Master.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                            Toast.makeText(Master.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                            Toast.makeText(Master.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!";
                            Toast.makeText(Master.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("master_course", course);
                // The values were captured in final locals when submit ran, so edits made while
                // the request is pending do not change what is sent. The keys are the server's
                // form field names and must match them exactly.
                params.put("master_year_completion", year);
                params.put("master_branch", branch);
                params.put("master_institute", institute);
                params.put("master_univercity", university);

                // userId is read when Volley builds the body, from the field set in onCreate.
                params.put("sno", userId);

                //returning parameters
                return params;
            }
        };

        //Adding the string request to the queue
        RequestQueue requestQueue = AppRequestQueue.get(this);

        // Queued asynchronously; the method returns before any reply arrives.
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the saved record for sno and writes it into the five inputs. This reply reports its
     * result under the key status, not the qualification_status key the save reply uses.
     */
    private void loadQualification(final String sno) {


        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, qualificationFetchUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);

                            String qualification_status = obj.getString("status");
                            // data is read before the status check, so a reply without it falls
                            // into the catch even when status is not "true".
                            JSONArray dataArray = obj.getJSONArray("data");
                            if (qualification_status.equals("true")) {


                                for (int i = 0; i < dataArray.length(); i++) {


                                    JSONObject entry = dataArray.getJSONObject(i);

                                    // Every key, user_id included, must be present, because
                                    // getString throws JSONException on a missing key and the fill
                                    // stops at that point.
                                    String user_id = entry.getString("user_id").trim();
                                    String master_course = entry.getString("master_course").trim();
                                    String master_year_completion = entry.getString("master_year_completion").trim();
                                    String master_branch = entry.getString("master_branch").trim();
                                    String master_institute = entry.getString("master_institute").trim();
                                    String master_univercity = entry.getString("master_univercity").trim();


                                    // Each entry overwrites the inputs, so with several entries
                                    // the form shows the last one. The year text is shown as the
                                    // server sent it, which need not match the picker's month-year
                                    // form.
                                    courseInput.setText(master_course);
                                    yearInput.setText(master_year_completion);
                                    branchInput.setText(master_branch);
                                    instituteInput.setText(master_institute);
                                    universityInput.setText(master_univercity);


                                }
                            }


                        } catch (JSONException e) {
                            // Parse failures are reported with the exception text, and inputs
                            // already filled from earlier entries keep their values.
                            e.printStackTrace();
                            Toast.makeText(Master.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();

                        }


                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // NoConnectionError is a subclass of NetworkError, so its branch must stay
                        // ahead of the NetworkError one. Unmatched error types show nothing.
                        String message = null;

                        if (error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                            Toast.makeText(Master.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                            Toast.makeText(Master.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                            Toast.makeText(Master.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            message = "invalid email or password";
                            Toast.makeText(Master.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            message = "invalid email or password";
                            Toast.makeText(Master.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!";
                            Toast.makeText(Master.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                //Adding parameters

                params.put("sno", sno);

                //returning parameters
                return params;
            }
        };

        //Adding the string request to the queue
        RequestQueue requestQueue = AppRequestQueue.get(this);

        requestQueue.add(stringRequest);
    }


    /**
     * A View-parameter click handler that returns to MainActivity and passes on the launch sno,
     * which MainActivity then sends in its category request.
     */
    public void OpenHome(View view) {
        Intent intent = new Intent(Master.this, MainActivity.class);
        Bundle extras = getIntent().getExtras();
        String sno = extras.getString("sno");
        intent.putExtra("sno", sno);
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the launching intent has no extras, so this screen must be
        // started with an sno extra.
        userId = extras.getString("sno");


        submitButton = findViewById(R.id.button);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitQualification();
            }
        });

        courseInput = findViewById(R.id.ev1);
        branchInput = findViewById(R.id.ev3);
        instituteInput = findViewById(R.id.ev4);
        universityInput = findViewById(R.id.ev5);


        yearInput = findViewById(R.id.tv6);


        // Each tap on the completion field builds a new picker dialog and attaches a fresh date
        // listener to it.
        yearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthYearPickerDialogFragment dialog = new MonthYearPickerDialogFragment();
                dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The text is the month exactly as delivered, a hyphen, and then the year,
                        // with no padding or adjustment; for example, month 4 gives a value that
                        // starts with "4-".
                        selectedYear = (monthOfYear) + "-" + year;


                        yearInput.setText(selectedYear);

                    }
                });
                dialog.show(Master.this.getSupportFragmentManager(), "MonthYearPickerDialog");
            }


        });
        // Called after the inputs are looked up, because the response writes into them. A late
        // reply replaces any text the user has typed in the meantime.
        loadQualification(userId);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {


            case R.id.menu_item1:
                intent = new Intent(this, Create_topic.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;

            case R.id.menu_item2:
                intent = new Intent(this, Mytopic.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;




            case R.id.menu_item:
                intent = new Intent(this, Employment.class);

                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;
            case R.id.menu_item3:
                intent = new Intent(this, Setting.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;

            case R.id.menu_item5:

                intent = new Intent(this, MyDiscussions.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

}
