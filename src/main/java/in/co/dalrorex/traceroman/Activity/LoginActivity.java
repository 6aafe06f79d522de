/*
 * Checks the typed credentials, clears the stored login row and starts the login request, then
 * waits for the outcome broadcast. The receiver is registered in onCreate and removed in
 * onDestroy. For every outcome it hides the progress bar and re-enables the button, but only
 * success saves the session and opens DashBoard in a fresh task. The password typed at request
 * time is kept in a field so the success handler stores what was sent.
 */
package in.co.dalrorex.traceroman.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.controller.DashBoard;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManager;
import in.co.dalrorex.traceroman.volley.Constants;
import in.co.dalrorex.traceroman.volley.TracerRequestListener;

/**
 * Login form. TracerRequestListener.login answers with the global broadcasts ACTION_DONE (login
 * row stored), LOGIN_MSG (server refused, already toasted) or ERRR_MSG (network error, already
 * toasted).
 */
public class LoginActivity extends AppCompatActivity {
    private EditText editUserName, editPassword;
    private Button btnLogin;
    private ProgressBar progressLogin;
    private ConnectionDetector connectionDetector;
    /**
     * Set by login() before the request goes out; the success path reads the field's current text
     * only if it is still null.
     */
    private String password;

    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for all three actions, so a refused or failed login leaves the form ready for
            // another attempt.
            progressLogin.setVisibility(View.GONE);
            btnLogin.setEnabled(true);
            if ("ACTION_DONE".equals(intent.getAction())) {
                // The stored login row holds the user name as the server returned it.
                String userName = new TracerDatabaseOperations().getResponse(LoginActivity.this).get("username");
                // Falls back to the trimmed typed name when the stored row has no username value.
                if (userName == null) {
                    userName = editUserName.getText().toString().trim();
                }
                if (password == null) {
                    password = editPassword.getText().toString();
                }
                new UtilsSessionManager(LoginActivity.this).createLoginSession(userName, password);
                Intent dashBoard = new Intent(LoginActivity.this, DashBoard.class);
                // NEW_TASK with CLEAR_TASK removes this activity and everything under it from the
                // back stack, so Back from DashBoard does not return to the form.
                dashBoard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(dashBoard);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        editUserName = findViewById(R.id.edit_login_username);
        editPassword = findViewById(R.id.edit_login_password);
        btnLogin = findViewById(R.id.btn_login);
        progressLogin = findViewById(R.id.progress_login);
        progressLogin.setVisibility(View.GONE);
        connectionDetector = new ConnectionDetector(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_DONE");
        filter.addAction("LOGIN_MSG");
        filter.addAction("ERRR_MSG");
        // Not exported, so only broadcasts sent from inside this app reach the receiver.
        ContextCompat.registerReceiver(this, loginReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String userName = editUserName.getText().toString().trim();
        password = editPassword.getText().toString();
        // Both fields are required; the name is checked after trimming and the password as typed,
        // so a password of spaces passes.
        if (userName.isEmpty() || password.isEmpty()) {
            ToastMessages.showMessage(this, getResources().getString(R.string.login_empty_fields));
            return;
        }
        if (!connectionDetector.isConnectingToInternet()) {
            ToastMessages.showMessage(this, "Network not available");
            return;
        }
        // Push token written by the Firebase services; empty until the first token arrives.
        String token = getSharedPreferences(Constants.SHARED_PREF, 0).getString("regId", "");
        // ANDROID_ID can be null, and the check below ensures the request always gets a non-null
        // device id.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            deviceId = "";
        }
        // getLoginDetails keeps the last row, so an old login row must not outlive a new login.
        new TracerDatabase(this).resetLoginTable();
        progressLogin.setVisibility(View.VISIBLE);
        // Disabling the button blocks a second request until the receiver answers.
        btnLogin.setEnabled(false);
        new TracerRequestListener().login(this, userName, password, token, deviceId);
    }

    @Override
    public void onBackPressed() {
        // Finishes this activity and those below it in the task with the same affinity, rather
        // than going back to a previous screen.
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so no broadcast reaches this activity after it
        // is destroyed.
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }
}
