/*
 * Dialog base that builds its content from a view binding in onCreate. Subclasses supply
 * inflateBinding and may override setupListeners.
 */
package base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

public abstract class BaseDialog extends Dialog {
    private ViewBinding binding;

    public BaseDialog(Context context) {
        super(context);
    }

    public abstract ViewBinding inflateBinding();

    public void setupListeners() {
    }

    public ViewBinding getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBinding returns null until onCreate has run. setupListeners runs after
        // setContentView, so the bound views already exist when listeners are attached.
        binding = inflateBinding();
        setContentView(binding.getRoot());
        setupListeners();
    }
}
