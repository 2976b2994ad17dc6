/*
 * Lists the exercises of one day, each row showing a looping image-frame animation, the exercise
 * name, and either a hold time or a repeat count. The adapter reports one more item than the list
 * holds. That last position binds a row whose card is hidden. Frames come from each WorkoutData's
 * image id list and change once per second.
 */
package com.evnonex.neckshoulderworkout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.neckshoulderworkout.R;

import java.util.ArrayList;
import java.util.HashMap;

import kr.pe.burt.android.lib.faimageview.FAImageView;

public class IndividualDayAdapter extends RecyclerView.Adapter<IndividualDayAdapter.ViewHolder> {
    private Context context;
    private HashMap<String, ArrayList<Integer>> arrayListHashMap;
    private int screenWidth;
    private String day;
    private ArrayList<WorkoutData> workoutDataList;

    public IndividualDayAdapter(Context context, String day, ArrayList<WorkoutData> workoutDataList, int screenWidth)
    {
        this.context = context;
        this.arrayListHashMap = arrayListHashMap;
        this.screenWidth = screenWidth;
        this.day = day;
        this.workoutDataList = workoutDataList;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_days, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return workoutDataList.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int pos) {

        if(pos<workoutDataList.size())
        {
            holder.cardView.setVisibility(View.VISIBLE);
            // Holders are recycled, so the animation is reset before this row's frames are added
            // and started.
            holder.animationView.setInterval(1000);
            holder.animationView.setLoop(true);
            holder.animationView.reset();
            int[] imageIdList = workoutDataList.get(pos).getImageIdList();
            for (int image: imageIdList)
            {
                holder.animationView.addImageFrame(image);
            }
            holder.animationView.startAnimation();
            // Underscores become spaces and the text is upper-cased, so "Neck_Roll" shows as "NECK
            // ROLL". The check below still uses the unchanged name.
            String name = workoutDataList.get(pos).getExcName().replace("_"," ");
            holder.exerciseNameText.setText(name.toUpperCase());
            // Names in this list get the cycle value with an "s" suffix, so 30 shows "30s". Any
            // other name gets a count such as "x10". The match is exact and case-sensitive on the
            // unchanged name, so a name with underscores or other spacing gets the count form.
            if(workoutDataList.get(pos).getExcName().equals("Anandabalasana")||workoutDataList.get(pos).getExcName().equals("Chaturanga Dandasana")
                    ||workoutDataList.get(pos).getExcName().equals("Natarajasana Left")||workoutDataList.get(pos).getExcName().equals("Natarajasana Right")
                    ||workoutDataList.get(pos).getExcName().equals("Ardha Matsyendrasana Left")||workoutDataList.get(pos).getExcName().equals("Ardha Matsyendrasana Right")
                    ||workoutDataList.get(pos).getExcName().equals("Vasisthasana Left")||workoutDataList.get(pos).getExcName().equals("Vasisthasana Right")
                    ||workoutDataList.get(pos).getExcName().equals("Ardha Chandrasana Left")||workoutDataList.get(pos).getExcName().equals("Ardha Chandrasana Right")
                    ||workoutDataList.get(pos).getExcName().equals("Supta Baddha Konasana")||workoutDataList.get(pos).getExcName().equals("Anantasana Left")
                    ||workoutDataList.get(pos).getExcName().equals("Anantasana Right"))
            {
                holder.rotationText.setText(workoutDataList.get(pos).getExcCycles()+"s");
            }
            else
            {
                holder.rotationText.setText("x"+workoutDataList.get(pos).getExcCycles());
            }
        }
        else
        {
            // Only the card is hidden here. The extra row is still bound and laid out at the end
            // of the list.
            holder.cardView.setVisibility(View.GONE);
        }

    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView exerciseNameText, rotationText;
        public FAImageView animationView;
        public CardView cardView;
        public ViewHolder(View view) {
            super(view);
            exerciseNameText = view.findViewById(R.id.exerciseName);
            rotationText = view.findViewById(R.id.rotation);
            animationView = view.findViewById(R.id.animation);
            cardView = view.findViewById(R.id.cardViewInRecycler);

        }

    }

}
