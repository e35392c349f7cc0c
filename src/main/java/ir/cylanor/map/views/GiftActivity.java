/*
 * Shows the user's invite code and gift text from GiftViewModel and lets the user send an invite
 * message through a share chooser, SMS, two fixed messenger packages or the clipboard. onCreate
 * sets the gift text once, observes the code LiveData into a TextView, calls getKey and reads the
 * invite text. Each click then builds the message from that stored text, the code currently shown
 * and the view model's download link.
 */
package ir.cylanor.map.views;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import ir.cylanor.map.R;
import ir.cylanor.map.viewmodels.GiftViewModel;

public class GiftActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton mImageButtonBack, mImageButtonShare, mImageButtonSms, mImageButtonTelegram,
            mImageButtonGap, mImageButtonClipboard;
    private TextView mTextBack, mTextGift, mTextCode, mTextTitle;
    private GiftViewModel mGiftViewModel;
    private String mStrInviteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gift);
        // Below API 21, AppCompat needs this flag before vector drawables can be loaded from
        // resources.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        // Views are bound first so that the setText call and the observer below have targets.
        initializeVariables();

        mGiftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);

        // An empty string keeps the gift text the layout already has.
        if(!mGiftViewModel.getInviteFree().equals("")){
            mTextGift.setText(mGiftViewModel.getInviteFree());
        }
        // The observer is registered before getKey so the code it produces reaches mTextCode;
        // LiveData also delivers a value that was set before observation began.
        mGiftViewModel.getmMutableStrMoarefCode().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mTextCode.setText(s);
            }
        });
        mGiftViewModel.getKey();
        // Read once at creation; onClick always uses this stored copy.
        mStrInviteText = mGiftViewModel.getInviteText();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.dtu_enter, R.anim.dtu_exit);
    }

    @Override
    public void onClick(View view) {

        // Built on every click, back included, as invite text + shown code + two newlines +
        // download link; for example, text T, code C and link L give "TC\n\nL".
        String strInviteMessage = mStrInviteText + mTextCode.getText() + "\n\n" + mGiftViewModel.getDownloadLink();

        switch (view.getId()) {
            case R.id.image_button_back:
                onBackPressed();
                break;
            case R.id.text_view_back:
                onBackPressed();
                break;

            case R.id.image_button_share:
                // Wrapped in a chooser, so any app that accepts plain text can receive the
                // message, with the share subject as EXTRA_SUBJECT.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, strInviteMessage);
                share.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.share_subject));
                startActivity(Intent.createChooser(share, getString(R.string.chooser_title)));
                break;

            case R.id.image_button_sms:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // An sms: URI with no number opens a messaging app with the body prefilled through
                // the "sms_body" extra; if no app handles it, a toast is shown instead of a crash.
                intent.setData(Uri.parse("sms:"));
                intent.putExtra("sms_body",strInviteMessage);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), R.string.toast_error, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.image_button_telegram:
                Intent telegram = new Intent(Intent.ACTION_SEND);
                telegram.setType("text/plain");
                // Restricting the intent to one package makes startActivity throw
                // ActivityNotFoundException when that app is not installed, and the catch turns
                // this into an error toast; the next case works the same way.
                telegram.setPackage("org.telegram.messenger");
                telegram.putExtra(Intent.EXTRA_TEXT, strInviteMessage);
                try {
                    startActivity(telegram);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), R.string.toast_error, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.image_button_gap:
                Intent gap = new Intent(Intent.ACTION_SEND);
                gap.setType("text/plain");
                gap.setPackage("com.gapafzar.messenger");
                gap.putExtra(Intent.EXTRA_TEXT, strInviteMessage);
                try {
                    startActivity(gap);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), R.string.toast_error, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.image_button_clipboard:
                // "txt" is only the clip's label; the whole invite message is what gets pasted.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("txt", strInviteMessage);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(),R.string.toast_clipboard,Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Only the back and action buttons get this activity as their listener; the code and gift
     * TextViews are display-only.
     */
    private void initializeVariables(){
        mImageButtonBack = findViewById(R.id.image_button_back); mImageButtonBack.setOnClickListener(this);
        mTextBack = findViewById(R.id.text_view_back); mTextBack.setOnClickListener(this);
        mImageButtonShare = findViewById(R.id.image_button_share); mImageButtonShare.setOnClickListener(this);
        mImageButtonSms = findViewById(R.id.image_button_sms); mImageButtonSms.setOnClickListener(this);
        mImageButtonTelegram = findViewById(R.id.image_button_telegram); mImageButtonTelegram.setOnClickListener(this);
        mImageButtonGap = findViewById(R.id.image_button_gap); mImageButtonGap.setOnClickListener(this);
        mImageButtonClipboard = findViewById(R.id.image_button_clipboard); mImageButtonClipboard.setOnClickListener(this);
        mTextTitle = findViewById(R.id.text_view_title); mTextTitle.setText(R.string.nav_gift);
        mTextCode = findViewById(R.id.text_view_code);
        mTextGift = findViewById(R.id.text_view_gift);
    }
}
