// Stand-in for the horizontal list view library: a Gallery (scrolls sideways, reports taps
// through performItemClick to the OnItemClickListener), usable from XML.
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpacing(Math.round(8 * getResources().getDisplayMetrics().density));
    }
}
