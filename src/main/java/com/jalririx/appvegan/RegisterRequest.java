/*
 * Sends the uid and fcm values as POST form parameters through Volley to a fixed endpoint; the
 * listener receives the response body as a string.
 */
package com.jalririx.appvegan;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class RegisterRequest extends StringRequest{

  private static final String REGISTER_REQUEST_URL = "https://app.example/update_user_firebase.php";
  private Map<String,String> params;

  public RegisterRequest(String uid, String fcm, Response.Listener<String> listener){
    // No error listener is passed.
    super(Method.POST, REGISTER_REQUEST_URL, listener,null);
    params = new HashMap<>();
    params.put("uid",uid);
    params.put("fcm",fcm);
  }
  @Override
  public Map<String, String> getParams() {
    return params;
  }
}
