/*
 * RecyclerView adapter that shows each KzkBean as a row with its name, a selection icon and a
 * delay line coloured by the delay. Rows are inflated from item_child_recycle and their required
 * child views are found by id. Each bind attaches a KzkSelectListener that passes the row's bean
 * to onItemClick.
 */
package ui.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ixtebex.data.KzkBean;
import com.ixtebex.solmelix.R;

import databinding.ItemBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class KzkAdapter extends RecyclerView.Adapter {
    public final List<KzkBean> items;

    public final Function1<KzkBean, Unit> onItemClick;

    public KzkAdapter(List<KzkBean> list, Function1<? super KzkBean, Unit> beanCallback) {
        Intrinsics.checkNotNullParameter(list, "list");
        // The list itself is kept, not copied, so the item count and binding reflect whatever it
        // holds when RecyclerView asks.
        this.items = list;
        this.onItemClick = (Function1<KzkBean, Unit>) beanCallback;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        KzkBean bean = this.items.get(position);
        itemViewHolder.binding.selected.setImageResource(bean.getSelect() ? R.mipmap.icon_s_choose : R.mipmap.icon_s_not_selected);
        itemViewHolder.binding.speed.setText("Time delay:" + bean.getTimeDelay());
        // A new listener is made on every bind, so a recycled row reports the bean now at its
        // position, not an earlier one.
        itemViewHolder.itemView.setOnClickListener(new KzkSelectListener(this, bean));
        itemViewHolder.binding.name.setText(bean.getNameXX());
        int timeDelay = bean.getTimeDelay();
        String color;
        boolean z = false;
        // Delay 0 to 200 picks "#1C94FF", e.g. 150. 201 to 400 picks "#5527FF", e.g. 300, because
        // the first test already takes 200. Anything else, such as -1 or 450, picks "#E24C4C".
        if (((timeDelay >= 0 && timeDelay < 201) ? 1 : 0) != 0) {
            color = "#1C94FF";
        } else {
            if (200 <= timeDelay) {
                z = true;
            }
            color = z && timeDelay < 401 ? "#5527FF" : "#E24C4C";
        }
        itemViewHolder.binding.speed.setTextColor(Color.parseColor(color));
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        Context context = viewGroup.getContext();
        LayoutInflater inflate = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so layout params resolve.
        View inflate2 = inflate.inflate(R.layout.item_child_recycle, viewGroup, false);

        // i tracks the id being looked up, so the exception below names the first missing view.
        int i = R.id.name;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate2, R.id.name);
        if (textView != null) {
            i = R.id.selected;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate2, R.id.selected);
            if (imageView != null) {
                i = R.id.speed;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.speed);
                if (textView2 != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) inflate2;
                    ItemBinding itemBinding = new ItemBinding(constraintLayout, textView, imageView, textView2);
                    return new ItemViewHolder(itemBinding);
                }
            }
        }
        String resName = inflate2.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ItemBinding binding;

        public ItemViewHolder(ItemBinding itemBinding) {
            super(itemBinding.root);
            this.binding = itemBinding;
        }
    }
}
