/*
 * Shows a splash screen that leads to DashBoard after a 3-second delay. On the first launch it
 * first shows a dialog that cannot be dismissed except by its continue button. A
 * shared-preferences flag under "keyTutorial" records that the dialog was shown, so later launches
 * go straight to the delayed navigation. Play in-app update info is also queried: onResume
 * restarts an immediate update already in progress, and checkForUpdates maps each availability
 * state to an alert, an immediate update flow, or the same dialog-or-navigate path used by
 * onCreate.
 */
package `in`.co.dalrorex.traceroman.Activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

import `in`.co.dalrorex.traceroman.R
import `in`.co.dalrorex.traceroman.controller.DashBoard

class Splash : AppCompatActivity() {


    companion object {
        const val UPDATE_FLEXIBLE_REQUEST_CODE = 6708
        /**
         * Request code passed to startUpdateFlowForResult by both onResume and checkForUpdates for
         * immediate updates.
         */
        const val UPDATE_IMMEDIATE_REQUEST_CODE = 4502
    }

    internal lateinit var drawerLayout: ConstraintLayout
    internal lateinit var Prefs: SharedPreferences;

    private var fontMedium: Typeface? = null
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread creating the
     * activity, which is the main thread; its pending posts are cleared in onDestroy.
     */
    private val handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        fontMedium = Typeface.createFromAsset(applicationContext.assets, "roboto_medium.ttf")


        Prefs = getSharedPreferences("tracerat", Context.MODE_PRIVATE)
        // promptTutorial returns true only while the flag is unset and writes the flag as a side
        // effect, so this branch runs once per app data.
        if (promptTutorial()) {

            showDialog()
        } else {
            init()
        }

        fontMedium = Typeface.createFromAsset(applicationContext.assets, "roboto_medium.ttf")

    }

    fun showDialog() {

        val dialog = Dialog(this)
        dialog.setContentView(R.layout.custom_privacy_policy_layout)
        // With both outside touch and cancel disabled, the continue button is the only way to
        // reach init.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.findViewById<TextView>(R.id.privacytv).setTypeface(fontMedium)
        dialog.findViewById<Button>(R.id.btncontinue).setOnClickListener {
            dialog.dismiss()
            init()
        }

        dialog.show()

    }

    fun init() {


        // The 3000 ms delayed post is removed in onDestroy, so DashBoard is not started after the
        // splash is destroyed.
        handler.postDelayed({


            Log.e("TAG", "splash===" + intent.getStringExtra("note"))


            // Only the presence of the extra is forwarded: a launch with note="hello" starts
            // DashBoard with note="note".
            if (intent.getStringExtra("note") != null) {

                val i = Intent(this, DashBoard::class.java)
                i.putExtra("note", "note")
                startActivity(i)

            } else {

                val i = Intent(this, DashBoard::class.java)

                startActivity(i)


            }


        }, 3000)

    }

    // Checking already Prompted an Tutorial with sharedPrefs
    private fun promptTutorial(): Boolean {

        // "NullTutorial" is the default returned when the key is absent, which is what marks a
        // first launch.
        val value = Prefs.getString("keyTutorial", "NullTutorial")
        Log.d("TAG", "Shared Pref read: [keyTutorial: $value]")


        if (value!!.contains("NullTutorial")) {
            // The flag is saved before the dialog appears, so the dialog is not shown again even
            // if continue is never pressed.
            saveKey("keyTutorial", "PROMPTED")
            return true

        } else return false
    }

    private fun saveKey(key: String, value: String) {
        val editor = Prefs.edit()
        Log.d("TAG", "Shared Prefs Write [$key:$value]")
        editor.putString(key, value)
        // commit writes synchronously on the calling thread, here the main thread.
        editor.commit()
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Resume an immediate update that is already in progress
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager.appUpdateInfo.addOnSuccessListener {
            // Resumes only when a developer-triggered update is running and the immediate type is
            // allowed; all other states are left alone here.
            if (it.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                && it.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                appUpdateManager.startUpdateFlowForResult(
                    it, AppUpdateType.IMMEDIATE, this, UPDATE_IMMEDIATE_REQUEST_CODE
                )
            }
        }
    }

    /**
     * userTriggered only matters for UNKNOWN, where it adds an alert before continuing with the
     * dialog-or-navigate path.
     */
    fun checkForUpdates(userTriggered: Boolean = false) {
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager.appUpdateInfo.addOnSuccessListener {
            when (it.updateAvailability()) {

                UpdateAvailability.UNKNOWN -> {
                    if (userTriggered) {
                        AlertDialog.Builder(this)
                            .setTitle(getString(R.string.update_unknown_title))
                            .setMessage(getString(R.string.update_unknown_message))
                            .setPositiveButton(getString(R.string.update_unknown_ok), null)
                            .show()

                    }
                    if (promptTutorial()) {

                        showDialog()
                    } else {
                        init()
                    }

                }

                // If the immediate type is not allowed, this branch neither shows the dialog nor
                // navigates.
                UpdateAvailability.UPDATE_AVAILABLE -> {

                    // Request the update
                    if (it.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                        // Start an update
                        appUpdateManager.startUpdateFlowForResult(
                            it, AppUpdateType.IMMEDIATE, this, UPDATE_IMMEDIATE_REQUEST_CODE
                        )
                    }
                }

                UpdateAvailability.UPDATE_NOT_AVAILABLE -> {
                    Log.e("TAG", "no update available")
                    if (promptTutorial()) {

                        showDialog()
                    } else {
                        init()
                    }

                }

                // This branch shows only the alert and does not call init.
                UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                    AlertDialog.Builder(this)
                        .setTitle(getString(R.string.update_inprogress_title))
                        .setMessage(getString(R.string.update_inprogress_message))
                        .setPositiveButton(getString(R.string.update_inprogress_ok), null)
                        .show()
                }
            }
        }
    }

}
