/*
 * Binds a list of days to rows that show a labelled progress bar, and turns some positions into
 * rest-day rows with an image in place of the bar. Day text and progress come from the WorkoutData
 * at the same position, and a null list gives zero rows.
 */
package com.evnonex.neckshoulderworkout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.evnonex.neckshoulderworkout.R;

import java.util.List;

public class AllDayAdapter extends RecyclerView.Adapter<AllDayAdapter.ViewHolder> {
    private int position = -1;
    public List<WorkoutData> workoutDataList;
    private Context mContext;

    public AllDayAdapter(Context context, List<WorkoutData> workoutDataList)
    {
        this.workoutDataList = workoutDataList;
    }
    @NonNull
    @Override
    public AllDayAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_days_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {

        return workoutDataList == null ? 0 : workoutDataList.size();
    }

    /**
     * Item ids and view types both equal the position, so each row has its own view type and a
     * holder is only ever rebound to the same position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull AllDayAdapter.ViewHolder holder, final int position) {
        holder.progressBar.setMax(100);
        // every fourth day up to day 28 is a rest day
        if((position + 1) % 4 == 0 && position<=27)
        {
            // Positions 3, 7, 11, up to 27 (days 4, 8, up to 28) match. Position 31 would pass the
            // modulo test but fails the <= 27 bound.
            holder.progressBar.setVisibility(View.GONE);
            holder.dayText.setText("Rest Day");
            holder.restImage.setVisibility(View.VISIBLE);
        }
        else
        {
            // Both branches set the visibility of the bar and the image, so a rebound row always
            // gets the look its position calls for.
            holder.restImage.setVisibility(View.GONE);
            holder.dayText.setText(workoutDataList.get(position).getDay());
            holder.progressBar.setVisibility(View.VISIBLE);

            // Progress is cast to int before the test, and any value of 99 or more shows as 100.
            // For example, 98.7 shows 98 and 99.2 shows 100.
            if((int)workoutDataList.get(position).getProgress()>=99)
            {
                holder.progressBar.setProgress(100);
            }
            else {
                holder.progressBar.setProgress((int)workoutDataList.get(position).getProgress());
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;
        public CardView cardView;
        public ImageView restImage;
        public NumberProgressBar progressBar;
        public ViewHolder(View view) {
            super(view);
            dayText = view.findViewById(R.id.row_day);
            cardView = view.findViewById(R.id.cardviewone);
            restImage = view.findViewById(R.id.restImageView);
            progressBar = view.findViewById(R.id.progressbar);

        }

    }

}
