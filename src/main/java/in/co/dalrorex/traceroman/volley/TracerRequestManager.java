/*
 * Sends GET requests through the app-wide Volley queue and routes each JSON reply by its integer
 * "s" and "r" fields. s=0,r=1 goes to the caller's VolleyCallback as raw text, s=1,r=99 raises an
 * in-process LOGOUT broadcast, some methods map other codes to their own broadcasts, and remaining
 * replies toast the server's p.message. Each public method builds one JsonObjectRequest, sets its
 * retry policy, enqueues it through App.getInstance() and returns before any reply arrives, so
 * outcomes reach screens later through the callback, broadcasts and toasts. Transport failures are
 * sorted by Volley error type into toasts, logs and broadcasts. The parsed reply and its two codes
 * sit in instance fields that every listener overwrites, so all requests issued from one instance
 * share them.
 */
package in.co.dalrorex.traceroman.volley;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import in.co.dalrorex.traceroman.app.App;
import in.co.dalrorex.traceroman.app.VolleyCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance can issue any number of requests; each request's context, token and callback are
 * captured by its own listener objects, and only the last parsed reply is kept on the instance.
 */
public class TracerRequestManager {

    /**
     * Used as the log tag only by getData's error logging; the other methods pass the class's
     * simple name directly, which is the same text.
     */
    private String TAG = TracerRequestManager.class.getSimpleName();
    /**
     * Parsed copy of whichever reply was handled most recently, by any method; each onResponse
     * replaces it before reading the codes.
     */
    private JSONObject jsonObjectParent;
    /**
     * The "r" and "s" codes of the most recent reply; the pair, not either value alone, picks the
     * branch, so r=1 with s=1 is not a success.
     */
    private int response_r, response_s;
    private String value;

