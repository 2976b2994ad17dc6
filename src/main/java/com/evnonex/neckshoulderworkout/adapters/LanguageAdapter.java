/*
 * Lists languages with a flag and a radio button, and a tap saves the choice and switches the app
 * locale. Names, flags and the fixed code table are all indexed by row position, so the three must
 * be in the same order. Each bind reads the checked row from the "radiobtnposition" preference. A
 * tap stores the position and the code through Library, updates the locale, reloads an ad into the
 * given container when an AdmobAds was passed in, and rebinds every row.
 */
package com.evnonex.neckshoulderworkout.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.neckshoulderworkout.AdmobAds;
import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.utils.Library;

import java.util.Locale;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private String[] arr;
    private Context context;
    private TypedArray lang_flag;
    /**
     * Static, so every instance shares it and it keeps the last tapped position while the process
     * lives.
     */
    public static int selectedPosition = -1;
    public int initFlag = 0;
    private int radioBtn;
    private SharedPreferences launchDataPreferences;
    private SharedPreferences.Editor prefsEditor;
    public static int lang_position;
    private String languageToLoad;
    /**
     * Index i must match row i of the names and flags arrays. It holds 13 codes, so a list with
     * more rows would index past the end when a later row is tapped.
     */
    private String[] language_short = {"en", "zh", "ru", "fr", "es", "ar", "ja", "de", "ko", "pt", "it", "in","nl"};
    public RadioButton selectedRadioButton = null;
    private Library library;
    public LinearLayout adContainer;
    public AdmobAds admobAds;
    public LanguageAdapter(String[] array, TypedArray flag, Context mcontext, LinearLayout container, AdmobAds admobAds1) {
        arr = array;
        context = mcontext;
        launchDataPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        prefsEditor = launchDataPreferences.edit();
        lang_flag = flag;
        languageToLoad = launchDataPreferences.getString("languageToLoad", "en");
        radioBtn = getIndexOf(language_short, launchDataPreferences.getString("languageToLoad", "en"));
        library = new Library(context);
        adContainer = container;
        admobAds = admobAds1;
        initFlag = 1;
    }

    /**
     * Linear search with equals that returns the first match, or -1 when the code is not found.
     * string must not be null.
     */
    public int getIndexOf(String[] arr, String string) {
        for (int i = 0; i < arr.length; i++)
            if (string.equals(arr[i]))
                return i;
        return -1;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.language_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.name.setText(arr[position]);
        holder.img_flag.setImageDrawable(lang_flag.getDrawable(position));
        // The stored position decides which row is checked. When nothing is stored, -1 matches no
        // row and every button is cleared.
        if (position == launchDataPreferences.getInt("radiobtnposition", -1)) {
            holder.radioButton.setChecked(true);
        } else holder.radioButton.setChecked(false);

        holder.lang_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // The code is taken from getAdapterPosition at click time rather than from the
                // captured position, so it follows the row's current place in the adapter.
                setLanguageToLoad(LanguageAdapter.this, getLanguageShort(LanguageAdapter.this)[holder.getAdapterPosition()]);
                Log.e("TAG", getLanguageToLoad(LanguageAdapter.this) + holder.getAdapterPosition());
                // Each value is saved through Library with the adapter's context. The position
                // goes under two keys, and the code goes under "languageToLoad", which the
                // constructor reads the next time an adapter is created.
                getLibrary(LanguageAdapter.this).saveBoolean("langnew", true, getContext(LanguageAdapter.this));
                getLibrary(LanguageAdapter.this).saveInt("radiobtnpositionlang", holder.getAdapterPosition(), getContext(LanguageAdapter.this));
                getLibrary(LanguageAdapter.this).saveInt("radiobtnposition", holder.getAdapterPosition(), getContext(LanguageAdapter.this));
                getLibrary(LanguageAdapter.this).saveString("languageToLoad", getLanguageToLoad(LanguageAdapter.this), getContext(LanguageAdapter.this));
                getLibrary(LanguageAdapter.this).updateLocale(getContext(LanguageAdapter.this), getLanguageToLoad(LanguageAdapter.this));

                if (admobAds != null) {
                    // Skipped when the constructor was given a null AdmobAds.
                    admobAds.displayAdmobAdOnLoad_Lang(adContainer, 5);
                }
                // Rebinds every row so each radio button reads the newly stored position again and
                // only the tapped row stays checked.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return arr.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radioButton;
        private TextView name;
        private RelativeLayout lang_layout;
        private ImageView img_flag;

        public ViewHolder(@NonNull View view) {
            super(view);
            name = view.findViewById(R.id.language_name);
            radioButton = view.findViewById(R.id.radio_button);
            lang_layout = view.findViewById(R.id.flag_layout);
            img_flag = view.findViewById(R.id.img_flag);
        }
    }

    /**
     * These static accessors are how the click listener reaches the adapter's private fields.
     */
    public static Context getContext(LanguageAdapter languageAdapter) {
        return languageAdapter.context;
    }

    public static String getLanguageToLoad(LanguageAdapter languageAdapter) {
        return languageAdapter.languageToLoad;
    }

    public static String[] getLanguageShort(LanguageAdapter languageAdapter) {
        return languageAdapter.language_short;
    }

    public static Library getLibrary(LanguageAdapter languageAdapter) {
        return languageAdapter.library;
    }

    public static void setLanguageToLoad(LanguageAdapter languageAdapter, String string) {
        languageAdapter.languageToLoad = string;
    }

    /**
     * Builds a Locale from the bare language code, with no country part, and writes it into this
     * context's Resources configuration only.
     */
    private void updateLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }
}
