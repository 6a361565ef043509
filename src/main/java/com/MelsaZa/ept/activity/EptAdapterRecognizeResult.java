/*
 * Renders each speech-recognition candidate as one list row: a number label followed by the
 * recognized text. The text is wrapped in red, enlarged HTML when that candidate matched the
 * expected answer. Rows are inflated from a single layout and reused whenever the list hands back
 * a recycled view.
 */
package com.MelsaZa.ept.activity;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.MelsaZa.ept.R;
import com.MelsaZa.ept.data.EptInfoRecognizeResult;

import java.util.List;

public class EptAdapterRecognizeResult extends ArrayAdapter<EptInfoRecognizeResult> {
    private LayoutInflater layoutInflater;
    private Resources resources;

    public EptAdapterRecognizeResult(Context context, int textViewResourceId, List<EptInfoRecognizeResult> objects) {
        super(context, textViewResourceId, objects);

        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resources = context.getResources();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EptInfoRecognizeResult info = getItem(position);

        if (null == convertView) {
            // Inflated with a null parent, so the row layout's root layout parameters from XML are
            // not applied against the list.
            convertView = layoutInflater.inflate(R.layout.layout_recognize, null);
        }

        // A reused row has both its number and its text rewritten, so nothing from the item it
        // showed before stays visible.
        TextView viewNo = (TextView)convertView.findViewById(R.id.text_recognize_no);
        viewNo.setText(info.getIndex() + " : ");

        TextView viewAnswer = (TextView)convertView.findViewById(R.id.text_recognize_result);
        String recognize = info.getRecognizeResult();
        if (info.isCorrect()) {
            recognize = "<font color=\"red\"><big>" + recognize + "</big></font>";
        }
        viewAnswer.setText(Html.fromHtml(recognize));

        return convertView;
    }
}
