/*
 * Binds VerifyUserActivity's views. It looks up each view id under the given root, stores the view
 * in the activity's package-visible field and attaches click listeners that call ok() and
 * wrongNumber(). The one-argument constructor uses the window's decor view as the root. unbind
 * undoes this once: it clears the fields and removes both listeners.
 */
package ir.cylanor.map.views;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cylanor.map.R;

public class VerifyUserActivity_ViewBinding implements Unbinder
{
    private VerifyUserActivity target;

    private View buttonOk;
    private View textViewWrongNumber;

    public VerifyUserActivity_ViewBinding(VerifyUserActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public VerifyUserActivity_ViewBinding(final VerifyUserActivity target, View source)
    {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or has another view type; the
        // quoted text names the field in that error.
        target.mEditVerificationCode = Utils.findRequiredViewAsType(source, R.id.edit_text_verification_code, "field 'mEditVerificationCode'", EditText.class);
        target.mEditReference = Utils.findRequiredViewAsType(source, R.id.edit_text_reference, "field 'mEditReference'", EditText.class);
        target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_text_name, "field 'mEditName'", EditText.class);
        target.mTextMobileNumber = Utils.findRequiredViewAsType(source, R.id.mobileNumber, "field 'mTextMobileNumber'", TextView.class);
        target.mTextResend = Utils.findRequiredViewAsType(source, R.id.text_view_resend, "field 'mTextResend'", TextView.class);
        target.mTextCdt = Utils.findRequiredViewAsType(source, R.id.text_view_cdt, "field 'mTextCdt'", TextView.class);
        // The two clickable views are kept so unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.button_ok, "method 'ok'");
        buttonOk = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before its reset, so a quick
        // double tap on OK reaches ok() only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.ok();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_view_wrong_number, "method 'wrongNumber'");
        textViewWrongNumber = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.wrongNumber();
            }
        });
    }

    @Override
    public void unbind()
    {
        VerifyUserActivity target = this.target;
        // The target is cleared before anything else, so a second unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditVerificationCode = null;
        target.mEditReference = null;
        target.mEditName = null;
        target.mTextMobileNumber = null;
        target.mTextResend = null;
        target.mTextCdt = null;

        buttonOk.setOnClickListener(null);
        buttonOk = null;
        textViewWrongNumber.setOnClickListener(null);
        textViewWrongNumber = null;
    }
}
