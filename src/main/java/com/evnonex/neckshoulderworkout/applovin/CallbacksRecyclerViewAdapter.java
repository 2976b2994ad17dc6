/*
 * Shows each string of a list as a row inflated from ad_callback_item, with the text placed in its
 * callbackName view. The list is kept by reference, so the owner adds entries and then calls a
 * notify method for new rows to appear; getItemCount and onBindViewHolder read the list live.
 */
package com.evnonex.neckshoulderworkout.applovin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.neckshoulderworkout.R;

import java.util.List;

/*
 * RecyclerViewAdapter for listing the ad callbacks in RecyclerView
 */
public class CallbacksRecyclerViewAdapter
        extends RecyclerView.Adapter<CallbacksRecyclerViewAdapter.ViewHolder>
{

    private final List<String> callbacks;
    private final LayoutInflater layoutInflater;

    public CallbacksRecyclerViewAdapter(List<String> callbacks, Context context)
    {
        this.callbacks = callbacks;
        layoutInflater = LayoutInflater.from( context );
    }

    @Override
    public int getItemCount()
    {
        return callbacks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i)
    {
        ViewHolder.getCallbackName( viewHolder ).setText( callbacks.get( i ) );
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView, while the
        // parent still supplies its layout params.
        return new ViewHolder( layoutInflater.inflate( R.layout.ad_callback_item, viewGroup, false ) );
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView callbackName;

        public ViewHolder( View view )
        {
            super( view );
            callbackName = view.findViewById( R.id.callbackName );
        }

        /**
         * Static accessor that onBindViewHolder uses to reach the holder's TextView.
         */
        public static TextView getCallbackName(ViewHolder o)
        {
            return o.callbackName;
        }
    }
}
