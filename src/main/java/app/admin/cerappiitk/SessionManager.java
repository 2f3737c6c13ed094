/*
 * Wraps the private "userinfo" preferences that hold the signed-in session: sno, the alert and
 * login flags, the username and category details. Getters re-read the stored value on every call,
 * so separate instances stay in step. Setters write with commit, which blocks until the change is
 * on disk.
 */
package app.admin.cerappiitk;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    private String rmAlert;
    private String rmLogin;
    private String sno;
    SharedPreferences prefs;
    public SessionManager(Context c)
    {
        prefs=c.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
    }

    public String getRmAlert() {
        // Unset values read as "0" for both flags and "" for sno. Topic treats an empty sno as
        // having no session.
        rmAlert=prefs.getString("rm_alert","0");
        return rmAlert;
    }

    public String getRmLogin() {
        rmLogin=prefs.getString("rm_login","0");
        return rmLogin;
    }

    public String getSno() {
        sno=prefs.getString("sno","");
        return sno;
    }

    public void clear() {
        // Removes every key in "userinfo", including the username and category values.
        prefs.edit().clear().commit();
    }

    public void setCategoryImage(String categoryImage) {
        prefs.edit().putString("category_image",categoryImage).commit();
    }

    public void setCategoryName(String categoryName) {
        prefs.edit().putString("category_name",categoryName).commit();
    }

    public void setRmAlert(String rmAlert) {
        this.rmAlert = rmAlert;
        prefs.edit().putString("rm_alert",rmAlert).commit();
    }

    public void setRmLogin(String rmLogin) {
        this.rmLogin = rmLogin;
        prefs.edit().putString("rm_login",rmLogin).commit();
    }


    public void setSno(String sno) {
        this.sno = sno;
        prefs.edit().putString("sno",sno).commit();
    }

    public void setUsername(String username) {
        prefs.edit().putString("username",username).commit();
    }
}
