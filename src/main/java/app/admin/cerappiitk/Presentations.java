/*
 * Serves as the hub for presentation entries: each of three buttons opens PresInt, PresNat or
 * Contributions. The options menu opens other top-level screens. The "sno" extra it was started
 * with is read once in onCreate and forwarded as "sno" to every screen it starts. PresNat also
 * returns here with the same extra after a successful save.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Presentations extends AppCompatActivity {

    Button internationalButton, nationalButton, contributionsButton;
    private String userSno;

    /**
     * Sends the user to MainActivity with the same "sno"; it is a public void method taking a
     * View, the shape a layout onClick attribute needs.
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
        setContentView(R.layout.activity_presentations);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        // Read once so the three click listeners can reuse it; as in PresNat, a launch intent with
        // no extras makes this line throw.
        userSno = getIntent().getExtras().getString("sno");

        // button click handler
        internationalButton =  findViewById(R.id.button1);
        // The three handlers differ only in the activity they open, and each passes userSno under
        // the same "sno" key the target screens read.
        internationalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Presentations.this, PresInt.class);
                i.putExtra("sno",userSno);
                startActivity(i);
            }
        });
        nationalButton =  findViewById(R.id.button2);
        nationalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Presentations.this, PresNat.class);
                i.putExtra("sno",userSno);
                startActivity(i);
            }
        });
        contributionsButton =  findViewById(R.id.button3);
        contributionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Presentations.this, Contributions.class);
                i.putExtra("sno",userSno);
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        // Uses the same menu_item menu as PresNat and Publication.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        String sno;
        Intent i;
        // menu_item1 starts Create_topic itself and returns true. The other matched items break
        // out and share the startActivity after the switch, and unmatched ids go to the
        // superclass.
        switch(id){
            case R.id.menu_item:
                i = new Intent(this, Employment.class);
                sno=getIntent().getExtras().getString("sno");
                i.putExtra("sno",sno);
                break;
            case R.id.menu_item3:
                i = new Intent(this, Setting.class);
                sno=getIntent().getExtras().getString("sno");
                i.putExtra("sno",sno);
                break;

            case R.id.menu_item1:
                Intent in = new Intent(this, Create_topic.class);
                sno=getIntent().getExtras().getString("sno");
                in.putExtra("sno",sno);
                startActivity(in);
                return true;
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
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(i);
        return true;
    }

}
