/*
 * A screen of sections in a two-column grid. onCreate sets up the activity, then fills the
 * recycler with one text cell per name from getActivityClassNames. Each cell shows the string
 * resource named after its class. A tap on a cell starts that class through Navigator.
 */
package com.mivorio.dev637672.app740246;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the sections named by getActivityClassNames; a tap opens the section.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
   private static final int COLUMN_COUNT = 2;

   @Override
   protected void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // setUpActivity must come before findViewById, because it inflates the layout that holds
      // R.id.recycler.
      setUpActivity();

      final RecyclerView recyclerView = findViewById(R.id.recycler);
      recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, COLUMN_COUNT));
      recyclerView.setAdapter(new SectionAdapter(getActivityClassNames()));
   }

   private final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
      private final String[] classNames;

      SectionAdapter(final String[] classNames) {
         this.classNames = classNames;
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
         final TextView view = new TextView(parent.getContext());
         // The padding is in pixels; the text size of 18 is in sp, the default unit of
         // setTextSize.
         view.setPadding(32, 48, 32, 48);
         view.setTextSize(18);
         return new RecyclerView.ViewHolder(view) {
         };
      }

      @Override
      public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
         final String className = classNames[position];
         // Each section's title is its <Class>_activity_title string.
         ((TextView) holder.itemView).setText(getResources().getIdentifier(className + "_activity_title", "string", getPackageName()));
         holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
               // The class is looked up inside this package, so Gallery126980 becomes the package
               // name plus ".Gallery126980"; each listener captures its own row's className.
               final Intent intent = new Intent().setClassName(MivorioRecyclerActivity.this, getPackageName() + "." + className);
               Navigator.startActivity(MivorioRecyclerActivity.this, intent);
            }
         });
      }

      @Override
      public int getItemCount() {
         return classNames.length;
      }
   }
}
