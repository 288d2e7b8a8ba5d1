/*
 * Asks the user to confirm switching servers. The cancel button is bound to SwitchConfirmListener,
 * which reads targetServer and vpnController from this dialog to perform the switch, while the
 * disconnect button is given to DialogDismissListener. When a server is currently selected, the
 * message names both the current and the target server; inflateBinding must have produced a
 * SwitchDialogBinding for the casts in setupListeners to hold.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtebex.data.KzkBean;
import com.ixtebex.solmelix.R;
import com.ixtebex.solmelix.ui.dialog.DialogDismissListener;
import com.ixtebex.solmelix.utils_v.ResponseCManger;

import base.BaseDialog;
import databinding.SwitchDialogBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 切换提示dialog
 */
public final class SwitchDialog extends BaseDialog {
    /**
     * Server to switch to; its country fills the message and SwitchConfirmListener clears its
     * smart flag.
     */
    public final KzkBean targetServer;
    /**
     * Callback SwitchConfirmListener invokes after clearing the smart flag.
     */
    public final Function0<Unit> vpnController;
    public final Context context;

    @Override
    public final void setupListeners() {
        ((SwitchDialogBinding) this.getBinding()).cancel.setOnClickListener(new SwitchConfirmListener(this));
        // With no selection the layout's own text is left in place; for example, current country X
        // and target Y give "Are you sure you want to disconnect the VPN and switch X to Y?".
        KzkBean selectedBean = ResponseCManger.selectedBean.getValue();
        if (selectedBean != null) {
            StringBuilder replaceWith = new StringBuilder();
            replaceWith.append("Are you sure you want to disconnect the VPN and switch ");
            replaceWith.append(selectedBean.getCountryZAQ());
            replaceWith.append(" to ");
            replaceWith.append(targetServer.getCountryZAQ());
            replaceWith.append('?');
            CharSequence changeMessage = replaceWith.toString();
            ((SwitchDialogBinding) this.getBinding()).text.setText(changeMessage);
        }
        ((SwitchDialogBinding) this.getBinding()).disconnect.setOnClickListener(new DialogDismissListener(this));
    }

    // Binds the inflated layout, failing if a required child view is missing.
    @Override
    public final ViewBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.dialog_layout_switch, null, false);
        // id advances before each lookup so the exception names the first missing view; image is
        // checked but not stored, and paint is kept as a plain View.
        int id = R.id.cancel;
        AppCompatButton cancel = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.cancel);
        if (cancel != null) {
            id = R.id.disconnect;
            AppCompatButton disconnect = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.disconnect);
            if (disconnect != null) {
                id = R.id.image;
                if ((ImageView) ViewBindings.findChildViewById(view, R.id.image) != null) {
                    id = R.id.paint;
                    View paint = ViewBindings.findChildViewById(view, R.id.paint);
                    if (paint != null) {
                        id = R.id.text;
                        TextView text = (TextView) ViewBindings.findChildViewById(view, R.id.text);
                        if (text != null) {
                            return new SwitchDialogBinding((ConstraintLayout) view, cancel, disconnect, paint, text);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public SwitchDialog(Context context, KzkBean targetServer, Function0<Unit> vpnController) {
        super(context);
        this.context = context;
        this.targetServer = targetServer;
        this.vpnController = vpnController;
    }
}
