/*
 * Runs an Android screen where a user records one employment entry, with position, organisation,
 * start and end dates, and ticks functional areas under generation, transmission and distribution,
 * each sector with an Others box and a free-text input. On creation it reads the user's sno from
 * the launching intent, queues two POST requests that prefill the form from the server, and builds
 * the organisation spinner and two date pickers. Checkbox taps go through onCheck into per-area
 * string fields. saveEmployment checks the text fields and posts the form, merging those tap
 * fields with the values the functional-area load stored. A successful save opens Experties, and
 * the back button, home handler and menu pass the same sno on to the screens they open.
 */
package app.admin.cerappiitk;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Employment extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Holds the organisation name from the most recently read employment row, and is written only
     * in fetchEmploymentDetails. Because it is static, every instance of this screen shares it and
     * it keeps its value after the screen closes.
     */
    private  static  String organisationName;

     /**
      * The twelve functional-area boxes, four per sector in the order engineering, tariff, legal,
      * other. onCheck reacts to taps on them, and fetchDesignationDetails ticks or unticks them
      * from the loaded data.
      */
     CheckBox generationEngineeringBox,generationLegalBox,generationTariffBox,generationOtherBox,transmissionEngineeringBox,transmissionTariffBox,
            transmissionLegalBox,transmissionOtherBox,distributionEngineeringBox,distributionTariffBox,distributionLegalBox,distributionOtherBox;
     /**
      * organisationEdit only displays the chosen organisation and is disabled in onCreate. The
      * three sector inputs are shown and enabled when their Others box is ticked and hidden
      * otherwise, both on a tap and on load. otherInput is the general free text that is posted as
      * other.
      */
     EditText positionEdit,organisationEdit,generationOtherInput,transmissionOtherInput,distributionOtherInput,otherInput;
     /**
      * Starts saveEmployment on click; the save request's error handlers set it visible.
      */
     Button submitButton;
     /**
      * These show the chosen dates and are also the tap targets for the pickers. saveEmployment
      * posts their text, not the calendars, so whatever they show is sent, including dates filled
      * in by the employment load.
      */
     TextView startDateView,endDateView;
     /**
      * Opens a dialog whose message links to the portal page for adding further positions.
      */
     TextView helpLinkView;
    /**
     * Besides writing the start date, this listener raises the end picker's minimum date and may
     * clear the end date.
     */
    private DatePickerDialog.OnDateSetListener startDateListener;
    /**
     * Writes the picked end date, in the unpadded year-month-day form, into endDateView.
     */
    private DatePickerDialog.OnDateSetListener endDateListener;
    /**
     * Both dialogs are built at the very end of onCreate, after their listeners exist; the tap
     * listeners and the start listener only reach them later, when the user acts.
     */
    private DatePickerDialog startDatePicker,endDatePicker;
    /**
     * Both start at the current date and time. The pickers overwrite only year, month and day, and
     * the start listener compares the two to decide whether the end date must be cleared.
     */
    private Calendar startCalendar,endCalendar;
    /**
     * Last text each picker produced. Only endDateValue is read outside its own listener, as a
     * sign that an end date was picked at least once. saveEmployment declares locals with these
     * same names and does not use these fields.
     */
    private String startDateValue,endDateValue;
    /**
     * Its current selection, not organisationEdit, is what saveEmployment posts as
     * name_of_organisation.
     */
    private Spinner organisationSpinner;
    /**
     * Tap state per area, written only by onCheck: null until the box is tapped on this screen,
     * the area's label while ticked, and an empty string once unticked. saveEmployment copies them
     * into final locals when Submit is pressed.
     */
    String generationEngineering=null,generationLegal=null,generationTariff=null,generationOther=null,
            transmissionEngineering=null,transmissionTariff=null,transmissionLegal=null,transmissionOther=null,
            distributionEngineering=null,distributionTariff=null,distributionLegal=null,distributionOther=null;

    /**
     * Filled from the functional-area response, one field per checkbox. They stay empty until that
     * response arrives. A non-empty value means the area was saved as ticked.
     */
    String generationEngineeringValue="",generationLegalValue="",generationTariffValue="",generationOtherValue="",
            transmissionEngineeringValue="",transmissionTariffValue="",transmissionLegalValue="",transmissionOtherValue="",
            distributionEngineeringValue="",distributionTariffValue="",distributionLegalValue="",distributionOtherValue="";
    /**
     * Endpoint that saveEmployment posts the whole form to.
     */
    private static String designationUrl = "https://portal.example/api/user_designation";

    /**
     * Endpoint fetchEmploymentDetails posts sno to, to read back position, organisation and dates.
     */
    private static String userDesignationUrl = "https://portal.example/api/get_userdesign";
    /**
     * Endpoint fetchDesignationDetails posts to, to read back the ticked areas and their free
     * text.
     */
    private static String functionalAreaUrl = "https://portal.example/api/get_userdesign_functional_area";


    /**
     * Spinner entries, filled in onCreate with a fixed list ending in Other. The employment load
     * inserts the saved organisation name, or select when that name is empty, at index 0.
     */
    ArrayList<String> organisations;

        SimpleDateFormat inputFormat= new SimpleDateFormat("MMM yyyy");
    SimpleDateFormat outputFormat=    new SimpleDateFormat("yyyy-MM-dd");
    /**
     * User id read from the sno extra in onCreate. Every request sends it, and each app screen
     * started from here receives the same value.
     */
    String userSno;
    /**
     * Reads the form and checks position, start date and end date in that order, stopping at the
     * first empty one with an error set on that view and focus moved there. Only when all three
     * are present does it queue a POST to designationUrl. Nothing else is checked, so any spinner
     * entry is accepted and unticked areas are allowed.
     */
    private void saveEmployment() {
        String position = positionEdit.getText().toString().trim();
        String organisation = organisationSpinner.getSelectedItem().toString();
        String stDate = startDateView.getText().toString().trim();
        String edDate = endDateView.getText().toString().trim();
        // Copying the fields into locals fixes their values at the moment Submit is pressed.
        // getParams runs later, when the queue builds the request body, and reads these copies, so
        // taps made after submitting do not change what is sent.
        String generationEng = generationEngineering;
        String generationTariff = this.generationTariff;
        String generationLegal = this.generationLegal;
        String generationOther= this.generationOther;
        String transmissionEng = transmissionEngineering;
        String transmissionTariff = this.transmissionTariff;
        String transmissionLegal = this.transmissionLegal;
        String transmissionOther = this.transmissionOther;
        String distributionEng = distributionEngineering;
        String distributionTariff=this.distributionTariff;
        String distributionLegal=this.distributionLegal;
        String distributionOther = this.distributionOther;
        String otherText = otherInput.getText().toString().trim();
        // The three sector texts are read whether or not their Others box is ticked, so a hidden
        // input still sends whatever text it holds.
        String genOtherInput = generationOtherInput.getText().toString().trim();
        String transOtherInput = transmissionOtherInput.getText().toString().trim();
        String distOtherInput = distributionOtherInput.getText().toString().trim();
        // These finals are what getParams sees. Nine of the area locals reuse the names of the
        // loaded …Value fields and shadow them inside getParams, so those fallbacks must write
        // Employment.this to reach the loaded values. The three engineering locals have different
        // names, and their fallbacks name the field directly.
        final String positionValue = position;
        final String organisationValue = organisation;
        final String startDateValue = stDate;
        final String endDateValue = edDate;
        final String generationEngineerValue = generationEng;
        final String generationTariffValue = generationTariff;
        final String generationLegalValue = generationLegal;
        final String generationOtherValue= generationOther;
        final String transmissionEngValue = transmissionEng;
        final String transmissionLegalValue = transmissionLegal;
        final String transmissionTariffValue = transmissionTariff;
        final String transmissionOtherValue = transmissionOther;
        final String distributionEngValue = distributionEng;
        final String distributionLegalValue = distributionLegal;
        final String distributionTariffValue = distributionTariff;
        final String distributionOtherValue = distributionOther;
        final String otherValue = otherText;

        // The text was trimmed above, so a position of only spaces counts as empty.
        if (TextUtils.isEmpty(position)) {

            positionEdit.setError("Please enter your position");
            positionEdit.requestFocus();
            return;
        }

        // Both date checks read the views' text. An end date that the start picker cleared,
        // because it fell before a newly picked start, fails the second check and blocks the save
        // until a new end date is picked.
        if (TextUtils.isEmpty(stDate)) {
            startDateView.setError("Please select starting date");
            startDateView.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(edDate)) {
            endDateView.setError("Please select ending date");
            endDateView.requestFocus();
            return;
        }


        // Posts the form as parameters built by getParams. The reply must be a JSON object holding
        // designation_status; only the exact string true moves on to Experties, and any other
        // value leaves the user on this screen with no message.
        StringRequest req = new StringRequest(Request.Method.POST, designationUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //converting response to json object
                    JSONObject jsonobject = new JSONObject(response);
                    // getString throws if the key is missing, which lands in the catch below and
                    // shows the exception text.
                    String status= jsonobject.getString("designation_status");
                    if (status.equals("true")){
                        // Experties receives the same sno. This screen is not finished, so it
                        // stays beneath Experties.
                        Intent i = new Intent(Employment.this, Experties.class);
                        i.putExtra("sno",userSno);
                        startActivity(i);
                    }



                } catch (JSONException e) {
                    // Reached when the body is not JSON or lacks designation_status; the exception
                    // text is shown and the submit button made visible.
                    e.printStackTrace();
                    Toast.makeText(Employment.this, "register error" + e.toString(), Toast.LENGTH_LONG).show();
                    submitButton.setVisibility(View.VISIBLE);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Set before the message is chosen, so the button is visible whichever branch
                // follows.
                submitButton.setVisibility(View.VISIBLE);

                Toast toast;
                String msg;
                // Timeout, no-connection and auth failures share one connection message and a
                // parse failure has its own. Any other error shows Volley's message when it has
                // one, else a generic text, so unlike the two load requests this handler shows a
                // toast for every error.
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof AuthFailureError) {
                    msg = "Cannot connect to Internet...Please check your connection!";
                    toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                }
                else if (error instanceof ParseError) {
                    msg = "Parsing error! Please try again after some time!";
                    toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                }else {
                    // Checking both the error and its message keeps the toast from reading error
                    // VOLLEY null; either being null falls to the generic text.
                    if(error!=null && error.getMessage()!=null){
                        msg="error VOLLEY "+error.getMessage();
                        toast=Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG);
                    }else {
                        msg="Something went wrong";
                        toast=Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG);
                    }


                }
                toast.show();
            }
        }) {
            //adding parameters to the request
            // an area the user has not touched falls back to the value loaded from the server
            @Override
            protected Map<String, String> getParams() {
                // Each key, including those ending in [], carries exactly one string, since the
                // map holds one value per key.
                Map<String, String> params = new HashMap<>();
                params.put("position[]", positionValue);
                params.put("name_of_organisation", organisationValue);
                params.put("from_date", startDateValue);
                params.put("to_date", endDateValue);
                String genEngCheck=generationEngineerValue;
                // Three states reach this point. Null means the box was never tapped in this
                // session, so the loaded value is used. An empty string means the user unticked
                // it, and that is sent instead of the loaded value. A label means the box is
                // ticked. If the box was never tapped and the load never completed, "" is put.
                if (genEngCheck==null){
                    genEngCheck=generationEngineeringValue;
                    params.put("genration_eng[]", genEngCheck);
                }else if(genEngCheck!=null){
                    params.put("genration_eng[]", genEngCheck);
                }
                // Same pattern for generation tariff. genTrfCheck starts from the copied tap
                // value, and the fallback names Employment.this because the local of the same name
                // hides the loaded field.
                String genTrfCheck=generationTariffValue;
                if(genTrfCheck==null){
                    genTrfCheck=Employment.this.generationTariffValue;
                    params.put("genration_tariff[]", genTrfCheck);
                }else if(genTrfCheck!=null){
                    params.put("genration_tariff[]", genTrfCheck);

                }
                String genLglCheck=generationLegalValue;
                if(genLglCheck==null){
                    genLglCheck=Employment.this.generationLegalValue;
                    params.put("genration_legal[]", genLglCheck);
                }else if(genLglCheck!=null){
                    params.put("genration_legal[]", genLglCheck);

                }
                String genOtrCheck=generationOtherValue;
                if(genOtrCheck==null){
                    genOtrCheck=Employment.this.generationOtherValue;
                    params.put("genration_others[]", genOtrCheck);
                }else if(genOtrCheck!=null){
                    params.put("genration_others[]", genOtrCheck);

                }
                // Free text for the generation Others box, sent even when that box is unticked or
                // hidden.
                params.put("genration_others_input[]", genOtherInput);
                // The transmission and distribution blocks repeat the generation pattern: a null
                // tap value falls back to the loaded one, and anything else, even an empty string,
                // is sent as is.
                String transEngCheck=transmissionEngValue;
                if(transEngCheck==null){
                    transEngCheck=transmissionEngineeringValue;
                    params.put("transmission_eng[]", transEngCheck);
                }else if(transEngCheck!=null){
                    params.put("transmission_eng[]", transEngCheck);

                }
                String transTrfCheck=transmissionTariffValue;
                if(transTrfCheck==null){
                    transTrfCheck=Employment.this.transmissionTariffValue;
                    params.put("transmission_tariff[]", transTrfCheck);
                }else if(transTrfCheck!=null){
                    params.put("transmission_tariff[]", transTrfCheck);
                }
                String transLglCheck=transmissionLegalValue;
                if(transLglCheck==null){
                    transLglCheck=Employment.this.transmissionLegalValue;
                    params.put("transmission_legal[]", transLglCheck);
                }else if(transLglCheck!=null){
                    params.put("transmission_legal[]", transLglCheck);
                }
                String transOtrCheck=transmissionOtherValue;
                if(transOtrCheck==null){
                    transOtrCheck=Employment.this.transmissionOtherValue;
                    params.put("transmission_other[]",transOtrCheck );

                }else if(transOtrCheck!=null){
                    params.put("transmission_other[]",transOtrCheck );

                }
                params.put("transmission_other_input[]", transOtherInput);
                // For example, if the load returned Engineering for distribution engineering and
                // ck9 was never tapped, distEngCheck is null and Engineering is sent; if the user
                // unticked ck9, the empty string is sent and the loaded value is ignored.
                String distEngCheck=distributionEngValue;
                if(distEngCheck==null){
                    distEngCheck=distributionEngineeringValue;
                    params.put("distribution_eng[]", distEngCheck);
                }else if(distEngCheck!=null){
                    params.put("distribution_eng[]", distEngCheck);
                }

                String distTrfCheck=distributionTariffValue;
                if(distTrfCheck==null){
                    distTrfCheck=Employment.this.distributionTariffValue;
                    params.put("distribution_tariff[]", distTrfCheck);

                }else if(distTrfCheck!=null){
                    params.put("distribution_tariff[]", distTrfCheck);
                }
                String distLglCheck=distributionLegalValue;
                if(distLglCheck==null){
                    distLglCheck=Employment.this.distributionLegalValue;
                    params.put("distribution_legal[]", distLglCheck);
                }else if(distLglCheck!=null){
                    params.put("distribution_legal[]", distLglCheck);
                }
                String distOtrCheck=distributionOtherValue;
                if(distOtrCheck==null){
                    distOtrCheck=Employment.this.distributionOtherValue;
                    params.put("distribution_other[]", distOtrCheck);
                }else if(distOtrCheck!=null){
                    params.put("distribution_other[]", distOtrCheck);
                }
                params.put("distribution_other_input[]", distOtherInput);
                params.put("other", otherValue);
                // sno ties the saved record to the user who opened this screen.
                params.put("sno", userSno);
                return params;
            }
        };

        // The request runs on the app's shared queue, and the outcome arrives in the listeners
        // above, so saveEmployment returns before the save completes.
        AppRequestQueue.get(this).add(req);
    }
    /**
     * Loads the saved employment for the given sno and writes it into the form; the parameter
     * hides the field of the same name and is the value sent. Its handler inserts into
     * organisations, which onCreate creates only after queuing this call, so it relies on the
     * reply being handled after onCreate has finished.
     */
    private void fetchEmploymentDetails(final String userSno) {

        StringRequest sreq = new StringRequest(Request.Method.POST, userDesignationUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);

                    // data is read before status is tested, so a reply without a data array goes
                    // to the catch even when status is false.
                    String status = obj.getString("status");
                    JSONArray designations = obj.getJSONArray("data");

                    if (status.equals("true")) {
                        // Each row overwrites the same views, so with several rows the last one
                        // stays on screen. Each row also inserts a spinner entry at index 0, so
                        // for rows A then B the list begins B, A, followed by the fixed names.
                        for(int i=0;i<designations.length();i++) {
                            JSONObject degisnation = designations.getJSONObject(i);
                            String sno= degisnation.getString("user_id").trim();
                            String position= degisnation.getString("position").trim();
                            // Written to the static field rather than a local, so it outlives this
                            // response.
                            organisationName= degisnation.getString("name_of_organisation").trim();
                            String from_date=degisnation.getString("from_date").trim();
                            String to_date=degisnation.getString("to_date").trim();
                            positionEdit.setText(position);
                            startDateView.setText(from_date);
                            endDateView.setText(to_date);
                            // The name is set on organisationEdit first and then read back trimmed
                            // to choose what to insert: an empty saved name inserts select instead
                            // of the name.
                            organisationEdit.setText(organisationName);
                            if(TextUtils.isEmpty(organisationEdit.getText().toString().trim())){
                                organisations.add(0,"select");
                            }else {
                                organisations.add(0,organisationName);

                            }

                        }
                    }



                } catch (JSONException e) {
                    // A missing key or malformed body shows the exception text; views already
                    // filled from earlier rows keep their values.
                    e.printStackTrace();
                    Toast.makeText(Employment.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only timeout, no-connection, auth, server, network and parse errors produce a
                // toast; any other error returns without a message and leaves the form as it was.
                Toast toast;
                String msg;
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof AuthFailureError) {
                    msg = "Cannot connect to Internet...Please check your connection!";
                    toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                } else if(error instanceof ServerError || error instanceof NetworkError) {
                    msg = "invalid email or password";
                    toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                }
                else if (error instanceof ParseError) {
                    msg = "Parsing error! Please try again after some time!";
                    toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                } else return;
                toast.show();


            }
        }) {
            //adding parameters to the request
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The server identifies the user by sno for this lookup.
                params.put("sno", userSno);
                return params;
            }
        };
        AppRequestQueue.get(this).add(sreq);
    }


    /**
     * Loads the saved functional areas for the given sno and reflects them in the twelve boxes and
     * three Others inputs. Apart from their initial empty strings, this is the only writer of the
     * …Value fields that saveEmployment falls back to for boxes the user has not tapped.
     */
    private void fetchDesignationDetails(final String userSno) {

        StringRequest sreq = new StringRequest(Request.Method.POST, functionalAreaUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);

                    String status = obj.getString("status");
                    // As in the employment load, data is read before status, so a reply lacking it
                    // goes to the catch whatever status says.
                    JSONArray designations = obj.getJSONArray("data");

                    if (status.equals("true")) {

                        // Each row overwrites all twelve fields and all boxes, so only the last
                        // row decides what is shown and what is sent back.
                        for(int i=0;i<designations.length();i++) {
                            JSONObject degisnation = designations.getJSONObject(i);
                            String userId= degisnation.getString("user_id").trim();
                             // Any non-empty string counts as ticked below. The server's own
                             // wording is kept and, for a box the user does not tap, is posted
                             // back unchanged on save.
                             generationEngineeringValue= degisnation.getString("genration_eng_check").trim();
                            generationTariffValue = degisnation.getString("genration_tariff_check").trim();
                            generationLegalValue = degisnation.getString("genration_legal_check").trim();
                            generationOtherValue = degisnation.getString("genration_other_check").trim();

                            transmissionEngineeringValue= degisnation.getString("transmission_eng_check").trim();
                            transmissionTariffValue = degisnation.getString("transmission_tarrif_check").trim();
                            transmissionLegalValue = degisnation.getString("transmission_legal_check").trim();
                            transmissionOtherValue = degisnation.getString("transmission_other_check").trim();
                            distributionEngineeringValue= degisnation.getString("distribution_eng_check").trim();
                            distributionTariffValue = degisnation.getString("distribution_tariff_check").trim();
                            distributionLegalValue = degisnation.getString("distribution_legal_check").trim();
                            distributionOtherValue = degisnation.getString("distribution_other_check").trim();
                            // The three Others texts are put into their inputs only when the
                            // matching box is loaded as ticked; otherwise the inputs keep their
                            // current text while hidden.
                            String genOtherTxt= degisnation.getString("genration_other_textbox").trim();
                            String transOtherTxt= degisnation.getString("transmission_other_text").trim();
                            String distOtherTxt= degisnation.getString("distribution_other_text").trim();
                            String other= degisnation.getString("other").trim();
                            otherInput.setText(other);

                            // These calls set the boxes directly and do not touch the tap fields
                            // such as generationEngineering, which therefore stay null and keep
                            // the loaded value in use on save.
                            if(!TextUtils.isEmpty(generationEngineeringValue)){
                                generationEngineeringBox.setChecked(true);
                            } else{
                                generationEngineeringBox.setChecked(false);

                            }
                            if(!TextUtils.isEmpty(generationTariffValue)){
                                generationTariffBox.setChecked(true);
                            } else{
                                generationTariffBox.setChecked(false);

                            }
                            if(!TextUtils.isEmpty(generationLegalValue)){
                                generationLegalBox.setChecked(true);
                            } else{
                                generationLegalBox.setChecked(false);

                            }
                            // An Others box loaded as ticked also fills, enables and shows its
                            // input; loaded as unticked it disables and hides the input, giving
                            // the same end state as a tap in onCheck.
                            if(!TextUtils.isEmpty(generationOtherValue)){
                                generationOtherInput.setText(genOtherTxt);
                                 generationOtherBox.setChecked(true);
                                generationOtherInput.setEnabled(true);
                                generationOtherInput.setVisibility(View.VISIBLE);

                            } else {
                                generationOtherBox.setChecked(false);
                                generationOtherInput.setEnabled(false);
                                // INVISIBLE keeps the input's space in the layout, so the form
                                // does not shift when the box changes.
                                generationOtherInput.setVisibility(View.INVISIBLE);

                            }
                            if(!TextUtils.isEmpty(transmissionEngineeringValue)) {
                                transmissionEngineeringBox.setChecked(true);
                            } else{
                                transmissionEngineeringBox.setChecked(false);

                            }
                            if(!TextUtils.isEmpty(transmissionTariffValue)){
                                transmissionTariffBox.setChecked(true);
                            } else{
                                transmissionTariffBox.setChecked(false);

                            }
                            if(!TextUtils.isEmpty(transmissionLegalValue)){
                                transmissionLegalBox.setChecked(true);
                            } else{
                                transmissionLegalBox.setChecked(false);

                            }
                            if(!TextUtils.isEmpty(transmissionOtherValue)){
                                transmissionOtherInput.setText(transOtherTxt);
                                transmissionOtherInput.setEnabled(true);
                                transmissionOtherInput.setVisibility(View.VISIBLE);
                                transmissionOtherBox.setChecked(true);

                            } else{
                                transmissionOtherBox.setChecked(false);
                                transmissionOtherInput.setEnabled(false);
                                transmissionOtherInput.setVisibility(View.INVISIBLE);
                            }
                            if(!TextUtils.isEmpty(distributionEngineeringValue)){
                                distributionEngineeringBox.setChecked(true);
                            } else{
                                distributionEngineeringBox.setChecked(false);

                            }
                            if(!TextUtils.isEmpty(distributionTariffValue)){
                                distributionTariffBox.setChecked(true);
                            } else{
                                distributionTariffBox.setChecked(false);

                            }
                            if(!TextUtils.isEmpty(distributionLegalValue)) {
                                distributionLegalBox.setChecked(true);
                            } else{
                                distributionLegalBox.setChecked(false);

                            }
                            if(!TextUtils.isEmpty(distributionOtherValue)){
                                distributionOtherInput.setText(distOtherTxt);
                                distributionOtherBox.setChecked(true);
                                distributionOtherInput.setEnabled(true);
                                distributionOtherInput.setVisibility(View.VISIBLE);
                            } else{
                                distributionOtherBox.setChecked(false);
                                distributionOtherInput.setEnabled(false);
                                distributionOtherInput.setVisibility(View.INVISIBLE);
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Employment.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            // Same mapping as the employment load. Unlisted error types return silently, so a
            // failed area load leaves the boxes as the layout set them and the …Value fields
            // empty, and untapped areas are then saved as empty strings.
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast toast;
                String msg;
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof AuthFailureError) {
                    msg = "Cannot connect to Internet...Please check your connection!";
                    toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                } else if(error instanceof ServerError || error instanceof NetworkError) {
                    msg = "invalid email or password";
                    toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                }
                else if (error instanceof ParseError) {
                    msg = "Parsing error! Please try again after some time!";
                    toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                } else return;
                toast.show();


            }
        }) {
            //adding parameters to the request
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // This request sends the user id under the key designation_id rather than sno.
                params.put("designation_id", userSno);
                return params;
            }
        };
        // Queued independently of the employment load; the two replies may be handled in either
        // order.
        AppRequestQueue.get(this).add(sreq);
    }
