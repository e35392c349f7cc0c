/*
 * Shows the service rules in a WebView under a header with a title and two back controls. Both
 * controls close the screen with a vertical transition.
 */
package ir.cylanor.map.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import ir.cylanor.map.R;

public class RulesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Found in initializeVariables, so onResume can load into it; onCreate always runs first.
     */
    private WebView mWebViewMain;
    private TextView mTextBack, mTextTitle;
    private ImageButton mImageButtonBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);

        initializeVariables();
    }

    /**
     * Both header controls lead to the same back handling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_back:
                onBackPressed();
                break;
            case R.id.text_view_back:
                onBackPressed();
                break;
        }
    }

    private void initializeVariables() {
        mTextTitle = findViewById(R.id.text_view_title);
        mTextTitle.setText(R.string.nav_rules);

        mTextBack = findViewById(R.id.text_view_back);
        mTextBack.setOnClickListener(this);

        mImageButtonBack = findViewById(R.id.image_button_back);
        mImageButtonBack.setOnClickListener(this);

        mWebViewMain = findViewById(R.id.web_view_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish comes before overridePendingTransition so the given animations apply to this
        // exit.
        finish();
        overridePendingTransition(R.anim.dtu_enter, R.anim.dtu_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page is loaded in onResume rather than onCreate, so it is requested again each time
        // the screen returns to the foreground.
        mWebViewMain.loadUrl("http://company.example/aboutus/rule.html");
    }
}
