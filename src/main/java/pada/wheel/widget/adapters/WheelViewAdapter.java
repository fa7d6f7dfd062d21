package pada.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * getItem may reuse convertView; getMinValue lets callers map a wheel index back to the displayed
 * value.
 */
public interface WheelViewAdapter {

	// Empty item view
	View getEmptyItem(View convertView, ViewGroup parent);

	// Item view at the given index
	View getItem(int index, View convertView, ViewGroup parent);

	// Items count
	int getItemsCount();

	// Register observer
	void registerDataSetObserver(DataSetObserver observer);

	// Unregister observer
	void unregisterDataSetObserver(DataSetObserver observer);

	// Minimum value
	int   getMinValue();
}
