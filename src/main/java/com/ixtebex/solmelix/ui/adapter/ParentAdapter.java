/*
 * Shows a list of expandable server groups in a RecyclerView, one row per group.
 * onCreateViewHolder inflates the row layout and checks each required child view before wrapping
 * them in a binding held by ParentViewHolder. onBindViewHolder then fills the row from the group's
 * head bean and nests a child list of the group's own items. The row, its select icon and the
 * child list each get a listener or callback that holds the group, the holder or this adapter.
 */
package com.ixtebex.solmelix.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtebex.data.KzkBean;
import com.ixtebex.solmelix.R;

import kotlin.jvm.functions.Function1;

import databinding.ItemParentRecycleBinding;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import groups.ExpandableGroup;

import ui.list.GroupExpandListener;
import ui.list.GroupSelectListener;
import ui.list.KzkAdapter;

import views.ViewFinder;

public final class ParentAdapter extends RecyclerView.Adapter {
    /**
     * Row positions index straight into this list, and getItemCount and onBindViewHolder both read
     * it on every call rather than working from a copy.
     */
    public List<ExpandableGroup> items;
    public final Function1<KzkBean, Boolean> onServerSelected;
    public ParentAdapter(List<ExpandableGroup> list, Function1<? super KzkBean, Boolean> onServerSelected) {
        this.items = list;
        // The cast is sound because a function that accepts any supertype of KzkBean also accepts
        // a KzkBean.
        this.onServerSelected = (Function1<KzkBean, Boolean>) onServerSelected;
    }

    @Override
    public final int getItemCount() {return items.size();}

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_parent_recycle, viewGroup, false);
        // i holds the id of the view being looked up, so a missing one can be reported by name
        int i = R.id.background;
        // The ids are checked in a fixed order, and the first missing one ends the chain.
        // background and parent_background must exist but are not kept in the binding.
        if ((ImageView) ViewFinder.findChildViewById(view, R.id.background) != null) {
            i = R.id.child;
            RecyclerView child = (RecyclerView) ViewFinder.findChildViewById(view, R.id.child);
            if (child != null) {
                i = R.id.child_background;
                Group childBackground = (Group) ViewFinder.findChildViewById(view, R.id.child_background);
                if (childBackground != null) {
                    i = R.id.expand;
                    ImageView expand = (ImageView) ViewFinder.findChildViewById(view, R.id.expand);
                    if (expand != null) {
                        i = R.id.name;
                        TextView name = (TextView) ViewFinder.findChildViewById(view, R.id.name);
                        if (name != null) {
                            i = R.id.optimal;
                            ImageView optimal = (ImageView) ViewFinder.findChildViewById(view, R.id.optimal);
                            if (optimal != null) {
                                i = R.id.parent_background;
                                if ((ImageView) ViewFinder.findChildViewById(view, R.id.parent_background) != null) {
                                    i = R.id.selected;
                                    ImageView selected = (ImageView) ViewFinder.findChildViewById(view, R.id.selected);
                                    if (selected != null) {
                                        i = R.id.speed;
                                        TextView speed = (TextView) ViewFinder.findChildViewById(view, R.id.speed);
                                        if (speed != null) {
                                            // The inflated root itself must be a ConstraintLayout,
                                            // or this cast fails.
                                            ConstraintLayout layout = (ConstraintLayout) view;
                                            ItemParentRecycleBinding binding = new ItemParentRecycleBinding(layout, child, childBackground, expand, name, optimal, selected, speed);
                                            return new ParentViewHolder(binding);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with i still holding that view's id, so the
        // message ends in the first missing view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ParentViewHolder holder = (ParentViewHolder) viewHolder;
        ExpandableGroup item = items.get(i);
        // Listeners are set again on every bind, so a recycled holder never keeps the previous
        // group's handlers.
        holder.itemView.setOnClickListener(new GroupExpandListener(item, holder));
        holder.binding.selected.setOnClickListener(new GroupSelectListener(this, item));
        holder.binding.name.setText(item.head.getTopNameAMT());

        // A new child adapter is built on each bind over this group's items, with a callback that
        // holds this adapter.
        KzkAdapter adapter = new KzkAdapter(item.items, new ServerSelectCallback(this));
        // No space follows the colon, so a delay of 150 shows as Time delay:150.
        holder.binding.speed.setText("Time delay:" + item.head.getTimeDelay());
        holder.binding.selected.setImageResource(item.head.getSelect() ? R.mipmap.icon_s_choose : R.mipmap.icon_s_not_selected);
        holder.binding.child.setAdapter(adapter);
        Context context = holder.itemView.getContext();
        String zaq = item.head.getCountryZAQ();
        Bitmap bitmap = null;
        try {
            // The country code is lowercased with Locale.ROOT to form an asset path, so US becomes
            // png/us.png. A missing asset or a null code throws and is caught, and an undecodable
            // file makes decodeStream return null, so each case leaves bitmap null.
            try (InputStream inputStream = context.getAssets().open("png/" + zaq.toLowerCase(Locale.ROOT) + ".png")) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) { }
        // Without a decoded flag the row shows the default one, not a recycled row's flag.
        if (bitmap != null) {
            holder.binding.optimal.setImageBitmap(bitmap);
        } else {
            holder.binding.optimal.setImageResource(R.mipmap.icon_flag_default);}
        // Colour the delay text by latency band
        int timeDelay = item.head.getTimeDelay();
        String color = "#E24C4C";
        // Values from 0 to 200 take the first colour. 200 is already taken by that branch, so the
        // else-if covers 201 to 400. Negative values and values above 400, such as 450, keep the
        // initial colour.
        if (timeDelay >= 0 && timeDelay < 201) {
            color = "#1C94FF";}
        else if (200 <= timeDelay && timeDelay < 401) {
            color = "#5527FF";}
        int parseColor = Color.parseColor(color);
        holder.binding.speed.setTextColor(parseColor);
    }
    /**
     * Passes the binding's root up as itemView and keeps the binding, so onBindViewHolder reaches
     * the child views without looking them up again.
     */
    public static final class ParentViewHolder extends RecyclerView.ViewHolder {
        public final ItemParentRecycleBinding binding;

        public ParentViewHolder(ItemParentRecycleBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
