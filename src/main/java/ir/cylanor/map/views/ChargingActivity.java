/*
 * Lets the user pick an amount, either by tapping one of six preset values or by typing one, and
 * hands it to ChargingViewModel to recompute and pay. onCreate builds the view model with this
 * activity, binds the views and subscribes to four LiveData streams. onResume then calls getMande
 * each time the screen comes to the front. Every amount change goes through calculate, and the
 * view model pushes account, add and final strings back into three TextViews. A non-empty gateway
 * URL from the view model is opened in another app, and onDestroy calls reset on the view model.
 */
package ir.cylanor.map.views;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import ir.cylanor.map.R;
import ir.cylanor.map.util.Utility;
import ir.cylanor.map.viewmodels.ChargingViewModel;

/**
 * The activity is its own click listener and onClick dispatches on view id, so a new clickable
 * view needs both a listener in initializeVariables and a case in the switch.
 */
public class ChargingActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = ChargingActivity.class.getSimpleName();

    private Button mButtonPay;
    private EditText mEditCustom;
    private ImageButton mImageButtonBack;
    /**
     * Built with its constructor in onCreate, not through ViewModelProviders, and given this
     * activity; onDestroy calls reset on it.
     */
    private ChargingViewModel mChargingViewModel;
    /**
     * Preset tiles whose selected state marks the chosen amount; onClick keeps at most one of the
     * six selected at a time.
     */
    private TextView mTextVal1;
    private TextView mTextVal2;
    private TextView mTextVal3;
    private TextView mTextVal4;
    private TextView mTextVal5;
    private TextView mTextVal6;
    private TextView mTextTitle;
    private TextView mTextBack;
    private TextView mTextAccount;
    private TextView mTextAdd;
    private TextView mTextFinal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging);
        // Must come before initializeObservers, which reads its LiveData getters, and before any
        // click or text change can reach calculate.
        mChargingViewModel = new ChargingViewModel(this);

        initializeVariables();
        initializeObservers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, not only at creation, so the request runs again whenever the
        // activity returns to the front, including after the user leaves the app opened for the
        // gateway URL.
        mChargingViewModel.getMande();
        // The intent's data URI is only logged; when the activity was started with a data URI, its
        // string appears in the debug log.
        if(getIntent().getData() != null){
            Utility.printDebugLog("data is: " + getIntent().getDataString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_view_back:
                onBackPressed();
                break;
            case R.id.image_button_back:
                onBackPressed();
                break;
            // Tapping a tile that is already selected deselects it and sets the amount to 0.
            // Tapping an unselected one selects only that tile, clears the typed text and sends
            // its fixed amount; for example, val4 sends 50000.
            case R.id.text_view_val1:
                if(mTextVal1.isSelected()){
                    mTextVal1.setSelected(false);
                    mChargingViewModel.calculate(0);
                }else{
                    mTextVal1.setSelected(true);
                    mTextVal2.setSelected(false);
                    mTextVal3.setSelected(false);
                    mTextVal4.setSelected(false);
                    mTextVal5.setSelected(false);
                    mTextVal6.setSelected(false);
                    // Clearing the text fires afterTextChanged with an empty string, which calls
                    // calculate(0) just before calculate(10000) below; the preset amount wins
                    // because it is sent last.
                    mEditCustom.setText("");
                    mEditCustom.clearFocus();
                    mChargingViewModel.calculate(10000);
                }
                break;
            case R.id.text_view_val2:
                if(mTextVal2.isSelected()){
                    mTextVal2.setSelected(false);
                    mChargingViewModel.calculate(0);
                }else{
                    mTextVal2.setSelected(true);
                    mTextVal1.setSelected(false);
                    mTextVal3.setSelected(false);
                    mTextVal4.setSelected(false);
                    mTextVal5.setSelected(false);
                    mTextVal6.setSelected(false);
                    mEditCustom.setText("");
                    mChargingViewModel.calculate(20000);
                }
                break;
            case R.id.text_view_val3:
                if(mTextVal3.isSelected()){
                    mTextVal3.setSelected(false);
                    mChargingViewModel.calculate(0);
                }else{
                    mTextVal3.setSelected(true);
                    mTextVal2.setSelected(false);
                    mTextVal1.setSelected(false);
                    mTextVal4.setSelected(false);
                    mTextVal5.setSelected(false);
                    mTextVal6.setSelected(false);
                    mEditCustom.setText("");
                    mChargingViewModel.calculate(30000);
                }
                break;
            case R.id.text_view_val4:
                if(mTextVal4.isSelected()){
                    mTextVal4.setSelected(false);
                    mChargingViewModel.calculate(0);
                }else{
                    mTextVal4.setSelected(true);
                    mTextVal2.setSelected(false);
                    mTextVal3.setSelected(false);
                    mTextVal1.setSelected(false);
                    mTextVal5.setSelected(false);
                    mTextVal6.setSelected(false);
                    mEditCustom.setText("");
                    mChargingViewModel.calculate(50000);
                }
                break;
            case R.id.text_view_val5:
                if(mTextVal5.isSelected()){
                    mTextVal5.setSelected(false);
                    mChargingViewModel.calculate(0);
                }else{
                    mTextVal5.setSelected(true);
                    mTextVal2.setSelected(false);
                    mTextVal3.setSelected(false);
                    mTextVal4.setSelected(false);
                    mTextVal1.setSelected(false);
                    mTextVal6.setSelected(false);
                    mEditCustom.setText("");
                    mChargingViewModel.calculate(100000);
                }
                break;
            case R.id.text_view_val6:
                if(mTextVal6.isSelected()){
                    mTextVal6.setSelected(false);
                    mChargingViewModel.calculate(0);
                }else{
                    mTextVal6.setSelected(true);
                    mTextVal2.setSelected(false);
                    mTextVal3.setSelected(false);
                    mTextVal4.setSelected(false);
                    mTextVal5.setSelected(false);
                    mTextVal1.setSelected(false);
                    mEditCustom.setText("");
                    mChargingViewModel.calculate(200000);
                }
                break;
            // Clicking the custom field only clears the tile selection; the amount changes when
            // the text changes, through the watcher.
            case R.id.edit_text_custom:
                mTextVal1.setSelected(false);
                mTextVal2.setSelected(false);
                mTextVal3.setSelected(false);
                mTextVal4.setSelected(false);
                mTextVal5.setSelected(false);
                mTextVal6.setSelected(false);
                break;
            // pay takes no argument, so the amount paid is whatever the view model kept from the
            // last calculate call.
            case R.id.button_pay:
                mChargingViewModel.pay();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish is called and the dtu_enter/dtu_exit animations
        // replace the default close transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.dtu_enter, R.anim.dtu_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // reset runs once for each destruction of this activity, paired with the view model
        // created in onCreate.
        mChargingViewModel.reset();
    }

    private void initializeVariables(){
        mTextVal1 = findViewById(R.id.text_view_val1); mTextVal1.setOnClickListener(this);
        mTextVal2 = findViewById(R.id.text_view_val2); mTextVal2.setOnClickListener(this);
        mTextVal3 = findViewById(R.id.text_view_val3); mTextVal3.setOnClickListener(this);
        mTextVal4 = findViewById(R.id.text_view_val4); mTextVal4.setOnClickListener(this);
        mTextVal5 = findViewById(R.id.text_view_val5); mTextVal5.setOnClickListener(this);
        mTextVal6 = findViewById(R.id.text_view_val6); mTextVal6.setOnClickListener(this);
        // The title is set in code, so it replaces whatever text the layout gives the view.
        mTextTitle = findViewById(R.id.text_view_title); mTextTitle.setText(getString(R.string.title));
        mTextBack = findViewById(R.id.text_view_back); mTextBack.setOnClickListener(this);
        mImageButtonBack = findViewById(R.id.image_button_back); mImageButtonBack.setOnClickListener(this);
        mTextAccount = findViewById(R.id.text_view_account);
        mTextAdd = findViewById(R.id.text_view_add);
        mTextFinal = findViewById(R.id.text_view_final);
        mEditCustom = findViewById(R.id.edit_text_custom); mEditCustom.setOnClickListener(this);
        mEditCustom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field means no amount, so 0 is sent; this is also the path taken when a
                // tile click clears the field.
                if (s.toString().equals("")){
                    mChargingViewModel.calculate(0);
                } else {
                    try {
                        // Text that is not an int, such as "3000000000" (above Integer.MAX_VALUE),
                        // throws NumberFormatException. The amount is then 0, so pay sends nothing
                        // rather than an amount the field no longer shows.
                        mChargingViewModel.calculate(Integer.valueOf(s.toString()));
                    } catch (NumberFormatException e){
                        mChargingViewModel.calculate(0);
                    }
                }
            }
        });

        mButtonPay = findViewById(R.id.button_pay); mButtonPay.setOnClickListener(this);
    }

    private void initializeObservers(){
        // Each observer is tied to this activity's lifecycle, so updates reach the TextViews only
        // while it is at least started and stop once it is destroyed.
        mChargingViewModel.getmObsStrAccount().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String string) {
                mTextAccount.setText(string);
            }
        });

        mChargingViewModel.getmObsStrAdd().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String string) {
                mTextAdd.setText(string);
            }
        });

        mChargingViewModel.getmObsStrFinal().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String string) {
                mTextFinal.setText(string);
            }
        });

        // The URL stream drives navigation: the empty string means do nothing, and any other
        // string is parsed as a URI and handed to whichever app handles ACTION_VIEW for it.
        mChargingViewModel.getmObsStrWebGateUrl().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String string) {
                if(!string.equals("")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(string));
                    startActivity(intent);
                }
            }
        });
    }
}
