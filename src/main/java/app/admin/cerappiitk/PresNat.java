/*
 * Lets a user enter one national paper presentation (event, city, date range, organising body,
 * topic, participation) and post it to the portal, after first filling the form from the user's
 * saved rows. onCreate wires the views and builds two date pickers, whose listeners keep the end
 * date from falling before the start date. It then starts loadPapers, whose reply overwrites the
 * form fields. savePresentation reads the visible text of every field, stops at the first empty
 * one, posts the rest, and opens Presentations when the reply status is "true". The "sno" extra
 * from the launch intent is sent with both requests and passed to every screen opened from here.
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

public class PresNat extends AppCompatActivity {
    /**
     * Styled as a link, but it only opens a dialog pointing to the website for adding more rows;
     * no row is added inside the app.
     */
    TextView addRowLink;
    Button submitButton;

    /**
     * The trimmed text of these inputs becomes the request parameters in savePresentation, and
     * loadPapers overwrites them with server values.
     */
    EditText eventNameField, cityField, organisingBodyField, topicField, participationField;
    /**
     * Read from the "sno" intent extra in onCreate, then sent with both requests and passed on to
     * Presentations after a successful save.
     */
    private String userSno;

    /**
     * POST target for saving; savePresentation expects its JSON reply to carry a "papers_status"
     * key.
     */
    private static String nationalPapersUrl = "https://research-portal.example/api/national_papers";
    /**
     * POST target for loading; loadPapers expects its JSON reply to carry both "status" and a
     * "data" array.
     */
    private static String userPapersNatUrl = "https://research-portal.example/api/get_userpapers_nat";

    /**
     * Each calendar holds the last date picked in its dialog, and the start calendar also sets the
     * end dialog's earliest allowed day.
     */
    private Calendar startCalendar,endCalendar;
    private TextView startDateView,endDateView;
    private DatePickerDialog.OnDateSetListener startDateListener,endDateListener;
    /**
     * Hyphen-joined text of the picked dates. A non-null endDate tells the start listener that an
     * end date was already chosen, while savePresentation reads the views' text rather than these
     * fields.
     */
    private String startDate,endDate;
    /**
     * Built once in onCreate and reused on every tap instead of being rebuilt, so the end dialog
     * keeps the minimum date the start listener gives it.
     */
    private DatePickerDialog startDatePickerDialog;
    private DatePickerDialog endDatePickerDialog;



    /**
     * Starts MainActivity with this screen's "sno" extra; the public void method taking a View has
     * the shape a layout onClick attribute needs.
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
        setContentView(R.layout.activity_pres_nat);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        // Precondition: the launching screen must supply an "sno" extra, because getExtras()
        // returns null when the intent has no extras at all and this line would then throw.
        userSno = getIntent().getExtras().getString("sno");

        submitButton = findViewById(R.id.button1);
        addRowLink = findViewById(R.id.button);

        // Only this button saves; all validation and the network request happen in
        // savePresentation.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePresentation();
            }
        });

        addRowLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message view exists only after show(), which is why findViewById is chained
                // after it; the text is parsed as HTML so the anchor renders as a link.
                TextView textView = new AlertDialog.Builder(PresNat.this)
                        .setMessage(Html.fromHtml("<p>Please add row through the given link-<br> <a href=\"https://research-portal.example/index.php/Skillmapping/papers\">https://research-portal.example/</a></p>"))
                        .show()
                        .findViewById(android.R.id.message);
                // Without LinkMovementMethod the link text is displayed but tapping it does
                // nothing.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });

        eventNameField=findViewById(R.id.ev1);
        cityField=findViewById(R.id.ev2);
        organisingBodyField=findViewById(R.id.ev4);
        topicField=findViewById(R.id.ev5);
        participationField=findViewById(R.id.ev6);
        startDateView=findViewById(R.id.tv5);
        endDateView=findViewById(R.id.tv6);

        // The date views are not editable fields; a tap opens the prebuilt picker, and both
        // dialogs are assigned later in onCreate, before any tap can arrive.
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDatePickerDialog.show();
            }
        });

        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDatePickerDialog.show();
            }
        });


        // Starts at the current moment, so the start dialog built below opens on today's date.
        startCalendar = Calendar.getInstance();
        startDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                startCalendar.set(Calendar.YEAR, year);
                startCalendar.set(Calendar.MONTH, monthOfYear);
                startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Calendar.MONTH is zero-based, hence the +1; no part is zero-padded, so
                // monthOfYear 0 with dayOfMonth 5 gives text ending in "-1-5".
                startDate = startCalendar.get(Calendar.YEAR) + "-" + (startCalendar.get(Calendar.MONTH) +
                        1) + "-" + startCalendar.get(Calendar.DAY_OF_MONTH);
                startDateView.setText(startDate);
                // Makes the new start the earliest day the end dialog allows; endDatePickerDialog
                // is assigned further down in onCreate, which is still before this listener can
                // run.
                endDatePickerDialog.getDatePicker().setMinDate(startCalendar.getTimeInMillis());
                // If an end date was picked earlier and now lies before the new start, only the
                // shown text is cleared, and the empty end view then fails the check in
                // savePresentation until a new end date is picked.
                if (endDate != null && endCalendar.before(startCalendar)) {
                    endDateView.setText("");
                }
            }
        };

        endCalendar = Calendar.getInstance();
        endDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The end listener itself checks no range; the start listener's setMinDate is what
                // keeps the end on or after the start.
                endCalendar.set(Calendar.YEAR, year);
                endCalendar.set(Calendar.MONTH, monthOfYear);
                endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                endDate = endCalendar.get(Calendar.YEAR) + "-" + (endCalendar.get(Calendar.MONTH) +
                        1) + "-" + endCalendar.get(Calendar.DAY_OF_MONTH);
                endDateView.setText(endDate);
            }
        };

         // Built after both listeners exist because the constructor takes the listener, and each
         // dialog opens on its calendar's date at build time.
         endDatePickerDialog = new DatePickerDialog(this, endDateListener,
                endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                endCalendar.get(Calendar.DAY_OF_MONTH));

         startDatePickerDialog = new DatePickerDialog(this, startDateListener,
                startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH));

        // Runs asynchronously, so its reply can arrive after the user has started typing and will
        // overwrite those fields.
        loadPapers(userSno);

    }

    /**
     * Checks fields in this order: event, city, start date, end date, organising body, topic,
     * participation. The first empty one gets an error and focus and the method returns, so at
     * most one field is flagged per tap and no request is sent until all seven have text.
     */
    private void savePresentation() {
        final String eventName = eventNameField.getText().toString().trim();
        final String city = cityField.getText().toString().trim();
        // Dates come from the views' text, not from the startDate/endDate fields, so a date filled
        // in by loadPapers is sent in whatever format the server returned.
        final String startDate = startDateView.getText().toString().trim();
        final String endDate = endDateView.getText().toString().trim();
        final String organisingBody = organisingBodyField.getText().toString().trim();
        final String topic = topicField.getText().toString().trim();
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
        if (TextUtils.isEmpty(startDate)) {
            startDateView.setError("Please select starting date");
            startDateView.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(endDate)) {
            endDateView.setError("Please select ending date");
            endDateView.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(organisingBody)) {
            organisingBodyField.setError("please fill out this field.");
            organisingBodyField.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(topic)) {
            topicField.setError("please fill out this field.");
            topicField.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(participation)) {
            participationField.setError("please fill out this field.");
            participationField.requestFocus();
            return;
        }
        // The body is built from the final locals captured above, so edits made after tapping do
        // not change a request that is already queued.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, nationalPapersUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("papers_status");
                            if (message.equals("true")) {
                                Intent intent = new Intent(PresNat.this, Presentations.class);
                                intent.putExtra("sno", userSno);
                                startActivity(intent);
                            }

                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(PresNat.this, "register error" + e.toString(),
                                    Toast.LENGTH_LONG).show();
                            // Leaves the submit button visible so the user can send again after a
                            // reply that could not be read.
                            submitButton.setVisibility(View.VISIBLE);

                        }
                    }

                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only timeout, no-connection, auth and parse failures show a toast; any
                        // other error type only sets the button visibility.
                        submitButton.setVisibility(View.VISIBLE);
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

                params.put("national_name_event[]",eventName);
                params.put("national_city[]",city);
                params.put("from_date",startDate);
                params.put("to_date",endDate);
                params.put("national_organising_body[]",organisingBody);
                params.put("national_topic[]",topic);
                params.put("national_participation[]",participation);
                params.put("sno",userSno);

                return params;
            }
        };

        // Only queues the request; Volley delivers the callbacks on the main thread later, which
        // is why they can update views directly.
        AppRequestQueue.get(this).add(stringRequest);

    }

    /**
     * Fetches the user's saved national papers and copies them into the form. The "data" array is
     * read before "status" is compared, so a reply without "data" ends in the catch even when the
     * status is not "true".
     */
    private void loadPapers(String sno)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, userPapersNatUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("status");
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            if (message.equals("true"))
                            {
                                // Every row writes into the same single set of fields, so with
                                // several rows only the last one stays visible; an empty array
                                // leaves the form unchanged.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String id = object.getString("user_id").trim();
                                    String event_name = object.getString("national_name_event").trim();
                                    String city = object.getString("national_city").trim();
                                    String start = object.getString("national_from_date").trim();
                                    String end = object.getString("national_to_date").trim();
                                    String organise = object.getString("national_organising_body").trim();
                                    String topic = object.getString("national_topic").trim();
                                    String participation = object.getString("national_participation").trim();

                                    eventNameField.setText(event_name);
                                    cityField.setText(city);
                                    startDateView.setText(start);
                                    endDateView.setText(end);
                                    organisingBodyField.setText(organise);
                                    topicField.setText(topic);
                                    participationField.setText(participation);

                                }
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(PresNat.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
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
        // Inflates the same menu_item menu that Presentations and Publication use, so the items
        // handled below match across those screens.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        String sno;
        Intent i;
        // Each matched item reads "sno" from the launch intent again and forwards it. menu_item1
        // starts Create_topic and returns right away, while the other matched items break and
        // share the startActivity after the switch.
        switch(id){
            case R.id.menu_item:
                i = new Intent(this, Employment.class);
                sno=getIntent().getExtras().getString("sno");
                i.putExtra("sno",sno);
                break;
            case R.id.menu_item1:
                Intent in = new Intent(this, Create_topic.class);
                sno=getIntent().getExtras().getString("sno");
                in.putExtra("sno",sno);
                startActivity(in);
                return true;
            case R.id.menu_item3:
                i = new Intent(this, Setting.class);
                sno=getIntent().getExtras().getString("sno");
                i.putExtra("sno",sno);
                break;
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
            // Ids not matched here go to the superclass, whose result is returned unchanged.
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(i);
        return true;
    }

}
