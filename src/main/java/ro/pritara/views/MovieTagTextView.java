package ro.pritara.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The badge's tag: shows only the first letter of the badge, in upper case (PREMIERA gives P).
 */
public class MovieTagTextView extends TextView {

	public MovieTagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text != null && text.length() > 0)
			text = text.subSequence(0, 1).toString().toUpperCase();
		super.setText(text, type);
	}
}
