/*
 * Lets a student view and send a contribution entry made of a name, role, month-year and area. On
 * creation it reads the "sno" extra, binds the form and calls loadContributions, which posts the
 * number to the top-five endpoint and writes the returned entries into the same fields. Tapping
 * save runs submitContribution. It checks the fields, posts them with the number to the
 * user-top-five endpoint and, on a "true" status, shows a dialog whose button goes to
 * MainActivity. The month-year text is filled from a picker dialog, and the add button shows a
 * dialog linking to a web page for adding more entries. Both network calls go through the queue
 * returned by AppRequestQueue.get, and failures show as toasts.
 */
package app.admin.cerappiitk;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Contributions extends AppCompatActivity {

    Button saveButton;
    Button submitButton;

    /**
     * Last value chosen in the month-year picker, in the "month-year" form built by the picker
     * callback; it is also copied into monthYearText, and that text is what gets sent.
     */
    String selectedMonthYear;


    EditText contributorNameField ;
    EditText contributorRoleField ;
    EditText contributorAreaField ;
    TextView monthYearText;

    TextView addButton;




    private String studentId;

    private SimpleDateFormat monthYearDisplayFormat = new SimpleDateFormat("MMM yyyy");
    private SimpleDateFormat monthYearDatabaseFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * loadContributions posts to this endpoint to fetch saved entries, and submitContribution
     * sends new ones to USER_TOP_FIVE_URL below.
     */
    private static String TOP_FIVE_URL = "https://portal.example/api/get_topfive";
    private static String USER_TOP_FIVE_URL = "https://portal.example/api/user_top_five";


    /**
     * Reads the four fields trimmed, so input of only spaces counts as empty. The checks run name,
     * then role, then area, and the first empty field gets an error marker and focus before the
     * method returns without sending. The month-year text is not checked and is sent as shown,
     * even if nothing was picked.
     */
    private void submitContribution() {
        final String contributorName = contributorNameField.getText().toString().trim();
        final String contributorRole = contributorRoleField.getText().toString().trim();
        final String contributorMonthYear = monthYearText.getText().toString().trim();
        final String contributorArea = contributorAreaField.getText().toString().trim();


        if (TextUtils.isEmpty(contributorName)) {
            contributorNameField.setError(" please fill out this field.");
            contributorNameField.requestFocus();
            return;
        }else if(TextUtils.isEmpty(contributorRole)) {
            contributorRoleField.setError(" please fill out this field.");
            contributorRoleField.requestFocus();
            return;
        }
        else if(TextUtils.isEmpty(contributorArea)) {
            contributorAreaField.setError(" please fill out this field.");
            contributorAreaField.requestFocus();
            return;
        }


        // The reply must be JSON holding "top_five_status", and only the exact string "true" opens
        // the success dialog; any other value ends the callback with no feedback. A reply that
        // isn't JSON or lacks the key lands in the catch, which shows an error toast and makes
        // submitButton visible again when it is not null.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, USER_TOP_FIVE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("top_five_status");
                            if (status.equals("true")){
                                // The dialog's ok button opens MainActivity with studentId, and
                                // this screen stays on the back stack under it.
                                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(Contributions.this);
                                    alertDialogBuilder.setTitle("Your profile update successfully!!");
                                    alertDialogBuilder.setPositiveButton("ok",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialoginterface, int i) {
                                                    Intent intent = new Intent(Contributions.this, MainActivity.class);
                                                    intent.putExtra("sno", studentId);
                                                    startActivity(intent);
                                                }
                                            });
                                    alertDialogBuilder.show();
                                }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Contributions.this, "register error" + e.toString(), Toast.LENGTH_LONG).show();
                            if (submitButton != null) {
                                submitButton.setVisibility(View.VISIBLE);
                            }
                        }}},
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast;
                        if (submitButton != null) {
                            submitButton.setVisibility(View.VISIBLE);
                        }
                        // TimeoutError and NoConnectionError share the connection message with
                        // AuthFailureError, and ParseError gets its own message. Any other
                        // failure, such as a ServerError, shows no toast here.
                        if ((error instanceof TimeoutError || (error instanceof NoConnectionError))) {
                            toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if ((error instanceof AuthFailureError)) {
                            toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (error instanceof ParseError) {
                            toast = Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                            toast.show();
                        }

                    }
                }
        ) {
            // Volley sends these entries as form fields in the POST body. The keys go out exactly
            // as written, including the trailing "[]", and each carries the single value from this
            // form.
            @Override
            protected Map<String, String>  getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("contributers_name[]", contributorName);
                params.put("contributers_role[]", contributorRole);
                params.put("contributers_year[]", contributorMonthYear);
                params.put("contributers_area[]", contributorArea);
                params.put("sno", studentId);
                return params;
            }
        };

        AppRequestQueue.get(Contributions.this).add(stringRequest);




    }

    /**
     * Click handler taking the tapped View; returns to MainActivity with the "sno" extra this
     * screen was started with.
     */
    public void OpenHome(View view){
        Intent intent = new Intent(Contributions.this, MainActivity.class);
        Bundle bundle = getIntent().getExtras();
        intent.putExtra("sno", bundle.getString("sno"));
        startActivity(intent);
    }

    /**
     * Posts sno to TOP_FIVE_URL and fills the form from the reply. The call is asynchronous, so
     * the fields are written only when the response arrives, after onCreate has bound them.
     */
    private void loadContributions(final String sno) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, TOP_FIVE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // "data" is read before the status is compared, so a reply without a
                            // "data" array goes to the catch and its error toast whatever its
                            // status.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (status.equals("true")) {
                                // Every entry is written into the same four views, so after the
                                // loop they show the last entry in the array, and an empty array
                                // leaves them unchanged. Each entry must contain user_id and the
                                // four contributer keys, or getString throws and the catch ends
                                // the loop.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject result = jsonArray.getJSONObject(i);
                                    result.getString("user_id").trim();
                                    final String contributorName = result.getString("contributers_name").trim();
                                    final String contributorRole = result.getString("contributers_role").trim();
                                    final String contributorMonthYear = result.getString("contributers_year").trim();
                                    final String contributorArea = result.getString("contributers_area").trim();



                                    contributorNameField.setText(contributorName);
                                    contributorRoleField.setText(contributorRole);
                                    monthYearText.setText(contributorMonthYear);
                                    contributorAreaField.setText(contributorArea);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Contributions.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast;
                        // Volley's NoConnectionError is a subclass of NetworkError, so this first
                        // branch catches it and it never reaches the NetworkError branch below.
                        // ServerError and the other NetworkError cases both show the credentials
                        // message.
                        if ((error instanceof TimeoutError || (error instanceof NoConnectionError))) {
                            toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if ((error instanceof AuthFailureError)) {
                            toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if ((error instanceof ServerError)) {
                            toast = Toast.makeText(getApplicationContext(), "invalid email or password", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (error instanceof NetworkError) {
                            toast = Toast.makeText(getApplicationContext(), "invalid email or password", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (error instanceof ParseError) {
                            toast = Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String>  getParams() {
                Map<String, String> params = new HashMap<>();

                // The only form field sent is the student number passed in.
                params.put("sno", sno);
                return params;
            }
        };

        AppRequestQueue.get(Contributions.this).add(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contributions);
        Toolbar toolbar=findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        // The launching intent must carry extras with "sno"; without them getExtras() returns null
        // and creation fails. The value is used for the first load and for every later submission.
        studentId = getIntent().getExtras().getString("sno");
        saveButton = findViewById(R.id.but_save);
        addButton = findViewById(R.id.but_add);


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitContribution();
            }
        });



        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message view exists only once the dialog is shown, so the lookup after
                // show() can reach it. Setting LinkMovementMethod there makes the link in the HTML
                // message open when tapped.
                AlertDialog alertDialog = new AlertDialog.Builder(Contributions.this)
                        .setMessage(Html.fromHtml("<p>Please add more through the given link-" +
                                "<br> <br> <a href=\"https://portal.example/index.php/Skillmapping/top_five\">https://portal.example/index.php/Skillmapping/top_five" +
                                "</a>" +
                                "</p>"))
                        .show();
                ((TextView) alertDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());

            }
        });

        // These views must be bound before loadContributions runs at the end of onCreate, because
        // its response writes into them.
        contributorNameField = findViewById(R.id.ev1);
        contributorRoleField = findViewById(R.id.ev2);
        contributorAreaField = findViewById(R.id.ev4);
        monthYearText = findViewById(R.id.tv6);

        monthYearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthYearPickerDialogFragment monthYearPickerDialog = new MonthYearPickerDialogFragment();
                monthYearPickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The text joins the month and year numbers as the picker passes them,
                        // with no formatting: month 5 with the picked year gives "5-" followed by
                        // that year.
                        selectedMonthYear = month + "-" + year;
                        monthYearText.setText(selectedMonthYear);
                    }
                });
                monthYearPickerDialog.show(getSupportFragmentManager(), "MonthYearPickerDialog");

            }
        });



        loadContributions(studentId);



    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Each of the five known ids picks a screen and copies "sno" from this screen's intent extras,
     * and any other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()){
            case R.id.menu_item:
                intent = new Intent(this, Employment.class);
                Bundle bundle = getIntent().getExtras();
                intent.putExtra("sno", bundle.getString("sno"));
                break;
            case R.id.menu_item1:
                intent=new Intent(this,Create_topic.class);
                bundle = getIntent().getExtras();
                intent.putExtra("sno", bundle.getString("sno"));
                break;
            case R.id.menu_item2:
                intent=new Intent(this,Mytopic.class);
                bundle = getIntent().getExtras();
                intent.putExtra("sno", bundle.getString("sno"));
                break;
            case R.id.menu_item3:
                intent = new Intent(this,Setting.class);
                bundle = getIntent().getExtras();
                intent.putExtra("sno", bundle.getString("sno"));
                break;
            case R.id.menu_item5:
                intent=new Intent(this,MyDiscussions.class);
                bundle = getIntent().getExtras();
                intent.putExtra("sno", bundle.getString("sno"));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;

    }

}