    /**
     * Sends a GET without an Authorization header, unlike every other method here, and with an
     * initial timeout of 0 ms. Success goes to the callback, a non-success reply other than the
     * logout code toasts p.message and broadcasts LOGIN_MSG, and any transport failure broadcasts
     * ERRR_MSG.
     */
    public String getData(Context mContext, String mCallURL, String requestName, VolleyCallback callback) {
        // Separator written to logcat before the request and again after the reply, so a request
        // and its response appear bracketed together.
        Log.e("", "----------------------------------------------------0x0x0x0x0x0x0xx-------------------------------------------------------------");

        // Logs the URL under the caller's request name, which is used only as a log tag.
        Log.e(requestName, mCallURL);

        // Only spaces are escaped, and the regex " " matches a literal space: "a b&c d" becomes
        // "a%20b&c%20d", while other unsafe characters pass through unchanged; the null body means
        // the GET carries no request body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mCallURL.replaceAll(" ", "%20"), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Logs the whole reply, so anything the server returns ends up in logcat.
                        Log.e(requestName + " RES: ", response.toString());
                        Log.e("", "----------------------------------------------------0x0x0x0x0x0x0xx-------------------------------------------------------------");

                        try {
                            // Re-parses the reply from its text into the shared field rather than
                            // keeping the delivered object.
                            jsonObjectParent = new JSONObject(response.toString());

                            // getInt throws JSONException when "r" or "s" is missing or not
                            // numeric; the catch below only prints it, so the caller gets neither
                            // a callback nor a broadcast.
                            response_r = jsonObjectParent.getInt("r");
                            response_s = jsonObjectParent.getInt("s");

                            // "p" is read before the codes are tested, so a reply without a "p"
                            // object throws here and even a success reply never reaches the
                            // callback.
                            JSONObject obj = jsonObjectParent.getJSONObject("p");

                            Log.e("TAG", "response_r=" + response_r);
                            Log.e("TAG", "response_s=" + response_s);

                            // Example: {"s":0,"r":1,"p":{}} calls the callback;
                            // {"s":1,"r":99,"p":{}} broadcasts LOGOUT;
                            // {"s":0,"r":5,"p":{"message":"x"}} toasts "x" and broadcasts
                            // LOGIN_MSG.
                            if (response_s == 0 && response_r == 1) {

                                // The callback receives the full reply text including r, s and p,
                                // so callers parse it again to reach the payload.
                                callback.onSuccessResponse(response.toString());

                            } else if (response_s == 1 && response_r == 99) {
                                // LOGOUT goes through LocalBroadcastManager, so only receivers
                                // registered with it inside this process get it; every other
                                // broadcast in this class uses Context.sendBroadcast instead.
                                Intent intent = new Intent("LOGOUT");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            } else {
                                // If p has no "message", getString throws before the LOGIN_MSG
                                // broadcast, so neither the toast nor the broadcast happens.
                                Toast.makeText(mContext, obj.getString("message"), Toast.LENGTH_LONG).show();
                                Intent loginMsg = new Intent("LOGIN_MSG");
                                mContext.sendBroadcast(loginMsg);
                            }

                        } catch (JSONException e) {
                            // Malformed or incomplete replies end here with a printed stack trace
                            // and no other signal to the caller.
                            e.printStackTrace();
                        } catch (Exception e) {
                            // Catches anything else thrown in the branches, such as from the
                            // callback itself, so it never propagates into Volley's delivery.
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // ERRR_MSG is sent before the error is classified, so every failure raises it,
                // including types that match none of the branches below.
                Intent i = new Intent("ERRR_MSG");
                mContext.sendBroadcast(i);

                // In Volley NoConnectionError extends NetworkError, so it must be tested here
                // before the NetworkError branch; otherwise an offline failure would toast
                // "Network Problem" instead of "Network Timeout".
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(mContext, "Network Timeout", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(mContext, "AuthFailureError", Toast.LENGTH_LONG).show();
                    VolleyLog.e(TAG, "AuthFailureError" + error.getMessage());
                } else if (error instanceof ServerError) {
                    Toast.makeText(mContext, "ServerError", Toast.LENGTH_LONG).show();
                    VolleyLog.e(TAG, "ServerError" + error.getMessage());
                } else if (error instanceof NetworkError) {
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    VolleyLog.e(TAG, "Network Problem" + error.getMessage());
                } else if (error instanceof ParseError) {
                    // A reply body that cannot be parsed as JSON is only logged at debug level,
                    // with no toast.
                    VolleyLog.d(TAG, "Parse Problem inside class" + error.getMessage());
                }
            }

        });

        //volley - no retries, to avoid multiple hits
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        App.getInstance().addToRequestQueue(jsonObjectRequest);

        // Returns before the request has run; the reply is handled later by the listeners above.
        return value;

    }


    /**
     * Shows a blocking progress dialog, sends the token in an Authorization header, and routes
     * replies like getWebServiceRequest, including s=0,r=3 to EMPTY_SUMMERY. Unlike the other
     * methods it keeps Volley's default initial timeout instead of 0 ms.
     */
    public String getWebServiceForLogout(final Context mContext, String mCallURL, final String mtoken, final String requestName, final VolleyCallback callback) {

        // ProgressDialog needs a Context that can host a window, such as an Activity, for show()
        // to succeed.
        final ProgressDialog dialogLogout = new ProgressDialog(mContext);
        dialogLogout.setTitle("Processing...");
        dialogLogout.setMessage("Please Wait...");
        dialogLogout.setIndeterminate(true);
        // Not cancelable, so the user cannot dismiss it; only the dismiss calls in the two
        // listeners close it.
        dialogLogout.setCancelable(false);
        dialogLogout.show();

        Log.e("", "----------------------------------------------------0x0x0x0x0x0x0xx-------------------------------------------------------------");

        Log.e(requestName, mCallURL);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mCallURL.replaceAll(" ", "%20"), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Dismissed first, before any parsing, so the dialog closes even when the
                        // reply turns out to be malformed.
                        dialogLogout.dismiss();

                        // Logs the reply under the caller's request name.
                        Log.e(requestName, " RES: " + response.toString());

                        try {
                            // Reply is expected as {"r":int,"s":int,"p":{...}}; here "p" is read
                            // only in the fallback branch, so a success reply without it still
                            // reaches the callback.
                            jsonObjectParent = new JSONObject(response.toString());

                            response_r = jsonObjectParent.getInt("r");
                            response_s = jsonObjectParent.getInt("s");
                            // Example: s=0,r=1 calls the callback; s=1,r=99 broadcasts LOGOUT;
                            // s=0,r=3 broadcasts EMPTY_SUMMERY; any other pair such as s=0,r=2
                            // toasts p.message.
                            if (response_s == 0 && response_r == 1) {

                                callback.onSuccessResponse(response.toString());

                            } else if (response_s == 1 && response_r == 99) {
                                Intent intent = new Intent("LOGOUT");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            } else if (response_s == 0 && response_r == 3) {
                                // Sent with Context.sendBroadcast, so receivers must be registered
                                // through a Context, not LocalBroadcastManager.
                                Intent is = new Intent("EMPTY_SUMMERY");
                                mContext.sendBroadcast(is);
                            } else {//for wrong entry
                                try {
                                    // Inner try means a missing p or message loses only the toast
                                    // and does not reach the outer catch.
                                    JSONObject obj = jsonObjectParent.getJSONObject("p");
                                    Toast.makeText(mContext, obj.getString("message"), Toast.LENGTH_LONG).show();
                                } catch (Exception E) {
                                    E.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The dialog is closed on failure too, so neither outcome leaves the screen
                // blocked.
                dialogLogout.dismiss();
                try {

                    // One ERROR intent is built; each branch adds a single extra key naming the
                    // category, and it is broadcast after the chain, so an error matching no
                    // branch is still sent with no extras.
                    Intent i = new Intent("ERROR");

                    // NoConnectionError is a NetworkError subclass in Volley, so this test must
                    // come before the NetworkError branch or offline failures would be tagged
                    // NetworkError.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        i.putExtra("TIMEOUT", "TIMEOUT");
                        Toast.makeText(mContext, "Network Timeout", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "Network Timeout" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof AuthFailureError) {
                        i.putExtra("AUTHFAIL", "AUTHFAIL");
                        Toast.makeText(mContext, "AuthFailureError", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "AuthFailureError" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof ServerError) {
                        i.putExtra("ServerError", "ServerError");
                        Toast.makeText(mContext, "ServerError", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "ServerError" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof NetworkError) {

                        i.putExtra("NetworkError", "NetworkError");
                        Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "Network Problem" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof ParseError) {

                        // Receivers telling categories apart should test which key is present,
                        // since the value stored under ParseError is the text shown here.
                        i.putExtra("ParseError", "NetworkError");
                        VolleyLog.d(TracerRequestManager.class.getSimpleName(), "Parse Problem" + error.getMessage());
                        error.printStackTrace();
                    }

                    // Broadcast goes out whatever the type, after the extras are set; the
                    // surrounding try keeps a failed broadcast or toast from escaping the
                    // listener.
                    mContext.sendBroadcast(i);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for these headers when it sends the request; returning a fresh map
                // replaces the request's default headers entirely.
                HashMap<String, String> headers = new HashMap<String, String>();
                // The token is sent exactly as given, with no scheme prefix added, so the caller
                // must pass the full header value.
                headers.put("Authorization", mtoken);

                return headers;
            }

        };

        //volley - no retries, to avoid multiple hits
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        App.getInstance().addToRequestQueue(jsonObjectRequest);

        // Returns while the dialog is still showing; the listeners finish the work later.
        return value;

    }


    /**
     * Same routing as getWebServiceForLogout without the progress dialog and with an initial
     * timeout of 0 ms: success to the callback, s=1,r=99 to LOGOUT, s=0,r=3 to EMPTY_SUMMERY,
     * other codes to a toast of p.message.
     */
    public String getWebServiceRequest(final Context mContext, String mCallURL, final String mtoken, final String requestName, final VolleyCallback callback) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mCallURL.replaceAll(" ", "%20"), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // Overwrites the shared reply field, so a later reply from another
                            // request on this instance replaces it.
                            jsonObjectParent = new JSONObject(response.toString());

                            // Missing or non-numeric codes throw here and end in the outer catch
                            // with no callback or broadcast.
                            response_r = jsonObjectParent.getInt("r");
                            response_s = jsonObjectParent.getInt("s");

                            // Logs both codes, which helps when a reply falls into the toast
                            // branch.
                            Log.e("TAG", "getwebservice response_r=" + response_r);
                            Log.e("TAG", "getwebservice response_s=" + response_s);


                            // Example: {"s":0,"r":1} calls the callback; {"s":0,"r":3} broadcasts
                            // EMPTY_SUMMERY; {"s":1,"r":1} fits no listed pair and goes to the
                            // toast branch.
                            if (response_s == 0 && response_r == 1) {

                                callback.onSuccessResponse(response.toString());

                            } else if (response_s == 1 && response_r == 99) {
                                Intent intent = new Intent("LOGOUT");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            } else if (response_s == 0 && response_r == 3) {

                                // Signals an empty result to screens registered for EMPTY_SUMMERY
                                // without calling the callback, so the callback only ever sees
                                // s=0,r=1 replies.
                                Intent in = new Intent("EMPTY_SUMMERY");
                                mContext.sendBroadcast(in);
                            } else {

                                try {
                                    // A reply without "p" or without "message" only loses the
                                    // toast; nothing else is signalled.
                                    JSONObject obj = jsonObjectParent.getJSONObject("p");
                                    Toast.makeText(mContext, obj.getString("message"), Toast.LENGTH_LONG).show();
                                } catch (Exception E) {
                                    E.printStackTrace();
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                try {

                    // Built before classification and sent after it, so the category extra is
                    // always attached before receivers see it.
                    Intent i = new Intent("ERROR");

                    // NoConnectionError extends NetworkError in Volley, so it is matched here
                    // first and tagged TIMEOUT rather than NetworkError.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        i.putExtra("TIMEOUT", "TIMEOUT");
                        Toast.makeText(mContext, "Network Timeout", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "Network Timeout" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof AuthFailureError) {
                        i.putExtra("AUTHFAIL", "AUTHFAIL");
                        Toast.makeText(mContext, "AuthFailureError", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "AuthFailureError" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof ServerError) {
                        i.putExtra("ServerError", "ServerError");
                        Toast.makeText(mContext, "ServerError", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "ServerError" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof NetworkError) {

                        i.putExtra("NetworkError", "NetworkError");
                        Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "Network Problem" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof ParseError) {

                        i.putExtra("ParseError", "NetworkError");
                        VolleyLog.d(TracerRequestManager.class.getSimpleName(), "Parse Problem" + error.getMessage());
                        error.printStackTrace();
                    }

                    // Sent for every failure; when the error matches no branch the intent carries
                    // no extras.
                    mContext.sendBroadcast(i);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Fresh map on each call, holding only the Authorization entry.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", mtoken);
                return headers;
            }

        };

        //volley - no retries, to avoid multiple hits
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        App.getInstance().addToRequestQueue(jsonObjectRequest);

        // Returns immediately; results arrive through the listeners.
        return value;

    }

    /**
     * Routes paged report replies: success to the callback, s=0,r=3 to an EMPTY broadcast,
     * s=0,r=14 to a DATA_LOADED broadcast plus an "All records loaded" toast, and other codes to a
     * toast of p.message. Failures send an ERROR broadcast without category extras.
     */
    public String getEventReport(final Context mContext, String mCallURL, final String mtoken, final String requestName, final VolleyCallback callback) {


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mCallURL.replaceAll(" ", "%20"), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // Shared field overwritten here, as in every other listener.
                            jsonObjectParent = new JSONObject(response.toString());

                            response_r = jsonObjectParent.getInt("r");
                            response_s = jsonObjectParent.getInt("s");

                            // Example: s=0,r=14 broadcasts DATA_LOADED and toasts; s=0,r=3
                            // broadcasts EMPTY; s=0,r=1 calls the callback; s=2,r=14 fits no
                            // listed pair and toasts p.message.
                            if (response_s == 0 && response_r == 1) {
                                callback.onSuccessResponse(response.toString());

                            } else if (response_s == 1 && response_r == 99) {
                                Intent intent = new Intent("LOGOUT");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            } else if (response_s == 0 && response_r == 3) {

                                // This method broadcasts EMPTY, not EMPTY_SUMMERY, so report
                                // screens must register for this action.
                                Intent in = new Intent("EMPTY");
                                mContext.sendBroadcast(in);
                            } else if (response_s == 0 && response_r == 14) {

                                // Broadcast goes out before the toast, so receivers are notified
                                // even if showing the toast fails.
                                Intent in = new Intent("DATA_LOADED");
                                mContext.sendBroadcast(in);


                                Toast.makeText(mContext,"All records loaded",Toast.LENGTH_LONG).show();

                            } else {

                                try {
                                    // Missing p or message costs only the toast.
                                    JSONObject obj = jsonObjectParent.getJSONObject("p");
                                    Toast.makeText(mContext, obj.getString("message"), Toast.LENGTH_LONG).show();
                                } catch (Exception E) {
                                    E.printStackTrace();
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                try {
                    // Unlike the methods that add a category extra, this ERROR intent is sent with
                    // no extras, before the type is checked, so receivers cannot tell the failure
                    // type from it.
                    Intent i = new Intent("ERROR");
                    mContext.sendBroadcast(i);
                    // NoConnectionError is tested ahead of NetworkError because it is a subclass
                    // of it in Volley.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(mContext, "Network Timeout", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "Network Timeout" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(mContext, "AuthFailureError", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "AuthFailureError" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(mContext, "ServerError", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "ServerError" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof NetworkError) {
                        Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "Network Problem" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof ParseError) {
                        VolleyLog.d(TracerRequestManager.class.getSimpleName(), "Parse Problem" + error.getMessage());
                        error.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is sent as given in the Authorization header.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", mtoken);
                return headers;
            }

        };

        //volley - no retries, to avoid multiple hits
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        App.getInstance().addToRequestQueue(jsonObjectRequest);

        // Returns before the reply is handled.
        return value;

    }

    /**
     * Same routing as getWebServiceRequest except that s=0,r=3 broadcasts NO_NOTI, and the reply
     * text is logged under the request name.
     */
    public String getWebServiceRequestForNotification(final Context mContext, String mCallURL, final String mtoken, final String requestName, final VolleyCallback callback) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mCallURL.replaceAll(" ", "%20"), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Logs the full reply before parsing, so malformed replies are still
                        // visible in logcat.
                        Log.e(requestName, " RES: " + response.toString());

                        try {

                            jsonObjectParent = new JSONObject(response.toString());

                            // Missing codes throw here and end in the outer catch silently.
                            response_r = jsonObjectParent.getInt("r");
                            response_s = jsonObjectParent.getInt("s");


                            if (response_s == 0 && response_r == 1) {

                                callback.onSuccessResponse(response.toString());

                            } else if (response_s == 1 && response_r == 99) {
                                Intent intent = new Intent("LOGOUT");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            } else if (response_s == 0 && response_r == 3) {

                                // Example: {"s":0,"r":3,"p":{}} broadcasts NO_NOTI instead of
                                // calling the callback.
                                Intent in = new Intent("NO_NOTI");
                                mContext.sendBroadcast(in);
                            } else {
                                try {
                                    // A reply without "p" or without "message" only loses the
                                    // toast.
                                    JSONObject obj = jsonObjectParent.getJSONObject("p");
                                    Toast.makeText(mContext, obj.getString("message"), Toast.LENGTH_LONG).show();
                                } catch (Exception E) {
                                    E.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                try {

                    // Category extras are attached in the chain below before the single broadcast
                    // at its end.
                    Intent i = new Intent("ERROR");

                    // NoConnectionError extends NetworkError in Volley, so this check must precede
                    // the NetworkError branch.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        i.putExtra("TIMEOUT", "TIMEOUT");
                        Toast.makeText(mContext, "Network Timeout", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "Network Timeout" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof AuthFailureError) {
                        i.putExtra("AUTHFAIL", "AUTHFAIL");
                        Toast.makeText(mContext, "AuthFailureError", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "AuthFailureError" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof ServerError) {
                        i.putExtra("ServerError", "ServerError");
                        Toast.makeText(mContext, "ServerError", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "ServerError" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof NetworkError) {

                        i.putExtra("NetworkError", "NetworkError");
                        Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "Network Problem" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof ParseError) {

                        i.putExtra("ParseError", "NetworkError");
                        VolleyLog.d(TracerRequestManager.class.getSimpleName(), "Parse Problem" + error.getMessage());
                        error.printStackTrace();
                    }

                    // Sent for every failure; when no branch matched, the intent has no extras.
                    mContext.sendBroadcast(i);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Authorization header built fresh for each send.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", mtoken);
                return headers;
            }

        };

        //volley - no retries, to avoid multiple hits
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        App.getInstance().addToRequestQueue(jsonObjectRequest);

        // Returns before the reply is handled.
        return value;

    }

    /**
     * Routes daily replies: success to the callback, s=1,r=99 to LOGOUT, s=0,r=3 to EMPTY_SUMMERY,
     * and other codes to an ERROR_DATA broadcast plus a toast of p.message. Transport failures
     * also broadcast ERROR_DATA, so one receiver covers both server-reported and network failures.
     */
    public String getWebServiceRequestForDaily(final Context mContext, String mCallURL, final String mtoken, final String requestName, final VolleyCallback callback) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mCallURL.replaceAll(" ", "%20"), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // Shared reply field is overwritten here as in every other listener.
                            jsonObjectParent = new JSONObject(response.toString());

                            response_r = jsonObjectParent.getInt("r");
                            response_s = jsonObjectParent.getInt("s");

                            // Example: {"s":0,"r":1} calls the callback;
                            // {"s":0,"r":2,"p":{"message":"x"}} broadcasts ERROR_DATA and toasts
                            // "x".
                            if (response_s == 0 && response_r == 1) {

                                callback.onSuccessResponse(response.toString());

                            } else if (response_s == 1 && response_r == 99) {
                                Intent intent = new Intent("LOGOUT");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            } else if (response_s == 0 && response_r == 3) {

                                Intent is = new Intent("EMPTY_SUMMERY");
                                mContext.sendBroadcast(is);
                            } else {//for wrong entry
                                try {
                                    JSONObject obj = jsonObjectParent.getJSONObject("p");
                                    // ERROR_DATA is sent only after "p" has been read, so a reply
                                    // without "p" throws first and sends neither the broadcast nor
                                    // the toast; a p without "message" still gets the broadcast.
                                    Intent ie = new Intent("ERROR_DATA");
                                    mContext.sendBroadcast(ie);
                                    Toast.makeText(mContext, obj.getString("message"), Toast.LENGTH_LONG).show();
                                } catch (Exception E) {
                                    E.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                try {

                    // Sent with no extras and before the type is checked, so every failure raises
                    // it, including unmatched types.
                    Intent i = new Intent("ERROR_DATA");

                    mContext.sendBroadcast(i);

                    // NoConnectionError extends NetworkError in Volley, so it is matched here
                    // first.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(mContext, "Network Timeout", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "Network Timeout" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(mContext, "AuthFailureError", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "AuthFailureError" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(mContext, "ServerError", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "ServerError" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof NetworkError) {
                        Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "Network Problem" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof ParseError) {

                        VolleyLog.d(TracerRequestManager.class.getSimpleName(), "Parse Problem" + error.getMessage());
                        error.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Token sent verbatim in the Authorization header.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", mtoken);
                return headers;
            }

        };

        //volley - no retries, to avoid multiple hits
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        App.getInstance().addToRequestQueue(jsonObjectRequest);

        // Returns before the reply is handled.
        return value;

    }

    /**
     * Logs the URL and the reply, then routes like getWebServiceRequest except that s=0,r=3
     * broadcasts EMPTY_LIST_DATA. Failures send an ERROR broadcast tagged with a category extra.
     */
    public String getWebServiceRequestForInformation(final Context mContext, String mCallURL, final String mtoken, final String requestName, final VolleyCallback callback) {

        // Separator line marks the start of this request in logcat.
        Log.e("", "----------------------------------------------------0x0x0x0x0x0x0xx-------------------------------------------------------------");

        Log.e(requestName, mCallURL);


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mCallURL.replaceAll(" ", "%20"), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Logs the reply before parsing, so replies that later fail to parse are
                        // still recorded.
                        Log.e(requestName, " RES: " + response.toString());

                        try {
                            jsonObjectParent = new JSONObject(response.toString());

                            // Missing or non-numeric codes throw here and end in the outer catch
                            // with no signal to the caller.
                            response_r = jsonObjectParent.getInt("r");
                            response_s = jsonObjectParent.getInt("s");

                            // Example: {"s":0,"r":3} broadcasts EMPTY_LIST_DATA; {"s":1,"r":99}
                            // broadcasts LOGOUT through LocalBroadcastManager.
                            if (response_s == 0 && response_r == 1) {

                                callback.onSuccessResponse(response.toString());

                            } else if (response_s == 1 && response_r == 99) {
                                Intent intent = new Intent("LOGOUT");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            } else if (response_s == 0 && response_r == 3) {

                                // Sent with Context.sendBroadcast, unlike LOGOUT, so receivers
                                // register through a Context.
                                Intent in = new Intent("EMPTY_LIST_DATA");
                                mContext.sendBroadcast(in);
                            } else {

                                try {
                                    // A reply without "p" or without "message" only loses the
                                    // toast.
                                    JSONObject obj = jsonObjectParent.getJSONObject("p");
                                    Toast.makeText(mContext, obj.getString("message"), Toast.LENGTH_LONG).show();
                                } catch (Exception E) {
                                    E.printStackTrace();
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                try {
                    // One intent per failure; the branch below stores the category as an extra key
                    // before it is broadcast.
                    Intent i = new Intent("ERROR");

                    // NoConnectionError extends NetworkError in Volley, so testing it first tags
                    // offline failures TIMEOUT.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        i.putExtra("TIMEOUT", "TIMEOUT");
                        Toast.makeText(mContext, "Network Timeout", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "Network Timeout" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof AuthFailureError) {
                        i.putExtra("AUTHFAIL", "AUTHFAIL");
                        Toast.makeText(mContext, "AuthFailureError", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "AuthFailureError" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof ServerError) {
                        i.putExtra("ServerError", "ServerError");
                        Toast.makeText(mContext, "ServerError", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "ServerError" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof NetworkError) {

                        i.putExtra("NetworkError", "NetworkError");
                        Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                        VolleyLog.e(TracerRequestManager.class.getSimpleName(), "Network Problem" + error.getMessage());
                        error.printStackTrace();
                    } else if (error instanceof ParseError) {

                        i.putExtra("ParseError", "NetworkError");
                        VolleyLog.d(TracerRequestManager.class.getSimpleName(), "Parse Problem" + error.getMessage());
                        error.printStackTrace();
                    }

                    // Broadcast after classification; an unmatched error type is sent without
                    // extras.
                    mContext.sendBroadcast(i);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the Authorization entry is sent, replacing the request's default headers.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", mtoken);

                return headers;
            }

        };

        //volley - no retries, to avoid multiple hits
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        App.getInstance().addToRequestQueue(jsonObjectRequest);

        // Returns immediately; the listeners handle the reply later.
        return value;

    }

}
