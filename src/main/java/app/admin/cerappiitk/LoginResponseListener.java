/*
 * Parses the login reply and routes the user. With status_verify "true", each data row's
 * accept_terms decides the path. A value of "1" saves the session and opens Home plus a browser
 * page, or MainActivity, depending on the session's RM flag. A value of "0" shows the terms
 * dialog, whose agree button goes to AgreeClickListener. "false" asks the user to verify the
 * email, and a JSON error restores the button with a toast. The Login activity and the credentials
 * are kept so AgreeClickListener can use them.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements com.android.volley.Response.Listener<String> {
    /**
     * Kept for AgreeClickListener, which stores the email and resends both values.
     */
    final String email;
    final String password;
    final Login login;

    LoginResponseListener(Login login, String email, String password) {
        this.login = login;
        this.email = email;
        this.password = password;
    }

    /**
     * A status_verify other than "true" or "false" leaves the loading bar showing and does nothing
     * else.
     */
    @Override
    public void onResponse(String s) {

        try {


            JSONObject obj = new JSONObject(s);
            String status = obj.getString("status_verify");
            // data is read before the status check, so a reply without it throws even when
            // status_verify is "false".
            JSONArray array = obj.getJSONArray("data");
            if (status.equals("true")) {

                // Rows are handled in turn, and with several rows each one may start activities or
                // show a dialog.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject loginDetails = array.getJSONObject(i);
                    String sno = loginDetails.getString("sno").trim();
                    // A row missing username or password throws JSONException here.
                    loginDetails.getString("username").trim();
                    loginDetails.getString("password").trim();
                    String accept_terms = loginDetails.getString("accept_terms").trim();

                    if (accept_terms.equals("1")) {
                        SessionManager manager = new SessionManager(login);
                        // The email the user typed is stored, not the row's username.
                        manager.setUsername(email);
                        manager.setSno(sno);
                        // When getRmLogin returns "1", Home opens and the RM page then opens in a
                        // browser on top. Any other value opens MainActivity. A null return would
                        // throw here.
                        if (manager.getRmLogin().equals("1")) {
                            Intent intent = new Intent(login, Home.class);
                            intent.putExtra("sno", sno);
                            // NEW_TASK with CLEAR_TASK removes Login and everything below it from
                            // the back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            login.startActivity(intent);
                            login.finish();
                            // for opening link address
                            Uri webpage = Uri.parse("https://portal.example/RM");
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, webpage);
                            login.startActivity(browserIntent);

                        } else {
                            Intent intent = new Intent(login, MainActivity.class);
                            intent.putExtra("sno", sno);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            login.startActivity(intent);
                            login.finish();

                        }

                        // Only the accept_terms "1" branch hides the bar, and it does so after
                        // finish().
                        login.loadingBar.setVisibility(View.GONE);

                    } else if (accept_terms.equals("0")) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(login);
                        LayoutInflater inflater = login.getLayoutInflater();
                        View mview = inflater.inflate(R.layout.dialog_checkbox, null);


                        TextView term_word = mview.findViewById(R.id.term_word);
                        TextView update_word = mview.findViewById(R.id.update_word);
                        TextView update_sent = mview.findViewById(R.id.update_sent);
                        TextView update_sent2 = mview.findViewById(R.id.update_sent2);
                        TextView update_sent3 = mview.findViewById(R.id.update_sent3);
                        TextView content = mview.findViewById(R.id.content);
                        TextView content_sent = mview.findViewById(R.id.content_sent);
                        TextView language = mview.findViewById(R.id.language);
                        TextView sentence_lang = mview.findViewById(R.id.sentence_lang);
                        TextView link = mview.findViewById(R.id.link);
                        TextView link_sent = mview.findViewById(R.id.link_sent);
                        TextView copyright = mview.findViewById(R.id.copyright);
                        TextView copyright_sent = mview.findViewById(R.id.copyright_sent);
                        TextView change = mview.findViewById(R.id.change);
                        TextView change_sent = mview.findViewById(R.id.change_sent);
                        TextView disclaimer = mview.findViewById(R.id.disclaimer);
                        TextView disclaimer_sent = mview.findViewById(R.id.disclaimer_sent);
                        TextView dispute = mview.findViewById(R.id.dispute);
                        TextView dispute_sent = mview.findViewById(R.id.dispute_sent);
                        TextView contact = mview.findViewById(R.id.contact);
                        TextView contact_sent = mview.findViewById(R.id.contact_sent);
                        CheckBox checkBox = mview.findViewById(R.id.check_agree);
                        Button agreeBtn = mview.findViewById(R.id.agree_btn);
                        // The agree button saves the session, opens MainActivity and resends the
                        // login with this listener's email and password.
                        agreeBtn.setOnClickListener(new AgreeClickListener(LoginResponseListener.this, sno));
                        builder.setView(mview);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            } else if (status.equals("false")) {
                // An unverified account gets the login button back along with a prompt.
                login.loadingBar.setVisibility(View.GONE);
                login.loginButton.setVisibility(View.VISIBLE);
                Toast.makeText(login, "please verify your email", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Bad JSON or a missing key hides the bar, restores the button and shows the exception
            // text.
            e.printStackTrace();
            login.loadingBar.setVisibility(View.GONE);
            login.loginButton.setVisibility(View.VISIBLE);
            Toast.makeText(login, "error" + e.toString(), Toast.LENGTH_SHORT).show();

        }

    }
}
