/*
 * Lists a fixed set of 21 string resources, an unbind entry followed by twenty scenes, as
 * clickable rows. A click reports the row index and the string resource id to longClickCallback.
 */
package com.sylanor.serialportapi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylanor.serialportapi.R;

public class miscenechooseAdapter extends RecyclerView.Adapter<miscenechooseAdapter.ViewHolder> {
    /**
     * Index 0 is the unbind entry and index n is scene n, so the row position doubles as the scene
     * number.
     */
    int[] scenename={R.string.cancelbind,
            R.string.scene1,
            R.string.scene2,
            R.string.scene3,
            R.string.scene4,
            R.string.scene5,
            R.string.scene6,
            R.string.scene7,
            R.string.scene8,
            R.string.scene9,
            R.string.scene10,
            R.string.scene11,
            R.string.scene12,
            R.string.scene13,
            R.string.scene14,
            R.string.scene15,
            R.string.scene16,
            R.string.scene17,
            R.string.scene18,
            R.string.scene19,
            R.string.scene20
            };


    /**
     * Called from the plain click listener despite its name. When it is null, clicks do nothing.
     */
    public OnItemclickInterface<Integer> longClickCallback;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_action_menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {

            // getItemCount returns scenename.length, so this check always passes.
            if (position < scenename.length) {
                holder.layout_set0_textview.setText(scenename[position]);

                // The tag carries the position so that one shared listener can tell rows apart.
                holder.itemView.setTag(position);

                holder.itemView.setOnClickListener(itemonClickListener);
            }

        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public int getItemCount() {
        return scenename.length;
    }
    View.OnClickListener itemonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag was set to a boxed Integer in onBindViewHolder and is unboxed here.
            int pos = (int) view.getTag();

            if(pos<scenename.length){
                if(longClickCallback!=null){
                    // The third argument is the resource id, not the text, and it is autoboxed to
                    // Integer.
                    longClickCallback.onItemClick(view,pos,scenename[pos]);
                }
            }
        }
    };



    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_set0;
        TextView layout_set0_textview;

        ViewHolder(View itemView) {
            super(itemView);
            layout_set0=itemView.findViewById(R.id.layout_set0);
            layout_set0_textview=itemView.findViewById(R.id.layout_set0_textview);
        }
    }

}
