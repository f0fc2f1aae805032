/*
 * Holds a lesson row's image and text views. They are looked up once when the row is created, so
 * each later bind sets them directly without searching the view tree.
 */
package org.jalbenia.baglamatuner.Lesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jalbenia.baglamatuner.R;

public class LessonRecylerViewHolder extends RecyclerView.ViewHolder {

    public ImageView lessonImage ;
    public TextView lessonName ;

    public LessonRecylerViewHolder(@NonNull View itemView)
    {
        super(itemView);
        lessonImage = itemView.findViewById(R.id.lesson_img_view) ;
        lessonName = itemView.findViewById(R.id.lesson_txt_view);
    }
}
