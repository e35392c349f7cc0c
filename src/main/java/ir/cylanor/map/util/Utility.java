/*
 * Static helpers shared by the app's screens: logging, a fixed starting map point, and builders
 * for several dialogs that share one setup. parseErrorResponse turns a Retrofit HTTP error body
 * into a toast.
 */
package ir.cylanor.map.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import ir.cylanor.map.R;
import ir.cylanor.map.remote.responses.ErrorResponses;

import java.io.IOException;

import org.osmdroid.util.GeoPoint;

import retrofit2.HttpException;

public class Utility {

    private static final String TAG = Utility.class.getSimpleName();
    public static void printLog(String message) {
            // Logs at info level under the fixed tag "PKT", not the TAG constant declared above.
            Log.i("PKT", message);
    }

    public static void printDebugLog(String message){
    }

    public static GeoPoint getInitializeGeopoint(){
        // GeoPoint takes latitude first, then longitude.
        return new GeoPoint(36.297395,59.602997);
    }

    public static Dialog getYesNoDialog(Activity activity){
        Dialog mDialog = new Dialog(activity);
        mDialog.setCancelable(true);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features requested after content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_custom_yesno);
        // A transparent window background lets the custom layout's own shape and corners show
        // instead of the default dialog frame.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
        return mDialog;
    }

    public static Dialog getCustomDialog(Activity activity){
        Dialog mDialog = new Dialog(activity);
        mDialog.setCancelable(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_custom);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
        return mDialog;
    }

    public static ProgressDialog getProgressDialog(Activity activity){
        ProgressDialog mProg = new ProgressDialog(activity);
        mProg.setCancelable(true);
        // Unlike the other builders, this one sets no content view or title feature, so the
        // standard ProgressDialog layout is used.
        mProg.getWindow().setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
        return mProg;
    }

    public static Dialog getRizDialog(Activity activity){
        Dialog mDialog = new Dialog(activity);
        mDialog.setCancelable(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_riz);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
        return mDialog;
    }

    /**
     * Shows the "error" field of an HTTP error body as a long toast. Other throwables and an empty
     * body are ignored, and read or JSON failures only reach printDebugLog.
     */
    public static void parseErrorResponse(Context context, Throwable e){
        // Only Retrofit HTTP errors carry a response body; network failures and other throwables
        // do nothing here.
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            Gson gson = new GsonBuilder().create();
            ErrorResponses mError;
            try {
                // The error body can be read only once, so any later attempt to read it from the
                // same response gets nothing.
                String stringError = exception.response().errorBody().string();
                mError = gson.fromJson(stringError,  ErrorResponses.class);
                // Gson returns null for an empty body, so no toast is shown in that case.
                if (mError != null)
                    Toast.makeText(context,mError.getError(),Toast.LENGTH_LONG).show();
            } catch (IOException e1) {
                Utility.printDebugLog("This is Gson IOException");
            } catch (JsonSyntaxException e2){
                Utility.printDebugLog("This is Gson JsonSyntaxException");
            }
        }
    }
}
