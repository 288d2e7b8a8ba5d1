package app.report.listeners;

import android.view.View;

import com.ixtebex.data.KzkBean;
import com.ixtebex.solmelix.ui.SpeedServerActivity;
import com.ixtebex.solmelix.utils_v.ResponseCManger;

import kotlin.jvm.functions.Function1;

/**
 * A click listener that picks the smart bean, selects it and passes it to the callback.
 */
public final class SpeedServerBeanClickListener implements View.OnClickListener {
    /**
     * Receives the bean after it has been selected.
     */
    public final Function1 call; // The callback that receives the selected bean

    // Constructor for the listener that accepts a BeanCallback instance
    public SpeedServerBeanClickListener(Function1 call) {
        this.call = call; // Store the callback instance
    }

    @Override
    public final void onClick(View view) {
        // This method is called when the view is clicked
        Function1 call = this.call; // Get the callback reference

        int i = SpeedServerActivity.DEFAULT_INDEX; // Reads the activity's static field; the value is unused

        // Get the ResponseCManger service instance
        ResponseCManger service = ResponseCManger.INSTANCE;
        // Get the smart bean from the service
        KzkBean myBean = service.pickSmartBean();
        // The current selection is not consulted and is replaced. When pickSmartBean returns null,
        // the click does nothing: no bean is selected and the callback is not invoked.
        if (myBean != null) {

            // Select the smart bean
            service.selectBean(myBean);
            // Pass the selected bean to the callback
            call.invoke(myBean);
        }
    }
}
