/*
 * Lets a user fill in and send one international conference entry made of six fields: event name,
 * city, start date, end date, organising body and participation. onCreate binds the views, wires
 * the two date pickers and the buttons, and then calls loadConference, whose response overwrites
 * the fields with saved data. submitForm checks the fields in screen order and posts them with the
 * "sno" value taken from the launching intent. A "true" conference_status opens Conference. Every
 * screen started from here, the menu targets included, receives that same "sno" extra.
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfInt extends AppCompatActivity {

    /**
     * Endpoint that receives the form as POST parameters; its JSON reply must carry a
     * "conference_status" string.
     */
    private static String internationalConferencesUrl =
            "https://portal.example/api/international_conferences";
    /**
     * Endpoint that returns the user's saved entries for a given "sno", as an object with a
     * "status" string and a "data" array.
     */
    private static String userConferencesUrl =
            "https://portal.example/api/get_userconference";

    EditText eventNameField, cityField, organisingBodyField, participationField;
    TextView helpLinkView;
    private TextView startDateView, endDateView;

    /**
     * These strings are set only by the picker listeners. A non-null endDate means the user has
     * picked an end date during this session.
     */
    private String startDate, endDate;
    private DatePickerDialog startDatePicker, endDatePicker;
    private DatePickerDialog.OnDateSetListener startDateListener, endDateListener;
    /**
     * Hold the last picked dates. Both start at the moment onCreate ran, time of day included,
     * which matters for the before() check in the start listener.
     */
    private Calendar startCalendar, endCalendar;
    /**
     * The "sno" extra read in onCreate; it is sent with both requests and passed on to Conference.
     */
    private String serialNumber;
    Button submitButton;

    /**
     * Reads and trims the six inputs and stops at the first empty one in screen order, putting an
     * error on it and focusing it. If none is empty it queues a POST, and the result arrives later
     * in the callbacks, after this method has returned.
     */
    private void submitForm() {

        final String eventName = eventNameField.getText().toString().trim();
        final String city = cityField.getText().toString().trim();
        // The dates come from the text views, not from startDate or endDate, so dates filled in by
        // loadConference are sent back unchanged even if no picker was used.
        final String fromDate = startDateView.getText().toString().trim();
        final String toDate = endDateView.getText().toString().trim();
        final String organisingBody = organisingBodyField.getText().toString().trim();
        final String participation = participationField.getText().toString().trim();

        if (TextUtils.isEmpty(eventName)) {
            eventNameField.setError("please fill out this field.");
            eventNameField.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(city)) {
            cityField.setError("please fill out this field.");
            cityField.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(fromDate)) {
            startDateView.setError("Please select starting date");
            startDateView.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(toDate)) {
            endDateView.setError("Please select ending date");
            endDateView.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(organisingBody)) {
            organisingBodyField.setError(" please fill out this field.");
            organisingBodyField.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(participation)) {
            participationField.setError("please fill out this field.");
            participationField.requestFocus();
            return;
        }

        // Volley delivers both listeners on the main thread, so they may touch views directly.
        StringRequest request = new StringRequest(Request.Method.POST,
                internationalConferencesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    // getString throws JSONException when the key is missing, which lands in the
                    // catch below and shows a toast. Any value other than "true" leaves the user
                    // on this screen with no message.
                    String status = jo.getString("conference_status");
                    if(status.equals("true")){
                        Intent intent = new Intent(ConfInt.this, Conference.class);
                        intent.putExtra("sno",serialNumber);
                        startActivity(intent);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ConfInt.this ,"register error"+e.toString(),Toast.LENGTH_LONG).show();

                }//end of catch statement
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Makes the submit button visible. Timeout, no-connection and auth failures share
                // one message and parse errors get another; any other error type shows no toast.
                submitButton.setVisibility(View.VISIBLE);
                Toast toast;
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof AuthFailureError) {
                    toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet" +
                            "...Please check your connection!", android.widget.Toast.LENGTH_SHORT);
                    toast.show();
                } else if (error instanceof ParseError) {
                    toast = Toast.makeText(getApplicationContext(), "Parsing error! Please try " +
                            "again after some time!", android.widget.Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Four keys carry a "[]" suffix and the two date keys do not. The server reads the
                // names exactly as written, so they must stay as they are.
                Map<String, String> params = new HashMap<String, String>();
                params.put("international_name_event[]", eventName);
                params.put("international_city[]", city);
                params.put("from_date", fromDate);
                params.put("to_date",toDate);
                params.put("international_organising_body[]", organisingBody);
                params.put("international_participation[]",participation);
                params.put("sno", serialNumber);
                return params;
                //returning parameter
            }
        };

        // Queues the request through AppRequestQueue; the network call and its callbacks happen
        // later.
        AppRequestQueue.get(this).add(request);
    }


    /**
     * Posts the "sno" and copies each returned row into the form fields. When several rows come
     * back, each one overwrites the previous, so the last row stays on screen. The parameter
     * shadows the field of the same name, and onCreate passes that field's value.
     */
    private void loadConference(final String serialNumber) {
        StringRequest request = new StringRequest(Request.Method.POST,
                userConferencesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    String status = jo.getString("status");
                    // "data" is read before status is checked, so a reply without a "data" array
                    // throws and shows the error toast even when status is not "true".
                    JSONArray profile=jo.getJSONArray("data");

                    if(status.equals("true")) {
                        for (int i = 0; i < profile.length(); i++) {
                            JSONObject c = profile.getJSONObject(i);
                            String iuserId = c.getString("user_id").trim();
                            String ieventName= c.getString("international_name_event").trim();
                            String icity=c.getString("international_city").trim();
                            String ifromDate=c.getString("international_from_date").trim();
                            String itoDate=c.getString("international_to_date").trim();
                            String iOrganisingBody=c.getString("international_organising_body").trim();
                            String iparticipation=c.getString("international_participation").trim();

                            eventNameField.setText(ieventName);
                            cityField.setText(icity);
                            // Only the text views are set here. The calendars, startDate and
                            // endDate keep their initial values, so loaded dates give the end
                            // picker no minimum date.
                            startDateView.setText(ifromDate);
                            endDateView.setText(itoDate);
                            organisingBodyField.setText(iOrganisingBody);
                            participationField.setText(iparticipation);

                        }
                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ConfInt.this,"error"+e.toString(),Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast;
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof AuthFailureError) {
                    toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet" +
                            "...Please check your connection!", android.widget.Toast.LENGTH_SHORT);
                    toast.show();
                } else if (error instanceof ServerError || error instanceof NetworkError) {
                    toast = Toast.makeText(getApplicationContext(), "invalid email or password",
                            android.widget.Toast.LENGTH_SHORT);
                    toast.show();
                } else if (error instanceof ParseError) {
                    toast = Toast.makeText(getApplicationContext(), "Parsing error! Please try " +
                            "again after some time!", android.widget.Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("sno", serialNumber);
                return params;
                //returning parameter
            }
        };

        AppRequestQueue.get(this).add(request);
    }

    /**
     * Takes a View so it can serve as a click handler. It reads "sno" from the intent extras again
     * rather than the field, which holds the same value.
     */
    public void OpenHome(View view) {
        Intent intent = new Intent(ConfInt.this, MainActivity.class);
        intent.putExtra("sno", getIntent().getExtras().getString("sno"));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conf_int);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        // getExtras() is dereferenced directly, so the activity expects to be started with an
        // extras bundle holding "sno".
        serialNumber = getIntent().getExtras().getString("sno");
        submitButton = findViewById(R.id.button1);
        helpLinkView = findViewById(R.id.button);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        // Shows a dialog whose message contains a clickable link
        helpLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message TextView is looked up on the dialog returned by show(), once its
                // views exist. Setting LinkMovementMethod on it makes the anchor built by
                // Html.fromHtml respond to taps instead of showing as styled text only.
                TextView textView = new AlertDialog.Builder(ConfInt.this)
                        .setMessage(Html.fromHtml("<p>Please add row through the given link-<br> <a href=\"https://portal.example/Skillmapping/conferences\">https://portal.example/</a></p>"))
                        .show()
                        .findViewById(android.R.id.message);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });

        eventNameField = findViewById(R.id.ev1);
        cityField = findViewById(R.id.ev2);
        organisingBodyField = findViewById(R.id.ev4);
        participationField = findViewById(R.id.ev5);
        startDateView = findViewById(R.id.tv5);
        endDateView = findViewById(R.id.tv6);

        // These listeners read startDatePicker and endDatePicker only when clicked, which happens
        // after onCreate has assigned both further down.
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDatePicker.show();
            }
        });

        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDatePicker.show();
            }
        });

        startCalendar = Calendar.getInstance();
        startDateListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                startCalendar.set(Calendar.YEAR, year);
                startCalendar.set(Calendar.MONTH, monthOfYear);
                startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Calendar months are zero-based, hence the +1, and no zero padding is added. For
                // example, monthOfYear 2 and dayOfMonth 5 give "Y-3-5", where Y is the chosen
                // year.
                startDate = startCalendar.get(Calendar.YEAR) + "-" + (startCalendar.get(Calendar.MONTH) + 1) + "-" + startCalendar.get(Calendar.DAY_OF_MONTH);
                startDateView.setText(startDate);
                // The end date cannot be before the chosen start date
                endDatePicker.getDatePicker().setMinDate(startCalendar.getTimeInMillis());
                // before() compares full timestamps. endCalendar was created just after
                // startCalendar, so picking the same day for both keeps the end date. An end day
                // earlier than the new start clears the view, which makes submitForm ask for it
                // again, although endDate itself stays set.
                if (endDate != null && endCalendar.before(startCalendar)) {
                    endDateView.setText("");
                }
            }

        };


        endCalendar = Calendar.getInstance();
        endDateListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                endCalendar.set(Calendar.YEAR, year);
                endCalendar.set(Calendar.MONTH, monthOfYear);
                endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Uses the same format as the start date. This listener puts no limit on the start
                // picker, so the start can later be moved past the end, a case the start listener
                // handles.
                endDate = endCalendar.get(Calendar.YEAR) + "-" + (endCalendar.get(Calendar.MONTH) + 1) + "-" + endCalendar.get(Calendar.DAY_OF_MONTH);
                endDateView.setText(endDate);
            }

        };


        // Each dialog is built once and first shows the date its calendar held when onCreate ran.
        endDatePicker = new DatePickerDialog(this, endDateListener,
                endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                endCalendar.get(Calendar.DAY_OF_MONTH));

        startDatePicker = new DatePickerDialog(this, startDateListener,
                startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH));

        // Runs last so that every view its response fills is already bound.
        loadConference(serialNumber);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Each of the five handled items opens a screen with the "sno" extra and returns true; any
        // other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_item:
                intent = new Intent(ConfInt.this, Employment.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;
            case R.id.menu_item1:
                intent = new Intent(ConfInt.this, Create_topic.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;
            case R.id.menu_item2:
                intent = new Intent(ConfInt.this, Mytopic.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;
            case R.id.menu_item3:
                intent = new Intent(ConfInt.this, Setting.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;
            case R.id.menu_item5:
                intent = new Intent(ConfInt.this, MyDiscussions.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

}
