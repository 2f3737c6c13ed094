/*
 * Lets a user enter one international paper presentation (event name, city, organising body, start
 * and end dates, topic, participation) and save it to a server. onCreate reads the "sno" extra,
 * wires the submit button, an info-link dialog and two date pickers, then fetches the existing
 * paper data into the form. The date listeners keep the end date from falling before the start
 * date. submitPaper checks the fields in a fixed order, hides the submit button while the save is
 * pending and shows it again on every outcome. A "true" papers_status opens Presentations with the
 * same sno.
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

public class PresInt extends androidx.appcompat.app.AppCompatActivity {


    EditText eventNameField,cityField,topicField,organisingBodyField,participationField;
    /**
     * Both dialogs are built at the end of onCreate. The click listeners and the start listener
     * use them only after the user taps, and by then onCreate has finished.
     */
    private DatePickerDialog endDatePickerDialog,startDatePickerDialog;
    private TextView endDateView,startDateView;
    TextView infoLink;
    /**
     * The last picked dates as year-month-day text. endDate stays null until the end picker has
     * been used, and the start listener relies on that.
     */
    private String endDate,startDate;
    /**
     * Each calendar starts at the current time. Only year, month and day are set afterwards, so
     * each keeps the time of day from onCreate.
     */
    private Calendar endCalendar,startCalendar;

    private DatePickerDialog.OnDateSetListener endDateListener,startDateListener;
    private String userSno;
    Button submitButton;
    /**
     * Endpoint that receives the paper fields in submitPaper.
     */
    private static String savePapersUrl = "https://portal.example/api/international_papers";
    /**
     * Endpoint that loadPapers queries with only the sno.
     */
    private static String getPapersUrl = "https://portal.example/api/get_userpapers_international";
    /**
     * Reads and trims every input. The checks do not follow the read order: name, city, organising
     * body, start date, end date, topic, then participation. The first failing check sets an
     * error, requests focus and returns before anything is sent.
     */
    private void submitPaper(){
        final String eventName = eventNameField.getText().toString().trim();
        final String city = cityField.getText().toString().trim();
        final String fromDate = startDateView.getText().toString().trim();
        final String toDate = endDateView.getText().toString().trim();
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

        if (TextUtils.isEmpty(organisingBody)) {
            organisingBodyField.setError("please fill out this field.");
            organisingBodyField.requestFocus();
            return;
        }

        // The dates are checked by the text shown, so an end date blanked by the start listener
        // fails here until the user picks it again.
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

        // Hiding the button stops a second tap from queuing a duplicate save while this one is
        // pending. Every listener below makes it visible again.
        submitButton.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                savePapersUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        submitButton.setVisibility(View.VISIBLE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing papers_status throws and goes to the catch. Any value
                            // other than "true" stays on this screen with a retry message.
                            String status = jsonObject.getString("papers_status");
                            if (status.equals("true"))
                            {
                                // Opens the presentations screen with the same sno once the server
                                // confirms the save.
                                Intent intent = new Intent(PresInt.this, Presentations.class);
                                intent.putExtra("sno", userSno);
                                startActivity(intent);
                            }
                            else
                            {
                                Toast.makeText(PresInt.this, "The paper could not be saved. Please try again", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(PresInt.this,"register error" + e.toString(),Toast.LENGTH_LONG).show();

                            submitButton.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike the fetch path, any error that is not a connection or parse error
                        // gets a generic save-failed message.
                        submitButton.setVisibility(View.VISIBLE);

                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError) || (error instanceof AuthFailureError)) {
                            Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        }else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT).show();

                        }else {
                            Toast.makeText(getApplicationContext(), "The paper could not be saved. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Keys are sent exactly as written, brackets included, with one value each. The
                // loadPapers reply names the dates international_from_date and
                // international_to_date, not from_date and to_date.
                params.put("international_name_event[]",eventName);
                params.put("international_city[]",city);
                params.put("from_date",fromDate);
                params.put("to_date",toDate);
                params.put("international_organising_body[]",organisingBody);
                params.put("international_topic[]",topic);
                params.put("international_participation[]",participation);
                params.put("sno",userSno);
                return params;
            }

        };
        // Queues the save and returns right away; the result arrives in one of the listeners
        // above.
        AppRequestQueue.get(PresInt.this).add(stringRequest);

    }

    /**
     * Posts the sno and copies each entry of "data" into the form. Because data is read before
     * status is checked, both keys must be present or the catch shows the exception text. With
     * several entries the last one stays on screen, and an empty array changes nothing.
     */
    private void loadPapers(final String sno) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getPapersUrl,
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

                                    String eventName = entry.getString("international_name_event").trim();
                                    String city = entry.getString("international_city").trim();
                                    String sDate=entry.getString("international_from_date").trim();
                                    String eDate = entry.getString("international_to_date").trim();
                                    String organisingBodyS = entry.getString("international_organising_body").trim();
                                    String topicS = entry.getString("international_topic").trim();
                                    String participationS = entry.getString("international_participation").trim();

                                    eventNameField.setText(eventName);
                                    cityField.setText(city);
                                    // Loaded dates are only shown as text. startCalendar and
                                    // endCalendar keep their onCreate values, so the end picker
                                    // gets no minimum from a loaded start date until the user
                                    // picks a new start.
                                    startDateView.setText(sDate);
                                    endDateView.setText(eDate);
                                    organisingBodyField.setText(organisingBodyS);
                                    topicField.setText(topicS);
                                    participationField.setText(participationS);

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            Toast.makeText(PresInt.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Connection, server/network and parse errors each get their own toast;
                        // any other error shows nothing.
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
        AppRequestQueue.get(PresInt.this).add(stringRequest);

    }




    public void OpenHome(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        // Reads sno from the intent extras again rather than using userSno; both hold the same
        // value.
        intent.putExtra("sno", getIntent().getExtras().getString("sno"));

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and listeners must be set up before loadPapers is called at the end, because its
        // reply writes into these views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pres_int);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        // The launching intent must carry extras with "sno"; a null Bundle makes this line throw.
        userSno=getIntent().getExtras().getString("sno");
        submitButton=findViewById(R.id.button1);
        // The IDs are crossed: submit is button1, and the view with id button opens the info
        // dialog.
        infoLink=findViewById(R.id.button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPaper();
            }
        });
        infoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // show() runs in the builder chain before the message view is looked up, because
                // android.R.id.message exists only once the dialog is shown. fromHtml turns the
                // anchor into a span that LinkMovementMethod makes tappable.
                AlertDialog alertDialog = new AlertDialog.Builder(PresInt.this)
                        .setMessage(Html.fromHtml("<p>Please add row through the given link-<br> <a href=\"https://portal.example/index.php/Skillmapping/papers\">https://portal.example/</a></p>"))
                        .show();
                // make the link in the message clickable
                ((TextView)alertDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
            }
        });


        eventNameField=findViewById(R.id.ev1);
        cityField=findViewById(R.id.ev2);
        organisingBodyField=findViewById(R.id.ev4);
        topicField=findViewById(R.id.ev5);
        participationField=findViewById(R.id.ev6);
        startDateView=findViewById(R.id.tv5);
        endDateView=findViewById(R.id.tv6);

        // These handlers refer to dialogs created further down in this method. That works because
        // a tap can only arrive after onCreate returns.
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

        startCalendar = Calendar.getInstance();

        startDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker's month is zero-based, so 1 is added for display. There is no
                // padding: month index 2 and day 5 give the year followed by "-3-5".
                startCalendar.set(Calendar.YEAR,year);
                startCalendar.set(Calendar.MONTH,month);
                startCalendar.set(Calendar.DAY_OF_MONTH,day);

                startDate = startCalendar.get(Calendar.YEAR) + "-" + (startCalendar.get(Calendar.MONTH) +1) + "-" + startCalendar.get(Calendar.DAY_OF_MONTH) ;

                startDateView.setText(startDate);

                // the end date may not precede the chosen start date
                endDatePickerDialog.getDatePicker().setMinDate(startCalendar.getTimeInMillis());
                // A non-null endDate means an end date was picked earlier. If that date now falls
                // before the new start, only the shown text is cleared so validation asks for a
                // new end date; endDate and endCalendar keep the old value.
                if (endDate != null && endCalendar.before(startCalendar)) {
                    endDateView.setText("");
                }
            }

        };

        endCalendar = Calendar.getInstance();

        endDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Stores the picked day in endCalendar so the start listener can compare it with a
                // later start pick.
                endCalendar.set(Calendar.YEAR,year);
                endCalendar.set(Calendar.MONTH,month);
                endCalendar.set(Calendar.DAY_OF_MONTH,day);
                // Same unpadded year-month-day format as the start date, with the month shifted
                // from zero-based by adding 1.
                endDate = endCalendar.get(Calendar.YEAR) + "-" + (endCalendar.get(Calendar.MONTH) +1) + "-" + endCalendar.get(Calendar.DAY_OF_MONTH) ;

                endDateView.setText(endDate);
            }

        };



        // Both pickers open on the current date taken from their calendars at creation. Later
        // picks do not change where they reopen, but each dialog keeps its own last selection.
        endDatePickerDialog = new DatePickerDialog(this, endDateListener, endCalendar
                .get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                endCalendar.get(Calendar.DAY_OF_MONTH));



        startDatePickerDialog = new DatePickerDialog(this, startDateListener, startCalendar
                .get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH));
        // Loads any stored paper after all views and pickers are ready, so the reply can fill
        // them.
        loadPapers(userSno);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        // Inflates the shared menu_item resource; onOptionsItemSelected handles its items.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Each known item opens its screen with the current sno. Any other ID is handled by the
        // superclass in the default branch.
        switch (item.getItemId())
        {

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
