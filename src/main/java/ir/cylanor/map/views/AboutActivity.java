/*
 * Shows a static about page in a WebView. onCreate binds the header views, titles the screen and
 * routes both back controls to onBackPressed. onResume loads a fixed web address each time the
 * screen returns to the foreground, so the page also reloads after a short pause.
 */
package ir.cylanor.map.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import ir.cylanor.map.R;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton mImageButtonBack;
    private TextView mTextBack, mTextTitle;
    private WebView mWebViewMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initializeVariables();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_button_back:
                onBackPressed();
                break;
            case R.id.text_view_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Must run after setContentView, since every findViewById here looks in that layout.
     */
    private void initializeVariables()
    {
        mImageButtonBack = (ImageButton) findViewById(R.id.image_button_back);
        mImageButtonBack.setOnClickListener(this);
        mTextBack = (TextView) findViewById(R.id.text_view_back);
        mTextBack.setOnClickListener(this);
        mTextTitle = (TextView) findViewById(R.id.text_view_title);
        mTextTitle.setText(R.string.nav_about);
        mWebViewMain = (WebView)findViewById(R.id.web_view_main);
    }

    /**
     * After the activity finishes, overridePendingTransition replaces the default closing
     * animation with the dtu enter and exit pair.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.dtu_enter, R.anim.dtu_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebViewMain.loadUrl("http://maps-app.example/aboutus/about.html");
    }
}
