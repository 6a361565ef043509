/*
 * Binds each category info item to a list row that shows its image, a mastered/total count and a
 * two-layer progress bar. The owning activity builds the list and passes it in, and getView reuses
 * a recycled row when one is given, inflating a new one only otherwise.
 */
package com.MelsaZa.ept.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.MelsaZa.ept.R;
import com.MelsaZa.ept.data.EptCategoryInfo;

import java.util.List;

/**
 * 学習カテゴリを表示するカスタムアダプタ
 */
public class EptCategoryAdapter extends ArrayAdapter<EptCategoryInfo> {

	private LayoutInflater layoutInflater;
	private Resources resources;
	
	/**
	 * Keeps the inflater and resources from the given context. The resource id goes to the
	 * superclass, but rows always come from the category layout.
	 */
	public EptCategoryAdapter(Context context, int resource, List<EptCategoryInfo> objects) {
		super(context, resource, objects);
		this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.resources = context.getResources();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EptCategoryInfo info = getItem(position);

		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.layout_category, null);
		}
		
		ImageView imageCategory = (ImageView)convertView.findViewById(R.id.image_category);
		imageCategory.setImageResource(info.getImage());

		TextView textProgress = (TextView)convertView.findViewById(R.id.text_layout_category_progress);
		textProgress.setText(Integer.toString(info.getNumMaster()) + "/" + Integer.toString(info.getNumTotal()));
		
		ProgressBar bar = (ProgressBar)convertView.findViewById(R.id.progress_layout_category_progress);
		bar.setMax(info.getNumTotal());
		bar.setProgress(info.getNumMaster());
		// The secondary progress stacks correct answers on top of mastered ones. For example,
		// total 20, mastered 5 and correct 3 put the bar at 5 with a second band up to 8.
		bar.setSecondaryProgress(info.getNumMaster() + info.getNumCorrect());

		return convertView;
	}

}
