/*
 * Row click handler that forwards its captured bean to the adapter's onItemClick callback; the
 * Kotlin parameter checks throw if either the adapter or the bean is null.
 */
package ui.list;

import android.view.View;

import com.ixtebex.data.KzkBean;

import kotlin.jvm.internal.Intrinsics;

public final class KzkSelectListener implements View.OnClickListener {
    public final KzkAdapter adapter;
    public final KzkBean bean;

    public KzkSelectListener(KzkAdapter kzkAdapter, KzkBean kzkBean) {
        this.adapter = kzkAdapter;
        this.bean = kzkBean;
    }

    @Override
    public final void onClick(View view) {
        KzkAdapter this$0 = this.adapter;
        KzkBean kzkBean = this.bean;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(kzkBean, "$kzkBean");
        this$0.onItemClick.invoke(kzkBean);
    }
}
