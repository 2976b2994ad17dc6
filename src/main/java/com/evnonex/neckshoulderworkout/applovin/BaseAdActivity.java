/*
 * Base for activities that log ad callbacks into an on-screen list: setupRecyclerView binds the
 * shared callbacks list to a RecyclerView through the adapter, and recordCallback appends the
 * caller's method name and tells the adapter a row was inserted. setupRecyclerView must run after
 * a layout holding callbacks_recycler_view is set and before any recordCallback call, since the
 * adapter field is null until then.
 */
package com.evnonex.neckshoulderworkout.applovin;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.neckshoulderworkout.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdActivity extends AppCompatActivity
{
    private final List<String> callbacks = new ArrayList<>();

    private CallbacksRecyclerViewAdapter callbacksAdapter;

    // Records the name of the calling method as a callback entry
    public void recordCallback()
    {
        // Index 1 of the stack trace is the method that called recordCallback, so a call from a
        // method named onAdLoaded records "onAdLoaded".
        final String callbackName = new Throwable().getStackTrace()[1].getMethodName();
        callbacks.add( callbackName );
        callbacksAdapter.notifyItemInserted( callbacks.size() - 1 );
    }


    public void setupRecyclerView()
    {
        callbacksAdapter = new CallbacksRecyclerViewAdapter( callbacks, this );

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( this );
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration( this, linearLayoutManager.getOrientation() );

        RecyclerView recyclerView = findViewById( R.id.callbacks_recycler_view );
        recyclerView.setHasFixedSize( true );
        recyclerView.setAdapter( callbacksAdapter );
        recyclerView.setLayoutManager( linearLayoutManager );
        recyclerView.addItemDecoration( dividerItemDecoration );
    }
}