/**
 * Click handler taking the tapped view. It reads sno again from the launching intent's extras,
 * which holds the same value as userSno, and starts MainActivity on top of this screen.
 */
public void OpenHome(View view){
    Intent intent = new Intent(Employment.this, MainActivity.class);
    intent.putExtra("sno",getIntent().getExtras().getString("sno"));
    startActivity(intent);
}
/**
 * Opens the portal address in whatever app handles ACTION_VIEW for it; no sno is passed.
 */
public void Openweb(View view){
    String url = "https://portal.example/";
    Intent i = new Intent(Intent.ACTION_VIEW);
    i.setData(Uri.parse(url));
    startActivity(i);
}
    /**
     * Click handler for the twelve boxes, chosen by view id. After the tap, the box's checked
     * state decides the field: ticked stores a fixed label and unticked stores an empty string, so
     * once tapped a field is never null again. For example, ticking then unticking ck2 leaves
     * generationTariff as an empty string, and saveEmployment then sends an empty
     * genration_tariff[] even if the server had that area ticked.
     */
    public void onCheck(View view) {
        boolean ischecked = ((CheckBox) view).isChecked();
        // Ids not listed match no case and the method does nothing.
        switch (view.getId()) {
            case R.id.ck1:
            if (ischecked){
                String s=generationEngineeringBox.getText()+"";
                // The value stored is a fixed label, not the box's caption, so a change of caption
                // in the layout does not change what the server receives.
                generationEngineering="Engineering";
            }
            else{
                generationEngineering="";
            }
                break;
            case R.id.ck2:
                if (ischecked){
                    String s=generationTariffBox.getText()+"";
                    generationTariff="Tariff/Finance/Economics";
                }else{
                    generationTariff="";
                }
                break;
            case R.id.ck3:
                if (ischecked){
                    generationLegal="Legal";
                    String s=generationLegalBox.getText()+"";
                }else{
                    generationLegal="";
                }
                break;
            // The Others cases also show and enable the sector input when ticked, and hide and
            // disable it when unticked.
            case R.id.ck4:
                if (ischecked){
                    String s=generationOtherBox.getText()+"";
                    generationOther="Others";
                    generationOtherInput.setEnabled(true);
                    generationOtherInput.setVisibility(View.VISIBLE);

                }else{
                    generationOther="";
                    generationOtherInput.setEnabled(false);
                    generationOtherInput.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.ck5:
                if (ischecked){
                    String t=transmissionEngineeringBox.getText()+"";
                    transmissionEngineering="Engineering";
                }else{
                    transmissionEngineering="";
                }
                break;
            case R.id.ck6:
                if (ischecked){
                    String t=transmissionTariffBox.getText()+"";
                    transmissionTariff="Tariff/Finance/Economics";
                }else{
                    transmissionTariff="";
                }
                break;
            case R.id.ck7:
                if (ischecked){
                    String t=transmissionLegalBox.getText()+"";
                    transmissionLegal="Legal";
                }else{
                    transmissionLegal="";
                }
                break;
            case R.id.ck8:
                if (ischecked){
                    String t=transmissionOtherBox.getText()+"";
                    transmissionOther="Others";
                    transmissionOtherInput.setEnabled(true);
                    transmissionOtherInput.setVisibility(View.VISIBLE);
                }else{
                    transmissionOther="";
                    transmissionOtherInput.setEnabled(false);
                    transmissionOtherInput.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.ck9:
                if(ischecked){
                    String d=distributionEngineeringBox.getText()+"";
                    distributionEngineering= "Engineering";

                }else{
                    distributionEngineering="";
                }
                break;
            case R.id.ck10:
                if(ischecked){
                    String d=distributionTariffBox.getText()+"";
                    distributionTariff= "Tariff/Finance/Economics";

                }else{
                    distributionTariff="";
                }
                break;
            case R.id.ck11:
                if(ischecked){
                    String d=distributionLegalBox.getText()+"";
                    distributionLegal= "legal";

                }else{
                    distributionLegal="";
                }
                break;
            case R.id.ck12:
                if(ischecked){
                    String d=distributionOtherBox.getText()+"";
                    distributionOther= "Others";
                    distributionOtherInput.setEnabled(true);
                    distributionOtherInput.setVisibility(View.VISIBLE);

                }else{
                    distributionOther="";
                    distributionOtherInput.setEnabled(false);
                    distributionOtherInput.setVisibility(View.INVISIBLE);

                }
                break;

        }

    }
    /**
     * Builds the screen in a fixed order: toolbar and sno, buttons, form views, spinner popup
     * size, the two load requests, the organisation list and adapter, then the date views and
     * pickers. userSno is read before any request is queued, because each request sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employment);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        // A null title keeps the activity label off the toolbar.
        getSupportActionBar().setTitle(null);
        // getExtras returns null when the intent carries no extras, and the next line would then
        // throw; the launching intent must include sno.
        Bundle userValue=getIntent().getExtras();
         userSno= userValue.getString("sno");

        submitButton=findViewById(R.id.button1);
        helpLinkView=findViewById(R.id.button);
        TextView tv7=findViewById(R.id.tv7);
        TextView tv8=findViewById(R.id.tv8);
        TextView tv9=findViewById(R.id.tv9);
        TextView tv10=findViewById(R.id.tv10);
        // Submit only starts saveEmployment, which does the checks and the request.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEmployment();
            }
        });
        // Html.fromHtml turns the anchor into a link span; the text shown and the link's target
        // are separate strings in the markup.
        helpLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg="<p>Please add more positions through the given link-<br> <br>" +
                        " <a href=\"https://portal.example/Skillmapping/designation\">https://portal.example/index.php/Skillmapping/designation</a>" +
                        "</p>";
                AlertDialog d = new AlertDialog.Builder(Employment.this)
                        .setMessage(Html.fromHtml(msg))
                        .show();

                // Make the textview clickable. Must be called after show()
                ((TextView)d.findViewById(android.R.id.message))
                        .setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
        // The back image starts MainActivity with userSno instead of finishing this screen, so
        // this screen remains beneath it.
        ImageView backButton=findViewById(R.id.back) ;
        backButton .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Employment.this, MainActivity.class);
                intent.putExtra("sno",userSno);
                startActivity(intent);
            }
        });

        // The three sector inputs are looked up before the boxes; onCheck and the area load change
        // their visibility.
        generationOtherInput=findViewById(R.id.ev3);
        transmissionOtherInput=findViewById(R.id.ev4);
        distributionOtherInput=findViewById(R.id.ev5);
        generationEngineeringBox=findViewById(R.id.ck1);
        generationTariffBox=findViewById(R.id.ck2);
        generationLegalBox=findViewById(R.id.ck3);
        generationOtherBox=findViewById(R.id.ck4);
        transmissionEngineeringBox=findViewById(R.id.ck5);
        transmissionTariffBox=findViewById(R.id.ck6);
        transmissionLegalBox=findViewById(R.id.ck7);
        transmissionOtherBox=findViewById(R.id.ck8);
        distributionEngineeringBox=findViewById(R.id.ck9);
        distributionTariffBox=findViewById(R.id.ck10);
        distributionLegalBox=findViewById(R.id.ck11);
        distributionOtherBox=findViewById(R.id.ck12);
        otherInput=findViewById(R.id.ev6);
        positionEdit = findViewById(R.id.ev1);
        organisationEdit=findViewById(R.id.ev7);
        // organisationEdit is display-only: disabled so it cannot be typed in, with black text so
        // it does not look greyed out. The spinner listener and the employment load set its text.
        organisationEdit.setEnabled(false);
        organisationEdit.setTextColor(Color.BLACK);

        organisationSpinner = findViewById(R.id.sp);
        // Reaches the Spinner's private mPopup field by reflection to set the dropdown's size. If
        // the field is missing, cannot be accessed, or is not a ListPopupWindow, the catch
        // swallows the failure and the spinner keeps its default dropdown.
        try {
            Field pop = Spinner.class.getDeclaredField("mPopup");
            pop.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            android.widget.ListPopupWindow popupWindow = (android. widget.ListPopupWindow) pop.get(organisationSpinner);

            // Limit the size of the dropdown popup
            popupWindow.setWidth(10);
            // ListPopupWindow sizes are in pixels, so this height caps the dropdown at 800 pixels
            // on every screen density.
            popupWindow.setHeight(800);
        }
        catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }
        // Both loads are queued before organisations exists; the employment handler adds to it, so
        // it depends on being handled after onCreate returns.
        fetchEmploymentDetails(userSno);
        fetchDesignationDetails(userSno);

        // A new list is built each time the screen is created, and the employment load later
        // inserts one entry at index 0 for each row it reads.
        organisations = new ArrayList<String>();
        organisations.add("Arunachal Pradesh Electricity Regulatory Commission");
        organisations.add("Assam Electricity Regulatory Commission");
        organisations.add("Andhra Pradesh Electricity Regulatory Commission");
        organisations.add("Bihar Electricity Regulatory Commission");
        organisations.add("Chhattisgarh State Electricity Regulatory Commission");
        organisations.add("Central Electricity Regulatory Commission");
        organisations.add("Delhi Electricity Regulatory Commission");
        organisations.add("Gujarat Electricity Regulatory Commission");
        organisations.add("Himachal Pradesh Electricity Regulatory Commission");
        organisations.add("Haryana Electricity Regulatory Commission");
        organisations.add("Jammu & Kashmir Electricity Regulatory Commission");
        organisations.add("Jharkhand Electricity Regulatory Commission");
        organisations.add("Karnataka Electricity Regulatory Commission");
        organisations.add("Kerala Electricity Regulatory Commission");
        organisations.add("Madhya Pradesh Electricity Regulatory Commission");
        organisations.add("Maharashtra Electricity Regulatory Commission");
        organisations.add("Meghalaya State Electricity Regulatory Commission");
        organisations.add("Nagaland Electricity Regulatory Commission");
        organisations.add("Orissa Electricity Regulatory Commission");
        organisations.add("Punjab State Electricity Regulatory Commission");
        organisations.add("Rajasthan Electricity Regulatory Commission");
        organisations.add("Tamil Nadu Electricity Regulatory Commission");
        organisations.add("Telangana State Electricity Regulatory Commission");
        organisations.add("Tripura Electricity Regulatory Commission");
        organisations.add("Uttarakhand Electricity Regulatory Commission");
        organisations.add("Uttar Pradesh Electricity Regulatory Commission");
        organisations.add("West Bengal Electricity Regulatory Commission");
        organisations.add("Joint Electricity Regulatory Commission for the States of Manipur & Mizoram");
        organisations.add("Joint Electricity Regulatory Commission for Union Territories");
        organisations .add("Adani Enterprises Ltd.");
        organisations.add("Adhunik Alloys & Power Ltd.");
        organisations.add("Ambitious Power Trading Co. Ltd.");
        organisations.add("Arunachal Pradesh Power Corporation Private Ltd.");
        organisations.add("Costomized Energy Solutions India Pvt. Ltd.");
        organisations.add("DLF Energy Pvt. Ltd.");
        organisations.add("Essar Electric Power Development Corp. Ltd.");
        organisations.add("Gemac Engineering Services Private Limited");
        organisations.add("Global Energy Pvt. Limited");
        organisations.add("GMR Energy Trading Co. Ltd.");
        organisations.add("Green Fields Power Services Pvt. Ltd.");
        organisations.add("Greenko Energies Pvt. Limited");
        organisations.add("HMM Infra Limited");
        organisations.add("IL&FS Energy Development Company Ltd.");
        organisations.add("India Bulls Power Trading Limited");
        organisations.add("Indrajit Power Technology Pvt. Ltd.");
        organisations.add("Instinct Infra & Power Ltd");
        organisations.add("IPCL Power Trading Private Limited");
        organisations.add("Jai International Private Limited");
        organisations.add("Jaiprakash Associates Ltd.");
        organisations.add("JSW Power Trading Company Ltd.");
        organisations.add("Karam Chand Thapar & Bros(Coal sales) Ltd.");
        organisations.add("Knowledge Infrastructure Systems Pvt. Ltd.");
        organisations.add("Manikaran Power Limited");
        organisations.add("Mittal Processors Private Limited");
        organisations.add("My Home Power Pvt. Ltd.");
        organisations.add("National Energy Trading and Services Ltd.");
        organisations.add("Newfields Advertising Private Limited");
        organisations.add("NTPC Vidut Vyapar Nigam Ltd.");
        organisations.add("PAN India Network Infravest Pvt. Ltd.");
        organisations.add("Parshavnath Power Projects Private Limited");
        organisations.add("PCM Power Trading Corporation Ltd.");
        organisations.add("Provestment Services Limited");
        organisations.add("PTC India Ltd.");
        organisations.add("Pune Power Development Pvt. Ltd.");
        organisations.add("Rajasthan Renewable Energy Corporation Limited");
        organisations.add("Reliance Energy Trading Ltd.");
        organisations.add("RPG Power Trading Company Ltd.");
        organisations.add("Shree Cement Limited");
        organisations.add("Shyam Indus Power Solutions Pvt. Ltd.");
        organisations.add("Statkraft Markets Private Limited (SN Power Markets Pvt. Ltd)");
        organisations.add("Suryachakra Power Corp.LTD.");
        organisations.add("Tata Power Trading Co. Ltd.");
        organisations.add("Vandana Vidhyut Limited");
        organisations.add("Vedprakash Power Private Limited");
        organisations.add("Visa Power Trading Company Limited");
        organisations.add("Adani Transmission (India) Limited");
        organisations.add("Aravali Power Co. Ltd.");
        organisations.add("Bhopal Dhule Transmission Company Limited");
        organisations.add("Darbhanga - Motihari Transmission Company Limited");
        organisations.add("East - North  Inter - Connection Company Ltd.");
        organisations.add("Essar Power Transmission Company Ltd.");
        organisations.add("Jabalpur Transmission Company Limited");
        organisations.add("Jaypee Powergrid Limited");
        organisations.add("Jindal Power Limited, Chattisgarh");
        organisations.add("Kudgi Transmission Limited");
        organisations.add("North East Transmission Company Ltd. New Delhi");
        organisations.add("North Karanpura Transmission Company Ltd.");
        organisations.add("NRSS XXIX Transmission Limited");
        organisations.add("NRSS XXXI (A) Transmission Limited");
        organisations.add("NRSS XXXI (B) Transmission Limited");
        organisations.add("Parbati Koldam Transmission Company Limited");
        organisations.add("Patran Transmission Company Limited");
        organisations.add("Powergrid NM Transmission Limited");
        organisations.add("Powerlinks Transmission Ltd.");
        organisations.add("Purulia & Kharagpur Transmission Company Limited");
        organisations.add("RAPP Transmission Company Limited");
        organisations.add("Talcher - II Transmission Company Ltd.");
        organisations.add("Teestavalley Power Transmission Ltd, New Delhi");
        organisations.add("Torrent Energy Limited");
        organisations.add("Torrent Power Grid Limited (Formerly knownas Torrent Power Transmission Private Limited - TPTPL)");
        organisations.add("Unchahar Transmission Limited");
        organisations.add("Western Region Transmission (Gujrat) Pvt. Ltd");
        organisations.add("Western Region Transmission (Maharashtra)Pvt. Ltd");
        organisations.add("Assam Electricity Grid Corporation Ltd (AEGCL)");
        organisations.add("Bihar State Power Transmission Company Ltd (BSPTCL)");
        organisations.add("Chhattisgarh State Power Transmission Company Ltd (CSPTCL)");
        organisations.add("Daman and Diu Electricity Department U.T. Administration of Daman and Diu");
        organisations.add("Delhi Transco Ltd (DTL)");
        organisations.add("Department of Electricity, UT of Lakshadweep");
        organisations.add("Department of Power, Govt. of Arunachal Pradesh");
        organisations.add("Department of Power, Nagaland");
        organisations.add("DNH Power Distribution Corporation Ltd.");
        organisations.add("Electricity Department, Andaman & Nicobar Administration");
        organisations.add("Electricity Department, Govt of Puducherry");
        organisations.add("Electricity Department, Govt. of Manipur");
        organisations.add("Electricity Department, Govt. of Goa");
        organisations.add("Energy and Power Department, Govt. of Sikkim");
        organisations.add("Govt of Tripura Enterprise");
        organisations.add("Gujarat Energy Transmission Corporation Ltd (GETCO)");
        organisations.add("Haryana Vidyut Prasaran Nigam Ltd (HVPNL)");
        organisations.add("Himachal Pradesh State Electricity Board Ltd (HPSEBL)");
        organisations.add("Jammu & Kashmir State Power Development Corporation Ltd (JKSPDCL)");
        organisations.add("Jharkhand Urja Sancharan Nigam Ltd (Transmission)");
        organisations.add("Karnataka Power Transmission Corporation Ltd (KPTCL)");
        organisations.add("Kerala State Electricity Board Ltd (KSEBL)");
        organisations.add("Madhya Pradesh Power Transmission Company Ltd (MPPTCL)");
        organisations.add("Maharashtra State Electricity Transmission Co. Ltd (MAHATRANSCO)");
        organisations.add("Meghalaya Energy Corporation Ltd (MeECL)");
        organisations.add("Odisha Power Transmission Corporation Ltd (OPTCL)");
        organisations.add("Power & Electricity Department, Govt. of Mizoram");
        organisations.add("Power Transmission Corporation of Uttarakhand Ltd (PTCUL)");
        organisations.add("Punjab State Transmission Corporation Ltd (PSTCL)");
        organisations.add("Rajasthan Rajya Vidyut Prasaran Nigam Ltd (RVPN)");
        organisations.add("Tamil Nadu Transmission Corporation Ltd (TANTRANSCO)");
        organisations.add("Transmission Corporation of Andhra Pradesh Ltd.");
        organisations.add("Transmission Corporation of Telangana Ltd (TSTRANSCO)");
        organisations.add("Tripura State Electricity Corporation Ltd (TSECL)");
        organisations.add("U.T. Administration of Daman and Diu");
        organisations.add("UT Electricity Department, Chandigarh Administration");
        organisations.add("Uttar Pradesh Power Transmission Corporation Ltd (UPPTCL)");
        organisations.add("West Bengal State Electricity Transmission Company Ltd (WBSETCL)");
        organisations.add("RLDC Eastern");
        organisations.add("RLDC Northern");
        organisations.add("RLDC Northern Eastern");
        organisations.add("RLDC Southern");
        organisations.add("RLDC Western");
        organisations.add("SLDC  Agartala");
        organisations.add("SLDC Andhra Pradesh");
        organisations.add("SLDC Assam");
        organisations.add("SLDC, BSPTCL");
        organisations.add("SLDC Chhattisgarh");
        organisations.add("SLDC Delhi");
        organisations.add("SLDC, Gujarat");
        organisations.add("SLDC Haryana ");
        organisations.add("SLDC Himachal Pradesh");
        organisations.add("SLDC, Jammu and Kashmir");
        organisations.add("SLDC Jharkhand");
        organisations.add("SLDC, KPTCL");
        organisations.add("SLDC Maharashtra");
        organisations.add("SLDC Meghalaya");
        organisations.add("SLDC Mizoram");
        organisations.add("SLDC  Nagaland");
        organisations.add("SLDC OPTCL,BBSR");
        organisations.add("SLDC  Puducherry");
        organisations.add("SLDC  Punjab");
        organisations.add("SLDC Rajasthan");
        organisations.add("SLDC Tamil Nadu");
        organisations.add("SLDC Telangana");
        organisations.add("SLDC-UP");
        organisations.add("SLDC, Uttarakhand");
        organisations.add("SLDC West Bengal");
        organisations.add("Indian Institute of Technology, Kanpur");
        organisations.add("Indian Institute of Technology, Delhi");
        organisations.add("Indian Institute of Technology, Bombay");
        organisations.add("Indian Institute of Technology, BHU");
        organisations.add("Indian Institute of Technology, Kharagpur");
        organisations.add("Indian Institute of Technology, Madras");
        organisations.add("Indian Institute of Technology, Roorkee");
        organisations.add("Indian Institute of Technology, Guwahati");
        organisations.add("Indian Institute of Technology, Mandi");
        organisations.add("Indian Institute of Technology, Bhubaneswar");
        organisations.add("Indian Institute of Technology, Gandhinagar");
        organisations.add("Indian Institute of Technology, Hyderabad");
        organisations.add("Indian Institute of Technology, Jodhpur");
        organisations.add("Indian Institute of Technology, (ISM) Dhanbad");
        organisations.add("Indian Institute of Technology, Bhilai");
        organisations.add("Indian Institute of Technology, Goa");
        organisations.add("Indian Institute of Technology, Jammu");
        organisations.add("Indian Institute of Technology, (IIT) Dharwad");
        organisations.add("Indian Institute of Technology, Tirupati");
        organisations.add("Indian Institute of Technology, Palakkad");
        organisations.add("Indian Institute of Technology, Indor");
        organisations.add("Indian Institute of Technology, Patna");
        organisations.add("Indian Institute of Management, Ahmedabad");
        organisations.add("Indian Institute of Management, Calcutta");
        organisations.add("Indian Institute of Management, Bengaluru");
        organisations.add("Indian Institute of Management, Lucknow");
        organisations.add("Indian Institute of Management, Kozhikode");
        organisations.add("Indian Institute of Management, Indore");
        organisations.add("Indian Institute of Management, Shillong");
        organisations.add("Indian Institute of Management, Rohtak");
        organisations.add("Indian Institute of Management, Ranchi");
        organisations.add("Indian Institute of Management, Raipur");
        organisations.add("Indian Institute of Management, Uttarakhand");
        organisations.add("Indian Institute of Management, Udaipur");
        organisations.add("Indian Institute of Management, Maharashtra");
        organisations.add("Indian Institute of Management, Visakhapatnam");
        organisations.add("Indian Institute of Management, Bodh Gaya");
        organisations.add("Indian Institute of Management, Amritsar");
        organisations.add("Indian Institute of Management, Sambalpur");
        organisations.add("Indian Institute of Management, Sirmaur");
        organisations.add("Indian Institute of Management, Jammu");
        organisations.add("National Institute of Technology, Patna");
        organisations.add("National Institute of Technology, Raipur");
        organisations.add("National Institute of Technology, Silchar");
        organisations.add("National Institute of Technology, Rourkela");
        organisations.add("National Institute of Technology, Srinagar");
        organisations.add("S V National Institute of Technology, Surat, Gujarat");
        organisations.add("National Institute of Technology, Surathkal");
        organisations.add("National Institute of Technology, Trichy");
        organisations.add("National Institute of Technology, Tadepalligudem");
        organisations.add("National Institute of Technology, Warangal");
        organisations.add("National Institute of Technology, Yupia");
        organisations.add("National Institute of Technology, Sikkim");
        organisations.add("National Institute of Technology, Goa");
        organisations.add("National Institute of Technology, Meghalaya");
        organisations.add("National Institute of Technology, Nagaland");
        organisations.add("National Institute of Technology, Manipur");
        organisations.add("National Institute of Technology, Mizoram");
        organisations.add("National Institute of Technology, Uttarakhand");
        organisations.add("National Institute of Technology, Delhi");
        organisations.add("National Institute of Technology, Pondicherry");
        organisations.add("Motilal Nehru National Institute of Technology, Allahabad");
        organisations.add("Maulana Azad National Institute of Technology, Bhopal");
        organisations.add("National Institute of Technology, Calicut");
        organisations.add("National Institute of Technology, Durgapur");
        organisations.add("National Institute of Technology, Hamirpur");
        organisations.add("Malaviya National Institute of Technology, Jaipur");
        organisations.add("Dr. B. R. Ambedkar National Institute of Technology, Jalandhar, Punjab");
        organisations.add("National Institute of Technology, Jamshedpur");
        organisations.add("National Institute of Technology, Kurukshetra");
        organisations.add("Visvesvaraya National Institute of Technology, Nagpur");
        // Other is the last fixed entry.
        organisations.add("Other");

        // ArrayAdapter keeps a reference to this list rather than a copy, so the names the
        // employment load inserts go into the adapter's data.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, organisations);

        // Drop down layout style - list view with radio button
         adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        organisationSpinner.setAdapter(adapter);
        // Each selection copies the item text into organisationEdit. saveEmployment reads the
        // spinner rather than organisationEdit, so the text box only displays the choice.
        organisationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = organisationSpinner.getSelectedItem().toString();
                organisationEdit.setText(item);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




        // The pickers these views open are assigned near the end of onCreate; a tap can only come
        // after onCreate returns, by which point both exist.
        startDateView=findViewById(R.id.tv1);
        endDateView=findViewById(R.id.tv2);

       startDateView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               startDatePicker.show();
           }
       });
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endDatePicker.show();
            }
        });

        // Starts at the current date and time; picking a date overwrites only year, month and day,
        // so the time of day stays from creation.
        startCalendar = Calendar.getInstance();
        // Handles a start date pick: stores it, shows it, and keeps the end date from coming
        // before it.
        startDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                                  int dayOfMonth) {

                startCalendar.set(Calendar.YEAR, year);
                startCalendar.set(Calendar.MONTH, monthOfYear);
                startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Builds year-month-day text without zero padding, adding one to Calendar's
                // zero-based month: picking 5 March 2021 gives monthOfYear 2 and the text
                // 2021-3-5.
                startDateValue = startCalendar.get(Calendar.YEAR)+"" +
                        "-"+(startCalendar.get(Calendar.MONTH)+1)+"-"+(startCalendar.get(Calendar.DAY_OF_MONTH));

                startDateView.setText(startDateValue);
                     // Stops the end picker from offering days before the chosen start. A
                     // previously picked end date that is now earlier than the start is
                     // cleared.
                     endDatePicker.getDatePicker().setMinDate(startCalendar.getTimeInMillis());
                     if (endDateValue != null && endCalendar.before(startCalendar)) {
                         // Only the view is cleared; endDateValue keeps the old text, and
                         // saveEmployment, which reads the view, refuses to save until a new end
                         // date is picked.
                         endDateView.setText("");
                     }
            }

        };
        // Also starts at the current date and time; the start listener compares it with
        // startCalendar.
        endCalendar = Calendar.getInstance();
        endDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                                  int dayOfMonth) {

                endCalendar.set(Calendar.YEAR, year);
                endCalendar.set(Calendar.MONTH, monthOfYear);
                endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Same unpadded form with the month shifted by one: 31 December 2020 arrives as
                // monthOfYear 11 and becomes 2020-12-31.
                endDateValue = endCalendar.get(Calendar.YEAR)+"" +
                        "-"+(endCalendar.get(Calendar.MONTH)+1)+"-"+(endCalendar.get(Calendar.DAY_OF_MONTH));

                endDateView.setText(endDateValue);
            }

        };
        // Both pickers open on the date their calendar held at this point, which is today; the end
        // picker exists before any start pick, so the start listener can always set its minimum
        // date.
        endDatePicker=new DatePickerDialog(Employment.this,endDateListener, endCalendar
                .get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                endCalendar.get(Calendar.DAY_OF_MONTH));
        startDatePicker=new DatePickerDialog(Employment.this,startDateListener, startCalendar
                .get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH));


    }

    /**
     * Inflates menu_item into the toolbar that onCreate set as the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu (Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Maps each listed menu id to a screen; menu_item opens a new Employment on top of this one.
     * Ids not in the switch go to the superclass, and false or true comes from it.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        // Handle action bar item clicks here.
        Intent i;
        switch(item.getItemId()) {
            case R.id.menu_item:
                i = new Intent(Employment.this, Employment.class);
                break;
            case R.id.menu_item1:
                i = new Intent(Employment.this, Create_topic.class);
                break;
            case R.id.menu_item2:
                i = new Intent(Employment.this, Mytopic.class);
                break;
            case R.id.menu_item3:
                i = new Intent(Employment.this, Setting.class);
                break;
            case R.id.menu_item5:
                i = new Intent(Employment.this, MyDiscussions.class);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Reached only for the five listed ids, since the default case returns earlier, so i is
        // always assigned; sno is read again from the launching intent.
        i.putExtra("sno",getIntent().getExtras().getString("sno"));
        startActivity(i);
        return true;
    }
}
