/*
 * Handles the agree button in the terms dialog. It stores the entered email and sno in the
 * session, opens MainActivity as a fresh task and closes Login, then posts the login request
 * again.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.view.View;

class AgreeClickListener implements View.OnClickListener {

    final LoginResponseListener listener;
    final String sno;

    AgreeClickListener(LoginResponseListener listener, String sno) {
        this.listener = listener;
        this.sno = sno;
    }

    @Override
    public void onClick(View v) {
        SessionManager manager = new SessionManager(listener.login);
        manager.setUsername(listener.email);
        manager.setSno(sno);
        Intent intent = new Intent(listener.login, MainActivity.class);
        intent.putExtra("sno", sno);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        listener.login.startActivity(intent);
        listener.login.finish();
        listener.login.loadingBar.setVisibility(View.GONE);
        // This runs after finish(), and getParams in attemptLogin always sends accept_terms as 1.
        listener.login.attemptLogin(listener.email, listener.password);
    }
}
