/*
 * Edits the user's "other" qualification record against two server endpoints. onCreate reads the
 * sno extra, wires the submit button and the month-year picker, then calls loadQualification,
 * whose POST response fills the six fields. submitQualification checks the fields in screen order,
 * stops at the first empty one, and otherwise POSTs them as form parameters; a
 * qualification_status of "true" opens Qualification. Both requests go through the queue returned
 * by AppRequestQueue.get. Volley delivers their callbacks on the main thread, so the callbacks
 * update views directly.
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
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Others extends AppCompatActivity {

    /**
     * Last value chosen in the picker, in month-dash-year form. Submission reads the TextView's
     * text instead, so a year loaded from the server is sent unchanged if the picker is never
     * used.
     */
    String completionYear;
    EditText degreeInput, courseInput, branchInput, instituteInput,universityInput;
    Button submitButton;
    TextView completionYearView;

    /**
     * Serial number from the launching intent's sno extra. It is sent as the sno parameter by the
     * submit request and forwarded to Qualification.
     */
    private String sno;
    /**
     * Static endpoint addresses, shared by all instances; both are called with POST form
     * parameters.
     */
    private static String saveQualificationUrl = "https://institute.example/api/user_qualification";
    private static String fetchQualificationUrl = "https://institute.example/api/get_userqualification";

    /**
     * Usable as an android:onClick handler. It forwards the sno extra to MainActivity and keeps
     * this screen on the back stack.
     */
    public void OpenHome(View v){
        Intent intent=new Intent(this, MainActivity.class);
        Bundle extras = getIntent().getExtras();
        intent.putExtra("sno", extras.getString("sno"));
        startActivity(intent);
    }

    /**
     * Patterns for a month name plus year, and an ISO-style date; in an English locale the first
     * of June 2019 formats as "Jun 2019" and "2019-06-01". No locale is given, so month names
     * follow the device default.
     */
    private SimpleDateFormat formatDatabase = new SimpleDateFormat("MMM yyyy");
    private SimpleDateFormat formatServer = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle(null);//app name off

        // The launching intent must carry extras holding sno, because getExtras is dereferenced
        // directly.
        Bundle extras = getIntent().getExtras();
        sno = extras.getString("sno");


        this.submitButton = findViewById(R.id.button);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Others.this.submitQualification();
            }
        });

        degreeInput = findViewById(R.id.ev);
        courseInput = findViewById(R.id.ev1);
        branchInput = findViewById(R.id.ev3);
        instituteInput = findViewById(R.id.ev4);
        universityInput = findViewById(R.id.ev5);
        completionYearView = findViewById(R.id.tv6);


        completionYearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On selection, the text becomes monthOfYear, a dash, then year, so month 5 of
                // 2019 shows as "5-2019". The month number is written exactly as the dialog passes
                // it, with no padding or offset.
                final MonthYearPickerDialogFragment dialog = new MonthYearPickerDialogFragment();
                dialog.setOnDateSetListener(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                completionYear = monthOfYear + "-" + year;
                                completionYearView.setText(completionYear );
                            }
                        });
                dialog.show(getSupportFragmentManager(), "MonthYearPickerDialog");
            }
        });
        
        // loading user qualification details
        loadQualification(sno);
    }


    /**
     * Checks run in screen order: degree, course, year, branch, institute, university. The first
     * empty field gets an error and focus, and the method returns, so only one field is flagged
     * per tap. Values are trimmed, so input of only spaces counts as empty.
     */
    private void submitQualification() {

        final String degree = degreeInput.getText().toString().trim();
        final String course = courseInput.getText().toString().trim();
        final String year = completionYearView.getText().toString().trim();
        final String branch = branchInput.getText().toString().trim();
        final String institute = instituteInput.getText().toString().trim();
        final String university = universityInput.getText().toString().trim();


        if (TextUtils.isEmpty(degree)) {
            degreeInput.setError("please fill out this field.");
            degreeInput.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(course)) {
            courseInput.setError("please fill out this field.");
            courseInput.requestFocus();
            return;
        }

        // Reads the TextView's text, which comes either from the picker or from the loaded record.
        if (TextUtils.isEmpty(year)) {
            completionYearView.setError("please fill out this field.");
            completionYearView.requestFocus();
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


        // The trimmed values are final locals, so getParams can read them when Volley builds the
        // body after this method has returned.
        StringRequest saveQualReq = new StringRequest(StringRequest.Method.POST,
                saveQualificationUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("qualification_status");


                            // Only the exact string "true" moves on to Qualification. Any other
                            // value leaves the user on this form with no message, and because this
                            // screen is not finished, Back returns to it.
                            if (status.equals("true")) {
                                Intent intent = new Intent(Others.this, Qualification.class);
                                intent.putExtra("sno", sno);
                                startActivity(intent);

                            }

                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks qualification_status, lands
                            // here and shows the exception text.
                            e.printStackTrace();
                            Toast.makeText(Others.this, "register error" + e.toString(), Toast.LENGTH_LONG).show();
                            submitButton.setVisibility(View.VISIBLE);
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = null;
                        // Timeout, no connection and auth failure all show the same connection
                        // message, and a parse error shows its own. ServerError and other network
                        // errors show nothing.
                        submitButton.setVisibility(View.VISIBLE);

                        if (error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                        } else if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                        } else if (error instanceof AuthFailureError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                        } else if (error instanceof ParseError) {

                            Toast.makeText(getApplicationContext(),
                                    "Parsing error! Please try again after some time!",
                                    Toast.LENGTH_SHORT).show();
                        }


                    }
                }

        ) {
            // Volley calls this while encoding the POST body. The keys, spelling included, are the
            // names the endpoint receives.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("other_degree", degree);
                params.put("other_course", course);
                params.put("other_year_completion" , year);
                params.put("other_branch" , branch);
                params.put("other_institute" ,institute);
                params.put("other_univercity", university);
                params.put("sno", sno);

                return params;
            }
        };

        // Queues the request and returns at once; the outcome arrives through the listeners above.
        AppRequestQueue.get(Others.this).add(saveQualReq);


    }
    // fetching user qualification
    private void loadQualification(final String userSno) {
        // Posts only sno, and expects a reply with a status string and a data array.
        StringRequest loadQualReq = new StringRequest(StringRequest.Method.POST,
                fetchQualificationUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String status = null;
                        try {

                            // Both status and data are read before the status test. A reply
                            // without data therefore throws and shows the error toast, even when
                            // status is not "true".
                            JSONObject obj = new JSONObject(response);
                            status = obj.getString("status");
                            JSONArray dataArray = obj.getJSONArray("data");

                            if (status.equals("true")) {

                                // Each record overwrites the same six views, so when there are
                                // several records the last one is what remains. An empty array
                                // leaves the fields as they were.
                                for (int i = 0; i < dataArray.length(); i++) {

                                    JSONObject qual = dataArray.getJSONObject(i);
                                    String userId = qual.getString("user_id").trim();
                                    String degree = qual.getString("other_degree").trim();
                                    String course = qual.getString("other_course").trim();
                                    String year = qual.getString("other_year_completion").trim();
                                    String branch = qual.getString("other_branch").trim();
                                    String institute = qual.getString("other_institute").trim();
                                    String univercity = qual.getString("other_univercity").trim();


                                    degreeInput.setText(degree);
                                    courseInput.setText(course);
                                    completionYearView.setText(year);
                                    branchInput.setText(branch);
                                    instituteInput.setText(institute);
                                    universityInput.setText(univercity);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Others.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = null;
                        // Branch order matters. In Volley, NoConnectionError is a subclass of
                        // NetworkError, so testing it first gives it the connection message.
                        // ServerError and any remaining NetworkError show the second message text
                        // exactly as written.
                        if (error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            message = "invalid email or password";
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            message = "invalid email or password";
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(),
                                    "Parsing error! Please try again after some time!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // The value is the userSno argument, which onCreate passes from the intent extra.
                params.put("sno", userSno);
                return params;
            }
        };

        AppRequestQueue.get(Others.this).add(loadQualReq);
    }





    /**
     * Inflates R.menu.menu_item into the toolbar; selecting an item is handled in
     * onOptionsItemSelected below.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Each case reads sno again from the launching intent's extras, the same value held in the sno
     * field. It then opens the matching screen without finishing this one, and unknown ids go to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.menu_item:{
                Intent i = new Intent(this, Employment.class);
                Bundle extras = getIntent().getExtras();
                i.putExtra("sno", extras.getString("sno"));
                startActivity(i);
                return true;
            }
            case R.id.menu_item1:{
                Intent i = new Intent(this, Create_topic.class);
                Bundle extras = getIntent().getExtras();
                i.putExtra("sno", extras.getString("sno"));
                startActivity(i);
                return true;
            }
            case R.id.menu_item2:{
                Intent i = new Intent(this, Mytopic.class);
                Bundle extras = getIntent().getExtras();
                i.putExtra("sno", extras.getString("sno"));
                startActivity(i);
                return true;
            }
            case R.id.menu_item3:{
                Intent i = new Intent(this, Setting.class);
                Bundle extras = getIntent().getExtras();
                i.putExtra("sno", extras.getString("sno"));
                startActivity(i);
                return true;
            }
            case R.id.menu_item5:{
                Intent intent = new Intent(this, MyDiscussions.class);
                Bundle extras = getIntent().getExtras();
                intent.putExtra("sno", extras.getString("sno"));
                startActivity(intent);
                return true;
            }


            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
