/*
 * Sends one HTTP request with form-style parameters and parses the whole response body into a
 * JSONObject. makeHttpRequest first encodes the parameter map into a query string. It then writes
 * that string as the body of a POST or appends it to the URL of a GET, reads the response line by
 * line into the result field, and parses it. The connection, buffer and parsed object are kept in
 * fields and reset at the start of each call, so one parser handles one request at a time.
 */
package com.jalririx.appvegan;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    private static final String charset = "UTF-8";
    private HttpURLConnection conn;
    private JSONObject jObj = null;
    private StringBuilder result;


    public JSONObject makeHttpRequest(String urlInput, String method, HashMap<String, String> params) {

        int paramCount = 0;
        // Nothing of an earlier call on this parser is returned again.
        result = null;
        jObj = null;

        // build the query string
        StringBuilder urlSb = new StringBuilder();
        // Keys are written as given and only values are URL-encoded, so {q: "a b"} yields "q=a+b".
        // Pairs are joined by "&" in the HashMap's iteration order, which is unspecified.
        for (String key : params.keySet()) {
            try {
                if(paramCount != 0){
                    urlSb.append("&");
                }
                urlSb.append(key + "=" + URLEncoder.encode(params.get(key), charset));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            paramCount++;
        }

        // Method names are compared case-sensitively, so only "POST" and "GET" build a request.
        if(method.equals("POST")){
            try {
            URL url = new URL(urlInput);
                conn = (HttpURLConnection) url.openConnection();
                // setDoOutput(true) is required before getOutputStream can send a body; the read
                // timeout is 3 seconds and the connect timeout 5 seconds.
                conn.setDoOutput(true);
                conn.setRequestMethod(method);

                conn.setRequestProperty("Accept-Charset", charset);

                conn.setReadTimeout(3000);
                conn.setConnectTimeout(5000);

                conn.connect();

                String query = urlSb.toString();
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                // writeBytes keeps only the low byte of each char, which preserves the URL-encoded
                // values because they are ASCII.
                wr.writeBytes(query);
                wr.flush();
                wr.close();

            } catch (IOException e) {
            // writing exception to log; a request whose body was not sent gets no answer
                e.printStackTrace();
                return null;
            }

        } else if(method.equals("GET")){
            // append parameters to url
            if (urlSb.length() != 0) {
                // The "?" and parameters are added only when there is at least one pair, so an
                // empty map leaves the URL unchanged.
                urlInput = urlInput + "?" + urlSb.toString();
            }

            try {
                URL url = new URL(urlInput);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(false);
                conn.setRequestMethod(method);
                conn.setRequestProperty("Accept-Charset", charset);
                // GET sets only a connect timeout of 5 seconds; no read timeout is set on this
                // path.
                conn.setConnectTimeout(5000);
                conn.connect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // read response
        try {
            // The reader uses the default charset. Lines are appended without separators, which
            // keeps JSON parseable because line breaks between tokens are only whitespace.
            InputStream in = new BufferedInputStream(conn.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        conn.disconnect();

        // try parse the string to a JSON object
        try {
            // Returns null when no body was read, and on a JSONException.
            if (result == null) {
                return null;
            }
            jObj = new JSONObject(result.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // return JSON
        return jObj;

    }
}
