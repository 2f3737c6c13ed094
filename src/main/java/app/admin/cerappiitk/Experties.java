/*
 * Collects up to five regulatory areas of expertise for a user and saves them to the server.
 * onCreate reads the user's sno from the launching Intent, binds five text fields with clear icons
 * and four spinners, and each spinner choice is written into the first blank field. onCreate
 * finishes by calling loadAreas, which fills the fields with the areas already stored for that
 * sno. The submit button calls submitAreas, which posts the five trimmed field values with the sno
 * and opens Qualification when the server answers "true". Both requests go through AppRequestQueue
 * as Volley form posts built in getParams, and every listener reads or writes the same five
 * EditText fields.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Experties extends androidx.appcompat.app.AppCompatActivity {
    Button submitButton;
    private Spinner generationSpinner, distributionSpinner, transmissionSpinner,otherSpinner;
    /**
     * These five fields are the only data sent on submit; the spinners and clear icons just change
     * their text.
     */
    private EditText areaField1,areaField2,areaField3,areaField4,areaField5;
    /**
     * Both endpoints take POST form data; the save endpoint replies with an area_status flag, the
     * load endpoint with a status flag and a data array.
     */
    private static String saveAreasUrl= "https://cer.example/api/user_areas";
    private static String loadAreaUrl= "https://cer.example/api/get_userarea";
    private String userSno;
    /**
     * Each icon clears the field with the same number, from iv1 for ev1 through iv5 for ev5.
     */
    ImageView clearIcon1,clearIcon2,clearIcon3,clearIcon4,clearIcon5;
        /**
         * Each list starts and ends with a single-space entry. Position 0 is the item a spinner
         * shows first, and its text trims to empty, so writing it into a field never blocks that
         * field from a later choice. Some labels, such as "Tariff / Finance", appear in more than
         * one list.
         */
        private String[] generationAreas = {" ","Engineering (Generation)","Tariff / Finance","Renewable Energy" ,"Cross Border Electricity Trade", "Captives","Legal / Policy / Regulation" ,"Performance Benchmarking (Generation)","ABT / DSM / UI"," "};
        private String[] distributionAreas = {" ","Engineering (Distribution)","Tariff / Finance","Legal / Policy / Regulation" ,"Performance Benchmarking (Distribution)","UDAY / Power All","DSM","SCADA & IT","EV" ,"Retail Competition & Multiple Distribution License","Data Collection & Reporting","Regulatory Management System" ,"Data Analytics","Consumer Relations","SOP & its compliance","RPO & its compliance","Franchisee"," "};
        private String[] transmissionAreas = {" ","Engineering (Transmission)","Tariff / Finance","Legal / Policy / Regulation" ,"Performance Benchmarking (Transmission)", "Grid Code","Administrative Independence","Open Access"," "};
        private String[] otherAreas = {" ","Reorganisation and Regulatory Independence ","PPA / Long Term Power Procurement","Short Term Power Procurement" ,"Merit Order Dispatch", "Competitive Bidding (Thermal)","Competitive Bidding (RE)","Cross Border Electricity Trade","Electric Vehicles" ,"Smart Grid"," "};

        /**
         * Reads all five fields at click time, trims them and posts them as
         * areas_of_regulatory_other1 to 5 with sno; a blank field is sent as an empty string
         * rather than left out.
         */
        private void submitAreas(){
            // Each local is assigned once, which keeps it effectively final so the anonymous
            // request's getParams() can read it. The values are fixed when the button is clicked.
            String area1 ,area2,area3,area4,area5;
            area1=areaField1.getText().toString().trim();
            area2 =areaField2.getText().toString().trim();
            area3 =areaField3.getText().toString().trim();
            area4=areaField4.getText().toString().trim();
            area5=areaField5.getText().toString().trim();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, saveAreasUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                                  try {
                                    JSONObject obj = new JSONObject(response);
                                    String answer= obj.getString("area_status");
                                      // Only "true" opens Qualification, passing the sno on; this
                                      // screen is not finished and stays on the back stack. Any
                                      // other value leaves the screen with no message.
                                      if (answer.equals("true")) {
                                          Intent intent = new Intent(Experties.this, Qualification.class);
                                          intent.putExtra("sno", userSno);
                                          startActivity(intent);

                                      }
                                } catch (JSONException e) {
                                    // A reply that is not JSON or lacks area_status shows the
                                    // parser's message and makes the button visible again.
                                    e.printStackTrace();

                                      Toast.makeText(Experties.this, "register error" + e.toString(), Toast.LENGTH_LONG).show();



                                      submitButton.setVisibility(View.VISIBLE);
                                  }

                            }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast  toast;
                            // Set before the message is chosen, so the button is visible again
                            // even when the error type is dropped by the return below.
                            submitButton.setVisibility(View.VISIBLE);

                            // ServerError and NetworkError are not matched here, so they reach the
                            // return and show no toast.
                            if(error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof AuthFailureError){
                                toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                            } else if(error instanceof ParseError){
                                 toast = Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                            } else {
                                return;
                            }

                            toast.show();
                        }

                     }
                    )
            {

                @Override
                protected Map<String,String> getParams() {
                    // Volley calls getParams when it builds the form body, after the request is
                    // queued; the values come from the locals captured above, not from reading the
                    // fields again.
                    Map<String,String> params = new HashMap<>();
                    params.put("areas_of_regulatory_other1", area1);
                    params.put("areas_of_regulatory_other2",area2);
                    params.put("areas_of_regulatory_other3",area3);
                    params.put("areas_of_regulatory_other4",area4);
                    params.put("areas_of_regulatory_other5",area5);
                     params.put("sno",userSno);
                    return params;
                }

            };

            AppRequestQueue.get(Experties.this).add(stringRequest);
        }

    /**
     * Posts the sno and, when the status is "true", writes the five stored areas into the fields.
     * The parameter shadows the userSno field, though onCreate passes the same value.
     */
    private void loadAreas(final String userSno) {



        StringRequest stringRequest = new StringRequest(Request.Method.POST, loadAreaUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String answer= obj.getString("status");
                            // The data array is read before the status is checked, so a reply
                            // without it goes to the catch and shows a toast even when status is
                            // not "true".
                            JSONArray dataArray=obj.getJSONArray("data");
                            if (answer.equals("true")) {
                                // Each entry overwrites all five fields, so when there are several
                                // entries the last one wins; for example, two entries with
                                // area_regulatory1 of A and then B leave B in the first field.
                                for (int i = 0; i < dataArray.length(); i++) {

                                    JSONObject dataobj = dataArray.getJSONObject(i);

                                    dataobj.getString("sno").trim();
                                    String area1=dataobj.getString("area_regulatory1").trim();
                                    String area2=dataobj.getString("area_regulatory2").trim();
                                    String area3=dataobj.getString("area_regulatory3").trim();
                                    String area4=dataobj.getString("area_regulatory4").trim();
                                    String area5=dataobj.getString("area_regulatory5").trim();
                                    // setText replaces whatever the fields hold, including spinner
                                    // choices or typing made before this reply arrived.
                                    areaField1.setText(area1);
                                    areaField2.setText(area2);
                                    areaField3.setText(area3);
                                    areaField4.setText(area4);
                                    areaField5.setText(area5);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            Toast.makeText(Experties.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast;


                        // Same grouping of connectivity errors as the submit handler; here server
                        // and network errors get their own message, and any other type returns
                        // with no toast.
                        if(error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof AuthFailureError){
                            toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                        } else if(error instanceof ServerError ||
                                error instanceof NetworkError){
                            toast = Toast.makeText(getApplicationContext(), "invalid email or password", Toast.LENGTH_SHORT);
                        }  else if(error instanceof ParseError){
                            toast = Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                        } else {
                            return;
                        }

                        toast.show();
                    }
                }
        )
        {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The captured method parameter, not the field, supplies the sno.
                params.put("sno",userSno);

                return params;
            }

        };

        AppRequestQueue.get(Experties.this).add(stringRequest);
    }

    /**
     * Public with a single View parameter, the signature android:onClick needs; opens MainActivity
     * with the sno from the launching Intent and leaves this screen open.
     */
    public void OpenHome(View view){
        Intent intent = new Intent(this,MainActivity.class);
        // getExtras() returns null when the Intent has no extras, so this screen must be started
        // with a "sno" extra.
        intent.putExtra("sno",getIntent().getExtras().getString("sno"));

        startActivity(intent);
    }
        protected void onCreate(Bundle savedInstanceState)
        {

            Log.v("AAAAAAAAAA",Experties.class.getSimpleName());
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_experties);
            Toolbar toolbar = findViewById(R.id.my_toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);


            // Same precondition: the launching Intent must carry extras, and the "sno" value read
            // here is used by both requests and every menu item.
            userSno=getIntent().getExtras().getString("sno");
            submitButton=findViewById(R.id.button);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click queues a separate save request built from the fields' current
                    // text.
                    submitAreas();

                }
            });
            generationSpinner = findViewById(R.id.spinner1);
            distributionSpinner = findViewById(R.id.spinner2);
            try {
                // Reflection on Spinner's private mPopup field works only where that field exists
                // and holds a ListPopupWindow; otherwise one of the caught exceptions leaves the
                // default dropdown. Only distributionSpinner is changed, and its popup height is
                // fixed at 600 pixels.
                Field popup = Spinner.class.getDeclaredField("mPopup");
                popup.setAccessible(true);

                // Get private mPopup member variable and try cast to ListPopupWindow
                ListPopupWindow popupWindow = (ListPopupWindow) popup.get(distributionSpinner);

                // Set popupWindow width and height in pixels
                popupWindow.setWidth(10);
                popupWindow.setHeight(600);
            }
            catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
                // silently fail...
            }
            transmissionSpinner = findViewById(R.id.spinner3);
            otherSpinner = findViewById(R.id.spinner4);
            clearIcon1=findViewById(R.id.iv1);
            clearIcon2=findViewById(R.id.iv2);
            clearIcon3=findViewById(R.id.iv3);
            clearIcon4=findViewById(R.id.iv4);
             clearIcon5=findViewById(R.id.iv5);
            areaField1=findViewById(R.id.ev1);
            areaField2=findViewById(R.id.ev2);
            areaField3=findViewById(R.id.ev3);
            areaField4=findViewById(R.id.ev4);
            areaField5=findViewById(R.id.ev5);

            // An emptied field counts as blank again, so the next spinner choice can land in it.
            clearIcon1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    areaField1.setText("");

                }
            });

            clearIcon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    areaField2.setText("");

                }
            });
            clearIcon3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    areaField3.setText("");

                }
            });
            clearIcon4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    areaField4.setText("");

                }
            });
            clearIcon5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    areaField5.setText("");

                }
            });


               // A spinner calls onItemSelected once after it is first laid out, at position 0, so
               // each spinner writes its " " entry into the first blank field. Because the checks
               // below trim the text, that single space still counts as blank and the next real
               // choice overwrites it.
               ArrayAdapter  generationAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, generationAreas);
            generationSpinner.setAdapter(generationAdapter);
            generationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // position indexes the same array the adapter was built from, so the text
                    // matches the row shown.
                    String selectedItemText = generationAreas[position];

                    String sgh1=areaField1.getText().toString().trim();
                    String sgh2=areaField2.getText().toString().trim();
                    String sgh3=areaField3.getText().toString().trim();
                    String sgh4=areaField4.getText().toString().trim();
                    String sgh5=areaField5.getText().toString().trim();

                    // The first blank field after trimming gets the choice; for example, with
                    // fields 1 and 2 filled, choosing "Grid Code" fills field 3. When all five
                    // hold text the choice is dropped, and an item already present in a field is
                    // added again.
                    if(sgh1.isEmpty()) {
                        areaField1.setText(selectedItemText);
                    }
                    else if(sgh2.isEmpty()) {
                        areaField2.setText(selectedItemText);
                    }
                    else if(sgh3.isEmpty()) {
                        areaField3.setText(selectedItemText);
                    }
                    else if(sgh4.isEmpty()) {
                        areaField4.setText(selectedItemText);
                    }
                    else {
                        if(sgh5.isEmpty()) {
                            areaField5.setText(selectedItemText);
                        }

                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

              // Same first-blank-field rule as the generation spinner, applied to
              // distributionAreas; this is the spinner whose popup was resized above.
              ArrayAdapter   distributionAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, distributionAreas);
            distributionSpinner.setAdapter(distributionAdapter);
            distributionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {



                    String selectedItemText = distributionAreas[position];



                    String sgh1=areaField1.getText().toString().trim();
                    String sgh2=areaField2.getText().toString().trim();
                    String sgh3=areaField3.getText().toString().trim();
                    String sgh4=areaField4.getText().toString().trim();
                    String sgh5=areaField5.getText().toString().trim();



                    if(sgh1.isEmpty()) {
                        areaField1.setText(selectedItemText);
                    }
                    else if(sgh2.isEmpty()) {
                        areaField2.setText(selectedItemText);
                    }
                    else if(sgh3.isEmpty()) {
                        areaField3.setText(selectedItemText);
                    }
                    else if(sgh4.isEmpty()) {
                        areaField4.setText(selectedItemText);
                    }
                    else {
                        if(sgh5.isEmpty()) {
                            areaField5.setText(selectedItemText);
                        }

                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
              // Same fill rule again, applied to transmissionAreas.
              ArrayAdapter transmissionAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, transmissionAreas);
            transmissionSpinner.setAdapter(transmissionAdapter);

            transmissionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {



                    String selectedItemText = transmissionAreas[position];



                    String sgh1=areaField1.getText().toString().trim();
                    String sgh2=areaField2.getText().toString().trim();
                    String sgh3=areaField3.getText().toString().trim();
                    String sgh4=areaField4.getText().toString().trim();
                    String sgh5=areaField5.getText().toString().trim();



                    if(sgh1.isEmpty()) {
                        areaField1.setText(selectedItemText);
                    }
                    else if(sgh2.isEmpty()) {
                        areaField2.setText(selectedItemText);
                    }
                    else if(sgh3.isEmpty()) {
                        areaField3.setText(selectedItemText);
                    }
                    else if(sgh4.isEmpty()) {
                        areaField4.setText(selectedItemText);
                    }
                    else {
                        if(sgh5.isEmpty()) {
                            areaField5.setText(selectedItemText);
                        }

                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
             // Same fill rule again, applied to otherAreas.
             ArrayAdapter otherAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, otherAreas);
            otherSpinner.setAdapter(otherAdapter);
            otherSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {



                    String selectedItemText = otherAreas[position];



                    String sgh1=areaField1.getText().toString().trim();
                    String sgh2=areaField2.getText().toString().trim();
                    String sgh3=areaField3.getText().toString().trim();
                    String sgh4=areaField4.getText().toString().trim();
                    String sgh5=areaField5.getText().toString().trim();



                    if(sgh1.isEmpty()) {
                        areaField1.setText(selectedItemText);
                    }
                    else if(sgh2.isEmpty()) {
                        areaField2.setText(selectedItemText);
                    }
                    else if(sgh3.isEmpty()) {
                        areaField3.setText(selectedItemText);
                    }
                    else if(sgh4.isEmpty()) {
                        areaField4.setText(selectedItemText);
                    }
                    else {
                        if(sgh5.isEmpty()) {
                            areaField5.setText(selectedItemText);
                        }

                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Called last, after every listener is set; its reply arrives later and replaces
            // whatever the fields hold by then.
            loadAreas(userSno);

        }


    /**
     * Inflates menu_item, whose item ids are the cases handled in onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Each item opens a screen with the sno read again from the launching Intent, the same value
     * onCreate stored in userSno. android.R.id.home has no case here, so it goes to the default
     * handler.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id=item.getItemId();
        Intent intent;
        switch (id)
        {

            case R.id.menu_item:
                intent=new Intent(this,Employment.class);
                intent.putExtra("sno",getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            case R.id.menu_item1:
                intent=new Intent(this,Create_topic.class);
                intent.putExtra("sno",getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            case R.id.menu_item2:
               intent=new Intent(this,Mytopic.class);
                intent.putExtra("sno",getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            case R.id.menu_item3:
                intent=new Intent(this,Setting.class);
                intent.putExtra("sno",getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;

            case R.id.menu_item5:
                intent=new Intent(this,MyDiscussions.class);
                intent.putExtra("sno",getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;


            default:
                  return super.onOptionsItemSelected(item);
        }
    }

}
