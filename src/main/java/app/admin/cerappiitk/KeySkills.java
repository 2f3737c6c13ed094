/*
 * Shows four radio groups for rating skills, fills them from the server and posts the chosen
 * ratings back. onCreate reads the sno extra, wires the save button to submitRatings and starts
 * loadRatings. The load response stores each saved rating and checks the matching button. The
 * radiogrp1click to radiogrp4click handlers copy the checked button's text into the selected
 * fields, which submitRatings prefers over the saved ones when it builds its POST parameters. A
 * successful save opens Publication, and the options menu and OpenHome open other screens, each
 * passed the same sno.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeySkills extends AppCompatActivity {
    /**
     * Text of the button last picked in each group during this session. It stays null until that
     * group's handler runs, which makes submitRatings fall back to the saved value.
     */
    String selectedDataAnalysis;
    String selectedLawReading;
    String selectedReportWriting;
    String selectedFinancialAnalysis;

    /**
     * Filled from the loadRatings response. Each stays empty until that response arrives, and also
     * when its data array is empty.
     */
    String savedDataAnalysis = "";
    String savedLawReading = "";
    String savedReportWriting = "";
    String savedFinancialAnalysis = "";

    /**
     * Set by the click handlers to the checked button of each group, then read for its label.
     */
    RadioButton dataAnalysisButton, lawReadingButton, reportWritingButton, financialAnalysisButton;
    /**
     * Taken from the sno extra in onCreate and posted with both requests.
     */
    private String userSno;
    /**
     * saveButton triggers submitRatings. nextButton is shown again, if set, only when a save reply
     * can't be parsed.
     */
    Button nextButton, saveButton;
    /**
     * Both endpoints take a form POST keyed by sno, and userRateUrl also takes the four ratings.
     */
    private static String userRateUrl = "https://portal.example/api/user_rate";
    private static String rateUrl = "https://portal.example/api/get_rate";

    /**
     * Groups radiogrp1 to radiogrp4 in order. loadRatings checks buttons in them, and the click
     * handlers read their checked ids.
     */
    RadioGroup dataAnalysisGroup, lawReadingGroup, reportWritingGroup, financialAnalysisGroup;

    /**
     * Posts the four ratings with sno to userRateUrl. Volley calls getParams when it builds the
     * body, so the selected and saved values are read then, not when this method runs.
     */
    private void submitRatings() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, userRateUrl,
                s -> {

                    try {
                        JSONObject obj = new JSONObject(s);

                        // Only the string "true" opens Publication and any other value does
                        // nothing. A missing key throws into the catch below.
                        if (obj.getString("rating_status").equals("true")) {
                            Intent intent = new Intent(KeySkills.this, Publication.class);
                            intent.putExtra("sno", userSno);
                            startActivity(intent);
                        }}catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "register error" + e.toString(), Toast.LENGTH_LONG).show();
                        if (nextButton != null) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }}, volleyError-> {
                    Toast toast;
                    // Timeouts, no-connection and auth failures share one connection message. A
                    // parse error gets its own message.
                    if (volleyError instanceof TimeoutError) {
                        toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!",
                                Toast.LENGTH_SHORT);
                    } else if (volleyError instanceof NoConnectionError
                            || volleyError instanceof AuthFailureError) {
                        toast = Toast
                                .makeText(
                                        getApplicationContext(),
                                        "Cannot connect to Internet...Please check your connection!",
                                        Toast.LENGTH_SHORT);
                    } else if (volleyError instanceof ParseError) {
                        toast = Toast.makeText(getApplicationContext(),
                                "Parsing error! Please try again after some time!",
                                Toast.LENGTH_SHORT);
                    } else if (volleyError != null && volleyError.getMessage() != null) {
                        toast = Toast.makeText(getApplicationContext(),
                                "error VOLLEY " + volleyError.getMessage(),
                                Toast.LENGTH_LONG);
                    } else {
                        toast = Toast.makeText(getApplicationContext(),
                                "Something went wrong",
                                Toast.LENGTH_LONG);
                    }
                    toast.show();
                }){
            @Override
            protected Map<String ,String> getParams() {
                SkillRating rate = new SkillRating();
                rate.setDataAnalysis(selectedDataAnalysis);
                rate.setLawReading(selectedLawReading);
                rate.setReportWriting(selectedReportWriting);
                rate.setFinancialAnalysis(selectedFinancialAnalysis);
                // A rating picked in this session wins over the one loaded from the server
                Map<String, String> params = new HashMap<>();
                // This is empty if the group was never clicked and the load has not returned or
                // found no row. Example: picking "Good" sends "Good" even if the server had
                // "Excellent".
                params.put("rating_data_analysis", selectedDataAnalysis != null ? selectedDataAnalysis : savedDataAnalysis);
                // The keys match the ones loadRatings reads back, including
                // rating_analysis_financial, whose word order differs from the other three.
                params.put("rating_law_reading", selectedLawReading != null ? selectedLawReading : savedLawReading);
                params.put("rating_report_writing", selectedReportWriting != null ? selectedReportWriting : savedReportWriting);
                params.put("rating_analysis_financial", selectedFinancialAnalysis != null ? selectedFinancialAnalysis : savedFinancialAnalysis);
                params.put("sno", userSno);
                return params;
            }
        };
        AppRequestQueue.get(this).add(stringRequest);
    }

    /**
     * Fetches the saved ratings for userSno from rateUrl and mirrors them in the radio groups. It
     * only fills the saved fields and checks buttons; it never touches the selected fields.
     */
    private void loadRatings(String userSno) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, rateUrl,
                s -> {

                    try {

                        JSONObject obj = new JSONObject(s);
                        // Both status and data must be present or JSONException is thrown, even
                        // when status isn't "true".
                        String status = obj.getString("status");
                        JSONArray array = obj.getJSONArray("data");
                        if (status.equals("true")) {

                            // Each row overwrites the saved values, so with several rows the last
                            // one wins. Example: rows with Good and then Average leave
                            // savedDataAnalysis as Average. An empty array leaves the saved values
                            // empty and no button checked.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject skillsObject = array.getJSONObject(i);
                                // A row without user_id throws JSONException here and stops the
                                // loop.
                                skillsObject.getString("user_id").trim();
                                // Trimmed so padded text still matches the labels below. Example:
                                // " Good " becomes "Good" and checks radioButton3.
                                savedDataAnalysis = skillsObject.getString("rating_data_analysis").trim();
                                savedLawReading = skillsObject.getString("rating_law_reading").trim();
                                savedReportWriting = skillsObject.getString("rating_report_writing").trim();
                                savedFinancialAnalysis = skillsObject.getString("rating_analysis_financial").trim();

                                // Labels map to buttons in the order Excellent, Very Good, Good,
                                // Average, NA, and any other text leaves the group unchanged. The
                                // other groups repeat this order with radioButton6 to 10, 11 to 15
                                // and 16 to 20.
                                if (savedDataAnalysis.equals("Excellent")){
                                    // check() changes the group only. It doesn't run
                                    // radiogrp1click, so selectedDataAnalysis stays null and the
                                    // saved value is what gets posted.
                                    dataAnalysisGroup.check(R.id.radioButton);
                                }
                                else if (savedDataAnalysis.equals("Very Good")){
                                    dataAnalysisGroup.check(R.id.radioButton2);
                                }
                                else if (savedDataAnalysis.equals("Good")){
                                    dataAnalysisGroup.check(R.id.radioButton3);
                                }
                                else if (savedDataAnalysis.equals("Average")){
                                    dataAnalysisGroup.check(R.id.radioButton4);
                                }
                                else if (savedDataAnalysis.equals("NA")){
                                    dataAnalysisGroup.check(R.id.radioButton5);
                                }

                                if (savedLawReading.equals("Excellent")){
                                    lawReadingGroup.check(R.id.radioButton6);
                                }
                                else if (savedLawReading.equals("Very Good")){
                                    lawReadingGroup.check(R.id.radioButton7);
                                }
                                else if (savedLawReading.equals("Good")){
                                    lawReadingGroup.check(R.id.radioButton8);
                                }
                                else if (savedLawReading.equals("Average")){
                                    lawReadingGroup.check(R.id.radioButton9);
                                }
                                else if (savedLawReading.equals("NA")){
                                    lawReadingGroup.check(R.id.radioButton10);
                                }

                                if (savedReportWriting.equals("Excellent")){
                                    reportWritingGroup.check(R.id.radioButton11);
                                }
                                else if (savedReportWriting.equals("Very Good")){
                                    reportWritingGroup.check(R.id.radioButton12);
                                }
                                else if (savedReportWriting.equals("Good")){
                                    reportWritingGroup.check(R.id.radioButton13);
                                }
                                else if (savedReportWriting.equals("Average")){
                                    reportWritingGroup.check(R.id.radioButton14);
                                }
                                else if (savedReportWriting.equals("NA")){
                                    reportWritingGroup.check(R.id.radioButton15);
                                }

                                if (savedFinancialAnalysis.equals("Excellent")){
                                    financialAnalysisGroup.check(R.id.radioButton16);
                                }
                                else if (savedFinancialAnalysis.equals("Very Good")){
                                    financialAnalysisGroup.check(R.id.radioButton17);
                                }
                                else if (savedFinancialAnalysis.equals("Good")){
                                    financialAnalysisGroup.check(R.id.radioButton18);
                                }
                                else if (savedFinancialAnalysis.equals("Average")){
                                    financialAnalysisGroup.check(R.id.radioButton19);
                                }
                                else if (savedFinancialAnalysis.equals("NA")){
                                    financialAnalysisGroup.check(R.id.radioButton20);
                                }
                            }

                        }}catch (JSONException e) {
                        // A JSON failure partway through keeps whatever was saved and checked
                        // before it.
                        e.printStackTrace();
                        Toast.makeText(KeySkills.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                    }}, volleyError -> {
                    Toast toast;
                    // Connection errors share one message. Server and network errors show the
                    // invalid-credentials text, and parse errors have their own.
                    if (volleyError instanceof TimeoutError) {
                        toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                    } else if (volleyError instanceof NoConnectionError
                            || volleyError instanceof AuthFailureError) {
                        toast = Toast.makeText(getApplicationContext(),
                                "Cannot connect to Internet...Please check your connection!",
                                Toast.LENGTH_SHORT);
                    } else if (volleyError instanceof ServerError) {
                        toast = Toast.makeText(getApplicationContext(),
                                "invalid email or password", Toast.LENGTH_SHORT);
                    } else if (volleyError instanceof NetworkError) {
                        toast = Toast.makeText(getApplicationContext(),
                                "invalid email or password", Toast.LENGTH_SHORT);
                    } else if (volleyError instanceof ParseError) {
                        toast = Toast.makeText(getApplicationContext(),
                                "Parsing error! Please try again after some time!",
                                Toast.LENGTH_SHORT);
                    } else {
                        // Error types not listed end here without a toast, so toast is never shown
                        // unassigned.
                        return;
                    }
                    toast.show();
                }){
            @Override
            protected Map<String ,String> getParams() {
                Map<String, String>params = new HashMap<>();
                // Only sno is posted.
                params.put("sno",userSno);
                return params;
            }
        };
        AppRequestQueue.get(KeySkills.this )
                .add(stringRequest);
    }


    /**
     * Opens MainActivity with the sno read again from the launching intent. That intent must carry
     * extras, or getExtras() returns null and this throws.
     */
    public void OpenHome(View view) {
        Intent intent = new Intent(KeySkills.this, MainActivity.class);
        intent.putExtra("sno", getIntent().getExtras().getString("sno"));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_skills);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        // Throws if the activity was started without extras. The sno value itself may still be
        // null.
        userSno = getIntent().getExtras().getString("sno");
        dataAnalysisGroup = findViewById(R.id.radiogrp1);
        lawReadingGroup = findViewById(R.id.radiogrp2);
        reportWritingGroup = findViewById(R.id.radiogrp3);
        financialAnalysisGroup = findViewById(R.id.radiogrp4);
        saveButton = findViewById(R.id.button5);
        // Save is wired before the load starts, so it can be clicked while loadRatings is still in
        // flight.
        saveButton.setOnClickListener(view -> submitRatings());
        // Called last so that all four group fields are set before the response calls check() on
        // them.
        loadRatings(userSno);


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Each listed item opens its screen with the same sno extra, read from the launching
        // intent. Other ids go to the superclass without starting anything here.
        switch (item.getItemId()) {
            case R.id.menu_item:
                intent = new Intent(KeySkills.this, Employment.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;
            case R.id.menu_item1:
                intent = new Intent(KeySkills.this, Create_topic.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;
            case R.id.menu_item2:
                intent = new Intent(KeySkills.this, Mytopic.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;
            case R.id.menu_item3:
                intent = new Intent(KeySkills.this, Setting.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;
            case R.id.menu_item5:
                intent = new Intent(KeySkills.this, MyDiscussions.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }
    /**
     * Reads group 1's checked id and stores that button's label, such as "Very Good", in
     * selectedDataAnalysis. If nothing is checked the id is -1, findViewById returns null and
     * getText throws.
     */
    public void radiogrp1click(View v) {
        int selectedId = dataAnalysisGroup.getCheckedRadioButtonId();
        dataAnalysisButton = findViewById(selectedId);
        selectedDataAnalysis = dataAnalysisButton.getText().toString();
    }

    /**
     * Same steps as radiogrp1click, for lawReadingGroup into selectedLawReading.
     */
    public void radiogrp2click(View v) {
        int selectedId = lawReadingGroup.getCheckedRadioButtonId();
        lawReadingButton = findViewById(selectedId);
        selectedLawReading = lawReadingButton.getText().toString();
    }

    /**
     * Same steps as radiogrp1click, for reportWritingGroup into selectedReportWriting.
     */
    public void radiogrp3click(View v) {
        int selectedId = reportWritingGroup.getCheckedRadioButtonId();
        reportWritingButton = findViewById(selectedId);
        selectedReportWriting = reportWritingButton.getText().toString();
    }

    /**
     * Same steps as radiogrp1click, for financialAnalysisGroup into selectedFinancialAnalysis.
     */
    public void radiogrp4click(View v) {
        int selectedId = financialAnalysisGroup.getCheckedRadioButtonId();
        financialAnalysisButton = findViewById(selectedId);
        selectedFinancialAnalysis = financialAnalysisButton.getText().toString();
    }
}
