/*
 * Lets a user enter their post-doctorate qualification and save it to a server. On creation it
 * reads the "sno" extra, finds the five input views and sends that sno to the fetch endpoint so a
 * stored record can fill the form. The completion year is not typed; it comes from a month-year
 * picker dialog. The submit button checks that every field is non-empty, stops at the first blank
 * one, and then posts all five values plus sno to the save endpoint. A "true" qualification_status
 * opens the Qualification screen with the same sno, and the toolbar menu and OpenHome also pass
 * sno on.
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

public class Post_Doctorate extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Serial number taken from the launching intent in onCreate; it is sent with both requests and
     * passed to the Qualification screen after a save.
     */
    private String userSno;
    Button submitButton;
    TextView completionYearView;
    /**
     * Holds the last month-year text set by the picker. submitQualification reads the text view
     * instead, and its local variable of the same name hides this field.
     */
    String completionYear;
    EditText courseField,branchField,instituteField,universityField;

    /**
     * Endpoint that receives the form fields in submitQualification.
     */
    private static String saveQualificationUrl = "https://portal.example/api/user_qualification";
    /**
     * Endpoint that loadQualification queries with only the sno.
     */
    private static String getQualificationUrl = "https://portal.example/api/get_userqualification";

    public Post_Doctorate() {
        new SimpleDateFormat("MMM yyyy");
        new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Trims every input, so a field holding only spaces counts as empty. Checks run in screen
     * order (course, year, branch, institute, university). The first empty field gets an error and
     * focus, and the method returns without sending anything.
     */
    private void submitQualification() {
        final String course= courseField.getText().toString().trim();
        final String completionYear= completionYearView.getText().toString().trim();
        final String branch= branchField.getText().toString().trim();
        final String institute= instituteField.getText().toString().trim();
        final String university= universityField.getText().toString().trim();
        if (TextUtils.isEmpty(course)) {
            courseField.setError("please fill out this field.");
            courseField.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(completionYear)) {
            completionYearView.setError("please fill out this field.");
            completionYearView.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(branch)) {
            branchField.setError("please fill out this field.");
            branchField.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(institute)) {
            instituteField.setError("please fill out this field.");
            instituteField.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(university)) {
            universityField.setError("please fill out this field.");
            universityField.requestFocus();
            return;
        }

        // The values were captured as final locals above because getParams runs later, when Volley
        // builds the request body. Edits the user makes after this call are not sent.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                saveQualificationUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException if the key is missing, which goes to
                            // the catch below. Any value other than "true" leaves the user on this
                            // screen with no message.
                            String status = jsonObject.getString("qualification_status");
                            if (status.equals("true"))
                            {
                                // Passes the same sno so the next screen keeps working for the
                                // same user.
                                Intent intent = new Intent(Post_Doctorate.this, Qualification.class);
                                intent.putExtra("sno", userSno);
                                startActivity(intent);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Post_Doctorate.this,"register error" + e.toString(),Toast.LENGTH_LONG).show();
                            // Shows the submit button again so the user can retry after a
                            // malformed reply.
                            submitButton.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeout, no-connection and auth failures share one message, and parse
                        // errors get their own. Any other VolleyError shows only the button again,
                        // with no message.
                        submitButton.setVisibility(View.VISIBLE);

                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError) || (error instanceof AuthFailureError)) {
                            Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT).show();

                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The loadQualification reply uses these same five keys, so a record saved here
                // comes back into the same fields.
                params.put("post_doctorate_course", course);
                params.put("post_doctorate_year_completion", completionYear);
                params.put("post_doctorate_branch", branch);
                params.put("post_doctorate_institute", institute);
                params.put("post_doctorate_univercity", university);
                params.put("sno",userSno);
                return params;
            }

        };
        // Queues the request and returns at once; the save finishes later in one of the two
        // listeners above.
        AppRequestQueue.get(Post_Doctorate.this).add(stringRequest);

    }


    /**
     * Posts only the sno and fills the form from the reply. The reply must have both "status" and
     * "data", because data is read before status is checked, and a missing key goes to the catch
     * and shows a toast. Each array entry writes over the same five fields, so with several
     * entries the last one stays on screen. An empty array leaves the form as it was.
     */
    private void loadQualification(final String sno) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getQualificationUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            JSONArray data = jsonObject.getJSONArray("data");
                            if (status.equals("true"))
                            {
                                for(int i = 0; i < data.length(); i++){
                                    JSONObject entry = data.getJSONObject(i);
                                    entry.getString("user_id").trim();
                                    String course = entry.getString("post_doctorate_course").trim();
                                    String completionyear = entry.getString("post_doctorate_year_completion").trim();
                                    String branch=   entry.getString("post_doctorate_branch").trim();
                                    String institute = entry.getString("post_doctorate_institute").trim();
                                    String univercity = entry.getString("post_doctorate_univercity").trim();

                                    courseField.setText(course);
                                    // Sets the server's text directly, so the year shown here need
                                    // not match the format the picker produces.
                                    completionYearView.setText(completionyear);
                                    branchField.setText(branch);
                                    instituteField.setText(institute);
                                    universityField.setText(univercity);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            Toast.makeText(Post_Doctorate.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same connection message as the save path. Server and network errors, and
                        // parse errors, get separate toasts; any other error is silent.
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError) || (error instanceof AuthFailureError)) {
                            Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if ((error instanceof ServerError) || (error instanceof NetworkError)) {
                            Toast.makeText(getApplicationContext(), "invalid email or password", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT).show();

                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("sno",sno);
                return params;
            }

        };
        AppRequestQueue.get(Post_Doctorate.this).add(stringRequest);

    }


    public void OpenHome(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        // Reads sno again from the intent extras instead of using userSno; both come from the same
        // extra.
        intent.putExtra("sno", getIntent().getExtras().getString("sno"));

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be looked up before loadQualification is called at the end, because its
        // reply writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post__doctorate);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // Clears the toolbar title so the action bar shows no title text.
        getSupportActionBar().setTitle(null);
        // The launching intent must carry extras; if getExtras() returns null, this line throws.
        userSno=getIntent().getExtras().getString("sno");
        submitButton=findViewById(R.id.button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitQualification();
            }
        });
        courseField=findViewById(R.id.ev1);
        branchField=findViewById(R.id.ev3);
        instituteField=findViewById(R.id.ev4);
        universityField=findViewById(R.id.ev5);
        completionYearView=findViewById(R.id.tv6);
        completionYearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Creates a new picker on each tap. The listener must be set before show so the
                // chosen value reaches completionYearView.
                MonthYearPickerDialogFragment dialog = new MonthYearPickerDialogFragment();
                dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener(){

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The text is the month value as the picker delivers it, a hyphen, then
                        // the year, with no zero padding. For example, month 4 gives "4-" followed
                        // by the year.
                        completionYear = (monthOfYear) + "-" + year;
                        completionYearView.setText(completionYear);
                    }
                });
                dialog.show(getSupportFragmentManager(), "MonthYearPickerDialog");
            }
        });
        loadQualification(userSno);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        // The menu comes from the shared menu_item resource; onOptionsItemSelected below handles
        // its items.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each known item opens its screen with the current sno. IDs not listed here fall through
        // to the superclass.
        switch (item.getItemId())
        {

            case R.id.menu_item:
                Intent intent = new Intent(this, Employment.class);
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

        }

        return super.onOptionsItemSelected(item);
    }
}
