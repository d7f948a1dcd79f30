/*
 * Feeds a RecyclerView with menu entries, each shown as an icon and a title on a coloured card.
 * getItemViewType passes each item's own view type through. Only type 1 gets a holder inflated
 * from main_adapter_view, and only type 1 holders are bound. Binding sets the icon, the title in
 * an asset font, and a card colour chosen by position from eight fixed values.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class Main_Activity_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MainClassAdapter> menuItems;
    private Context context;
    AdView adView;
    /**
     * Reassigned on every bind, so it only ever holds the item bound most recently.
     */
    MainClassAdapter model;

class MyViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    CardView cardView;
    TextView txtMain;
    Typeface light;

    MyViewHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.imgMain);
        cardView = view.findViewById(R.id.cardViewMain);
        txtMain = view.findViewById(R.id.txtMain);
        // The font is loaded from assets once per holder, not once per bind, and reused each time
        // the holder is bound.
        light = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/CaviarDreams.ttf");
    }
}


    public Main_Activity_Adapter(List<MainClassAdapter> itemList, Context context) {
        this.menuItems = itemList;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item supplies its own view type. Only items with type 1 get a holder and content
        // from this adapter.
        return menuItems.get(position).getViewType();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Stays null for any viewType other than 1, and that null is what gets returned.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                View v = inflater.inflate(R.layout.main_adapter_view, parent, false);
                viewHolder = new MyViewHolder(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 1) {
            // The item is read through getAdapterPosition, while the colour switch below uses the
            // position parameter.
            model = menuItems.get(holder.getAdapterPosition());
            ((MyViewHolder) holder).icon.setImageResource(model.getIcon());
            ((MyViewHolder) holder).txtMain.setText(model.getTitle());
            ((MyViewHolder) holder).txtMain.setTypeface(((MyViewHolder) holder).light);

            // Only positions 0 to 7 set a colour, and there is no default branch. A recycled
            // holder bound at position 8 or later therefore keeps whatever card colour it had
            // before.
            switch (position) {
                case 0:
                    ((MyViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor("#fbb96f"));
                    break;
                case 1:
                    ((MyViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor("#91aff9"));
                    break;
                case 2:
                    ((MyViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor("#24eff7"));
                    break;
                case 3:
                    ((MyViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor("#fea1d7"));
                    break;
                case 4:
                    ((MyViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor("#7ac561"));
                    break;
                case 5:
                    ((MyViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor("#f6d770"));
                    break;
                case 6:
                    ((MyViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor("#fe7a87"));
                    break;
                case 7:
                    ((MyViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor("#e3f8fa"));
                    break;
            }
        }

    }



    @Override
    public int getItemCount() {
        return menuItems.size();
    }


}
